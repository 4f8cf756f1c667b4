/*
 * Loads the requests waiting for me into the adapter and lets me answer them. Request id 1 is the
 * list load and id 2 an agree or refuse; the callback tells them apart by that id. When an answer
 * succeeds, the server's message is shown and the list is loaded again, so the answered request's
 * new state comes from the server. When either kind of request fails, only the message is shown.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.TeamNoticeListAdapter;
import org.lanvavo.dingwork.entity.Notice;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Join and friend requests to me and to the teams I manage (get_notice_list) on
 * TeamNoticeListAdapter: agree adds the friend or the member (agree_apply), refuse marks the request
 * refused (refuse_apply); then the list is loaded again.
 */
public class TeamNoticeActivity extends BaseActivity {
	private TeamNoticeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selmember);
		super.onCreate(savedInstanceState);
		load();
	}

	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_notice_list"), params, Notice::new));
	}

	private void answer(String action, View button) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// The adapter's buttons carry their Notice as tag, and its id names the request being
		// answered.
		params.put("notice_id", ((Notice) button.getTag()).getId());
		// Id 2 makes the callback treat this as an answer rather than a list.
		getDataFromServer(MResult.request(2, addSysWebService("system_service.php?action=" + action), params, Notice::new));
	}

	@Override
	protected void findView() {
		ListView listview = (ListView) findViewById(xtom.frame.R.id.listview);
		adapter = new TeamNoticeListAdapter(this, new ArrayList<Notice>(), listview);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		setTitleBar("新的通知");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		// These listeners need the adapter that findView creates.
		adapter.setAgreeListener(v -> answer("agree_apply", v));
		adapter.setRefuseListener(v -> answer("refuse_apply", v));
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		if (request.getId() == 1) {
			adapter.setList(((MResult<Notice>) result).getObjects());
			adapter.notifyDataSetChanged();
		} else {
			p.b(this, result.getMsg());
			// Reloading after each answer replaces the whole list.
			load();
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(this, result.getMsg());
	}
}
