/*
 * Shows groups in a RecyclerView below a single header row. Position 0 is always the sort_top
 * header, and positions 1..n map to groupList index position-1, so getItemViewType,
 * onBindViewHolder and getItemCount all rely on the same one-row offset. setgroupList caches the
 * list size in groupsize, which drives both the item count and the last-row styling. Each group
 * row gets a coloured oval chosen by the last digit of its id and a badge with the last two
 * characters of its nickname.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.R;

public class DepartmentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Cached size of groupList. Only setgroupList refreshes it, so items added to the list
	 * afterwards are not counted until it is called again.
	 */
	private int groupsize = 0;
	private BaseFragment fragment;
	private Context mContext;
	private LayoutInflater mInflater;
	private static final int VIEWTYPE_Head = 0;
	private static final int VIEWTYPE_1 = 1;
	private ArrayList<Group> groupList;
	private DisplayImageOptions options;
	private View.OnClickListener grouphomeclicklistener ;
	
	public DepartmentRecyclerAdapter(Context context, ArrayList<Group> groupList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		setgroupList(groupList);
		
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.headtest) // resource or drawable
			.showImageForEmptyUri(R.drawable.headtest) // resource or drawable
			.showImageOnFail(R.drawable.headtest) // resource or drawable
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(6))
		.build();
	}

	/**
	 * Makes no notify call; a caller that replaces the list after the adapter is attached has to
	 * trigger the RecyclerView refresh itself.
	 */
	public void setgroupList(ArrayList<Group> groupList) {
		this.groupList = groupList;
		if (groupList != null) {
			groupsize = groupList.size();
		} else {
			groupsize = 0;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Stays null for any view type other than the two that getItemViewType returns.
		RecyclerView.ViewHolder vh = null;
		if (viewType == VIEWTYPE_Head) {
			vh = new ViewHolder0(mInflater.inflate(org.lanvavo.dingnews.R.layout.sort_top, viewGroup, false));
		} else if (viewType == VIEWTYPE_1) {
			vh = new ViewHolder1(mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_department, viewGroup, false));
		}
		return vh;
	}


	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header, so even an empty or null list shows one row.
		return position == 0 ? VIEWTYPE_Head : VIEWTYPE_1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The header has no data to bind.
		if (viewHolder instanceof ViewHolder0) {
			
		}

		else if (viewHolder instanceof ViewHolder1) {
			// Skips past the header: position 1 shows groupList.get(0).
			Group bean = groupList.get(position-1);
			setData_1((ViewHolder1) viewHolder, bean, position);
		}
	}

	private void setData_1(ViewHolder1 vh, Group bean,int position) {

		// topline is hidden on every group row.
		vh.topline.setVisibility(View.GONE);
		vh.name.setText(bean.getNickname());

		// Because of the header offset, the last group sits at position groupsize; for example, 3
		// groups occupy positions 1 to 3, and position 3 gets lastimg and bottomview.
		if (position == groupsize) {
			vh.lastimg.setVisibility(View.VISIBLE);
			vh.lineimg.setVisibility(View.GONE);	
			vh.bottomview.setVisibility(View.VISIBLE);
		} else {
			vh.lastimg.setVisibility(View.GONE);
			vh.lineimg.setVisibility(View.VISIBLE);
			vh.bottomview.setVisibility(View.GONE);		
		}

		vh.arrow_next.setImageResource(org.lanvavo.dingnews.R.drawable.depart_sort);
		String group_id = bean.getGroup_id();
		// The last character of group_id must be a digit, or parseInt throws
		// NumberFormatException; for example, "2045" picks bg_oval_5.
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
		 //假设团队名字超过了两位数，我只要最后两位数。
		if(department_name.length() > 2){
			int count = department_name.length();
			int begin = count - 2;
			department_name = department_name.substring(begin);
		}
		vh.avatar_name.setText(department_name);
	}
	

	@Override
	public int getItemCount() {
		// One extra row for the header.
		return groupsize+1;
	}

	/**
	 * True for null or the empty string.
	 */
	protected boolean isNull(String value) {
		return value == null || "".equals(value);
	}


	private static class ViewHolder0 extends RecyclerView.ViewHolder {
		public ViewHolder0(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Looks up every child view once at creation, so binding only sets values.
	 */
	public static class ViewHolder1 extends RecyclerView.ViewHolder {
		ImageView topline;
		TextView name;
		ImageView arrow_next;
		ImageView sel_img;
		public ImageView lineimg;
		public ImageView lastimg;
		public View bottomview;
		TextView avatar_name;
		ImageView color_img;
		
		public ViewHolder1(View itemView) {
			super(itemView);
			
			topline = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.topline);
			avatar_name = (TextView)itemView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
			color_img = (ImageView)itemView.findViewById(org.lanvavo.dingnews.R.id.color_img);
			name = (TextView) itemView.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
			arrow_next = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.arrow_next);
			sel_img = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.sel_img);
			lineimg = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.lineimg);
			lastimg = (ImageView) itemView.findViewById(org.lanvavo.dingnews.R.id.lastimg);
			bottomview = itemView.findViewById(org.lanvavo.dingnews.R.id.bottomview);

		}

	}
}
