/*
 * Binds CallUser records to grid cells using the same cell layout and flow as the SimpleUser grid.
 * getView inflates a cell only when nothing is recycled and then lets setData rebind it. Here the
 * oval colour comes from the last digit of the user's uid, avatars load through loadImageOval, and
 * note names are matched on uid. The list, the note names and the click listener are supplied
 * through setters that only replace references.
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
import org.lanvavo.dingwork.entity.CallUser;
import org.lanvavo.dingwork.entity.NoteName;

import xtom.frame.b_2;

public class GroupmemGridAdapter3 extends b_2 {
	private Context mContext;
	private LayoutInflater mInflater;
	private BaseActivity mActivity;

	private List<CallUser>users;
	private ArrayList<NoteName> note_names;
	private OnClickListener imglistener;
	public GroupmemGridAdapter3(Context context,List<CallUser> users){
		this.mContext  =  context;
		this.users = users;
		// The context must be a BaseActivity, because the cast depends on it and setData calls
		// loadImageOval on mActivity.
		mActivity   = (BaseActivity)context;
	    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	}

	public void setUsers(List<CallUser> users) {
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
		// A null list counts as zero cells.
		return users == null?0:users.size();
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
		// A recycled view is reused with its cached ViewHolder, and setData resets all the state
		// shown in the cell.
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
	
	private void setData(int position,int viewType, View convertView,CallUser groupinfo) {
		ViewHolder vHolder = (ViewHolder) convertView.getTag();
		String avatorstr = groupinfo.getavatar();
		// Both visibilities are set in each branch, so a recycled cell never keeps the avatar or
		// oval state of its earlier user.
		if(!this.isNull(avatorstr)){
			vHolder.mImage.setVisibility(View.VISIBLE);
			vHolder.color_avatar.setVisibility(View.GONE);
			mActivity.loadImageOval(avatorstr, xtom.frame.R.drawable.headtest,vHolder.mImage);
		}else{
			vHolder.mImage.setVisibility(View.INVISIBLE);
			vHolder.color_avatar.setVisibility(View.VISIBLE);
			// The last character of uid is parsed as a number, so uid "10234" gives 4 and
			// bg_oval_4. This path expects uid to be non-empty and to end in a decimal digit.
			String uid = groupinfo.getuid();
			int len=uid.length();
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
			String name = groupinfo.getnickname();
			len=name.length();
			// Only the last two characters are kept, so "abcde" shows "de", while shorter names
			// are shown whole.
			if(len>2){
				name =name.substring(len-2);
			}
			vHolder.avatar_name.setText(name);
		}
		String showname;
		
		String nickname = groupinfo.getnickname();
		// The note name of the first entry whose uid equals this user's uid is shown, and the loop
		// stops there. With no entries or no match, the nickname is shown.
		if(this.note_names!=null&&this.note_names.size()>0){
			String uid;
			boolean flag=false;
			for(NoteName nm: this.note_names){
				uid = nm.getuid();
				if(uid.equals(groupinfo.getuid())){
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
		
		// The bound CallUser is stored under the TAG key, apart from the ViewHolder tag, for
		// whatever reads the clicked view.
		convertView.setTag(xtom.frame.R.id.TAG, groupinfo);
		convertView.setOnClickListener(imglistener);
		
	}

}
