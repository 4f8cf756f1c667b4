/*
 * findView fills GroupListAdapter from the stored teams, so a list appears before the network
 * reply. The get_workgroup_list request from onCreate then overwrites both the store and the
 * adapter. Tapping a row calls picked, which finishes this screen on every route.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.GroupListAdapter;
import org.lanvavo.dingwork.attendance.AttendanceSignActionActivity;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;

/**
 * Picks one of my teams: the stored list at once, then the server's (get_workgroup_list), which is
 * stored. The pick is returned as selgroup, or, when the picker was opened for a flow (fromtype
 * "report" or "approve", from_widget_sign), that flow's next screen opens with it. With no team at
 * all, a tip takes the picker's place.
 */
public class SelGroupActivity extends BaseActivity {
	private GroupListAdapter adapter;
	private String fromtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selgroup);
		super.onCreate(savedInstanceState);
		String url = addSysWebService("system_service.php?action=get_workgroup_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, url, params, Group::new));
	}

	@Override
	protected void findView() {
		// Built in findView from the stored list, so setListener can attach the tap listener
		// before any reply arrives.
		adapter = new GroupListAdapter(this, GroupListDBClient.get(this).select(getUser_2().getId()), 0);
		((ListView) findViewById(xtom.frame.R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void getExras() {
		fromtype = mIntent.getStringExtra("fromtype");
	}

	@Override
	protected void setListener() {
		setTitleBar("选择团队");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		// Each row carries its Group under the TAG key, and the listener reads it back from the
		// tapped view.
		adapter.setseloneclicklistener(v -> picked((Group) v.getTag(xtom.frame.R.id.TAG)));
	}

	private void picked(Group group) {
		// Routes are tried in order: report, then approve, then from_widget_sign, so a fromtype of
		// report wins even when from_widget_sign is set. With none of them, next stays null and
		// the team is returned to the caller.
		Intent next = null;
		if ("report".equals(fromtype)) {
			next = new Intent(this, ReportTypeActivity.class).putExtra("title", "汇报类型");
		} else if ("approve".equals(fromtype)) {
			next = new Intent(this, SendApproveNewActivity.class).putExtra("approve_type", mIntent.getIntExtra("approve_type", 0))
					.putExtra("title", mIntent.getStringExtra("approve_title")).putExtra("fromgroup", false);
		} else if (mIntent.getBooleanExtra("from_widget_sign", false)) {
			// The sign-in screen gets a blank team_id and schedule_id, and the team's id as
			// group_id.
			next = new Intent(this, AttendanceSignActionActivity.class).putExtra("team_id", "").putExtra("schedule_id", "")
					.putExtra("team_name", group.getNickname()).putExtra("from", 0).putExtra("group_id", group.getGroup_id());
		}
		if (next == null) {
			setResult(RESULT_OK, new Intent().putExtra("selgroup", group));
		} else {
			// Every onward route gets the same team extras, and the caller's entry is passed
			// along.
			startActivity(next.putExtra("entry", mIntent.getStringExtra("entry")).putExtra("groupinfo", group)
					.putExtra("workgroup_id", group.getGroup_id()).putExtra("workgroup_name", group.getNickname()));
		}
		finish();
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		ArrayList<Group> groups = ((MResult<Group>) result).getObjects();
		// The store is replaced before the empty check, so an empty reply also empties it for the
		// next visit.
		GroupListDBClient.get(this).replace(getUser_2().getId(), groups);
		if (groups.isEmpty()) {
			startActivity(new Intent(this, TipActivity.class).putExtra("msg", getString(R.string.entry_no_team)));
			finish();
			return;
		}
		// Otherwise the adapter's list becomes the fresh one, dropping what the store showed.
		adapter.setgroupList(groups);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// On failure the stored list stays on screen and can still be picked from.
		xtom.frame.d.p.b(this, result.getMsg());
	}

}
