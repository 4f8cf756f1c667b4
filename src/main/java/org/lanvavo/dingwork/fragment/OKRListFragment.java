/*
 * Loads and shows one tab of a team's OKRs. onCreate sends get_okr_list with the team id and type
 * from the arguments. Both server callbacks store a list in okrs and call checkDone. checkDone
 * builds the adapter only once okrs is set and the host GroupOKRActivity reports its message count
 * done, so whichever finishes last fills the list.
 */
package org.lanvavo.dingwork.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.activity.GroupOKRActivity;
import org.lanvavo.dingwork.adapter.GroupOKRRecyclerAdapter;
import org.lanvavo.dingwork.entity.OKRInfo;

import xtom.frame.c.b;

/**
 * One tab of a team's OKRs (arguments groupid, and type all, going or done). The list shows once
 * both the OKRs and the host's count of unread OKR messages are in (checkDone).
 */
public class OKRListFragment extends BaseFragment {
	private RecyclerView listView;
	private TextView emptyView;
	/**
	 * Null until the server answers; checkDone treats null as "not loaded yet", and both callbacks
	 * set it.
	 */
	private ArrayList<OKRInfo> okrs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_okrlist);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// The arguments must carry groupid and type; they are sent to the server unchanged.
		params.put("workgroup_id", getArguments().getString("groupid"));
		params.put("type", getArguments().getString("type"));
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_okr_list"), params, OKRInfo::new));
	}

	@Override
	protected void findView() {
		listView = (RecyclerView) rootView.findViewById(xtom.frame.R.id.listview);
		emptyView = (TextView) rootView.findViewById(R.id.emptyview);
	}

	@Override
	protected void setListener() {
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	/** Shows the list when the OKRs are in and the host has counted the messages. */
	public void checkDone() {
		GroupOKRActivity host = (GroupOKRActivity) getActivity();
		// The host check also covers the fragment being detached, when getActivity returns null.
		if (okrs == null || host == null || !host.isGet_msg_done()) {
			return;
		}
		GroupOKRRecyclerAdapter adapter = new GroupOKRRecyclerAdapter(getActivity(), okrs, null);
		adapter.setOKRMsgArray(host.getOKRMsgArray());
		adapter.setnote_names(host.getApplicationContext().getnote_names());
		listView.setAdapter(adapter);
		// The empty view appears only for an empty list. After a failure it shows the server
		// message set in the failure callback.
		emptyView.setVisibility(okrs.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The cast holds because the request was built with OKRInfo::new.
		okrs = ((MResult<OKRInfo>) result).getObjects();
		checkDone();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// An empty list instead of null lets checkDone still run, so the tab ends with the empty
		// view showing the error text rather than staying blank.
		okrs = new ArrayList<OKRInfo>();
		emptyView.setText(result.getMsg());
		checkDone();
	}
}
