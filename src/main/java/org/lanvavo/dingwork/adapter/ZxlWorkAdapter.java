/*
 * Lists ZxlWork tasks as one visually joined block by giving the top, middle, bottom and lone rows
 * their own layouts. getItemViewType picks the shape from the position and the list size, and get
 * inflates the matching layout with a ViewHolder under the TAG key. setData fills the content and
 * shows or hides the overdue and warning icons. It also stores the task as the view's plain tag,
 * which the click listener reads to open TaskInfoActivity with the task's id.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.entity.ZxlWork;

import xtom.frame.R;
import xtom.frame.b_2;

/**
 * Describe:任务列表项适配器
 * 
 */

public class ZxlWorkAdapter extends b_2 {
	//真实的列表项总个数
	private int real_num = 0;
	/**
	 * Held by reference and replaced through setListData, which triggers no redraw by itself.
	 */
	private List<ZxlWork> workinfos;
	private static final int First_item_index = 0;
	
	/**
	 * The four type values must stay within 0 to 3, because getViewTypeCount reports 4 and
	 * ListView requires every type to be below that count.
	 */
	private static final int VIEWTYPE_NORMAL_UP = 0;
	private static final int VIEWTYPE_NORMAL_MID = 1;
	private static final int VIEWTYPE_NORMAL_DOWN = 2;
	private static final int VIEWTYPE_NORMAL_SINGLE = 3;
	
	public ZxlWorkAdapter(Context context, List<ZxlWork> workinfos) {
		super(context);
		this.workinfos = workinfos;
	}
	
	public void setListData(List<ZxlWork> workinfos){
		this.workinfos = workinfos;
	}

	@Override
	public int getCount() {
		if (workinfos == null) {
			return 0;
		} else {
			return workinfos.size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewtype = VIEWTYPE_NORMAL_MID;
		// real_num is refreshed on every call, so the shape always follows the current list size.
		real_num = getCount();
		// With three tasks, positions 0, 1 and 2 get UP, MID and DOWN. With two tasks they get UP
		// and DOWN, and a single task gets SINGLE.
		if (real_num == 1) {
			viewtype = VIEWTYPE_NORMAL_SINGLE;
		} else if (position == 0 && real_num > 1) {
			viewtype = VIEWTYPE_NORMAL_UP;
		} else if (position == real_num - 1) {
			viewtype = VIEWTYPE_NORMAL_DOWN;
		}
		return viewtype;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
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
		int viewtype = getItemViewType(position);
		if (convertView == null) {
			// ListView recycles views only within the same type, so a reused convertView already
			// has the layout for this position.
			convertView = get(viewtype);
		}
		setData(convertView, position);

		return convertView;
	}

	/**
	 * 设置convertView的视图数据
	 * 
	 * @param convertView
	 * @param position
	 */
	private void setData(View convertView, int position) {

		final ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		ZxlWork apprinfo = workinfos.get(position + First_item_index);
		holder.workcontent.setText(apprinfo.content);
		// Only the string "1" sets a flag; null or any other value hides the icon. Calling equals
		// on the literal keeps a null field from throwing.
		if("1".equals(apprinfo.is_overdue)){
			holder.yuqiimg.setVisibility(View.VISIBLE);
		}else{
			holder.yuqiimg.setVisibility(View.GONE);
		}
		if("1".equals(apprinfo.is_warning)){
			holder.warnimg.setVisibility(View.VISIBLE);
		}else{
			holder.warnimg.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(itemclicklistener);
		// The plain tag is replaced on every bind so clicks follow the task now shown, while the
		// holder stays under the keyed TAG.
		convertView.setTag(apprinfo);

	}

	/**
	 * Describe: 获得自定义convertView视图
	 * 
	 */
	private View get(int viewType) {
		View convertView = null;
		final ViewHolder holder = new ViewHolder();
		switch (viewType) {
		case VIEWTYPE_NORMAL_UP:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_zxlwork_up, null);
			findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE_NORMAL_MID:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_zxlwork_mid, null);
			findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE_NORMAL_DOWN:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_zxlwork_down, null);
			findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		case VIEWTYPE_NORMAL_SINGLE:
			convertView = LayoutInflater.from(mContext).inflate(
					org.lanvavo.dingnews.R.layout.listitem_zxlwork_single, null);
			findView(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
			break;
		// getItemViewType returns only the four handled values, so this branch, which would return
		// null, is not reached from getView.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Describe:ListItem自定义视图的子View
	 * 
	 */
	private static class ViewHolder {
		ImageView yuqiimg;
		ImageView warnimg;
		TextView workcontent;
	}

	/**
	 * 设置convertView界面
	 */
	private void findView(ViewHolder holder, View convertView) {
		holder.yuqiimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.yuqiimg);
		holder.warnimg = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.warnimg);
		holder.workcontent = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.workcontent);
	}

	/**
	 * ListView ItemClick事件处理
	 */
	private View.OnClickListener itemclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The task was stored as this view's plain tag by its most recent setData.
			ZxlWork zxlwork = (ZxlWork)view.getTag();
			Intent intent = new Intent(mContext,TaskInfoActivity.class);
			intent.putExtra("work_id", zxlwork.id);
			mContext.startActivity(intent);
		}
	};
}
