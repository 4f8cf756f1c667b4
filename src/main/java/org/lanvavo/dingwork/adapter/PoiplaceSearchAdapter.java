/*
 * Shows input-tip suggestions from the map search service as name and district rows. Row count,
 * getItem and getItemId map directly onto tipsPlaces by position, and getView reuses recycled rows
 * through a ViewHolder stored under xtom.frame.R.id.TAG.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;

import xtom.frame.b_2;

public class PoiplaceSearchAdapter extends b_2
{
	private boolean showico = true;
	private ArrayList<Tip> tipsPlaces;
	/**
	 * Kept for inflating rows and reading colors in getView.
	 */
	private Context mContext = null;
	
	public PoiplaceSearchAdapter(Context context , ArrayList<Tip> tipplaces) {
		super(context);
		this.tipsPlaces = tipplaces;
		mContext = context;
	}
	
	/**
	 * A null list gives 0 rows, so getView is not reached for it.
	 */
	public int getCount() {
		return tipsPlaces != null ? tipsPlaces.size() : 0;
	}

	public Object getItem(int position) {
		return tipsPlaces == null ? null : tipsPlaces.get(position);
	}

	/**
	 * The id is just the position.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public void setShowico(boolean showico)
	{
		this.showico = showico;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.listitem_poiplace, null);
			ViewHolder holder = new ViewHolder();
			holder.poi_ico = (ImageView) convertView.findViewById(R.id.loc_img);
			holder.poi_select = (ImageView) convertView.findViewById(R.id.poi_select);
			holder.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
			holder.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
			convertView.setTag(xtom.frame.R.id.TAG, holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag(xtom.frame.R.id.TAG);
		// Only hides the icon and recolors the text; a reused row is never switched back.
		if (!showico)
		{
			holder.poi_ico.setVisibility(View.GONE);
			holder.poi_name.setTextColor(mContext.getResources().getColor(xtom.frame.R.color.gray33));
			holder.poi_address.setTextColor(mContext.getResources().getColor(xtom.frame.R.color.grayAA));
		}
		Tip tip = (Tip) getItem(position);
		// A null tip leaves the row's old text in place.
		if (tip != null)
		{
			holder.poi_name.setText(tip.getName());
			holder.poi_address.setText(tip.getDistrict());
		}
		return convertView;
	}

	private static class ViewHolder
	{
		TextView poi_name, poi_address;
		ImageView poi_ico,poi_select;
	}
}
