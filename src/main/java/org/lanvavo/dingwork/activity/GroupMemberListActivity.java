/*
 * Loads a team's members from the server into a list and refreshes that list when asked. The
 * adapter is made empty in findView, load fills it through the success callback, and a return from
 * request 1 runs load again. group comes from the launching intent and is needed by each load.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.RecyclerMemberAdapter;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;
import xtom.frame.view.XtomListView;

/**
 * A team's members (团队成员, extra groupinfo): the server's list (get_workgroup_member_list) on
 * RecyclerMemberAdapter, whose rows call, chat with an active member or open a member's page; back
 * from a page, the list is loaded again.
 */
public class GroupMemberListActivity extends BaseActivity {
	private Group group;
	private RecyclerMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addteam);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which has set group through getExras; without that, load has
		// no team id to send.
		load();
	}

	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("workgroup_id", group.getGroup_id());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_workgroup_member_list"), params, SimpleUser::new));
	}

	@Override
	protected void findView() {
		XtomListView listview = (XtomListView) findViewById(xtom.frame.R.id.listview);
		// Starts with no list; the success callback supplies one.
		adapter = new RecyclerMemberAdapter(this, null, listview);
		adapter.setnote_names(getApplicationContext().getnote_names());
		listview.setAdapter(adapter);
	}

	@Override
	protected void getExras() {
		group = mIntent.getParcelableExtra("groupinfo");
	}

	@Override
	protected void setListener() {
		setTitleBar("团队成员");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return for request 1 reloads, whatever its resultCode, so changes made on the opened
		// page show up.
		if (requestCode == 1) {
			load();
		}
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The whole list is replaced, not merged, so a reload never duplicates members.
		adapter.setList(((MResult<SimpleUser>) result).getObjects());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// On failure the list keeps whatever it showed before.
		xtom.frame.d.p.b(this, result.getMsg());
	}

}
