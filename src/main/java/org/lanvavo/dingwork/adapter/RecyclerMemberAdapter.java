/*
 * Builds member-list rows from SimpleUser entries, each with a name, an admin badge, an activation
 * label, an avatar or coloured initials, and call and chat buttons. getView inflates and caches a
 * ViewHolder2 under R.id.TAG when no recycled view is given, then binds through setData_2 and
 * setDataText. It then stores the SimpleUser as the row's plain tag. The shared click listeners
 * read their user from view tags. The row listener opens HomePageActivity for a result, the
 * buttons open the dialer or a private chat, and the image listener opens the large avatar. Note
 * names found during binding are written back into the SimpleUser objects of userList.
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

public class RecyclerMemberAdapter extends b_2 {
	private ArrayList<SimpleUser>	userList;
	private Activity				mActivity;
	private XtomListView			mListView;
	private ArrayList<NoteName> note_names;
	DisplayImageOptions 		options;

	/**
	 * Takes effect for rows bound after the call.
	 */
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	public void setzhuanlisener(View.OnClickListener zhuanlisener){};

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
	 */
	private View.OnClickListener	callclicklistener	= new View.OnClickListener() {
															
															@Override
															public void onClick(View v) {
																// The button's plain tag is set to its SimpleUser on
																// every bind in setDataText.
																SimpleUser tag=(SimpleUser) v.getTag();
																String mobile=tag.getmobile();
																Intent intent = new Intent(
																		Intent.ACTION_DIAL,
																		Uri.parse("tel:"+mobile));
																mContext.startActivity(intent);
																b.a(mContext,"member_list_phone");
															}
														};

	private View.OnClickListener	chatclicklistener	= new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																SimpleUser tag=(SimpleUser) v.getTag();
																// Starts a chat keyed by the user's client id, using
																// the plain nickname as the title rather than any
																// note name.
																DingdingApplication.startPrivateChat(mContext, tag.getClient_id(),tag.getNickname());
																b.a(mContext,"member_list_chat");
															}
														};
	private View.OnClickListener homeclicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The row's plain tag is the SimpleUser set in getView, and R.id.index holds the row
			// position set in setData_2.
			SimpleUser simpleuser=(SimpleUser)v.getTag();
			
			int index=Integer.valueOf((Integer) v.getTag(R.id.index));
			Intent intent=new Intent(mContext,HomePageActivity.class);
			intent.putExtra("useravatorstr", simpleuser.getAvatar());
			intent.putExtra("useravatar_large", simpleuser.getAvatar_large());
			intent.putExtra("usernamestr", simpleuser.getNickname());
			intent.putExtra("useridstr", simpleuser.getClient_id());
			intent.putExtra("usercode", simpleuser.getusercode());
			intent.putExtra("userjob", simpleuser.getjob());
			intent.putExtra("usercompany", simpleuser.getcompany());
			intent.putExtra("index", index);
			// Started for a result with request code 1, so the result goes to the host activity
			// rather than to this adapter.
			mActivity.startActivityForResult(intent, 1);
			
		}
	};
	private View.OnClickListener imgclicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads the SimpleUser from the keyed tag on the avatar, because that view's plain tag
			// holds the avatar URL.
			SimpleUser simpleuser=(SimpleUser)v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext,
					ShowLargePicActivity.class);
			// A one-item list holding the large avatar, opened at position 0.
			ArrayList<String> imagereols = new ArrayList<String>();
			imagereols.add(simpleuser.getAvatar_large());
			intent.putStringArrayListExtra("imagelist", imagereols);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);
			
		}
	};

	public RecyclerMemberAdapter(Context context, ArrayList<SimpleUser> userList, XtomListView mListView) {
		super(context);
		this.userList = userList;
		// The cast throws unless the context is an Activity, which the startActivityForResult call
		// in the row listener needs.
		this.mActivity = (Activity) context;
		this.mListView = mListView;
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 // Shows headtest while loading, for an empty URI and on failure, decodes as RGB_565,
		 // caches in memory and on disk, and rounds corners with radius 6.
		 options = new DisplayImageOptions.Builder()
               .showImageOnLoading(R.drawable.headtest)
               .showImageForEmptyUri(R.drawable.headtest)
               .showImageOnFail(R.drawable.headtest)
               .bitmapConfig(Bitmap.Config.RGB_565)
               .cacheInMemory(true).cacheOnDisk(true)
               .displayer(new RoundedBitmapDisplayer(6))
               .build();
	}

	/**
	 * Replaces the list reference; getUserList returns this same list.
	 */
	public void setList(ArrayList<SimpleUser> fs) {
		this.userList = fs;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = get();
		}
		// Binding comes before the plain tag is set, so the tag always matches the current
		// position.
		SimpleUser netSimple = userList.get(position);
		
		setData_2(convertView, netSimple, position);
		convertView.setTag(netSimple);
		return convertView;
	}

	private View get() {
		View convertView = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_groupmember, null);
		ViewHolder2 holderSimpleuser = new ViewHolder2();
		findViewText2(holderSimpleuser, convertView);
		convertView.setTag(R.id.TAG, holderSimpleuser);
		return convertView;
	}

	private void setData_2(View view, SimpleUser simpleuser, int position) {
		ViewHolder2 holder = (ViewHolder2) view.getTag(R.id.TAG);
		setDataText(holder, simpleuser, position);
		// The position is boxed into a keyed tag that the row click listener reads back.
		view.setTag(R.id.index, Integer.valueOf(position));
		view.setOnClickListener(homeclicklistener);
	}

	private void setDataText(ViewHolder2 holder, SimpleUser simpleuser, int position) {
		String nickname = simpleuser.getNickname();
		// The first NoteName whose uid equals the client id wins. Its name is saved on the
		// SimpleUser, and the same object is put back at this position so callers of getUserList
		// see it.
		if (note_names!=null&&note_names.size()>0) {
			for (NoteName note_name : note_names) {
				if (note_name.getuid().equals(simpleuser.getClient_id())) {
					nickname=note_name.getnote_name();
					simpleuser.setnote_nickname(nickname);
					userList.set(position, simpleuser);
					break;
				}
			}
			
		}
		holder.name.setText(nickname);
		// Only the first row shows the view_emp spacer.
		if (position==0) {
			holder.view_emp.setVisibility(View.VISIBLE);
		}else {
			holder.view_emp.setVisibility(View.GONE);
		}
		// The last row shows lastimg and bottomview instead of the divider line; e.g. with 4 users
		// that is position 3.
		if (position==getCount()-1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
			holder.bottomview.setVisibility(View.VISIBLE);
		}else {
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
			holder.bottomview.setVisibility(View.GONE);
		}
		int admin_flag=simpleuser.getadmin_flag();
		// Flag 1 shows company_gunali, flag 2 shows company_creater, and any other value hides the
		// badge.
		if (admin_flag==1) {
			holder.guanli_img.setVisibility(View.VISIBLE);
			holder.guanli_img.setImageResource(org.lanvavo.dingnews.R.drawable.company_gunali);
		}else if (admin_flag==2) {
			holder.guanli_img.setVisibility(View.VISIBLE);
			holder.guanli_img.setImageResource(org.lanvavo.dingnews.R.drawable.company_creater);
		}else {
			holder.guanli_img.setVisibility(View.GONE);
		}
		String user_id=simpleuser.getusercode();
		int activated=simpleuser.getis_activated();
		// An empty user code or is_activated 0 shows the fixed label and hides chat. Otherwise the
		// code text is set but the label is hidden and chat is shown; the call button is wired in
		// both cases.
		if (isNull(user_id) ||activated==0) {
			holder.user_id.setText("未激活 ");
			holder.user_id.setVisibility(View.VISIBLE);
			holder.chat_btn.setVisibility(View.GONE);
		}else {
			String result= "盯盯号: " + user_id;
			holder.user_id.setText(result);
			holder.user_id.setVisibility(View.GONE);
			holder.chat_btn.setVisibility(View.VISIBLE);
		}
		// Two tags on one view: the plain tag holds the URL and the keyed tag holds the SimpleUser
		// that imgclicklistener reads.
		holder.avator.setTag(simpleuser.getAvatar());
		holder.avator.setTag(R.id.TAG, simpleuser);
		
		if (!isNull(simpleuser.getAvatar())) {
			ImageLoader.getInstance().displayImage(simpleuser.getAvatar(),holder.avator, options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		}else{
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// background colour is picked by the last digit of the user code, mobile or client id
			if (isNull(user_id)) {
				user_id = simpleuser.getmobile();
				if (isNull(user_id)) {
					user_id = simpleuser.getClient_id();
				}
			}
			// E.g. no user code and a mobile number ending in "5" picks bg_oval_5. If all three
			// values are empty, color_i is -1 and default leaves the recycled oval unchanged.
			int color_i=isNull(user_id) ? -1 : Character.digit(user_id.charAt(user_id.length()-1), 10);
			switch (color_i) {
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

			default:
				break;
			}
			// Initials come from the plain nickname: "Alexander" becomes "er", and names of two
			// chars or fewer are used whole.
			String name=simpleuser.getNickname();
			int size=name.length();
			if (size>2) {
				name=name.substring(size-2);
			}
			holder.avatar_name.setText(name);
		}
		
		holder.chat_btn.setTag(simpleuser);
		holder.chat_btn.setOnClickListener(chatclicklistener);
		holder.call_btn.setTag(simpleuser);
		holder.call_btn.setOnClickListener(callclicklistener);
		
	}

	private void findViewText2(ViewHolder2 holder, View convertView) {
		holder.name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		// This id comes from the framework's R class, while the others come from the app's R
		// class.
		holder.user_id = (TextView) convertView.findViewById(R.id.list_member_id);
		holder.avator = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.call_btn = (ImageButton) convertView.findViewById(org.lanvavo.dingnews.R.id.call_btn);
		holder.sel_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		holder.view_emp = convertView.findViewById(org.lanvavo.dingnews.R.id.view_emp);
		holder.callandmsglay = (LinearLayout) convertView.findViewById(org.lanvavo.dingnews.R.id.callandmsglay);
		holder.chat_btn = (ImageButton) convertView.findViewById(org.lanvavo.dingnews.R.id.chat_btn);
		holder.lineimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		holder.guanli_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.guanli_img);
		holder.bottomview = convertView.findViewById(org.lanvavo.dingnews.R.id.bottomview);
		holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	private static class ViewHolder2 {
		TextView	name, user_id;
		ImageView	avator, sel_img,guanli_img,lineimg,lastimg;
		ImageButton call_btn, chat_btn;
		LinearLayout	callandmsglay;
		View view_emp,bottomview;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

	public void setaddlisener(View.OnClickListener addlisener) {
	}

	public void setdellisener(View.OnClickListener dellisener) {
	}
	/**
	 * Returns the live list, including any note nicknames written during binding.
	 */
	public ArrayList<SimpleUser> getUserList() {
		return userList;
	}
	
}
