/*
 * Binds group members (SimpleUser) to rows of listitem_groupmember. Each row carries its data in
 * three tag slots: the ViewHolder under R.id.TAG, the row position under R.id.index, and the
 * SimpleUser in the plain tag. getView writes the user last, after setData_2 has run. The row,
 * chat and call click listeners read those tags back, so the tag layout and the bind order must be
 * kept together. Binding also applies optional note names, writing them into the SimpleUser
 * objects and back into userList. Rows show either a remote avatar loaded through ImageLoader or a
 * coloured oval with the last two characters of the nickname. Row taps open HomePageActivity for a
 * result with request code 1, sent through the Activity that the constructor cast from its
 * context.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.f.a.b;

import java.util.ArrayList;

import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class GroupMemberAdapter extends b_2 {

	private Activity mActivity;

	String groupid;

	private ArrayList<SimpleUser> userList;

	private ArrayList<NoteName> note_names;

	private XtomListView mListView;

	DisplayImageOptions options;

	public GroupMemberAdapter(Context context, ArrayList<SimpleUser> userlist,
			XtomListView listview) {
		super(context);

		this.userList = userlist;
		mActivity = (Activity) context;
		this.mListView = listview;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Built once and shared by every row: headtest is shown while loading, on an empty URI and
		// on failure, bitmaps are decoded as RGB_565, results are cached in memory and on disk,
		// and the RoundedBitmapDisplayer gives them rounded corners of radius 6.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.headtest)
				.showImageForEmptyUri(R.drawable.headtest)
				.showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.build();

	}

	/**
	 * Replaces the list by reference; getCount and getView read the field directly, and
	 * setDataText writes note names back into whatever list is held here.
	 */
	public void setList(ArrayList<SimpleUser> list) {
		userList = list;
	}

	/**
	 * The note names are only looked up when rows are bound, so rows already on screen keep their
	 * old text until they are bound again.
	 */
	public void setnote_names(ArrayList<NoteName> note_names_1) {
		note_names = note_names_1;
	}

	public void setgroupId(String id) {
		groupid = id;
	}

	@Override
	public int getCount() {
		if (userList == null)
			return 0;
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = get();
		}

		SimpleUser user = userList.get(position);

		setData_2(convertView, user, position);

		// The user must go into the plain tag after setData_2, because get put the holder under
		// R.id.TAG so that the plain tag is left free for homeclicklistener to read.
		convertView.setTag(user);

		return convertView;
	}

	private View get() {
		View convertView = LayoutInflater.from(mContext).inflate(
				org.lanvavo.dingnews.R.layout.listitem_groupmember, null);

		ViewHolder holder = new ViewHolder();
		findViewText(holder, convertView);

		// The holder goes under a keyed tag because getView uses the plain tag for the SimpleUser.
		convertView.setTag(R.id.TAG, holder);

		return convertView;
	}

	private void setData_2(View convertView, SimpleUser user, int position) {

		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);

		setDataText(holder, user, position);

		convertView.setTag(R.id.index, position);

		convertView.setOnClickListener(homeclicklistener);
	}

	/**
	 * ACTION_DIAL opens the dialer with the tel: URI already filled in; it does not place the call
	 * itself.
	 */
	private View.OnClickListener callclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag();
			String mobile = user.getmobile();
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));

			mContext.startActivity(intent);

			b.a(mContext, "member_list_phone");
		}
	};

	private View.OnClickListener chatclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag();
			DingdingApplication.startPrivateChat(mContext,
					user.getClient_id(), user.getNickname());

			b.a(mContext, "member_list_chat");
		}
	};

	private View.OnClickListener homeclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleUser user = (SimpleUser) v.getTag();
			// The position that setData_2 stored under R.id.index is sent to HomePageActivity as
			// the "index" extra, together with "from" 0 and the current groupid.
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
			intent.putExtra("from", 0);
			intent.putExtra("group_id", groupid);

			// Started for a result with request code 1, so the result comes back to the Activity
			// this adapter was built with.
			mActivity.startActivityForResult(intent, 1);
		}
	};

	private View.OnClickListener imgclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Reads the user from the R.id.TAG key, where setDataText stores it on the avatar
			// view, and opens ShowLargePicActivity with a one-item list that holds the large
			// avatar URL.
			SimpleUser user = (SimpleUser) v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext, ShowLargePicActivity.class);
			ArrayList<String> drawingspics = new ArrayList<String>();
			drawingspics.add(user.getAvatar_large());
			intent.putStringArrayListExtra("imagelist", drawingspics);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);

		}
	};

	private void setDataText(ViewHolder holder, SimpleUser user, int position) {
		String user_name = user.getNickname();

		// Linear scan; the first note whose uid equals the user's client id wins. Its note name
		// replaces the shown name and is also saved on the user, and the user is written back into
		// userList at this position.
		if (note_names != null && note_names.size() > 0) {
			int note_size = note_names.size();
			for (int i = 0; i < note_size; i++) {
				NoteName note_name = note_names.get(i);
				if (note_name.getuid().equals(user.getClient_id())) {
					user_name = note_name.getnote_name();
					user.setnote_nickname(user_name);
					userList.set(position, user);
					break;
				}
			}
		}

		holder.name.setText(user_name);

		// A single-item list is both first and last, so that row gets the top spacer and the
		// last-row decorations.
		if (position == 0) {
			holder.view_emp.setVisibility(View.VISIBLE);
		} else {
			holder.view_emp.setVisibility(View.GONE);
		}
		if (position == getCount() - 1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
			holder.bottomview.setVisibility(View.VISIBLE);
		} else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
			holder.bottomview.setVisibility(View.GONE);
		}

		// Flag 1 shows the company_gunali badge, flag 2 shows company_creater, and any other value
		// hides the badge.
		int admin_flag = user.getadmin_flag();
		if (admin_flag == 1) {
			holder.guanli_img.setVisibility(View.VISIBLE);
			holder.guanli_img.setImageResource(org.lanvavo.dingnews.R.drawable.company_gunali);
		} else if (admin_flag == 2) {
			holder.guanli_img.setVisibility(View.VISIBLE);
			holder.guanli_img.setImageResource(org.lanvavo.dingnews.R.drawable.company_creater);
		} else {
			holder.guanli_img.setVisibility(View.GONE);
		}

		String code = user.getusercode();
		int is_activated = user.getis_activated();
		// A user with no code, or whose is_activated is 0, gets the visible inactive label.
		// Otherwise the label text is set but hidden. Either way the chat button stays hidden.
		if (isNull(code) || is_activated == 0) {
			holder.user_id.setText("未激活 ");
			holder.user_id.setVisibility(View.VISIBLE);
			holder.chat_btn.setVisibility(View.GONE);
		} else {
			code = "盯盯号: " + code;
			holder.user_id.setText(code);
			holder.user_id.setVisibility(View.GONE);
			holder.chat_btn.setVisibility(View.GONE);
		}

		// The avatar view's plain tag holds the URL and its R.id.TAG key holds the user, which
		// imgclicklistener reads.
		holder.avator.setTag(user.getAvatar());
		holder.avator.setTag(R.id.TAG, user);

		if (!isNull(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		} else {
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// background colour is chosen by the last digit of the user code, mobile or id
			int last_num = -1;
			// code falls back from user code to mobile to client id. Its last character has to be
			// a digit, or parseInt throws. In the activated branch code already has the label
			// prefix, but its last character is still the user code's last digit, so the prefix
			// does not change the colour chosen. For example, mobile 13800001234 ends in 4 and
			// gives bg_oval_4.
			if (isNull(code)) {
				code = user.getmobile();
			}
			if (isNull(code)) {
				code = user.getClient_id();
			}
			last_num = Integer
					.parseInt(code.substring(code.length() - 1, code.length()));
			switch (last_num) {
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

			// Keeps only the last two characters of the nickname; "abcd" is shown as "cd", and a
			// name of two characters or fewer is shown whole.
			int nick_len = user.getNickname().length();
			String nick_name = user.getNickname();
			if (nick_len > 2) {
				nick_name = nick_name.substring(nick_len - 2, nick_len);
			}
			holder.avatar_name.setText(nick_name);

		}

		// Each button's plain tag holds the user, and the chat and call listeners read it back.
		holder.chat_btn.setTag(user);
		holder.chat_btn.setOnClickListener(chatclicklistener);
		holder.call_btn.setTag(user);
		holder.call_btn.setOnClickListener(callclicklistener);

	}

	private void findViewText(ViewHolder holder, View convertView) {
		holder.name = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) convertView
				.findViewById(R.id.list_member_id);
		holder.avator = (ImageView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.call_btn = (ImageButton) convertView
				.findViewById(org.lanvavo.dingnews.R.id.call_btn);
		holder.sel_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		holder.view_emp = convertView.findViewById(org.lanvavo.dingnews.R.id.view_emp);
		holder.callandmsglay = (LinearLayout) convertView
				.findViewById(org.lanvavo.dingnews.R.id.callandmsglay);

		holder.chat_btn = (ImageButton) convertView
				.findViewById(org.lanvavo.dingnews.R.id.chat_btn);
		holder.lineimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		holder.guanli_img = (ImageView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.guanli_img);
		holder.bottomview = convertView.findViewById(org.lanvavo.dingnews.R.id.bottomview);
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView
				.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	public void setzhuanlisener(View.OnClickListener clicklistener) {
	}

	public void setaddlisener(View.OnClickListener clicklistener) {
	}

	public void setdellisener(View.OnClickListener clicklistener) {
	}

	private static class ViewHolder {
		TextView name;
		TextView user_id;
		ImageView avator;
		ImageButton call_btn;
		ImageView sel_img;
		View view_emp;
		LinearLayout callandmsglay;
		ImageButton chat_btn;
		ImageView lineimg;
		ImageView lastimg;
		ImageView guanli_img;
		View bottomview;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

	/**
	 * Returns the same list the adapter holds, including any note nicknames that setDataText has
	 * written into it.
	 */
	public ArrayList<SimpleUser> getUserList() {
		return userList;
	}
}
