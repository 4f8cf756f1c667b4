/*
 * Binds a list of SimpleUser contacts to rows of an XtomListView. For each row it chooses between
 * a loaded avatar and a coloured name badge, and between workmate, add and invite controls. When
 * list_type is 2, every row shows a selection marker instead. A shared click listener then toggles
 * the tapped user in userselList, which the caller supplies and the adapter changes in place, and
 * reports the change through MyChangeSelListener. userselList must be set before type-2 rows are
 * bound or tapped, because both the binding and the listener iterate it.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.interface2.MyChangeSelListener;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class MyContactListAdapter extends b_2 {

	/**
	 * Backing rows; getCount treats null as empty, and setList only replaces the reference.
	 */
	private ArrayList<SimpleUser> userList;
	/**
	 * When 1, the selection marker is hidden in type-2 rows while the tap listener stays attached.
	 */
	private int choiceType = 0;

	private Activity mActivity;
	private XtomListView mListView;
	/**
	 * Value 2 switches rows into multi-select mode; any other value shows the add, invite and
	 * workmate controls.
	 */
	private int list_type;

	/**
	 * Caller-owned selection; the tap listener adds and removes entries directly in this list.
	 */
	private ArrayList<SimpleUser> userselList;
	private View.OnClickListener mulsellistener, yaoqclicklistener, addclicklistener;
	DisplayImageOptions options;

	/**
	 * Ids already chosen: such rows show the fixed marker, ignore taps and count toward the 99
	 * limit.
	 */
	private ArrayList<String> haved_ids;

	/**
	 * Entries are compared with the client id, or with the mobile for id-less contacts, to refuse
	 * a toggle.
	 */
	private ArrayList<String> filterUidList;

	private MyChangeSelListener mylistener;

	public void setuserselList(ArrayList<SimpleUser> userselList) {
		this.userselList = userselList;
	}

	public void setSeledListener(MyChangeSelListener mylistener) {
		this.mylistener = mylistener;
	}

	public void setList(ArrayList<SimpleUser> userList) {
		this.userList = userList;
	}
	
	public void setHavedUserId(ArrayList<String> ha) {
		this.haved_ids = ha;
	}

	public void setyaoqlisener(View.OnClickListener yaoqclicklistener) {
		this.yaoqclicklistener = yaoqclicklistener;
	}

	public void setaddlisener(View.OnClickListener addclicklistener) {
		this.addclicklistener = addclicklistener;
	}
	public void setfilterUserid(ArrayList<String> filterUidList){
		this.filterUidList = filterUidList;
	}

	public MyContactListAdapter(Context context,ArrayList<SimpleUser> usersList, XtomListView mListView,int list_type,int choiceType) {
		super(context);
		this.userList = usersList;
		mActivity = (Activity) context;
		this.mListView = mListView;
		this.list_type = list_type;
		this.choiceType = choiceType;
		
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		mulsellistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row carries its SimpleUser under the TAG key, which getView sets on every
				// bind.
				SimpleUser tag = (SimpleUser) v.getTag(R.id.TAG);
				String uid = tag.getClient_id();
				// Parsed so the matching below can tell registered ids (above 0) from id-less
				// contacts (0).
				int client_id = Integer.parseInt(uid);
				
				//判断当前用户是否被选择
				boolean isSel = false;
				boolean isCanCZ = true;
				
				// A user listed in haved_ids is fixed, so the tap is ignored and no callback
				// fires.
				if(haved_ids != null && haved_ids.size() > 0)
				{
					for(String haveduid:haved_ids){
						if(uid.equals(haveduid))
						{
							isCanCZ = false;
							break;
						}
					}
				}
				
				if(isCanCZ == false)
				{
					return ;
				}
				
				if(filterUidList != null && filterUidList.size() > 0)
				{
					for(String filterUid:filterUidList){
						String zhuid = "";
						// Id-less contacts are identified by mobile: uid "0" compares its mobile,
						// while uid "57" compares "57".
						if(isNull(uid) || "0".equals(uid))
						{
							zhuid = tag.getmobile();
						}else{
							zhuid = uid;
						}
						if(zhuid.equals(filterUid))
						{
							isCanCZ = false;
							break;
						}
					}
				}
				
				
				if(isCanCZ == false)
				{
					return ;
				}

				String mobile = tag.getmobile();
				// number ends as the index of the match in userselList, used for removal and
				// reported to the listener; a negative id never matches.
				int number = 0;
				for (SimpleUser user : userselList) {
					if (client_id > 0 && uid.equals(user.getClient_id())) {
						isSel = true;
						break;
					}

					if (client_id == 0 && mobile.equals(user.getmobile())) {
						isSel = true;
						break;
					}
					number++;
				}

				ImageView selimg = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.sel_img);
				if (isSel) {
					selimg.setImageResource(org.lanvavo.dingnews.R.drawable.sel_no_new);
					userselList.remove(number);
				} else {
					int x = 0;
					if(haved_ids != null)
					{
						x = haved_ids.size();
					}
					
					x = x + userselList.size();
					
					// Cap on chosen users: with 10 haved ids and 88 selected, x is 98 and the add
					// goes ahead; with 10 and 89 the tap is dropped without a callback.
					if(x < 99)
					{
						selimg.setImageResource(org.lanvavo.dingnews.R.drawable.sel_yes_new);
					}else{
						return ;
					}
					
					userselList.add(tag);
					// On select the reported index is the new last position; on deselect it is the
					// index that was removed.
					number = userselList.size() - 1;
				}
				
				if(mylistener != null)
				{
					// Passes true for a new selection and false for a removal.
					mylistener.oneUserSel((!isSel), number);
				}
				
			}
		};

		// The placeholder shows while loading, for an empty URI and on failure. RGB_565 drops
		// alpha to halve bitmap memory, and corners are rounded with a 6 px radius.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headtest).showImageForEmptyUri(R.drawable.headtest).showImageOnFail(R.drawable.headtest)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
	}

	@Override
	public int getCount() {
		return this.userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Row data are reached through the row's TAG key, not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int itemViewType = getItemViewType(position);

		// A recycled row keeps its holder and is fully rebound by setData, so each visibility must
		// be set again on every bind.
		if(v == null){
			v = createItemView(itemViewType);
		}

		SimpleUser item = userList.get(position);
		setData(itemViewType, v, item, position);
		// The tap listener reads this tag, so a recycled row must get it again on every bind.
		v.setTag(R.id.TAG, item);
		return v;
	}

	private View createItemView(int viewType) {

		// Inflated without a parent, so the layout root's own layout params are not applied.
		View v = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_mycontact, null);
		ViewHolder holder = new ViewHolder();
		findViewText(holder, v);
		v.setTag(holder);
		return v;

	}

	private void setData(int type, View view, final SimpleUser user, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		setDataText(holder, user,type,position);
		view.setTag(R.id.index, position);
		// Only multi-select rows get the toggle listener.
		if(list_type == 2)
		{
			view.setOnClickListener(mulsellistener);
		}
	}

	private void setDataText(ViewHolder holder, final SimpleUser user,final int type,int position) {

		String _name = user.getuser_nickname();
		holder.name.setText(_name);

		String _user_id = user.getmobile();
		holder.user_id.setText(_user_id);
		
		
		// The final row shows a closing image in place of the normal separator line.
		if(position == getCount() - 1)
		{
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
		}else{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
		}

		String client_id = user.getClient_id();
		// A positive id is a registered user; 0 marks a phone-only contact, which gets the invite
		// button.
		int icClientID = Integer.parseInt(client_id);
		boolean shownz = false;
		if (icClientID > 0) {
			if("1".equals(user.getis_workmate()))
			{
				holder.havetxt.setVisibility(View.VISIBLE);
				holder.addbtn.setVisibility(View.GONE);
				holder.yaoqingbtn.setVisibility(View.GONE);
			}else{
				holder.havetxt.setVisibility(View.GONE);
				holder.addbtn.setVisibility(View.VISIBLE);
				holder.yaoqingbtn.setVisibility(View.GONE);
			}
			
			// shownz records that a real avatar is displayed, so the badge branch below is
			// skipped.
			if (!isNull(user.getAvatar())) {
				shownz = true;
				holder.avator.setVisibility(View.VISIBLE);
				holder.color_avatar.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
			}
		}else{
			holder.havetxt.setVisibility(View.GONE);
			holder.addbtn.setVisibility(View.GONE);
			holder.yaoqingbtn.setVisibility(View.VISIBLE);
		}

		if (!shownz) {
			holder.avator.setVisibility(View.INVISIBLE);
			holder.color_avatar.setVisibility(View.VISIBLE);

			int iszz = 0;
			// The color comes from the id's last digit, e.g. 1234 gives bg_oval_4; id-less
			// contacts use the mobile's last digit; any other ending picks no colour.
			if (icClientID > 0) {
				iszz = icClientID % 10;
			} else {
				String s = user.getmobile();
				iszz = isNull(s) ? -1 : Character.digit(s.charAt(s.length() - 1), 10);
			}

			switch (iszz) {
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
			
			// The badge shows the name's last two characters, so a four-character name shows its
			// final two and a shorter name shows whole.
			int nameLen = _name.length();
			String lastname = _name;
			if(nameLen > 2)
			{
				lastname = lastname.substring(nameLen - 2);
			}
			
			holder.avatar_name.setText(lastname);
		}
		
		holder.avator.setTag(R.id.TAG, user);

		holder.addbtn.setTag(user);
		holder.yaoqingbtn.setTag(user);
		
		holder.addbtn.setOnClickListener(addclicklistener);
		holder.yaoqingbtn.setOnClickListener(yaoqclicklistener);

		// Multi-select mode overrides the buttons set above and shows the marker in their place.
		if (list_type == 2) {
			holder.addbtn.setVisibility(View.GONE);
			holder.yaoqingbtn.setVisibility(View.GONE);
			holder.havetxt.setVisibility(View.GONE);
			holder.sel_img.setVisibility(View.VISIBLE);
			
			
			
			boolean isSel = false;
			String mobile = user.getmobile();
			// Same matching as the tap listener: by id for a positive id, by mobile for id 0.
			for(SimpleUser sUser:userselList)
			{
				if (icClientID > 0 && client_id.equals(sUser.getClient_id())) {
					isSel = true;
					break;
				}

				if (icClientID == 0 && mobile.equals(sUser.getmobile())) {
					isSel = true;
					break;
				}
			}
			
			boolean isHaved = false;
			if(haved_ids != null && haved_ids.size() > 0)
			{
				for(String haveduid:haved_ids){
					if(client_id.equals(haveduid))
					{
						isHaved = true;
						break;
					}
				}
			}
			
			// choiceType 1 hides the marker again after it was made visible above.
			if(choiceType == 1)
			{
				holder.sel_img.setVisibility(View.GONE);
			}else{
				holder.sel_img.setVisibility(View.VISIBLE);
			}
			
			// A haved user shows the fixed marker whatever the current selection is.
			if(isHaved)
			{
				holder.sel_img.setImageResource(org.lanvavo.dingnews.R.drawable.sel_have_new);
			}else{
				if(isSel)
				{
					holder.sel_img.setImageResource(org.lanvavo.dingnews.R.drawable.sel_yes_new);
				}else{
					holder.sel_img.setImageResource(org.lanvavo.dingnews.R.drawable.sel_no_new);
				}
			}
			
		}

	}

	/**
	 * Called once per inflated row, so binding never repeats the view lookups.
	 */
	private void findViewText(ViewHolder holder, View view) {
		holder.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		holder.user_id = (TextView) view.findViewById(R.id.list_member_id);

		holder.avator = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
		holder.sel_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);

		holder.addbtn = (ImageButton) view.findViewById(org.lanvavo.dingnews.R.id.addbtn);
		holder.yaoqingbtn = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.yaoqingbtn);
		holder.havetxt = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.havetxt);
		
		holder.lineimg = (ImageView)view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		holder.lastimg = (ImageView)view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		
		holder.color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		holder.color_img = (ImageView)view.findViewById(org.lanvavo.dingnews.R.id.color_img);
		holder.avatar_name = (TextView)view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}

	/**
	 * Caches a row's views; it is stored as the row's unkeyed view tag, apart from the keyed user
	 * tag.
	 */
	private static class ViewHolder {
		TextView name;
		TextView user_id;
		ImageView sel_img;
		ImageView avator;
		ImageButton addbtn;
		TextView yaoqingbtn, havetxt;
		ImageView lineimg,lastimg;
		
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}

}
