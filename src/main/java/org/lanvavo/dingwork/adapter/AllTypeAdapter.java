/*
 * Lists types as single-choice rows and keeps the chosen key. Tapping a row stores its key and
 * redraws, so every row with that key shows checked, and getAllType returns the first type with
 * that key.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.AllType;

/** The types of AllTypeActivity, one checkable row each; a tap chooses that type. */
public class AllTypeAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<AllType> list;
	/**
	 * Starts as the key given; if it matches no type, no row is checked.
	 */
	private String selectedKey;

	public AllTypeAdapter(Context context, String selectedKey, ArrayList<AllType> list) {
		this.context = context;
		this.selectedKey = selectedKey;
		this.list = list;
	}

	/** The chosen type, null when none is. */
	public AllType getAllType() {
		for (AllType type : list) {
			if (type.getType_key().equals(selectedKey)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of the framework's single-choice row is a CheckedTextView, so the cast holds
		// for new and reused rows alike.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		final AllType type = list.get(position);
		row.setText(type.getType_value());
		row.setChecked(type.getType_key().equals(selectedKey));
		row.setOnClickListener(v -> {
			selectedKey = type.getType_key();
			notifyDataSetChanged();
		});
		return row;
	}
}
