/*
 * Feeds a grid of people, each with avatar and name. getCount limits the grid to CLOSED_SIZE cells
 * until setIsOpen(true), which redraws it with everyone.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.b_2;

/** The people of a read/unread grid: avatar and name; closed, only the first 12 show. */
public class NoReadPeopleAdapter extends b_2 {
	/**
	 * Example: 20 people show 12 cells closed and 20 open; 5 people show 5 either way.
	 */
	private static final int CLOSED_SIZE = 12;
	private final ArrayList<SimpleUser> list;
	private boolean isOpen;

	public NoReadPeopleAdapter(Context context, ArrayList<SimpleUser> list) {
		super(context);
		this.list = list;
	}

	/**
	 * Redraws at once, so the caller does not need to notify the adapter.
	 */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return isOpen ? list.size() : Math.min(list.size(), CLOSED_SIZE);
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_vote_grid, parent, false);
			// Hidden once, when the cell is inflated; a recycled cell keeps it hidden.
			view.findViewById(R.id.color_avatar).setVisibility(View.GONE);
		}
		SimpleUser user = list.get(position);
		// The note nickname is used when it is non-empty; otherwise the nickname.
		String name = user.getnote_nickname();
		((TextView) view.findViewById(R.id.name)).setText(name == null || name.length() == 0 ? user.getNickname() : name);
		DingdingApplication.displayImage(user.getAvatar(), (ImageView) view.findViewById(R.id.imageview),
				xtom.frame.R.drawable.headtest, 6);
		return view;
	}
}
