/*
 * Backs a list where the user picks a place from map search results. When the list is not a search
 * result and the icon mode is on, row 0 is the current address from addressloc and every later row
 * N shows poiitems entry N-1. Otherwise rows map one to one onto poiitems. One row carries the
 * selection mark at selected_position; getView draws it on bind, and resetitemsimg moves it on
 * rows already on screen without a rebind. Each row keeps its ViewHolder under the keyed tag
 * R.id.TAG and its LatLonPoint under the plain tag.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.AddressLoc;

import xtom.frame.R;
import xtom.frame.b_2;

public class PoiplaceAdapter extends b_2 
{
	/**
	 * Cast to AbsListView in resetitemsimg, so it must be the list this adapter fills.
	 */
	private View fatherView;
	private List<PoiItem> 	poiitems;
	private AddressLoc 		addressloc;
	/**此角标表示当前选中项在列表中所在位置的角标*/
	private int	selected_position = 0;
	/**
	 * When true, no address row is added and rows come straight from poiitems.
	 */
	private boolean searched = false;
	private BaseActivity mActivity;
	/**
	 * With searched false, true adds the leading address row; false also switches rows to the
	 * plain style in setData.
	 */
	private boolean showico = true;
	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException.
	 */
	public PoiplaceAdapter(Context context,List<PoiItem> poiitems,AddressLoc addressloc, View father) 
	{
		super(context);
		this.poiitems = poiitems;
		this.addressloc = addressloc;
		mActivity = (BaseActivity) context;
		this.fatherView = father;
	}

	/**
	 * Only swaps the reference; no refresh of the list happens in this method.
	 */
	public void setListData(List<PoiItem> poiitems)
	{
		this.poiitems = poiitems;
	}
	
	public void setAddressData(AddressLoc addressloc)
	{
		this.addressloc = addressloc;
	}
	
	/**选中 某一 标志*/
	public void setselectpos(int position)
	{
		selected_position = position;
	}
	/**是否搜索时改变列表数据*/
	public void setsearched(boolean searched)
	{
		this.searched = searched;
	}
	
	public void setShowico(boolean showico)
	{
		this.showico = showico;
	}
	
	/**
	 * Example: searched false, showico true and 3 items give 4 rows; a null list still gives 1
	 * row, the address row alone.
	 */
	public int getCount() 
	{
		if (searched)
			return poiitems == null ? 0:poiitems.size();
		else
			if (showico)
				return poiitems == null ? 1:poiitems.size()+1;
			else 
				return poiitems == null ? 0:poiitems.size();
	}

	/**
	 * Rows are never looked up through getItem; getView reads poiitems and addressloc directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Updates only the mark on rows already on screen and records the new selection, so later
	 * binds by getView agree with it.
	 */
	public void resetitemsimg(int selected_position) 
	{
		AbsListView listView = (AbsListView) fatherView;
		this.selected_position = selected_position;
		int visiblePosition, lastPosition;
		visiblePosition = listView.getFirstVisiblePosition();
		lastPosition = listView.getLastVisiblePosition();
		this.log_w( "visiblePosition ="+visiblePosition+",lastPosition="+lastPosition+",selected_position = "+selected_position);
		// <Position>:item在list的位置
		for (int i = visiblePosition; i <= lastPosition; i++)
		{
			// 通过getChildAt(i - visiblePosition)传入position（
			// 也就是<Position>)参数得到其对应的Viewitem，
			// 1). i = lastPositon 时，i - visiblePosition 即为VisibleChildCount
			// 2). i = visiblePosition 时， i - visiblePosition 即为 0
			// 这样, 仅在显示可见的items 上循环，达到性能改进目标
			View view = (View) listView.getChildAt(i - visiblePosition);
			// Children with no holder under R.id.TAG are skipped.
			ViewHolder holder = (ViewHolder) view.getTag(R.id.TAG);
			if (holder != null)
			{
				// Compared against the absolute list position i, not the child index.
				if (i == selected_position)
					holder.poi_select.setVisibility(View.VISIBLE);
				else
					holder.poi_select.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The argument passed to get is not used.
		View convertView0 = convertView == null ? get(0): convertView;
		
		String 			address = null;
		String 			title 	 = null;
		LatLonPoint 	latLng = null;
		
		// Example in address mode: position 2 reads poiitems.get(1), because row 0 is the address.
		if (searched || !showico)
		{
			PoiItem tips = poiitems.get(position);
			latLng = tips.getLatLonPoint();
			title = tips.getTitle();
			address = tips.getSnippet();
		} else 
		{
			if (position == 0)
			{
				// addressloc must be non-null whenever row 0 is shown in address mode.
				latLng = addressloc.getLatLng();
				title = "[位置]";
				address = addressloc.getAddress();
			}else
			{
				PoiItem tips = poiitems.get(position - 1);
				latLng = tips.getLatLonPoint();
				title = tips.getTitle();
				address = tips.getSnippet();
			}
		}
		
		setData(convertView0, position, latLng, title, address);
		
		return convertView0;
	}
	
	/**将数据设置到各个条目上*/
	private void setData(View item,int index,LatLonPoint latLonpoint,String title , String address)
	{
		// The holder is present because every row view comes from get().
		ViewHolder holder = (ViewHolder) item.getTag(R.id.TAG);

		// A null point shows the fixed label and hides the address line.
		if (latLonpoint == null)
		{
			holder.poi_name.setText("不限位置打卡");
			holder.poi_address.setVisibility(View.GONE);
		}
		else
		{
			holder.poi_address.setVisibility(View.VISIBLE);
			holder.poi_name.setText(title);
			holder.poi_address.setText(address);
		}
		// This branch only applies the plain style and never restores the icon style on a reused
		// row.
		if (!showico)
		{
			holder.poi_ico.setVisibility(View.GONE);
			holder.poi_select.setImageResource(org.lanvavo.dingnews.R.drawable.attendance_location_selected);
			holder.poi_name.setTextColor(mContext.getResources().getColor(R.color.gray33));
			holder.poi_address.setTextColor(mContext.getResources().getColor(R.color.grayAA));
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		
		if(index == selected_position)
		{
			holder.poi_select.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.poi_select.setVisibility(View.INVISIBLE);
		}
		// The plain tag is separate from the keyed R.id.TAG tag, so the holder stays in place
		// while callers can read the LatLonPoint through getTag().
		item.setTag(latLonpoint);
	}

	private View get(int index) 
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View item = inflater.inflate(org.lanvavo.dingnews.R.layout.listitem_poiplace, null);
		ViewHolder holder = new ViewHolder();
		findView(holder, item);
		item.setTag(R.id.TAG, holder);
		return item;
	}

	private void findView(ViewHolder holder, View item) 
	{
		holder.poi_select = (ImageView)item.findViewById(org.lanvavo.dingnews.R.id.poi_select);
		
		holder.poi_name = (TextView) item.findViewById(org.lanvavo.dingnews.R.id.poi_name);
		holder.poi_address = (TextView) item.findViewById(org.lanvavo.dingnews.R.id.poi_address);
		holder.poi_ico 	= (ImageView)item.findViewById(org.lanvavo.dingnews.R.id.loc_img);
		holder.bottom_line = item.findViewById(org.lanvavo.dingnews.R.id.bottom_line);
	}

	private static class ViewHolder
	{
		TextView poi_name, poi_address;
		ImageView poi_ico,poi_select;
		View bottom_line;
	}
}
