/*
 * Shows a team's members and workgroups as rows of a list view, in five row layouts chosen from
 * each entry's group id and its place in the list. getView picks a row type, inflates a layout and
 * caches a holder of its child views under the R.id.TAG key the first time, then fills it from the
 * SimpleUser and stores that user as the row's plain tag. The list_type given at construction
 * picks which button each member row shows and which click listener it gets. The three action
 * listeners are supplied from outside through setters and are read at the moment a row is bound.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class TeamMemberListAdapter extends b_2 {
	private ArrayList<SimpleUser> userList;
	private static final int VIEWTYPE1 = 0;
	private static final int VIEWTYPE2 = 1;
	private static final int VIEWTYPE3 = 2;
	private static final int VIEWTYPE4 = 3;
	private static final int VIEWTYPE5 = 4;
	private BaseActivity mActivity;
	private XtomListView mListView;
	private int size;
	private int list_type;
	DisplayImageOptions options;
	DisplayImageOptions options2;

	/**
	 * The context must be a BaseActivity because it is cast here and later used for
	 * startActivityForResult, and userList2 must be non-null because its size is read at once.
	 */
	public TeamMemberListAdapter(Context context,
			ArrayList<SimpleUser> userList2, XtomListView mListView,
			int list_type) {
		super(context);
		this.userList = userList2;
		this.mActivity = (BaseActivity) context;
		this.mListView = mListView;
		this.list_type = list_type;
		this.size = userList2.size();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int avatarSize = (int) (29 * dm.density + 0.5f);
		// Member avatars use the headtest drawable while loading, for an empty URL and on failure,
		// decode as RGB_565 (two bytes a pixel), are cached in memory and on disk, and are drawn
		// with corners of radius 6.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
		// Group avatars share the same settings but fall back to the team_image drawable.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.team_image)
				.showImageForEmptyUri(R.drawable.team_image)
				.showImageOnFail(R.drawable.team_image)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
	}

	/**
	 * Only the list reference and size are replaced; nothing here asks the list view to redraw.
	 */
	public void setList(ArrayList<SimpleUser> userList2) {
		this.userList = userList2;
		this.size = userList2.size();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no other method that reads userList is reached through
		// the list view.
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Groups use their own row; members use first/last/center/only-one rows
	@Override
	public int getItemViewType(int position) {
		// For example, a list of three plain members gives VIEWTYPE1, VIEWTYPE3 and VIEWTYPE2 for
		// positions 0, 1 and 2. Group entries count toward the size and position checks, so a
		// member next to a group may not get a first or last row.
		return userList.get(position).getworkgroup_id() > 0 ? VIEWTYPE5
				: (userList.size() == 1 ? VIEWTYPE4 : (position == 0 ? VIEWTYPE1
						: position == (userList.size() - 1) ? VIEWTYPE2
								: VIEWTYPE3));
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of VIEWTYPE constants so the list view only recycles a row into a
		// position of the same type, whose holder then matches the layout.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// A recycled view is reused as is, because getViewTypeCount keeps its type equal to the
		// one asked for.
		if (convertView == null) {
			convertView = get(type);
		}
		SimpleUser user = userList.get(position);
		setData(type, convertView, user, position);
		// The row's plain tag holds the user and the holder sits under R.id.TAG, so the two do not
		// overwrite each other. homeclicklistener reads the user back from this tag.
		convertView.setTag(user);
		return convertView;
	}

	/**
	 * Each layout is inflated with a null parent and gets its holder under R.id.TAG. Types 0 to 3
	 * share TextHolder, type 4 uses GroupHolder.
	 */
	private View get(int type) {
		View convertView = null;
		switch (type) {
		case VIEWTYPE1:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_teammeb_first, null);
			TextHolder holder = new TextHolder();
			findViewText(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE2:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_teammeb_last, null);
			TextHolder holder2 = new TextHolder();
			findViewText(holder2, convertView);
			convertView.setTag(R.id.TAG, holder2);
			break;
		case VIEWTYPE3:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_teammeb_center, null);
			TextHolder holder3 = new TextHolder();
			findViewText(holder3, convertView);
			convertView.setTag(R.id.TAG, holder3);
			break;
		case VIEWTYPE4:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_teammeb_onlyone, null);
			TextHolder holder4 = new TextHolder();
			findViewText(holder4, convertView);
			convertView.setTag(R.id.TAG, holder4);
			break;
		case VIEWTYPE5:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_teaminfo, null);
			GroupHolder holder5 = new GroupHolder();
			findViewText2(holder5, convertView);
			convertView.setTag(R.id.TAG, holder5);
			break;
		}
		return convertView;
	}

	private void setData(int type, View convertView, SimpleUser user,
			int position) {
		switch (type) {
		case VIEWTYPE1:
			setDataText((TextHolder) convertView.getTag(R.id.TAG), user, type,
					position);
			// Only in list_type 0 is a member row clickable; the position goes under R.id.index so
			// the listener can pass it on.
			if (list_type == 0) {
				convertView.setTag(R.id.index, position);
				convertView.setOnClickListener(homeclicklistener);
			}
			break;
		case VIEWTYPE2:
			setDataText((TextHolder) convertView.getTag(R.id.TAG), user, type,
					position);
			if (list_type == 0) {
				convertView.setTag(R.id.index, position);
				convertView.setOnClickListener(homeclicklistener);
			}
			break;
		case VIEWTYPE3:
			setDataText((TextHolder) convertView.getTag(R.id.TAG), user, type,
					position);
			if (list_type == 0) {
				convertView.setTag(R.id.index, position);
				convertView.setOnClickListener(homeclicklistener);
			}
			break;
		case VIEWTYPE4:
			setDataText((TextHolder) convertView.getTag(R.id.TAG), user, type,
					position);
			if (list_type == 0) {
				convertView.setTag(R.id.index, position);
				convertView.setOnClickListener(homeclicklistener);
			}
			break;
		case VIEWTYPE5:
			setDataText2((GroupHolder) convertView.getTag(R.id.TAG), user,
					type, position);
			break;
		}
	}

	private View.OnClickListener callclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The call button carries the user as its plain tag. ACTION_DIAL opens the dialer with
			// the number filled in and does not place the call.
			SimpleUser user = (SimpleUser) v.getTag();
			String mobile = user.getmobile();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobile));
			mContext.startActivity(intent);
		}
	};
	private View.OnClickListener homeclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag();
			// The index was stored as an Integer under R.id.index by setData and is unboxed here.
			int index = Integer.valueOf((Integer) v.getTag(R.id.index));
			Intent intent = new Intent(mContext, HomePageActivity.class);
			intent.putExtra("useravatorstr", user.getAvatar());
			intent.putExtra("useravatar_large", user.getAvatar_large());
			intent.putExtra("usernamestr", user.getNickname());
			intent.putExtra("useridstr", user.getClient_id());
			intent.putExtra("usercode", user.getusercode());
			intent.putExtra("userjob", user.getjob());
			intent.putExtra("usercompany", user.getcompany());
			intent.putExtra("index", index);

			// Request code 1 is what the starting activity's onActivityResult will see when
			// HomePageActivity returns.
			mActivity.startActivityForResult(intent, 1);
		}
	};
	private View.OnClickListener imgclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the user from the avatar's R.id.TAG slot, set at the end of setDataText, and
			// opens the large picture viewer on a one-element list at position 0.
			SimpleUser user = (SimpleUser) v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext, ShowLargePicActivity.class);
			ArrayList<String> list = new ArrayList<String>();
			list.add(user.getAvatar_large());
			intent.putStringArrayListExtra("imagelist", list);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);
		}
	};
	/**
	 * These stay null until the matching setter runs. Because each bind reads the field's current
	 * value, a setter called later only affects rows bound after it.
	 */
	private View.OnClickListener zhuanclicklistener;
	private View.OnClickListener addclicklistener;
	private View.OnClickListener delclicklistener;

	private void setDataText(TextHolder holder, SimpleUser user, int type,
			int position) {
		holder.name.setText(user.getNickname());
		String id = "盯盯号: " + user.getusercode();

		holder.user_id.setText(id);
		// This plain tag holds the avatar URL; the user object goes under R.id.TAG further down, a
		// separate slot.
		holder.avator.setTag(user.getAvatar());
		try {
			// The distance string is divided by 1000, so "1560" gives 1.56, which "#.0" formats as
			// "1.6", shown as "1.6 千米".
			double distance = Double.parseDouble(user.getDistance()) / 1000;
			DecimalFormat format = new DecimalFormat("#.0");
			String str = format.format(distance);

			String b = " 千米";
			// Below one unit the raw figure is shown instead: "850" gives 0.85, then (int)(0.85 *
			// 1000) = 850, shown as "850 米".
			if (distance < 1) {
				int dist = (int) (distance * 1000);
				str = dist + " ";
				b = "米";
			}
			str = str + b;
			holder.location.setText(str);
		} catch (NumberFormatException e) {
			holder.location.setText(org.lanvavo.dingnews.R.string.nolocation);
		}

		if (!isNull(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the avatar's space in the layout while the colored
			// circle shows in its place.
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// Placeholder color is picked from the last digit of the code
			String code = user.getusercode();
			if (isNull(code)) {
				code = user.getmobile();
			}
			if (isNull(code)) {
				code = user.getClient_id();
			}
			int end = code.length() - 1;
			int nameNum = Integer.parseInt(code.substring(end));
			switch (nameNum) {
			case 0:
				holder.color_img.setImageResource(R.drawable.bg_oval_0);
				break;
			case 1:
				holder.color_img.setImageResource(R.drawable.bg_oval_1);
				break;
			case 2:
				holder.color_img.setImageResource(R.drawable.bg_oval_2);
				break;
			case 3:
				holder.color_img.setImageResource(R.drawable.bg_oval_3);
				break;
			case 4:
				holder.color_img.setImageResource(R.drawable.bg_oval_4);
				break;
			case 5:
				holder.color_img.setImageResource(R.drawable.bg_oval_5);
				break;
			case 6:
				holder.color_img.setImageResource(R.drawable.bg_oval_6);
				break;
			case 7:
				holder.color_img.setImageResource(R.drawable.bg_oval_7);
				break;
			case 8:
				holder.color_img.setImageResource(R.drawable.bg_oval_8);
				break;
			case 9:
				holder.color_img.setImageResource(R.drawable.bg_oval_9);
				break;
			}
			// The circle shows at most the last two characters of the nickname; a three-character
			// name keeps its second and third.
			String name = user.getNickname();
			int length = name.length();
			if (length > 2) {
				int i = length - 2;
				name = name.substring(i);
			}
			holder.avatar_name.setText(name);
		}
		holder.avator.setTag(R.id.TAG, user);
		// Each branch tags its button with the user so the outside listeners can read it with
		// getTag.
		if (list_type == 0) {
			holder.call_btn.setTag(user);
			holder.call_btn.setOnClickListener(callclicklistener);
		} else if (list_type == 1) {
			holder.call_btn.setVisibility(View.GONE);
		} else if (list_type == 2) {
			// In list_type 2 the zhuan button keeps its layout text but runs the add listener. In
			// list_type 3 its text is set to zhuan and it runs the zhuan listener.
			holder.call_btn.setVisibility(View.GONE);
			holder.zhuanbtn.setVisibility(View.VISIBLE);
			holder.zhuanbtn.setOnClickListener(addclicklistener);
			holder.zhuanbtn.setTag(user);
		} else if (list_type == 3) {
			holder.call_btn.setVisibility(View.GONE);
			holder.zhuanbtn.setVisibility(View.VISIBLE);
			holder.zhuanbtn.setText(org.lanvavo.dingnews.R.string.zhuan);
			holder.zhuanbtn.setOnClickListener(zhuanclicklistener);
			holder.zhuanbtn.setTag(user);
		} else if (list_type == 4) {
			holder.call_btn.setVisibility(View.GONE);
			holder.del_btn.setVisibility(View.VISIBLE);
			holder.del_btn.setOnClickListener(delclicklistener);
			holder.del_btn.setTag(user);
		} else if (list_type == 5) {
			holder.call_btn.setVisibility(View.GONE);
			// Both views are set in each branch because a recycled row may still show the previous
			// user's added or not-added state.
			if (user.getis_added() == 1) {
				holder.havein.setVisibility(View.VISIBLE);
				holder.add_btn.setVisibility(View.GONE);
			} else {
				holder.havein.setVisibility(View.GONE);
				holder.add_btn.setVisibility(View.VISIBLE);
				holder.add_btn.setOnClickListener(addclicklistener);
				holder.add_btn.setTag(user);
			}
		}
	}

	/**
	 * Fills a group row. It uses the same distance format as member rows but labels the code as a
	 * team number.
	 */
	private void setDataText2(GroupHolder holder, SimpleUser user, int type,
			int position) {
		holder.name.setText(user.getNickname());
		String id = "团队号: " + user.getusercode();

		holder.user_id.setText(id);
		try {
			double distance = Double.parseDouble(user.getDistance()) / 1000;
			DecimalFormat format = new DecimalFormat("#.0");
			String str = format.format(distance);

			String b = " 千米";
			if (distance < 1) {
				int dist = (int) (distance * 1000);
				str = dist + " ";
				b = "米";
			}
			str = str + b;
			holder.location.setText(str);
		} catch (NumberFormatException e) {
			holder.location.setText(org.lanvavo.dingnews.R.string.nolocation);
		}

		// The img1 image shows only on the list's last position and topimgline only on position 0.
		// Both are set either way so recycled rows do not keep stale lines.
		if (position == userList.size() - 1) {
			holder.img1.setVisibility(View.VISIBLE);
		} else {
			holder.img1.setVisibility(View.INVISIBLE);
		}

		// The group avatar is always handed to the image loader, which falls back to team_image
		// for an empty or failing URL.
		ImageLoader.getInstance().displayImage(user.getAvatar(), holder.group_avatar, options2, null);
		if (user.getis_added() == 1) {
			holder.havein.setVisibility(View.VISIBLE);
			holder.add_btn.setVisibility(View.GONE);
		} else {
			holder.havein.setVisibility(View.GONE);
			holder.add_btn.setVisibility(View.VISIBLE);
			holder.add_btn.setOnClickListener(addclicklistener);
			holder.add_btn.setTag(user);
		}
		if (position == 0) {
			holder.topimgline.setVisibility(View.VISIBLE);
		} else {
			holder.topimgline.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the child views of the four member layouts. A view that a layout lacks is left null by
	 * findViewById, and the list_type branches only touch the buttons of their own mode.
	 */
	private static class TextHolder {
		TextView name;
		TextView user_id;
		TextView location;
		ImageView avator;
		ImageButton call_btn;
		ImageButton del_btn;
		Button zhuanbtn;
		ImageButton add_btn;
		TextView havein;
		RelativeLayout rlay_move;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

	/**
	 * Holds the child views of the group row layout.
	 */
	private static class GroupHolder {
		TextView name;
		TextView user_id;
		TextView location;
		ImageView group_avatar;
		ImageView img1;
		ImageView topimgline;
		ImageButton add_btn;
		TextView havein;
	}

	/**
	 * list_member_id is looked up in the framework's R while the other ids come from the app's R,
	 * so both resource sets must define their ids.
	 */
	private void findViewText(TextHolder holder, View convertView) {
		holder.name = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) convertView
				.findViewById(R.id.list_member_id);
		holder.location = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_location);
		holder.avator = (ImageView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.rlay_move = (RelativeLayout) convertView
				.findViewById(org.lanvavo.dingnews.R.id.rlay_move);
		holder.call_btn = (ImageButton) convertView
				.findViewById(org.lanvavo.dingnews.R.id.call_btn);
		holder.zhuanbtn = (Button) convertView
				.findViewById(org.lanvavo.dingnews.R.id.zhuanbtn);
		holder.del_btn = (ImageButton) convertView
				.findViewById(org.lanvavo.dingnews.R.id.del_btn);
		holder.add_btn = (ImageButton) convertView
				.findViewById(org.lanvavo.dingnews.R.id.add_btn);
		holder.havein = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.havein);
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	private void findViewText2(GroupHolder holder, View convertView) {
		holder.name = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) convertView
				.findViewById(R.id.list_member_id);
		holder.location = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_location);
		holder.group_avatar = (ImageView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.group_avatar);
		holder.img1 = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.img1);
		holder.topimgline = (ImageView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.topimgline);
		holder.add_btn = (ImageButton) convertView.findViewById(org.lanvavo.dingnews.R.id.add_btn);
		holder.havein = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.havein);
	}

	/**
	 * Runs when the zhuan button is tapped in list_type 3 rows, with the user as the view's tag.
	 */
	public void setzhuanlisener(View.OnClickListener zhuanclicklistener) {
		this.zhuanclicklistener = zhuanclicklistener;
	}

	/**
	 * Runs for the zhuan button in list_type 2 and for the add button in list_type 5 and group
	 * rows that are not yet added.
	 */
	public void setaddlisener(View.OnClickListener addclicklistener) {
		this.addclicklistener = addclicklistener;
	}

	/**
	 * Runs when the delete button is tapped in list_type 4 rows.
	 */
	public void setdellisener(View.OnClickListener delclicklistener) {
		this.delclicklistener = delclicklistener;
	}

}
