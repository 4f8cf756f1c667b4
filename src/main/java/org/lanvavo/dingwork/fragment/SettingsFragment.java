/*
 * Drives a profile and settings screen hosted inside FirstPageActivity: it shows the user's name,
 * code and avatar, a cached wallet balance, an update badge and help dots, and routes taps on its
 * rows to other activities, dialogs or server requests. Server calls go through getDataFromServer
 * with a numeric id (159 export, 167 thanks list, 378 wallet, 437 feedback group, 439
 * authentication), and the callBack* and callBefore/AfterDataBack overrides switch on that id to
 * update views. Local broadcasts on the user-info and authentication actions refresh the header
 * and badge. The view fields are assigned only in findView, and the pull view's movement is
 * forwarded to the host activity.
 */
package org.lanvavo.dingwork.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.f.a.b;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BasePullFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.UpGrade;
import org.lanvavo.dingwork.activity.AboutActivity;
import org.lanvavo.dingwork.activity.AccountManageActivity;
import org.lanvavo.dingwork.activity.AdviceActivity;
import org.lanvavo.dingwork.activity.ExportActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.GroupPageActivity2;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.MyInfoActivity;
import org.lanvavo.dingwork.activity.MySchoolActivity;
import org.lanvavo.dingwork.activity.PhoneMsgSetActivity;
import org.lanvavo.dingwork.activity.RecommedAppsActivity;
import org.lanvavo.dingwork.activity.SettingsActivity;
import org.lanvavo.dingwork.activity.ShouceActivity;
import org.lanvavo.dingwork.activity.StatisticsActivity;
import org.lanvavo.dingwork.activity.WalletActivity;
import org.lanvavo.dingwork.activity.WeChatAssistantActivity;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.DingCoin;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SysInitInfo;
import org.lanvavo.dingwork.entity.Thanks;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.util.UICheckMethod;
import org.lanvavo.dingwork.view.PullRefreshView;
import org.lanvavo.dingwork.view.SharePopupMenu;

import xtom.frame.d.e;
import xtom.frame.d.m;
import xtom.frame.d.p;

public class SettingsFragment extends BasePullFragment {

	private RelativeLayout manage_export;
	private View manage_zxl;
	private View manage_setting;
	private View userinfolay;

	private ImageView manage_userimg;
	private TextView manage_username;
	private TextView manage_userjob;
	private TextView telnumber;
	private TextView newexport;

	private View color_avatar;
	private ImageView color_img;
	private TextView avatar_name;

	private ImageView newimg;

	private ImageView qrcode;
	private View group_add;

	private EditText emailedittext;

	/**
	 * Shared by the export, success and QR dialogs; each of them overwrites it, so the delayed
	 * runnable dismisses whichever of those dialogs was created last.
	 */
	private AlertDialog dlg;

	private LinearLayout manage_fankui;
	private LinearLayout manage_shouce;

	private View manage_help;
	private View manage_ddxy;

	private View helpsettx;
	private View settingsettx;

	private LinearLayout inviteOther;

	private LinearLayout contactUsWechat;

	private LinearLayout contactUsTel;

	private String userName;
	private String userId;
	private String userAvatar;
	private String usercode;
	private String nickName;
	private String userJob;

	private View manage_wallet;

	private ImageView manageAuthenticationIv;

	private TextView wallet_txt;
	private LocalBroadcastManager broadcastManager;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;

	/**
	 * Reset to false when request 378 completes in callAfterDataBack.
	 */
	private boolean getting_wallet = false;

	/**
	 * Created on the thread that constructs the fragment; success_dialog posts the dismiss
	 * runnable on it and onDestroy removes it again.
	 */
	private Handler handler = new Handler();

	/**
	 * Dismisses the prompt, then opens the package installer on the file named by the "saveappdir"
	 * and "saveappname" values read through m.a; FLAG_ACTIVITY_NEW_TASK is added because the
	 * intent is started from mappContext rather than from an activity.
	 */
	private DialogInterface.OnClickListener installisener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			String savepath = m.a(mappContext, "saveappdir");
			String packageName = m.a(mappContext, "saveappname");
			Intent i = new Intent(Intent.ACTION_VIEW);
			File file = new File(savepath, packageName);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mappContext.startActivity(i);
		}
	};
	/**
	 * Closes the success toast dialog; scheduled 2500 ms after success_dialog shows it, and the
	 * null check covers the case where no dialog was ever created.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (dlg != null)
				dlg.dismiss();
		}

	};
	private SharePopupMenu mShareMenu;

	/**
	 * Completion callback for the invite share menu: for each of the three platform names it
	 * builds a one-entry map with key "success" and passes it to b.a under "share_invite"; errors
	 * and cancels do nothing.
	 */
	private PlatformActionListener mplatformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {

			String name = platform.getName();
			if ("QQ".equals(name)) {
				HashMap<String, String> qq = new HashMap<String, String>();
				qq.put("success", "qq");
				b.a(mappContext, "share_invite", qq);
				
			} else if ("Wechat".equals(name)) {
				HashMap<String, String> weixin = new HashMap<String, String>();
				weixin.put("success", "weixin");
				b.a(mappContext, "share_invite", weixin);

			} else if ("WechatMoments".equals(name)) {
				HashMap<String, String> pengyouquan = new HashMap<String, String>();
				pengyouquan.put("success", "wechatcircle");
				b.a(mappContext, "share_invite", pengyouquan);
				
			} 
		}

		@Override
		public void onCancel(Platform platform, int action) {

		}
	};

	private LinearLayout collegeHotlineLayout;
	private TextView collegeHotlineTx;
	/**
	 * Pull view movement listener; it casts getActivity() to FirstPageActivity, so hosting this
	 * fragment in any other activity would throw ClassCastException on the first move.
	 */
	private PullRefreshView.OnMoveListener onMoveListener = new PullRefreshView.OnMoveListener() {

		@Override
		public void onRefreshFinish() {
		}

		// Forwards the offset to the host first, then updates this fragment's gradient header for
		// the same scrollY.
		@Override
		public void onMove(final int scrollY) {

			((FirstPageActivity) getActivity()).getOnMoveListener().onMove(
					scrollY);
			setPullViewsStatus(scrollY);

		}

		// On touch-down the gradient is reset to offset 0 and the fragment hides itself via
		// hideMe.
		@Override
		public void onDown() {
			((FirstPageActivity) getActivity()).getOnMoveListener().onDown();
			setGradientTopView(0);
			hideMe();

		}
	};

	/**
	 * Order matters here: the layout is set before super.onCreate, and the view fields read right
	 * after it (newimg, manage_username and the others) are assigned only in findView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.frag_setting);
		super.onCreate(savedInstanceState);

		setuserinfo();
		String last_version = getSysInitInfo().getSys_last_version();
		// Fallback used when e.a throws NameNotFoundException; comparison then runs as if the
		// installed version were "1.0".
		String cur_version = "1.0";
		try {
			cur_version = e.a(mappContext);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		// The small "new" badge next to the upgrade row shows only when BaseUtil.isNeedUpDate
		// reports the server's last version as newer.
		if (BaseUtil.isNeedUpDate(cur_version, last_version)) {
			newimg.setVisibility(View.VISIBLE);
		} else {
			newimg.setVisibility(View.GONE);
		}

		broadcastManager = LocalBroadcastManager.getInstance(mappContext);
		mFilter = new IntentFilter("org.lanvavo.dingwork.changemyinfo");
		// Both actions are heard; assigning a second filter here had dropped changemyinfo.
		mFilter.addAction(
				"org.lanvavo.dingwork.change.anthenticaiton");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}
		};

		// Registered with LocalBroadcastManager, so only broadcasts sent through the same manager
		// reach it; onDestroy unregisters it.
		broadcastManager.registerReceiver(mReceiver, mFilter);
		setrmmsgnum();
		log_w("setting");

		// Three requests start at creation: wallet balance (378), thanks list (167) and
		// authentication status (439); their results arrive in the callBack methods below.
		get_my_wallet();
		get_thanks_list();
		checkAuthentication();
		pullRefreshView = (PullRefreshView) rootView
				.findViewById(R.id.frag_pull_view);
		// The pull view is stored as the tag of R.id.pullview so code holding only that view can
		// reach the PullRefreshView.
		rootView.findViewById(R.id.pullview).setTag(pullRefreshView);
		pullRefreshView.setRefreshable(false);
		pullRefreshView.setOnMoveListener(onMoveListener);
		// Converts 100 dp to pixels, so the pull-down limit keeps the same physical size across
		// screen densities.
		pullDownDistance = BaseUtil.dip2px(mappContext, 100);
		pullRefreshView.setPullDownDistance(pullDownDistance);
	}

	/**
	 * The export badge is hidden for new users or once m.b reports "action.exportworks"; when that
	 * flag is set while the badge is still visible, the clear broadcast is sent first so other
	 * listeners drop the same marker.
	 */
	private void exportShowNew() {
		if (newexport.getVisibility() == View.VISIBLE
				&& m.b(getActivity(), "action.exportworks")) {
			send_clear_msg_brodcast();
		}
		newexport
				.setVisibility((getUser().isNewUser() || m.b(getActivity(),
						"action.exportworks")) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sent through the activity's global sendBroadcast, not the LocalBroadcastManager used
	 * elsewhere in this class, so only receivers registered with the context get it.
	 */
	private void send_clear_msg_brodcast() {
		Intent i = new Intent();
		i.setAction("org.lanvavo.dingwork.rmwork.msg.clear");
		getActivity().sendBroadcast(i);
	}

	/**
	 * Dispatches the two actions registered in onCreate: a profile change reloads the header, an
	 * authentication change re-queries request 439.
	 */
	private void handleEvent(Intent intent) {

		String action = intent.getAction();
		if ("org.lanvavo.dingwork.changemyinfo".equals(action)) {
			setuserinfo();
		} else if ("org.lanvavo.dingwork.change.anthenticaiton"
				.equals(action)) {
			this.checkAuthentication();
		}

	}

	private void setrmmsgnum() {
	}

	/**
	 * Each help dot shows until m.b reports its flag as set; afterwards the host's "more" count is
	 * re-applied by passing its own current value back, which makes it redraw.
	 */
	private void checkhelptx() {

		if (!m.b(mappContext, "action.usersethelp"))
			helpsettx.setVisibility(View.VISIBLE);
		else
			helpsettx.setVisibility(View.GONE);

		if (!m.b(mappContext, "action.settingsethelp"))
			settingsettx.setVisibility(View.VISIBLE);
		else
			settingsettx.setVisibility(View.GONE);

		FirstPageActivity acti = ((FirstPageActivity) getActivity());
		acti.setmoreimg_num(acti.getmoreimg_num());
	}

	/**
	 * Copies the current user's fields into this fragment's string fields and the header;
	 * setuseravatar depends on usercode and nickName being set here first.
	 */
	private void setuserinfo() {
		User user = getUser();
		nickName = user.getNickname();
		userAvatar = user.getAvatar();
		userJob = user.getTeamname();
		usercode = user.getusercode();

		manage_username.setText(nickName);
		String username = String.format(
				getResources().getString(R.string.user_card_code), usercode);
		manage_userjob.setText(username);

		setuseravatar();
	}

	/**
	 * With an avatar URL the image is loaded rounded; without one a colored oval with text stands
	 * in, chosen from the usercode and nickname.
	 */
	private void setuseravatar() {
		if (!isNull(userAvatar)) {
			manage_userimg.setVisibility(View.VISIBLE);
			color_avatar.setVisibility(View.GONE);
			loadImageround_all(userAvatar, manage_userimg,
					R.drawable.avator_up_img);
		} else {
			manage_userimg.setVisibility(View.GONE);
			color_avatar.setVisibility(View.VISIBLE);
			// Picks the oval color from the last digit of usercode, e.g. "10237" gives 7 and
			// bg_oval_7; a usercode of length 0 or 1 keeps "0" and uses bg_oval_0.
			String workingstring_id = "0";
			int len = usercode.length();
			if (len > 1)
				workingstring_id = usercode.substring(len - 1);
			int workingstring_id_int = Integer.parseInt(workingstring_id);
			switch (workingstring_id_int) {
			case 0:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
				break;
			case 1:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
				break;
			case 2:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
				break;
			case 3:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
				break;
			case 4:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
				break;
			case 5:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
				break;
			case 6:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
				break;
			case 7:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
				break;
			case 8:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
				break;
			case 9:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
				break;
			}
			// Shows at most the last two characters of the nickname, e.g. "Alexander" becomes "er"
			// while a two-character name is kept whole.
			String workingstring_name = nickName;
			int len_name = workingstring_name.length();
			if (len_name > 2)
				workingstring_name = workingstring_name.substring(len_name - 2);
			avatar_name.setText(workingstring_name);
		}

	}

	/**
	 * Removing the pending runnable keeps the delayed dismiss from touching a dialog after the
	 * fragment is gone; the receiver is unregistered for the same lifetime reason.
	 */
	@Override
	public void onDestroy() {
		try {
			if (handler != null && runnable != null)
				handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		if (mReceiver != null) {
			broadcastManager.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Last value passed to onHiddenChanged; onResume reads it so the wallet text is refreshed only
	 * while the fragment is visible.
	 */
	private boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			setrmmsgnum();
			setwalletTxt();
			log_i("-----------------------------------onHiddenChanged");
		}
	}

	/**
	 * Export badge, help dots and the entry animation are refreshed on every resume regardless of
	 * visibility.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			setrmmsgnum();
			setwalletTxt();
		}
		exportShowNew();
		checkhelptx();
		animateUpFromCreat();
	}

	@Override
	protected void findView() {
		userinfolay = rootView.findViewById(R.id.userinfolay);
		manage_userimg = (ImageView) rootView.findViewById(R.id.manage_userimg);
		manage_username = (TextView) rootView
				.findViewById(R.id.manage_username);
		manage_userjob = (TextView) rootView.findViewById(R.id.manage_userjob);
		manage_export = (RelativeLayout) rootView
				.findViewById(R.id.manage_export);
		manage_zxl = rootView.findViewById(R.id.manage_zxl);
		manage_setting = rootView.findViewById(R.id.manage_setting);
		telnumber = (TextView) rootView.findViewById(R.id.telnumber);
		newexport = (TextView) rootView.findViewById(R.id.newexport);
		color_avatar = rootView.findViewById(R.id.color_avatar);
		color_img = (ImageView) rootView.findViewById(R.id.color_img);
		avatar_name = (TextView) rootView.findViewById(R.id.avatar_name);
		newimg = (ImageView) rootView.findViewById(R.id.newimg);
		manage_fankui = (LinearLayout) rootView.findViewById(R.id.manage_fankui);
		manage_shouce = (LinearLayout) rootView.findViewById(R.id.manage_shouce);
		manage_help = rootView.findViewById(R.id.manage_help);
		helpsettx = rootView.findViewById(R.id.helpsettx);
		settingsettx = rootView.findViewById(R.id.settingsettx);
		qrcode = (ImageView) rootView.findViewById(R.id.qrcode);
		group_add = rootView.findViewById(R.id.group_add);
		contactUsTel = (LinearLayout) rootView.findViewById(R.id.contact_us_tel_layout);
		inviteOther = (LinearLayout) rootView.findViewById(R.id.setting_invite);
		contactUsWechat = (LinearLayout) rootView.findViewById(R.id.contact_us_wechat);
		manage_wallet = rootView.findViewById(R.id.manage_wallet);
		wallet_txt = (TextView) rootView.findViewById(R.id.wallet_txt);
		manage_ddxy = rootView.findViewById(R.id.manage_ddxy);
		collegeHotlineLayout = (LinearLayout) rootView.findViewById(R.id.college_hotline_layout);
		collegeHotlineTx = (TextView) rootView.findViewById(R.id.college_hotline);
		gradientTopView = rootView.findViewById(R.id.gradientTopView);
		contentView = rootView.findViewById(R.id.contentView);
		manageAuthenticationIv = (ImageView) rootView.findViewById(R.id.manageAuthenticationIv);
	}

	@Override
	protected void setListener() {
		// One shared listener for every clickable row; it switches on the view id, so a row only
		// responds if its id appears both in this switch and in the setOnClickListener calls
		// below.
		View.OnClickListener o = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int id = v.getId();
				final Intent intent;

				boolean ascheme = false;
				boolean ashouce = false;
				switch (id) {
				case R.id.manage_accountmang:
					intent = new Intent(mappContext, AccountManageActivity.class);
					startActivity(intent);
					break;
				case R.id.contact_us_tel_layout:
				case R.id.telnumber:
					intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ getSysInitInfo().getSys_service_phone()));
					getActivity().startActivity(intent);
					break;

				// QR payload is the website root from the init info plus "?usercode=" and the
				// user's code, shown together with the avatar in creatteamdialog.
				case R.id.qrcode:
					String usercode = getUser().getusercode();
					String ava = getUser().getAvatar();
					String webRoot = getSysInitInfo()
							.getsys_website_url();
					String url = webRoot + "?usercode=" + usercode;
					creatteamdialog(url, ava);
					break;
				case R.id.manage_pingjia:
					// ActivityNotFoundException is caught when no app can handle the market
					// intent, and a hint is shown instead.
					try {
						String uri = "market://details?id=" + mappContext.getPackageName();
						Intent ipingjia = new Intent(Intent.ACTION_VIEW);
						ipingjia.setData(Uri.parse(uri));
						startActivity(ipingjia);
					} catch (ActivityNotFoundException e1) {
						p.b(mappContext, R.string.need_market);
					}
					break;
				case R.id.manage_cleancache:
					clear();
					break;
				case R.id.manage_feedback:
					intent = new Intent(mappContext, AdviceActivity.class);
					startActivity(intent);
					break;
				case R.id.manage_luntan:

					try {
						// The forum address is the configured bbs URL with the user id and sign
						// appended as query parameters; a missing viewer is caught the same way as
						// the market case.
						String urlPath = getSysInitInfo().getsys_bbs_url()
								+ "uid=" + getUser().getId() + "&sign="
								+ getUser().getSign();
						Intent iweb = new Intent(Intent.ACTION_VIEW);
						iweb.setData(Uri.parse(urlPath));
						startActivity(iweb);
					} catch (ActivityNotFoundException e1) {
						p.b(mappContext, R.string.need_webviewer);
					}
					break;
				case R.id.manage_recommend:
					intent = new Intent(mappContext, RecommedAppsActivity.class);
					startActivity(intent);
					break;
				case R.id.manage_about:
					intent = new Intent(mappContext, AboutActivity.class);
					startActivity(intent);
					break;
				// Request code 1 pairs with onActivityResult, which reloads name and avatar when
				// the returned intent carries "changed" true.
				case R.id.userinfolay:
					intent = new Intent(mappContext, MyInfoActivity.class);
					intent.putExtra("formset", true);
					startActivityForResult(intent, 1);
					break;
				case R.id.manage_userimg:
					gotomyhomepage();
					break;
				case R.id.manage_zxl:
					intent = new Intent(mappContext, StatisticsActivity.class);
					startActivity(intent);
					break;
				// Opens the export screen, then passes an "entry"="more" map to b.a under
				// "export_excel".
				case R.id.manage_export:
					intent = new Intent(mappContext, ExportActivity.class);
					startActivity(intent);

					HashMap<String, String> excel = new HashMap<String, String>();
					excel.put("entry", "more");
					b.a(mappContext, "export_excel", excel);

					break;


				case R.id.manage_wallet:
					intent = new Intent(getContext(), WalletActivity.class);
					startActivity(intent);
					break;
				case R.id.manage_ddxy:
					intent = new Intent(getContext(), MySchoolActivity.class);
					startActivity(intent);
					break;
				case R.id.manage_fankui:
					intent = new Intent(mappContext, AdviceActivity.class);
					startActivity(intent);
					break;
				case R.id.manage_seriessoft:
					checkupgrade();
					break;

				case R.id.manage_shouce:
					intent = new Intent(mappContext, ShouceActivity.class);
					intent.putExtra("type", 200);
					startActivity(intent);
					break;

				// Any ROM check or manufacturer match sets ascheme and opens PhoneMsgSetActivity;
				// the last manufacturer branch instead opens ShouceActivity with type 18 and a
				// device-specific page, and everything else opens ShouceActivity with type 100.
				case R.id.manage_help:
					String manufacturer = Build.MANUFACTURER;
					if (UICheckMethod.isMIUI())
						ascheme = true;
					else if (UICheckMethod.isMeizuFlymeOS())
						ascheme = true;
					else if (UICheckMethod.isEMUI())
						ascheme = true;
					else if ("LeMobile".equals(manufacturer))
						ascheme = true;
					else if ("oppo".equalsIgnoreCase(manufacturer))
						ascheme = true;
					else if ("vivo".equalsIgnoreCase(manufacturer))
						ascheme = true;
					else if ("samsung".equalsIgnoreCase(manufacturer)) {
						// If e.a throws NameNotFoundException, ashouce stays false and the generic
						// type 100 page opens below instead.
						Intent ie = new Intent(mappContext, ShouceActivity.class);
						try {
							String version = e.a(mappContext);
							ie.putExtra("urlpath", getSysInitInfo().getSys_web_root()
																+ "taste.php?m=Mobilesetting&a=help&device=samsung&v=" + version);
							ie.putExtra("type", 18);
							ashouce = true;
							startActivity(ie);
						} catch (PackageManager.NameNotFoundException e1) {
						}

					}

					if (ascheme) {
						Intent ies = new Intent(mappContext,
								PhoneMsgSetActivity.class);
						startActivity(ies);
					} else if (!ashouce) {
						Intent ies = new Intent(mappContext, ShouceActivity.class);
						ies.putExtra("type", 100);
						startActivity(ies);
					}
					// Records true under "action.usersethelp", the key checkhelptx tests, then
					// re-runs checkhelptx so the help dot is refreshed right away.
					m.a(mappContext, "action.usersethelp", true);
					checkhelptx();
					break;
				case R.id.setting_invite:
					showInviteMenu();
					b.a(mappContext, "view_invite");
					break;
				case R.id.manage_setting:
					intent = new Intent(mappContext, SettingsActivity.class);
					startActivity(intent);
					break;
				case R.id.college_hotline_layout:
				case R.id.college_hotline:
					// Dials whatever number the hotline text view currently shows; ACTION_DIAL
					// only fills in the dialer and places no call.
					intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ collegeHotlineTx.getText()));
					getActivity().startActivity(intent);
					
					break;
				case R.id.group_add:
					get_group_feedback();
					break;
				case R.id.contact_us_wechat:
					intent = new Intent(getContext(), WeChatAssistantActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};

		// The service phone text is filled here before the listeners are attached.
		telnumber.setText(getSysInitInfo().getSys_service_phone());
		telnumber.setOnClickListener(o);
		userinfolay.setOnClickListener(o);
		qrcode.setOnClickListener(o);
		manage_export.setOnClickListener(o);
		manage_zxl.setOnClickListener(o);
		manage_setting.setOnClickListener(o);
		manage_wallet.setOnClickListener(o);
		manage_ddxy.setOnClickListener(o);
		manage_fankui.setOnClickListener(o);
		manage_shouce.setOnClickListener(o);
		manage_help.setOnClickListener(o);
		rootView.findViewById(R.id.manage_recommend).setOnClickListener(o);
		rootView.findViewById(R.id.manage_about).setOnClickListener(o);

		contactUsTel.setOnClickListener(o);
		group_add.setOnClickListener(o);
		inviteOther.setOnClickListener(o);
		contactUsWechat.setOnClickListener(o);

		collegeHotlineLayout.setOnClickListener(o);
		collegeHotlineTx.setOnClickListener(o);
	}

	/**
	 * Export (159) falls through to the feedback-group case (437), so both show the same progress
	 * dialog, which callAfterDataBack cancels for the same two ids.
	 */
	@Override
	protected void callBeforeDataBack(xtom.frame.c.b request) {
		switch (request.getId()) {

		case 159:
			// export_excel
		case 437:
			// get_group_feedback
			showProgressDialog("\u8bf7\u7a0d\u540e");
			break;
		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(xtom.frame.c.b request) {
		switch (request.getId()) {

		case 159:
			// export_excel
		case 437:
			// get_group_feedback
			cancelProgressDialog();
			break;
			// Completion of the wallet request clears getting_wallet whether it succeeded or
			// failed.
			case 378:
				getting_wallet = false;
				break;

		default:
			break;
		}
	}

	/**
	 * Request 439 is parsed from the raw JSON: a "code" of 0 shows the authentication icon, any
	 * other value or a missing "code" (treated as -1) hides it.
	 */
	@Override
	public void callBackForServerData(xtom.frame.c.b request, String jsonstring) {
		JSONObject data = null;
		switch (request.getId()) {
		case 439:
			// authentication check
			try {
				data = new JSONObject(jsonstring);
				if (data != null) {
					int code = -1;
					if (!data.isNull("code"))
						code = data.getInt("code");
					log_i("--------------------------------------code:" + code);
					if (code == 0) {
						manageAuthenticationIv.setVisibility(View.VISIBLE);
					} else {
						manageAuthenticationIv.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void callBackForServerSucess(xtom.frame.c.b request, BaseResult result) {
		switch (request.getId()) {

		case 159:
			success_dialog();
			break;
		// Joins the nicknames with "@~" and strips the trailing separator, e.g. "A" and "B" give
		// "A@~B@~" then "A@~B"; an empty list stays "". The result is passed to m.a under
		// "thankslist" and a local broadcast announces it.
		case 167:
			String names = "";
			for (Thanks thanks : ((MResult<Thanks>) result).getObjects()) {
				names = names + thanks.getnickname() + "@~";
			}
			// drop the trailing separator
			if (names.length() >= 2)
				names = names.substring(0, names.length() - 2);
			m.a(mappContext, "thankslist", names);
			broadcastManager.sendBroadcast(new Intent(
					"org.lanvavo.dingwork.thankslist"));
			break;
		// Only the first DingCoin is used. A balance of exactly 0 is shown as "0.00", other values
		// go through BaseUtil.formatDouble3, and the shown text is also passed to m.a under
		// "coin_num_" plus the user id, the key setwalletTxt reads.
		case 378:
			DingCoin dingCoin = ((MResult<DingCoin>) result).getObjects()
					.get(0);
			try {
				double wallet_num = Double.parseDouble(dingCoin.getCoin_num());
				String coin = dingCoin.getCoin_num();
				if (wallet_num == 0)
					coin = "0.00";
				else {
					coin = BaseUtil.formatDouble3(wallet_num);
					wallet_txt.setText(coin);
				}
				wallet_txt.setText(coin);

				String key = "coin_num_" + getUser().getId();
				m.a(getActivity(), key, coin);

			} catch (NumberFormatException e) {

			}

			break;
		// The first group decides the target: if isGroupAdded finds it for this user the group
		// home page opens, otherwise the join page with avatar and group code.
		case 437:
			// get_group_feedback
			Group group = ((MResult<Group>) result).getObjects().get(0);
			boolean isInGroup = isGroupAdded(getActivity(), getUser().getId(),
					group.getGroup_id());

			Intent intent = new Intent();
			if (isInGroup) {
				intent.setClass(getActivity(), GroupHomePageActivity.class);

				intent.putExtra("groupidstr", group.getGroup_id());
				intent.putExtra("groupnamestr", group.getNickname());
				intent.putExtra("type", 0);

			} else {
				intent.setClass(getActivity(), GroupPageActivity2.class);
				intent.putExtra("groupavatorstr", group.getgroup_avatar());
				intent.putExtra("groupnamestr", group.getNickname());
				intent.putExtra("groupidstr", group.getGroup_id());
				intent.putExtra("groupcode", group.getGroup_usercode());
				intent.putExtra("type", 0);

			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Only export and feedback-group failures show the server message; other ids fail silently.
	 */
	@Override
	public void callBackForServerFailed(xtom.frame.c.b request, BaseResult result) {
		switch (request.getId()) {

		case 159:
			p.b(mappContext, result.getMsg());
			break;
		case 437:
			// get_group_feedback
			p.b(mappContext, result.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Only RESULT_OK results are handled, and data is read without a null check, so the launched
	 * activity must return an intent with that result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				boolean changed = data.getBooleanExtra("changed", false);
				if (changed) {
					User user = getUser();
					nickName = user.getNickname();
					userAvatar = user.getAvatar();
					setuseravatar();
					manage_username.setText(nickName);
				}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Passes the user's avatars, name, id, code, job and company as extras to HomePageActivity.
	 */
	private void gotomyhomepage() {
		Intent iimg = new Intent(mappContext, HomePageActivity.class);
		User user = getUser();
		iimg.putExtra("useravatorstr", user.getAvatar());
		iimg.putExtra("useravatar_large", user.getAvatarbig());
		iimg.putExtra("usernamestr", user.getNickname());
		iimg.putExtra("useridstr", user.getId());

		iimg.putExtra("usercode", user.getusercode());
		iimg.putExtra("userjob", user.getUserjob());
		iimg.putExtra("usercompany", user.getcompany());

		startActivity(iimg);
	}

	/**
	 * Versions are compared as in onCreate; when no update is needed a toast is shown and nothing
	 * else happens.
	 */
	private void checkupgrade() {
		SysInitInfo SysInitInfo = getSysInitInfo();
		String last_version = SysInitInfo.getSys_last_version();
		String cur_version = "1.0";
		try {
			cur_version = e.a(mappContext);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		boolean isNeedUp = BaseUtil.isNeedUpDate(cur_version, last_version);
		if (!isNeedUp) {
			p.b(mappContext, "\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86!");
			return;
		}

		boolean islaunching = "1".equals(SysInitInfo.getSys_must_update());

		// Past the early return isNeedUp is true, so must depends only on sys_must_update being
		// "1", and every other value takes the optional branch.
		boolean must = islaunching && isNeedUp;

		if (must) {
			// mandatory update
			UpGrade mUpGrade = new UpGrade(getActivity());

			String loadversion = m.a(mappContext, "loadversion");

			// When the version recorded under "loadversion" equals the server's latest and the
			// saved package file exists, the install-only alert is shown; otherwise "loadversion"
			// is set to "1.0.0" so later checks no longer match unless the latest version itself
			// is "1.0.0", and the download alert follows.
			if (last_version.equals(loadversion)) {
				String savepath = m.a(mappContext, "saveappdir");
				String packageName = m.a(mappContext, "saveappname");
				File file = new File(savepath, packageName);
				if (file.exists()) {
					mUpGrade.alertmust_2(SysInitInfo.getupdate_log(),
							SysInitInfo.getpackage_filesize());
					return;
				}

				m.a(mappContext, "loadversion", "1.0.0");

			}

			mUpGrade.alertmust(SysInitInfo.getupdate_log(),
					SysInitInfo.getpackage_filesize(),
					SysInitInfo.getandroid_update_url());

		} else if(isNeedUp) {
			// optional update
			UpGrade mUpGrade = new UpGrade(getActivity());

			// Same pattern as the mandatory branch, but the local file is looked up by the
			// "loadnewversionpath" value and the alerts offer install or cancel listeners.
			String loadversion = m.a(mappContext, "loadversion");

			if (last_version.equals(loadversion)) {
				String loadpath = m.a(mappContext, "loadnewversionpath");
				File file = new File(loadpath);
				if (file.exists()) {
					mUpGrade.alert3(installisener,cancellisener,
							getSysInitInfo().getupdate_log(),
							SysInitInfo.getpackage_filesize(),
							SysInitInfo.getandroid_update_url());
					return;
				}
				m.a(mappContext, "loadversion", "1.0.0");

			}

			mUpGrade.alert2(cancellisener,  
					SysInitInfo.getupdate_log(),
					SysInitInfo.getpackage_filesize(),
					SysInitInfo.getandroid_update_url(),
					last_version);
		}
	}

	/**
	 * Sends request 159 with the token and the email typed into the export dialog; an empty field
	 * shows a toast and sends nothing. Success shows success_dialog, failure toasts the server
	 * message.
	 */
	private void export_excel() {
		String email = emailedittext.getText().toString();
		if (isNull(email)) {
			p.b(mappContext, "\u8bf7\u8f93\u5165\u90ae\u7bb1!");
			return;
		}
		String url = addSysWebService("system_service.php?action=export_excel");
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("token", getToken());
		parms.put("email", email);
		xtom.frame.c.b request = new xtom.frame.c.b(159, url, parms) {

			@Override
			public Object parse(JSONObject jsonObject)
					throws xtom.frame.a.a_2 {
				return new MResult<BaseResult>(jsonObject) {

					@Override
					public BaseResult parse(JSONObject jsonObject)
							throws xtom.frame.a.a_2 {
						return new BaseResult(jsonObject);
					}

				};
			}
		};
		getDataFromServer(request);
	}

	private DialogInterface.OnClickListener cancellisener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}
	};

	/**
	 * Dismisses and finishes the host activity.
	 */
	private DialogInterface.OnClickListener finishlisener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			getActivity().finish();
		}
	};

	/**
	 * Clearing the image caches runs on a new thread; the handler is created on the calling
	 * thread, so its message cancels the progress dialog back on that thread once both caches are
	 * cleared.
	 */
	private void clear() {
		Handler h = new ClearHandler(mappContext);
		showProgressDialog("\u8bf7\u7a0d\u540e");
		new Thread(new Runnable() {

			@Override
			public void run() {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();

				Message msg = h.obtainMessage();

				h.sendMessage(msg);
			}

		}).start();
	}

	/**
	 * Bound to the looper of the thread that constructs it; clear creates it from the click
	 * handler, so handleMessage runs there and may touch the dialog.
	 */
	private class ClearHandler extends Handler {
		Context ac;

		public ClearHandler(Context ac) {
			super();
			this.ac = ac;
		}

		@Override
		public void handleMessage(Message msg) {
			cancelProgressDialog();
			p.b(ac, "\u6e05\u9664\u5b8c\u6210\u3002");

			super.handleMessage(msg);
		}

	}

	/**
	 * Prefills the user's email and moves the cursor to its end; the button requires an "@" before
	 * dismissing and calling export_excel, which separately rejects an empty field.
	 */
	protected void exportexcel_dialog() {
		dlg = new AlertDialog.Builder(getActivity(),
				xtom.frame.R.style.defdialog).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_exportexcel);

		emailedittext = (EditText) window.findViewById(xtom.frame.R.id.edittext);

		String email = getUser().getEmail();
		if (!isNull(email)) {
			emailedittext.setText(email);
			emailedittext.setSelection(email.length());
		}

		Button exportbtn = (Button) window.findViewById(R.id.exportbtn);
		exportbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String email = emailedittext.getText().toString();
				if (!email.contains("@")) {
					p.b(mappContext, R.string.error_code_102);
				} else {
					dlg.dismiss();
					export_excel();
				}

			}
		});
	}

	/**
	 * Not cancelable by touching outside; it closes itself when the runnable posted 2500 ms later
	 * runs.
	 */
	protected void success_dialog() {
		dlg = new AlertDialog.Builder(getActivity(),
				xtom.frame.R.style.defdialog).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setWindowAnimations(xtom.frame.R.style.dialog_style);

		window.setContentView(R.layout.toast_my);

		handler.postDelayed(runnable, 2500);

	}

	/**
	 * Appends key to a fixed deep-link URI and returns true if startActivity succeeded, false on
	 * any exception such as no matching app.
	 */
	private boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The popup is built once and reused; the share buttons pass an "entry" map to b.a before
	 * sharing, while the platform callback records "success" separately on completion.
	 */
	private void showInviteMenu() {
		if (mShareMenu == null) {
			mShareMenu = new SharePopupMenu(getActivity(),
					rootView.findViewById(R.id.top_title_view));
			mShareMenu.setActionListener(mplatformActionListener);
			mShareMenu
					.setOnShareBtnClickListener(new SharePopupMenu.OnShareBtnClickListener() {
						@Override
						public void onShareBtnCLick(String url) {
							HashMap<String, String> map = new HashMap<String, String>();
							if ("WechatMoments".equals(url)) {
								map.put("entry", "wechatcircle");
							} else if ("Wechat".equals(url)) {
								map.put("entry", "weixin");
							} else if ("QQ".equals(url)) {
								map.put("entry", "qq");
							}
							b.a(mappContext, "share_invite",	map);

							String tile = String
									.format(getResources().getString(
											R.string.share_invite_tile),
											getUser().getNickname());
							String content = getResources().getString(
									R.string.share_invite_content);
							mShareMenu.share(tile,
									"http://www.app.example/", content);
						}
					});
			// The extra button opens an SMS draft with the formatted title followed by the
			// content, and records both the "entry" and "success" maps right after starting it,
			// since this path has no platform completion callback.
			mShareMenu.setOnOtherBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShareMenu.dissmiss();
					Uri uri = Uri.fromParts("smsto", "", null);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra(
							"sms_body",
							String.format(
									getResources().getString(
											R.string.share_invite_tile),
									getUser().getNickname())
									+ getResources().getString(
											R.string.share_invite_content));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("entry", "message");
					b.a(mappContext, "share_invite", map);
					
					map = new HashMap<String, String>();
					map.put("success", "message");
					b.a(mappContext, "share_invite", map);
				}
			});
			mShareMenu.setOtherShareView(
					getResources().getString(R.string.share_message),
					R.drawable.share_message_bg);
		}
		mShareMenu.show();
	}

	/**
	 * Returns true only when the menu existed and was showing and has now been dismissed.
	 */
	public boolean hideInviteMenu() {
		boolean flag = false;
		if (mShareMenu != null && mShareMenu.isShowing()) {
			mShareMenu.dissmiss();
			flag = true;
		}
		return flag;
	}

	/**
	 * Uses the shared dlg field; the QR bitmap is encoded from the UTF-8 form of url, and encoding
	 * errors are only printed, leaving the image view empty.
	 */
	private void creatteamdialog(String url, String avatar) {
		dlg = new AlertDialog.Builder(getActivity(),
				xtom.frame.R.style.defdialog).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setWindowAnimations(xtom.frame.R.style.dialog_style);
		window.setContentView(R.layout.dialog_teamqrcode);

		ImageView iv = (ImageView) window.findViewById(R.id.iv_qr_image);
		ImageView avataimg = (ImageView) window.findViewById(R.id.avatar);
		TextView temptxt = (TextView) window.findViewById(R.id.temptxt);
		temptxt.setText("\u626b\u4e00\u626b\uff0c\u52a0\u6211\u4e3a\u76ef\u53cb");

		Bitmap qrCodeBitmap;
		try {
			qrCodeBitmap = com.zxing.encoding.QRCodeEncoder.encodeAsBitmap(new String(url.getBytes(),
							"utf-8"), 165, 37);
			iv.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!isNull(avatar)) {
			loadRoundImage(avatar, R.drawable.small_launcher, avataimg);
		}
	}
	/**
	 * Request 378 sends the token and a version string; its result is handled in
	 * callBackForServerSucess and cached for setwalletTxt.
	 */
	private void get_my_wallet() {
		String url = addSysWebService("system_service.php?action=get_my_wallet");
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("token", getToken());
		parms.put("v", getVersionString());

		xtom.frame.c.b request = new xtom.frame.c.b(378, url, parms) {

			@Override
			public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
				return new MResult<DingCoin>(jsonObject) {

					@Override
					public DingCoin parse(JSONObject jsonObject)
							throws xtom.frame.a.a_2 {
						return new DingCoin(jsonObject);
					}
				};
			}
		};
		getDataFromServer(request);
	}
	
	/**
	 * Request 167 uses the MResult.request helper with Thanks::new as the item parser instead of
	 * an anonymous request subclass.
	 */
	private void get_thanks_list() {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("token", getToken());
		getDataFromServer(MResult.request(167, addSysWebService("system_service.php?action=get_thanks_list"), parms, Thanks::new));
	}

	/**
	 * Posts to a separate authentication service rather than addSysWebService; the uid parameter
	 * is null when there is no user, and the raw response is handled in callBackForServerData.
	 */
	private void checkAuthentication(){
		String urlPath = "https://auth.app.example/aliauth/check.php";
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", getUser() == null ? null : getUser().getId());
		xtom.frame.c.b request = new xtom.frame.c.b(439, urlPath, parms) {

			@Override
			public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
				return new  BaseResult(jsonObject);
			}
		};
		getDataFromServer(request);
	}

	/**
	 * Reads the balance cached by the 378 success case, e.g. user id "42" gives key "coin_num_42";
	 * a missing value clears the text.
	 */
	private void setwalletTxt() {
		String key = "coin_num_" + getUser().getId();
		String coin_num = m.a(getActivity(), key);
		if (!isNull(coin_num))
			wallet_txt.setText(coin_num);
		else
			wallet_txt.setText("");
	}

	private void get_group_feedback() {
		String url = addSysWebService("system_service.php?action=get_feedback_group");
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("token", getToken());
		xtom.frame.c.b request = new xtom.frame.c.b(437, url, parms) {

			@Override
			public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
				return new MResult<Group>(jsonObject) {

					@Override
					public Group parse(JSONObject jsonObject)
							throws xtom.frame.a.a_2 {
						return new Group(jsonObject);
					}
				};
			}
		};
		getDataFromServer(request);
	}

	private void setPullViewsStatus(int scrollY) {
		setGradientTopView(scrollY);
	}

	/**
	 * True only when the group id is among the ids GroupListDBClient returns for uid and
	 * AllUserDBClient also reports membership; a null or empty id set gives false.
	 */
	private boolean isGroupAdded(Context mContext, String uid, String groupid) {
		Log.d("tag", "groupid==>" + groupid);
		Set<String> set = GroupListDBClient.get(mContext).selectall_id(uid);
		if (set != null && set.size() > 0) {
			for (String id : set) {
				if (id != null && id.equals(groupid)
						&& AllUserDBClient.get(mContext, uid).isInGroup(uid, groupid))
					return true;
			}
			return false;
		}
		return false;
	}



}
