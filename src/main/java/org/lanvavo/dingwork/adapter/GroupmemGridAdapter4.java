/*
 * Binds UidInfo records to grid cells, showing at most maxnum of them. Each cell shows a loaded
 * avatar or a coloured oval keyed on the uid's last digit, with a two-character name inside.
 * getView inflates only when nothing is recycled, picking the larger or smaller cell layout from
 * bigger_avatar, and setData then rebinds the cell. The display name prefers a matching note name
 * over the nickname. The setters only replace references, and bigger_avatar must be set before
 * cells are first created to take effect.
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
import org.lanvavo.dingwork.entity.UidInfo;

import xtom.frame.b_2;

public class GroupmemGridAdapter4 extends b_2 {
	private Context mContext;
	private LayoutInflater mInflater;
	private BaseActivity mActivity;

	private List<UidInfo>users;
	private ArrayList<NoteName> note_names;
	private OnClickListener imglistener;
	/**
	 * The upper bound on how many users getCount reports, fixed at construction.
	 */
	private int maxnum;
	/**
	 * This flag is read only in get, which runs only for newly inflated cells. Changing it later
	 * leaves already created cells in their old layout.
	 */
	private boolean bigger_avatar;
	public GroupmemGridAdapter4(Context context,List<UidInfo> users,int maxnum){
		this.mContext  =  context;
		this.users = users;
		this.maxnum = maxnum;
		mActivity   = (BaseActivity)context;
	    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	}

	public void setUsers(List<UidInfo> users) {
		this.users = users;
	}
	
	public void setImgListener(OnClickListener imglistener) {
		this.imglistener = imglistener;
	}
	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	public void setbigger_avatar(boolean bigger_avatar) {
		this.bigger_avatar = bigger_avatar;
	}
	@Override
	public int getCount() {
		int len =0;
		if(users==null){
			len = 0;
		}else{
			len = users.size();
			// The count is capped: 12 users with maxnum 8 gives 8, so only positions 0 to 7 are
			// bound and users 8 to 11 never appear.
			if(len>maxnum){
				len = maxnum;
			}
		}
		return len;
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
		final int viewType = getItemViewType(position);
		if (convertView == null) {
			convertView = get(viewType);
		} 
		setData(position,viewType,convertView,this.users.get(position));
		return convertView;
	}

	/** 获取View */
	private View get(int viewType) {
		View view;
		if(this.bigger_avatar){
			// Both layouts are searched for the same ids below, so listitem_gallery_team4 must
			// provide all of them.
			view = mInflater.inflate(R.layout.listitem_gallery_team4,null);
		}else{
			view = mInflater.inflate(R.layout.listitem_gallery_team3,null);
		}
		
		ViewHolder vHolder = new ViewHolder();
		vHolder.mImage = (ImageView) view.findViewById(xtom.frame.R.id.imageview);
		vHolder.name = (TextView)view.findViewById(R.id.name);
		vHolder.color_avatar = view.findViewById(R.id.color_avatar);
		vHolder.color_img = (ImageView) view.findViewById(R.id.color_img);
		vHolder.avatar_name = (TextView)view.findViewById(R.id.avatar_name);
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
	
	private void setData(int position,int viewType, View convertView,UidInfo groupinfo) {
		ViewHolder vHolder = (ViewHolder) convertView.getTag();
		String avatorstr = groupinfo.avatar;
		// Each branch sets both visibilities, because recycled cells may arrive in either state.
		if(!this.isNull(avatorstr)){
			vHolder.mImage.setVisibility(View.VISIBLE);
			vHolder.color_avatar.setVisibility(View.GONE);
			mActivity.loadImageround_all(avatorstr, xtom.frame.R.drawable.headtest,vHolder.mImage);
		}else{
			vHolder.mImage.setVisibility(View.INVISIBLE);
			vHolder.color_avatar.setVisibility(View.VISIBLE);
			String uid = groupinfo.uid;
			int len=uid.length();
			// The uid's last character is parsed as a number, so uid "52619" gives 9 and
			// bg_oval_9. A non-empty uid ending in a decimal digit is expected on this path.
			int last=Integer.parseInt(uid.substring(len-1));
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
			String name = groupinfo.nickname;
			len=name.length();
			// Only the last two characters are kept, so "abcde" becomes "de", while names of one
			// or two characters stay whole.
			if(len>2){
				name =name.substring(len-2);
			}
			vHolder.avatar_name.setText(name);
		}
		String showname;
		
		String nickname = groupinfo.nickname;
		// The first note name whose uid equals the user's uid is shown, and the loop breaks.
		// Otherwise the nickname is shown.
		if(this.note_names!=null&&this.note_names.size()>0){
			String uid;
			boolean flag=false;
			for(NoteName nm: this.note_names){
				uid = nm.getuid();
				if(uid.equals(groupinfo.uid)){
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
		
		
		// The UidInfo is stored under the TAG key, beside the ViewHolder kept in the plain tag, so
		// a click handler can read it from the view.
		convertView.setTag(xtom.frame.R.id.TAG, groupinfo);
		convertView.setOnClickListener(imglistener);
		
	}

}
