/*
 * Feeds a list of Group entries into a list view, with one text row per group. Rows are inflated
 * from listitem_text only when no recycled row is given, and a ViewHolder kept in the row's plain
 * tag saves looking up the TextView again on each bind. Each bind also stores the Group under the
 * xtom.frame.R.id.TAG key and attaches the listener passed to setseloneclicklistener, so that
 * listener can read getTag(R.id.TAG) on the clicked row to learn which group was picked. The
 * constructor casts its context to Activity, so it has to be built from an Activity.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.b_2;

public class GroupListAdapter2 extends b_2 {

	private LayoutInflater inflater;

	private Activity mActivity;

	private int list_type;

	private ArrayList<Group> groupList;
	private int groupsize = 0;

	private Context mContext;

	private View.OnClickListener seloneclicklistener;

	public GroupListAdapter2(Context context, ArrayList<Group> grouplist) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		setgroupList(grouplist);
		mActivity = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

	}

	public void setseloneclicklistener(View.OnClickListener clicklistener) {
		this.seloneclicklistener = clicklistener;
	}

	/**
	 * Keeps the caller's list by reference; getCount reads its size on every call, so a null list
	 * shows zero rows.
	 */
	public void setgroupList(ArrayList<Group> grouplist) {

		this.groupList = grouplist;

		if (groupList != null) {
			groupsize = groupList.size();
		} else {
			groupsize = 0;
		}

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
	public int getCount() {
		if (groupList == null) {
			return 0;
		}
		return groupList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row needs inflating; a recycled row already carries the ViewHolder that get
		// stored in its plain tag.
		if (convertView == null) {
			convertView = get(0);
		}

		setData(convertView, position);

		return convertView;
	}

	private View get(int viewtype) {
		View convertView = null;

		convertView = inflater.inflate(R.layout.listitem_text, null);

		ViewHolder holder = new ViewHolder();
		findViewText(holder, convertView);

		convertView.setTag(holder);

		return convertView;
	}

	private void setData(View convertView, int position) {
		ViewHolder holder = (ViewHolder) convertView.getTag();

		Group group = groupList.get(position);
		String groupname = group.getNickname();
		// Groups of type 2 show their short name when it is non-empty, and every other group shows
		// its nickname; a type 2 group whose short name is empty still falls back to the nickname.
		if (group.getGroup_type() == 2) {
			if (!isNull(group.getShort_name())) {
				groupname = group.getShort_name();
			}
		}
		holder.name.setText(groupname);
		convertView.setOnClickListener(seloneclicklistener);
		convertView.setTag(xtom.frame.R.id.TAG, group);
	}

	private void findViewText(ViewHolder holder, View convertView) {
		holder.name = (TextView) convertView.findViewById(xtom.frame.R.id.text);
	}

	private static class ViewHolder {
		TextView name;
	}

	@Override
	protected boolean isNull(String str) {
		if ((str == null) || "".equals(str)) {
			return true;
		}
		return false;
	}

}
