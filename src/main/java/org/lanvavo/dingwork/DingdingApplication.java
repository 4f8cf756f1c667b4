package org.lanvavo.dingwork;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.litepal.LitePal;

import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.SysInitInfo;
import org.lanvavo.dingwork.entity.User;

import xtom.frame.c.c;
import xtom.frame.d.m;

/** The app: the signed-in user, the server's system info, the device's position, image loading. */
public class DingdingApplication extends Application {
	private static DingdingApplication mAppContext;
	private User user;
	private SysInitInfo sysInitInfo;
	private Position position;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LitePal.initialize(this);
		io.rong.imlib.RongIMClient.init(this);
		if (getUser_2() != null) {
			setImUser(getUser_2());
		}
	}

	public static DingdingApplication getmAppContext() {
		return mAppContext;
	}

	/** The signed-in user, or null. */
	public User getUser_2() {
		if (user == null) {
			user = fromPrefs("user", User.class);
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		m.a(this, "user", user == null ? null : new Gson().toJson(user));
		if (user != null) {
			setImUser(user);
		}
	}

	/** The IM speaks as the signed-in user. */
	private void setImUser(User user) {
		RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getId(), user.getNickname(), Uri.parse(user.getAvatar())));
	}

	public SysInitInfo getSysInitInfo() {
		if (sysInitInfo == null) {
			sysInitInfo = fromPrefs("sysinitinfo", SysInitInfo.class);
		}
		return sysInitInfo;
	}

	public void setSysInitInfo(SysInitInfo info) {
		this.sysInitInfo = info;
		m.a(this, "sysinitinfo", info == null ? null : new Gson().toJson(info));
	}

	/** Opens the private chat with the user uid, titled title (the IM's rong://<package>/conversation/private link). */
	public static void startPrivateChat(Context context, String uid, String title) {
		context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
						.appendPath("private").appendQueryParameter("targetId", uid).appendQueryParameter("title", title).build()));
	}

	/** Signs out of the IM (the RongIM stand-in): no current IM user any more. */
	public void logout_RongIm() {
		io.rong.imlib.RongIMClient.getInstance().setCurrentUserInfo(null);
	}

	/** The device's last known position; longitude "0" when there is none. */
	public Position getPosition() {
		if (position == null) {
			position = new Position("0", "0", "");
		}
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	/** An address of the system API (setting sys_web_service) or the sign service (sign_web_service). */
	public String webService(String setting, String path) {
		return c.setting(this, setting) + path;
	}

	private <T> T fromPrefs(String key, Class<T> cls) {
		String json = m.a(this, key);
		return json == null ? null : new Gson().fromJson(json, cls);
	}

	private final java.util.ArrayList<org.lanvavo.dingwork.entity.NoteName> note_names = new java.util.ArrayList<>();

	/** The note names the user gave people (shown instead of their nicknames). */
	public java.util.ArrayList<org.lanvavo.dingwork.entity.NoteName> getnote_names() {
		return note_names;
	}

	/** Whether a screen should ask for a fresh fix: no position is known yet. */
	public boolean maybegetlocation() {
		return "0".equals(getPosition().getLng());
	}

	/**
	 * Takes the device's last known fix as the position, when there is one, and tells the screens
	 * (broadcast org.lanvavo.dingwork.location, app-wide and local, extra success) once the caller
	 * has returned, as a fix arrives later: callers register their receiver after this call.
	 */
	public void nowgetlocation() {
		android.location.Location fix = null;
		android.location.LocationManager manager = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				if (fix == null) {
					fix = manager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException noPermission) {
			fix = null;
		}
		if (fix != null) {
			setPosition(new Position(String.valueOf(fix.getLongitude()), String.valueOf(fix.getLatitude()), ""));
		}
		final android.content.Intent intent = new android.content.Intent("org.lanvavo.dingwork.location").putExtra("success", fix != null);
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
			sendBroadcast(new android.content.Intent(intent).setPackage(getPackageName()));
			android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		});
	}

	/** Reloads the cache of all the user's contacts: the members of each of my groups (get_workgroup_member_list) into AllUserDBClient. */
	public void get_alluser() {
		final String uid = getUser_2().getId();
		c runner = new c(this, 1);
		runner.a(new xtom.frame.c.c_2() {
			public void onPreExecute(c r, xtom.frame.c.b request) {
			}

			public void onExecuteSuccess(c r, xtom.frame.c.b request, Object result) {
				MResult<SimpleUser> members = (MResult<SimpleUser>) result;
				if (members.isSuccess()) {
					AllUserDBClient.get(DingdingApplication.this, uid).replace(uid, request.getParams().get("workgroup_id"), members.getObjects());
				}
			}

			public void onExecuteFailed(c r, xtom.frame.c.b request, int failedType) {
			}

			public void onPostExecute(c r, xtom.frame.c.b request) {
			}
		});
		for (Group group : GroupListDBClient.get(this).select(uid)) {
			java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
			params.put("token", getUser_2().getToken());
			params.put("workgroup_id", group.getGroup_id());
			runner.a(new xtom.frame.c.b(0, webService("sys_web_service", "system_service.php?action=get_workgroup_member_list"), params) {
				public Object parse(org.json.JSONObject json) throws xtom.frame.a.a_2 {
					return new MResult<SimpleUser>(json) {
						public SimpleUser parse(org.json.JSONObject item) throws xtom.frame.a.a_2 {
							return new SimpleUser(item);
						}
					};
				}
			});
		}
	}

	/** A team was created with workmates added (ids, and phone-book names invited): the screens reload their teams. */
	public void add_group_after(String groupId, String uids, String phoneNames) {
		android.support.v4.content.LocalBroadcastManager.getInstance(this)
				.sendBroadcast(new android.content.Intent("org.lanvavo.dingwork.workgroup.change").putExtra("groupid", groupId));
	}

	/** Shows url in view, with placeholder while loading and on failure, corners rounded by round px. */
	public static void displayImage(String url, ImageView view, int placeholder, int round) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
		if (round > 0) {
			options.displayer(new RoundedBitmapDisplayer(round));
		}
		ImageLoader.getInstance().displayImage(url, view, options.build());
	}

	/** Keeps name as the name shown for uid, in place of one kept before. */
	public void setnote_name(String name, String uid) {
		for (int i = note_names.size() - 1; i >= 0; i--) {
			if (uid.equals(note_names.get(i).getuid())) {
				note_names.remove(i);
			}
		}
		note_names.add(new org.lanvavo.dingwork.entity.NoteName(uid, name));
	}

	/** The ids of the groups whose chat notifications the user turned off. */
	public String[] getHxDisabledGroups() {
		String ids = m.a(this, "hx_disabled_groups");
		return ids == null || ids.isEmpty() ? new String[0] : ids.split(",");
	}

	public void setHxDisabledGroups(java.util.Collection<String> groupids) {
		m.a(this, "hx_disabled_groups", android.text.TextUtils.join(",", groupids));
	}

	/** Fetches today's works (get_work_list) into the works widget's store and refreshes the widget. */
	public void getTodayWork() {
		java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
		params.put("token", getUser_2() == null ? "" : getUser_2().getToken());
		c runner = new c(this, 1);
		runner.a(new xtom.frame.c.c_2() {
			public void onPreExecute(c r, xtom.frame.c.b request) {
			}

			public void onServerData(c r, xtom.frame.c.b request, String reply) {
			}

			public void onExecuteSuccess(c r, xtom.frame.c.b request, Object result) {
				org.lanvavo.dingwork.widget.TodayWorksProvider.WorksResult works = (org.lanvavo.dingwork.widget.TodayWorksProvider.WorksResult) result;
				if (works.isSuccess()) {
					org.lanvavo.dingwork.widget.TodayWorksProvider.get(DingdingApplication.this).setWorks(works);
				}
			}

			public void onExecuteFailed(c r, xtom.frame.c.b request, int failedType) {
			}

			public void onPostExecute(c r, xtom.frame.c.b request) {
				org.lanvavo.dingwork.widget.WorksRemoteViews views = new org.lanvavo.dingwork.widget.WorksRemoteViews(DingdingApplication.this);
				views.loadComplete();
				views.notifyAppWidgetViewDataChanged();
			}
		});
		runner.a(new xtom.frame.c.b(0, webService("sys_web_service", "system_service.php?action=get_work_list"), params) {
			public Object parse(org.json.JSONObject json) throws xtom.frame.a.a_2 {
				return new org.lanvavo.dingwork.widget.TodayWorksProvider.WorksResult(json);
			}
		});
	}
}
