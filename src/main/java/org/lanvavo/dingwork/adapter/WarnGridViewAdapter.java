/*
 * Shows each Warning's content text in a grid cell. getView inflates a new cell through get only
 * when the grid passes no recycled view. get stores a ViewHolder on the cell under the TAG key,
 * and setData reads that holder back to fill it from the list entry at the given position. The
 * list is kept by reference, not copied, so changes made to it by the caller appear on the next
 * redraw.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Warning;

import xtom.frame.b_2;

/**
 * Describe: 预警GridView的适配器
 */
public class WarnGridViewAdapter extends b_2 {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Warning> datas;
	public WarnGridViewAdapter(Context context,List<Warning> datas){
		mContext = context;
		this.datas = datas;
		// The inflater is looked up once here and reused for every cell that get creates.
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// datas must be non-null; an empty list yields a grid with no cells.
		return datas.size();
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
		log_w("getView  position="+position);
		if (convertView == null) {
			convertView = get();
		}
		setData(position, convertView);
		return convertView;
	}

	/**
	 * Describe:获取convertView视图
	 * 
	 */
	private View get() {
		View convertView = mInflater.inflate(R.layout.listitem_gridview_warns, null);
		final ViewHolder holder = new ViewHolder();
		holder.daytxt = (TextView)convertView.findViewById(R.id.daytxt);
		// The holder goes under a keyed tag, so setData can find it again when this view is
		// recycled for another position.
		convertView.setTag(xtom.frame.R.id.TAG, holder);
		return convertView;
	}

	/**
	 * Describe: 设置convertView视图的内容
	 * 
	 */
	private void setData(int position, View convertView) {
		final ViewHolder holder = (ViewHolder) convertView.getTag(xtom.frame.R.id.TAG);
		Warning warning = datas.get(position);
		String content = warning.getcontent();
		holder.daytxt.setText(content);
	}
	
	private static class ViewHolder{
		/**
		 * 提醒日
		 */
		private TextView daytxt;
	}
}
