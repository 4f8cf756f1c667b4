/*
 * Shows a string list that seems endless: getCount reports Integer.MAX_VALUE, and setData shows
 * datas.get(position % size). With three strings, positions 0, 1, 2, 3, 4 show items 0, 1, 2, 0,
 * 1. size is read once in the constructor, so the list must not be empty (position % 0 throws
 * ArithmeticException), and later changes to its length are not picked up.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingnews.R;

import xtom.frame.b_2;

public class ThanksAdapter extends b_2{

	private Context mContext;
	private LayoutInflater mInflater;

	private List<String> datas;

	private int size;

	public ThanksAdapter(Context context, List<String> contacts) {
		mContext = context;
		this.datas = contacts;
		this.size = contacts.size();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		log_w("getView  position="+position);
		if (convertView == null) {
			convertView = get();
		}
		setData(position,convertView);
		return convertView;
	}

	/**
	 * Inflates the row once and stores its holder under R.id.TAG, where setData reads it on every
	 * bind.
	 */
	private View get() {
		View convertView = mInflater.inflate(R.layout.listitem_thanks, null);
		ViewHolder holder = new ViewHolder();

		holder.txt = (TextView) convertView.findViewById(R.id.txt);

		convertView.setTag(xtom.frame.R.id.TAG, holder);
		return convertView;
	}

	private void setData(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag(xtom.frame.R.id.TAG);

		String string = datas.get(position % size);
		holder.txt.setText(string);
	}
	
	private static class ViewHolder {
		private TextView txt;
	}
}
