/*
 * Binds a list of SimpleUser records to grid cells. Each cell shows either a loaded round avatar
 * or a coloured oval with the last two characters of the nickname, plus a display name. getView
 * inflates a cell only when no recycled view is given and caches its child views in a ViewHolder
 * tag, then setData rebinds every field. The display name comes from note_names when an entry
 * matches the user's client id, and from the nickname otherwise. The setters only swap references
 * and do not refresh the grid themselves.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.b_2;

public class GroupmemGridAdapter2 extends b_2 {
	private Context mContext;
	private LayoutInflater mInflater;
	private BaseActivity mActivity;

	private List<SimpleUser>users;
	private ArrayList<NoteName> note_names;
	private OnClickListener imglistener;
	public GroupmemGridAdapter2(Context context,List<SimpleUser> users){
		this.mContext  =  context;
		this.users = users;
		// The context must be a BaseActivity, because this cast depends on it and setData calls
		// loadImageround on mActivity.
		mActivity   = (BaseActivity)context;
	    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	}

	public void setUsers(List<SimpleUser> users) {
		this.users = users;
	}
	
	public void setImgListener(OnClickListener imglistener) {
		this.imglistener = imglistener;
	}
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cells, so setUsers(null) empties the grid.
		return users == null?0:users.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null and id 0, so a cell's user is reached through the keyed tag
		// set at the end of setData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		// A view is inflated only when the grid has none to recycle. A recycled view already
		// carries its ViewHolder, and setData overwrites its state.
		if (convertView == null) {
			convertView = get(viewType);
		} 
		setData(position,viewType,convertView,this.users.get(position));
		return convertView;
	}

	/** 获取View */
	private View get(int viewType) {
		View view = mInflater.inflate(R.layout.listitem_gallery_team3,null);
		ViewHolder vHolder = new ViewHolder();
		vHolder.mImage = (ImageView) view.findViewById(xtom.frame.R.id.imageview);
		vHolder.name = (TextView)view.findViewById(R.id.name);
		vHolder.color_avatar = view.findViewById(R.id.color_avatar);
		vHolder.color_img = (ImageView) view.findViewById(R.id.color_img);
		vHolder.avatar_name = (TextView)view.findViewById(R.id.avatar_name);
		// The holder goes in the view's plain tag, so setData fetches the child views with one
		// getTag call instead of repeated findViewById lookups.
		view.setTag(vHolder);
		return view;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView name;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}
	
	private void setData(int position,int viewType, View convertView,SimpleUser groupinfo) {
		ViewHolder vHolder = (ViewHolder) convertView.getTag();
		String avatorstr = groupinfo.getAvatar();
		// Both branches set both visibilities, because a recycled cell may still be in the other
		// state from its previous user.
		if(!this.isNull(avatorstr)){
			vHolder.mImage.setVisibility(View.VISIBLE);
			vHolder.color_avatar.setVisibility(View.GONE);
			mActivity.loadImageround(avatorstr, xtom.frame.R.drawable.headtest,vHolder.mImage);
		}else{
			// INVISIBLE rather than GONE keeps the image's space in the layout while the coloured
			// oval is shown over it.
			vHolder.mImage.setVisibility(View.INVISIBLE);
			vHolder.color_avatar.setVisibility(View.VISIBLE);
			String mobile;
			// The colour key depends on activation: users with is_activated 0 are keyed by mobile,
			// and all others by usercode.
			if(groupinfo.getis_activated()==0)
			{
				mobile = groupinfo.getmobile();
			}
			else
			{
				mobile = groupinfo.getusercode();
			}
			if(mobile!=null)
			{
				int len=mobile.length();
				int last=0;
				// An empty string leaves last at 0 and picks bg_oval_0. Otherwise the last
				// digit picks the colour: "13800000007" gives 7 and bg_oval_7, and a letter
				// picks none.
				if(len>0)
					last=Character.digit(mobile.charAt(len-1), 10);
				switch (last) {
				case 0:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
					break;
				case 1:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
					break;
				case 2:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
					break;
				case 3:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
					break;
				case 4:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
					break;
				case 5:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
					break;
				case 6:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
					break;
				case 7:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
					break;
				case 8:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
					break;
				case 9:
					vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
					break;

				default:
					break;
				}
			}
			else
			{
				// A null key falls back to the first colour, bg_oval_0.
				vHolder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
			}
			
			String name = groupinfo.getNickname();
			if(!isNull(name)){
				int len=name.length();
				// Only the last two characters are kept, so "abcde" becomes "de", while "ab" or
				// "a" is shown whole.
				if(len>2){
					name =name.substring(len-2);
				}
				vHolder.avatar_name.setText(name);
			}else{
				// The text is cleared explicitly so that a recycled cell does not keep the
				// previous user's initials.
				vHolder.avatar_name.setText("");
			}
		}
		String showname;
		String nickname = groupinfo.getNickname();
		// The scan is linear. The first NoteName whose uid equals the user's client id wins and
		// ends the loop, so later duplicates are ignored. A null or empty list, or no match, shows
		// the nickname.
		if(this.note_names!=null&&this.note_names.size()>0){
			String uid;
			boolean flag=false;
			for(NoteName nm: this.note_names){
				uid = nm.getuid();
				if(uid.equals(groupinfo.getClient_id())){
					showname = nm.getnote_name();
					vHolder.name.setText(showname);
					flag = true;
					break;
				}
			}
			if(!flag){
				vHolder.name.setText(nickname);
			}
			
		}else{
			vHolder.name.setText(nickname);
		}
		// The keyed tag is separate from the ViewHolder tag set in get, so both survive, and
		// anything reading this key gets the user bound to the cell.
		convertView.setTag(xtom.frame.R.id.TAG, groupinfo);
		// One listener instance is shared by every cell, and it is reassigned on each bind.
		convertView.setOnClickListener(imglistener);
	}

}
