/*
 * Shows members so that one can be picked. Each row's name comes from name(), which prefers my own
 * note names, then the member's note nickname, then the nickname. Rows also show the job, an admin
 * mark and the avatar. The listener given to setoneclickListener is shared by all rows and finds
 * the member through the tag.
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
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

/**
 * Members to pick one from: avatar, the name I gave them (else their own) and their job. Each row
 * carries its SimpleUser under xtom.frame.R.id.TAG for the one-click listener.
 */
public class GroupMemselAdapter2 extends b_2 {
	private ArrayList<SimpleUser> list;
	private ArrayList<NoteName> note_names;
	private View.OnClickListener oneclickListener;

	public GroupMemselAdapter2(Context context, ArrayList<SimpleUser> list, XtomListView listView, int list_type) {
		super(context);
		this.list = list;
	}

	/**
	 * Neither this setter nor setnote_names refreshes the list; call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(ArrayList<SimpleUser> list) {
		this.list = list;
	}

	public void setnote_names(ArrayList<NoteName> note_names) {
		this.note_names = note_names;
	}

	public void setoneclickListener(View.OnClickListener listener) {
		this.oneclickListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks the first note_names entry that has this user's client id and a non-empty note.
	 * Otherwise it uses a non-empty note nickname, and failing that the nickname. Example: with no
	 * matching note and a note nickname of "", the nickname is shown.
	 */
	private String name(SimpleUser user) {
		if (note_names != null) {
			for (NoteName note : note_names) {
				if (user.getClient_id().equals(note.getuid()) && note.getnote_name() != null && note.getnote_name().length() > 0) {
					return note.getnote_name();
				}
			}
		}
		String note = user.getnote_nickname();
		return note == null || note.length() == 0 ? user.getNickname() : note;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_groupmember, parent, false);
			// Hidden once, when the row is inflated; recycled rows keep it hidden.
			view.findViewById(R.id.color_avatar).setVisibility(View.GONE);
			view.findViewById(R.id.callandmsglay).setVisibility(View.GONE);
		}
		SimpleUser user = list.get(position);
		((TextView) view.findViewById(R.id.list_member_name)).setText(name(user));
		((TextView) view.findViewById(R.id.list_member_id)).setText(user.getjob());
		// Shown for admin_flag above 0. It is set on every bind, since a recycled row may have
		// shown another member.
		view.findViewById(R.id.guanli_img).setVisibility(user.getadmin_flag() > 0 ? View.VISIBLE : View.GONE);
		DingdingApplication.displayImage(user.getAvatar(), (ImageView) view.findViewById(R.id.list_member_img),
				xtom.frame.R.drawable.headtest, 6);
		view.setTag(xtom.frame.R.id.TAG, user);
		view.setOnClickListener(oneclickListener);
		return view;
	}
}
