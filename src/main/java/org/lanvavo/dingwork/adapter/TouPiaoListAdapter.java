/*
 * Lists vote options, each row showing the option name, vote count, percentage, a progress bar and
 * a grid of voters. Voter ids come from the comma-separated vote_uids string and are matched
 * against the simpleUsers given at construction. The matches feed a new TouPiaoGridAdapter on the
 * row's MyGridView, and the grid is hidden when nothing matches. Rows reuse a ViewHolder stored as
 * the plain tag.
 */
package org.lanvavo.dingwork.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.TouPiaoListActivity;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.VoteListDetail;
import org.lanvavo.dingwork.view.MyGridView;

import xtom.frame.b_2;

public class TouPiaoListAdapter extends b_2 {

	ArrayList<VoteListDetail> voteListDetails;
	ArrayList<SimpleUser> simpleUsers;
	TouPiaoListActivity mActivity;

	public TouPiaoListAdapter(ArrayList<VoteListDetail> voteListDetails, ArrayList<SimpleUser> simpleUsers,
			TouPiaoListActivity toupiaoListActivity) {
		this.voteListDetails = voteListDetails;
		this.simpleUsers = simpleUsers;
		this.mActivity = toupiaoListActivity;
	}

	@Override
	public int getCount() {
		// voteListDetails must not be null, since its size is read directly.
		return voteListDetails.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_votelist, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_tpname = (TextView) convertView.findViewById(R.id.tv_tpname);
			viewHolder.tv_tpnum = (TextView) convertView.findViewById(R.id.tv_tpnum);
			viewHolder.tv_tppresent = (TextView) convertView.findViewById(R.id.tv_tppresent);
			viewHolder.tp_preogressbar = (ProgressBar) convertView.findViewById(R.id.tp_preogressbar);
			viewHolder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VoteListDetail voteListDetail = voteListDetails.get(position);
		viewHolder.tv_tpname.setText(voteListDetail.getOption_name());
		viewHolder.tv_tpnum.setText(voteListDetail.getVote_num() + "票");
		viewHolder.tv_tppresent.setText(voteListDetail.getProportion() + "%");
		//根据请求回来的票数得到显示百分比
		Float S = Float.valueOf(voteListDetail.getProportion());
		viewHolder.tp_preogressbar.setProgress((int) (S * 100));
		//根据userid进行名字和头像填充
		String vote_uids = voteListDetail.getVote_uids();
		// "3,7" splits into "3" and "7". Matched users follow the order of vote_uids, and a client
		// id listed twice in simpleUsers is added twice.
		String[] uids = vote_uids.split(",");
		ArrayList<SimpleUser> users = new ArrayList<SimpleUser>();
		ArrayList<String> asList = new ArrayList<String>(Arrays.asList(uids));
		for (int i = 0; i < asList.size(); i++) {
			String u = asList.get(i);
			for (int j = 0; j < simpleUsers.size(); j++) {
				SimpleUser simpleUser = simpleUsers.get(j);
				if (u.equals(simpleUser.getClient_id())) {
					users.add(simpleUser);
				}
			}
		}
		if (users.size() == 0) {
			viewHolder.gridview.setVisibility(View.GONE);
		}
		else {
			viewHolder.gridview.setVisibility(View.VISIBLE);
			// A fresh grid adapter is built on every bind, so a recycled row never keeps the
			// previous option's voters.
			TouPiaoGridAdapter tpadapter = new TouPiaoGridAdapter(mActivity, users);
			viewHolder.gridview.setAdapter(tpadapter);
		}

		return convertView;
	}
	class ViewHolder {
		TextView tv_tpname, tv_tpnum, tv_tppresent;
		ProgressBar tp_preogressbar;
		MyGridView gridview;

	}

}
