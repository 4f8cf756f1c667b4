/*
 * Lists groups as rows, each with a coloured oval and a two-character badge from the nickname, and
 * marks one row as chosen. getView inflates a row once through get(), which caches the child views
 * in a ViewHolder2 under R.id.TAG, then setData_2 fills the row and stores its position under
 * R.id.index. A tap reads that position back and passes it to clickindex, which reports it to the
 * hosting DeleteDeparmentActivity, moves the choosed mark and redraws the list. The choosed field
 * is the state that links the tap callback to every row's binding.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.lanvavo.dingwork.activity.DeleteDeparmentActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.GroupAuth;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;

public class DeleteDepartmentAdapter extends b_2 {
	private ArrayList<Group> departlist;
	private GroupAuth myGroupAuth;
	DisplayImageOptions options;
	/**
	 * Position of the row that shows sel_img. It is set by the constructor and replaced on each
	 * tap; a value outside 0..getCount()-1 marks no row.
	 */
	int choosed;
	private DeleteDeparmentActivity mActivity;
	private int sel_index = -1;
	private ArrayList<SimpleUser> selIndexList = new ArrayList<SimpleUser>();
	public DeleteDepartmentAdapter(Context context,ArrayList<Group> departlist,int choose) {
		super(context);
		this.departlist = departlist;
		this.choosed = choose;
		// The context must be a DeleteDeparmentActivity, because the cast throws
		// ClassCastException for any other context; that activity receives each tap through
		// addChoosed.
		this.mActivity = (DeleteDeparmentActivity)context;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Image options: headtest is shown while loading, for an empty URI and on failure; bitmaps
		// use RGB_565, are cached in memory and on disk, and get corners rounded by 6 pixels.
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
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return departlist == null?0:departlist.size();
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
		// A row is inflated only when no recycled view is offered; a recycled view already carries
		// its ViewHolder2 under R.id.TAG.
		if(convertView == null){
			convertView = get();
		}
		
		Group bean = departlist.get(position);
		setData_2(convertView,bean,position);
		
		// The plain tag holds the bound Group and is separate from the keyed tags R.id.TAG
		// (holder) and R.id.index (position), so code holding the view can read its group.
		convertView.setTag(bean);
		
		return convertView;
	}

	private static class ViewHolder2{
		TextView	name;
		ImageView	sel_img;
		View view_emp;
		ImageView lineimg;
		ImageView lastimg;
		View bottomview;
		View color_avatar;
		ImageView color_img;
		TextView avatar_name;
	}
	/**
	 * Inflates one row from listitem_delparment and looks up its child views once, so later binds
	 * skip findViewById.
	 */
	private View get(){
		View convertView = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_delparment, null);
		
		ViewHolder2 vh  =new ViewHolder2();
		findViewText2(vh,convertView);
		convertView.setTag(R.id.TAG,vh);
		return convertView;
	}
	private void setData_2(View convertview,Group bean,int position){
		ViewHolder2 vh = (ViewHolder2) convertview.getTag(R.id.TAG);
		
		setDataText(vh,bean,position);
		
		// The position is stored on every bind because a recycled view moves to new positions and
		// the click listener reads this tag.
		convertview.setTag(R.id.index,position);
		convertview.setOnClickListener(clicklistener);
	}
	
	private void setDataText(ViewHolder2 vh,Group bean,int position) {
		// Every visibility below is set in both branches because a recycled row keeps whatever
		// state its previous position left.
		if(position == choosed){
			vh.sel_img.setVisibility(View.VISIBLE);
		}else{
			vh.sel_img.setVisibility(View.INVISIBLE);
		}
		
		vh.name.setText(bean.getNickname());
			
		// view_emp appears above the first row only.
		if(position == 0){
			vh.view_emp.setVisibility(View.VISIBLE);
		}else{
			vh.view_emp.setVisibility(View.GONE);
		}
			
		// The last row swaps the separator lineimg for lastimg and bottomview; for example, with 4
		// groups only position 3 takes this branch.
		if(position == getCount()-1){
			vh.lastimg.setVisibility(View.VISIBLE);
			vh.lineimg.setVisibility(View.GONE);
			vh.bottomview.setVisibility(View.VISIBLE);
		}else{
			vh.lastimg.setVisibility(View.GONE);
			vh.lineimg.setVisibility(View.VISIBLE);
			vh.bottomview.setVisibility(View.GONE);
		}
		vh.color_avatar.setVisibility(View.VISIBLE);
		String group_id = bean.getGroup_id();
		// The last character of group_id picks one of ten ovals; for example, "1037" gives 7 and
		// bg_oval_7. That character must be a digit because parseInt throws NumberFormatException
		// otherwise, and an empty id makes substring throw.
		switch (Integer.parseInt(group_id.substring(group_id.length() - 1)))
		{
		    case 0:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_0);
		     break;
		    case 1:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_1);
		     break;
		    case 2:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_2);
		     break;
		    case 3:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_3);
		     break;
		    case 4:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_4);
		     break;
		    case 5:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_5);
		     break;
		    case 6:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_6);
		     break;
		    case 7:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_7);
		     break;
		    case 8:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_8);
		     break;
		    case 9:
		    	vh.color_img.setImageResource(R.drawable.bg_oval_9);
		     break;
		   
		}	
		String department_name = bean.getNickname();
		 //名字超过两位时只取前两位
		if(department_name.length() > 2){
			department_name = department_name.substring(0, 2);
		}
		vh.avatar_name.setText(department_name);
	}
	
	
	private void findViewText2(ViewHolder2 vh,View convertview) {
		
		vh.name = (TextView)convertview.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
		
		vh.sel_img = (ImageView)convertview.findViewById(org.lanvavo.dingnews.R.id.sel_img);
		vh.view_emp = convertview.findViewById(org.lanvavo.dingnews.R.id.view_emp);
		vh.lineimg = (ImageView)convertview.findViewById(org.lanvavo.dingnews.R.id.lineimg);
		vh.lastimg =(ImageView)convertview.findViewById(org.lanvavo.dingnews.R.id.lastimg);
		vh.bottomview = convertview.findViewById(org.lanvavo.dingnews.R.id.bottomview);
		
		vh.color_avatar = convertview.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
		vh.color_img = (ImageView)convertview.findViewById(org.lanvavo.dingnews.R.id.color_img);
		vh.avatar_name = (TextView)convertview.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
	}
	
	private View.OnClickListener clicklistener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Unboxes the position that setData_2 stored under R.id.index.
			int index = (Integer) v.getTag(R.id.index);
			clickindex(index);
		}};

		/**
		 * The activity is told first; then choosed moves and notifyDataSetChanged rebinds every
		 * row, so only the new position shows sel_img.
		 */
		public void clickindex(int index){
			mActivity.addChoosed(index);
			choosed = index;
			notifyDataSetChanged();
		}
	
	public void setGroupAuth(GroupAuth get){
	    myGroupAuth = get;
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers see later changes, and
	 * clearSelIndexList empties the list they hold.
	 */
	public ArrayList<SimpleUser> getSelIndexList(){
		return selIndexList;
	}
	
	public void clearSelIndexList(){
		selIndexList.clear();
	}
}
