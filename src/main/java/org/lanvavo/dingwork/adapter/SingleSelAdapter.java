/*
 * Renders a list of strings as rows, where at most one row carries a selection mark: the row whose
 * index equals sel_index. Each row view keeps a ViewHolder2 under the xtom.frame.R.id.TAG tag and
 * its position under xtom.frame.R.id.index. The single listener given to setselListener is
 * attached to every row, and the caller records a choice with setselindex and then refreshes the
 * list.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;

import xtom.frame.b_2;

public class SingleSelAdapter extends b_2 {
	private ArrayList<String> dataList;
	private View.OnClickListener clicklistener;
	private ListView listview;
	/**
	 * -1 matches no row, so nothing is marked until setselindex is called.
	 */
	private int sel_index=-1;
	
	public SingleSelAdapter(Context context,ArrayList<String> dataList,ListView listv) {
		super(context);
		this.dataList = dataList;
		listview = listv;
	}
	
	public void setselListener(View.OnClickListener sel_listener){
		clicklistener = sel_listener;
	}
	
	public int getselindex(){
		return sel_index;
	}
	
	public void setselindex(int index){
		 sel_index = index;
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
	public View getView(int index, View view, ViewGroup parent) {
		// Recycled rows skip inflation and the holder lookup, but setData still resets every
		// visibility, because a reused view carries the previous row's state.
		if (view == null) {
			view = get();
		}
		setData(view, index);
		
		return view;
	}

	private View get() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_singlesel, null);
		ViewHolder2 holder2 = new ViewHolder2();
		findViewText2(holder2, view);
		view.setTag(xtom.frame.R.id.TAG, holder2);
		return view;
	}

	private void setData(View view, int index) {
		ViewHolder2 holder = (ViewHolder2) view.getTag(xtom.frame.R.id.TAG);

		holder.name.setText(dataList.get(index));
	
		// The leading spacer shows only on row 0, and the last row swaps the separator line for
		// the closing image and the bottom view. A one-item list gets both.
		if(index==0){
			holder.view_emp.setVisibility(View.VISIBLE);
		}
		else{
			holder.view_emp.setVisibility(View.GONE);
		}
		
		if(index==getCount()-1){
			holder.lastimg.setVisibility(View.VISIBLE);
			holder.lineimg.setVisibility(View.GONE);
			holder.bottomview.setVisibility(View.VISIBLE);
		}else{
			holder.lastimg.setVisibility(View.GONE);
			holder.lineimg.setVisibility(View.VISIBLE);
			holder.bottomview.setVisibility(View.GONE);
		}
		
		if(sel_index==index){
			holder.sel_img.setVisibility(View.VISIBLE);
		}else{
			holder.sel_img.setVisibility(View.INVISIBLE);
		}
		
		// This is written on every bind because recycled views move between positions, so a click
		// listener can learn the row from this tag rather than from the view's place in the list.
		view.setTag(xtom.frame.R.id.index, index);
		view.setOnClickListener(clicklistener);
	}
	
	private void findViewText2(ViewHolder2 holder2, View view) {
		   holder2.name = (TextView) view
						.findViewById(R.id.name);
		   holder2.sel_img = (ImageView) view.findViewById(R.id.sel_img);
		   holder2.view_emp = view.findViewById(R.id.view_emp);
		   holder2.lineimg = (ImageView) view.findViewById(R.id.lineimg);
		   holder2.lastimg = (ImageView) view.findViewById(R.id.lastimg);
		   holder2.bottomview = view.findViewById(R.id.bottomview);
	}

	private static class ViewHolder2 {
		TextView name;
		ImageView sel_img;
		View view_emp;
		ImageView lineimg;
		ImageView lastimg;
		View bottomview;
	}

}
