/*
 * Fills a search-result list with two kinds of row: groups take positions 0 to groupsize-1 and
 * contacts follow, so contact lookups subtract groupsize first. The lists arrive through the
 * constructor, setList, setgroupList or setgroupinfo, which also refresh the cached sizes that
 * getCount and getItemViewType read; a list changed any other way leaves those counts stale.
 * getView inflates a row through get, which stores a view holder under R.id.TAG, binds it with
 * setData_0 or setData_1, then stores the entity as the plain tag for click handling. Clicks go to
 * the listener from setClickListener when one is set, otherwise to internal listeners that open a
 * home page.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.MyContactsActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.OneUser;
import org.lanvavo.dingwork.util.ShowUserAvatarUtil;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class SearchListAdapter extends b_2 {
	/**
	 * Type 0 is a group row and type 1 a contact row; type 2 covers positions beyond both lists,
	 * for which get inflates nothing and getView binds nothing.
	 */
	private static final int VIEWTYPE_0 = 0;// 群或团
	private static final int VIEWTYPE_1 = 1;// 联系人
	private static final int VIEWTYPE_2 = 2;
	private ArrayList<OneUser> userList;
	private ArrayList<Group> groupList;
	private Activity mActivity;
	private OnClickListener mclickListener;
	private XtomListView mListView;
	private BaseFragment fragment;
	/**
	 * Cached sizes of userList and groupList, updated only by the setters, so getCount reflects
	 * the lists as of the last setter call.
	 */
	private int lianxisize = 0;
	private int groupsize = 0;
	/**
	 * options is for contact avatars, options2 for group types other than 2, and options_company
	 * for type 2 groups; each shows its placeholder while loading, for an empty URI and on
	 * failure, and rounds corners with radius 6.
	 */
	DisplayImageOptions options;
	DisplayImageOptions options2;
	private DisplayImageOptions options_company;
	
	public SearchListAdapter(Context context, ArrayList<OneUser> userList,ArrayList<Group> groupList, XtomListView mylist) {
		super(context);
		this.userList = userList;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mActivity = (Activity)context;
		this.mListView = mylist;
		if (userList == null) {
			lianxisize = 0;
		}else{
			lianxisize = userList.size();
		}
		setgroupList(groupList);
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest).bitmapConfig(Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
		
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team_image).showImageForEmptyUri(R.drawable.team_image).showImageOnFail(R.drawable.team_image).bitmapConfig(Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
		
		options_company = new DisplayImageOptions.Builder().showImageOnLoading(org.lanvavo.dingnews.R.drawable.creat_company).showImageForEmptyUri(org.lanvavo.dingnews.R.drawable.creat_company).showImageOnFail(org.lanvavo.dingnews.R.drawable.creat_company).bitmapConfig(Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
	}
	
	/**
	 * When set, homeclicklistener and grouphomeclicklistener start their activity through this
	 * fragment instead of mActivity.startActivityForResult.
	 */
	public void setuseFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * This listener replaces the internal handlers for both row kinds; it receives the row view,
	 * whose plain tag is the Group or OneUser and whose R.id.index tag is the index within that
	 * entity's own list.
	 */
	public void setClickListener(OnClickListener onclickListener) {
		this.mclickListener = onclickListener;
	}

	public void setgroupList(ArrayList<Group> groupList) {
		this.groupList = groupList;
		if (groupList != null) {
			groupsize = groupList.size();
		}else{
			groupsize = 0;
		}
	}
	
	/**
	 * A linear scan finds the group by group_id, then a null group removes the entry and any other
	 * replaces it. The id must be in groupList: with no match, index ends at groupList.size() and
	 * remove or set throws IndexOutOfBoundsException.
	 */
	public void setgroupinfo(Group group,String group_id){
		int index = 0;
		for (Group oneuser: groupList) {
			if (oneuser.getGroup_id().equals(group_id)) {
				break;
			}
			index++;
		}
		if (group == null) {
			groupList.remove(index);
		}else{
			groupList.set(index, group);
		}
		// Recounted so getCount and getItemViewType shift the contact rows after a removal.
		groupsize = groupList.size();
	}
	
	public void setList(ArrayList<OneUser> userList) {
		this.userList = userList;
		if (userList == null) {
			lianxisize = 0;
		}else{
			lianxisize = userList.size();
		}
	}

	@Override
	public int getCount() {
		// With 3 groups and 2 contacts this gives 5 rows.
		return lianxisize+groupsize;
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
	public int getItemViewType(int position) {
		// groups come first, then contacts
		boolean flag = position < groupsize;
		if (flag) {
			// With 3 groups and 2 contacts, positions 0-2 give type 0, positions 3-4 give type 1,
			// and any later position gives type 2.
			return VIEWTYPE_0;
		}else {
			boolean flag2 = position < (groupsize+lianxisize);
			if (flag2) return VIEWTYPE_1;
			else return VIEWTYPE_2;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Three types let the ListView recycle each layout separately, so a non-null convertView
		// always carries the holder class that matches itemtype.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemtype = getItemViewType(position);
		if (convertView == null) {
			// Only a new view is inflated; a recycled view keeps its holder under R.id.TAG and is
			// rebound in full below.
			convertView = get(itemtype);
		}
		if (itemtype==VIEWTYPE_1) {
			// 联系人
			OneUser oneuser = userList.get(position - groupsize);
			setData_1(itemtype, convertView, oneuser, position);
			convertView.setTag(oneuser);
		}else if(itemtype==VIEWTYPE_0){
			// 群
			Group onegroup = groupList.get(position);
			// The holder sits under R.id.TAG, apart from the plain tag, which each bind overwrites
			// with the current entity.
			Object object = convertView.getTag(R.id.TAG);
			setData_0((ViewHolder0) object, onegroup, itemtype, position);
			convertView.setTag(onegroup);
			// For group rows the raw position equals the groupList index, because groups start at
			// position 0.
			convertView.setTag(R.id.index, position);
			if (mclickListener != null) {
				convertView.setOnClickListener(mclickListener);
			} else {
				convertView.setOnClickListener(groupchatclicklistener);
			}
			
		}
		return convertView;
	}

	private View get(int itemtype) {
		View view = null;
		switch (itemtype) {
		case VIEWTYPE_0:// 群或团
			view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_sea_team, null);
			ViewHolder0 holder0 = new ViewHolder0();
			findViewText0(holder0, view);
			view.setTag(R.id.TAG, holder0);
			break;
		case VIEWTYPE_1:// 联系人
			view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_sea_lianxi, null);
			ViewHolder1 holder = new ViewHolder1();
			findViewText1(holder, view);
			view.setTag(R.id.TAG, holder);
			break;
		default:
			break;
		}
		return view;
	}

	private void setData_1(int itemtype, View convertView, OneUser user, int position) {
		setDataText((ViewHolder1) convertView.getTag(R.id.TAG), user, itemtype, position);
		// Stores the index within userList, not the list position, for the click listener.
		convertView.setTag(R.id.index, position-groupsize);
		if (mclickListener != null) {
			convertView.setOnClickListener(mclickListener);
		} else {
			convertView.setOnClickListener(chatclicklistener);
		}

	}

	private void setDataText(ViewHolder1 holder, OneUser user, int itemtype, int position) {
		String name = user.getNickname();
		// The note nickname replaces the nickname whenever isNull rejects it.
		if (!isNull(user.getnote_nickname())) {
			name = user.getnote_nickname();
		}
		holder.name.setText(name);
		// Only the first contact row shows view_top, and only the last row of the whole list swaps
		// the divider for lastimg.
		if (position == groupsize) {
			holder.view_top.setVisibility(View.VISIBLE);
		}else{
			holder.view_top.setVisibility(View.GONE);
		}
		if (position == getCount()-1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		}else{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}
		
		String usercode = user.getusercode();
		String is_activated = user.getis_activated();
		// The not-activated label shows when usercode is missing or is_activated is "0".
		if (isNull(usercode) || "0".equals(is_activated)) {
			holder.user_id.setText("未激活 ");
			holder.user_id.setVisibility(View.VISIBLE);
		}else{
			holder.user_id.setVisibility(View.GONE);
		}
		
		// The image view carries the avatar URL as its plain tag and the user under R.id.TAG,
		// which imgclicklistener reads.
		holder.avator.setTag(user.getAvatar());
		holder.avator.setTag(R.id.TAG, user);
		if (!isNull(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
			holder.avator.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
		}else{
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			// the last digit of the code, mobile or uid picks the background color
			String uid = usercode;
			if (isNull(uid)) {
				uid = user.getmobile();
				if (isNull(uid)) {
					uid = user.getUid();
				}
			}
			int uidnum = isNull(uid) ? -1 : Character.digit(uid.charAt(uid.length()-1), 10);
			switch (uidnum) {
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
			// The letter avatar uses the plain nickname, not the note nickname, keeping the last
			// two characters, so "Alexander" shows "er"; a name of one or two characters is kept
			// whole.
			name = user.getNickname();
			int length = name.length();
			if (length>2) {
				name = name.substring(length-2);
			}
			holder.avatar_name.setText(name);
		}
	}

	private void setData_0(ViewHolder0 holder, Group group, int itemtype, int position) {
		String name = group.getNickname();
		// Type 2 groups show their short name when it is present.
		if (group.getGroup_type()==2) {
			String group_entireshortname = group.getShort_name();
			if (!isNull(group_entireshortname)) {
				name = group_entireshortname;
			}
		}
		holder.name.setText(name);
		// The first group row shows view_top, and the row at groupsize-1 swaps its divider for
		// lastimg.
		if (position == 0) {
			holder.view_top.setVisibility(View.VISIBLE);
		}else{
			holder.view_top.setVisibility(View.GONE);
		}
		if (position == groupsize-1) {
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		}else{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}
		// Type 1 groups get a generated avatar from ShowUserAvatarUtil, keyed by group id and
		// labelled with the short name or else the nickname; other types load group_avatar through
		// the image loader.
		if (group.getGroup_type()==1) {
			holder.group_avatar.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);
			String gid = group.getGroup_id();
			String group_shortename = group.getShort_name();
			String gnickname = group_shortename;
			if (isNull(group_shortename)) {
				gnickname = group.getNickname();
			}
			ShowUserAvatarUtil.getInstance();
			ShowUserAvatarUtil.setAutoAvatarFromUid(gid, holder.color_img, holder.avatar_name, gnickname, true);
		}else {
			holder.group_avatar.setVisibility(View.VISIBLE);
			holder.color_avatar.setVisibility(View.GONE);
			// Type 2 groups fall back to the company placeholder, all others to the team
			// placeholder.
			ImageLoader.getInstance().displayImage(group.getgroup_avatar(), holder.group_avatar, group.getGroup_type()==2?options_company:options2, null);
		}
	}
	/**
	 * Holds the contact row's views, so binding a recycled row needs no findViewById.
	 */
	private static class ViewHolder1{
		View color_avatar;
		ImageView avator;
		ImageView color_img;
		TextView avatar_name;
		TextView name;
		TextView user_id;
		View view_top;
		ImageView lineimg;
		ImageView lastimg;
	}
	/**
	 * Holds the group row's views, found once in findViewText0.
	 */
	private static class ViewHolder0{
		TextView name;
		ImageView group_avatar;
		ImageView lineimg;
		ImageView lastimg;
		View view_top;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

	private void findViewText1(ViewHolder1 holder, View view) {
		holder.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView)view.findViewById(R.id.list_member_id);
		holder.avator = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.view_top = (View)view.findViewById(org.lanvavo.dingnews.R.id.view_top);
		holder.lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		holder.color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
		
		// sel_img is hidden once at inflation; no bind step shows it, so it stays hidden on
		// recycled rows.
		ImageView imageView = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		imageView.setVisibility(View.GONE);
		
	}
	private void findViewText0(ViewHolder0 holder, View view) {
		holder.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.group_avatar = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.group_avatar);
		holder.lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		holder.view_top = (View)view.findViewById(org.lanvavo.dingnews.R.id.view_top);
		holder.color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}
	
	/**
	 * Reads the OneUser from the plain tag and opens the dialer on a "tel:" URI built from its
	 * mobile number.
	 */
	private OnClickListener callclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			OneUser user = (OneUser) v.getTag();
			String number = user.getmobile();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ number));
			mContext.startActivity(intent);
		}
	};
	/**
	 * Default contact click: reads the OneUser from the row's plain tag, set in getView, and opens
	 * HomePageActivity with its uid.
	 */
	private OnClickListener chatclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			OneUser user = (OneUser) v.getTag();
			Intent intent2 = new Intent(mContext, HomePageActivity.class);
			intent2.putExtra("useridstr", user.getUid());
			mContext.startActivity(intent2);
		}
	};
	/**
	 * Default group click: passes group id, nickname and group type to GroupHomePageActivity.
	 */
	private OnClickListener groupchatclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Group group = (Group) v.getTag();
			Intent intent2 = new Intent(mContext, GroupHomePageActivity.class);
			intent2.putExtra("groupidstr", group.getGroup_id());
			intent2.putExtra("groupnamestr", group.getNickname());
			intent2.putExtra("type", group.getGroup_type());
			mContext.startActivity(intent2);
		}
	};
	/**
	 * Needs both the OneUser plain tag and the Integer R.id.index tag, so it only suits views
	 * bound by getView; without a fragment it uses request code 1.
	 */
	private OnClickListener homeclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			OneUser user = (OneUser) v.getTag();
			int index = (Integer) v.getTag(R.id.index);
			Intent intent2 = new Intent(mContext, HomePageActivity.class);
			intent2.putExtra("useravatorstr", user.getAvatar());
			intent2.putExtra("useravatar_large", user.getAvatar_large());
			intent2.putExtra("usernamestr", user.getNickname());
			intent2.putExtra("useridstr", user.getUid());
			intent2.putExtra("usercode", user.getusercode());
			intent2.putExtra("userjob", user.getjob());
			intent2.putExtra("usercompany", user.getcompany());
			intent2.putExtra("index", index);
			if (fragment!=null) {
				fragment.startActivity(intent2);
			}else {
				mActivity.startActivityForResult(intent2, 1);
			}
		}
	};
	/**
	 * Sends the whole Group as an extra; without a fragment it uses request code 3.
	 */
	private OnClickListener grouphomeclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Group group = (Group) v.getTag();
			Intent intent2 = new Intent(mContext, GroupHomePageActivity.class);
			intent2.putExtra("groupinfo", group);
			if (fragment!=null) {
				fragment.startActivity(intent2);
			}else {
				mActivity.startActivityForResult(intent2, 3);
			}
			
		}
	};
	/**
	 * Starts a group chat only when RongIM.getInstance returns an instance.
	 */
	private OnClickListener groupchatlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Group group = (Group) v.getTag();
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startGroupChat(mContext, group.getGroup_id(), group.getNickname());
			}
		}
	};
	public void setaddlisener(OnClickListener oneClick) {
		
	}
	public void setdellisener(OnClickListener oneClick) {
		
	}
	public void setzhuanlisener(OnClickListener oneClick) {
		
	}
	/**
	 * Reads the user from the image view's R.id.TAG, set in setDataText, and opens the large
	 * avatar as a one-image list at position 0.
	 */
	private OnClickListener imgclicklistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			OneUser data = (OneUser) v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext, ShowLargePicActivity.class);
			ArrayList<String> imagelist = new ArrayList<String>();
			imagelist.add(data.getAvatar_large());
			intent.putStringArrayListExtra("imagelist", imagelist);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Opens MyContactsActivity without extras.
	 */
	private OnClickListener mycontactconclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(mContext, MyContactsActivity.class);
			mContext.startActivity(intent2);
		}
	};
}
