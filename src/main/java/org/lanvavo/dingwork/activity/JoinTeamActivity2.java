/*
 * Lists the signed-in user's teams and opens a team's home from its row. Each Group the server
 * returns becomes a SimpleTeamInfo row (name and avatar) in teams, with the Group itself kept in
 * groups at the same index. load and openTeam are protected so a subclass can send another action
 * and params or open another screen while reusing this list.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.TeamListAdapter;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleTeamInfo;

import xtom.frame.c.b;

/**
 * My teams (get_workgroup_list) on TeamListAdapter; a row's button opens that team's page.
 * SearchTeamActivity reuses it to find a team by its code.
 */
public class JoinTeamActivity2 extends BaseActivity {
	/**
	 * The rows as the adapter shows them; each entry pairs with groups at the same index.
	 */
	protected final ArrayList<SimpleTeamInfo> teams = new ArrayList<SimpleTeamInfo>();
	/** The teams of the rows, at the same index as teams. */
	protected final ArrayList<Group> groups = new ArrayList<Group>();
	protected ListView listview;
	protected BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchteam);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		listview = (ListView) findViewById(R.id.listview);
		findViewById(R.id.searchteam_bar).setVisibility(View.GONE);
	}


	@Override
	protected void setListener() {
		setTitleBar("我的团队");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		TeamListAdapter teamAdapter = new TeamListAdapter(this, teams, listview);
		// The tapped row's tag is looked up in teams and the Group at that index is opened, which
		// holds only while both lists are filled in step.
		teamAdapter.setaddLisener(v -> openTeam(groups.get(teams.indexOf(v.getTag()))));
		listview.setAdapter(adapter = teamAdapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// Only the token is sent here; a subclass may call load with its own action and params.
		load("get_workgroup_list", params);
	}

	protected void openTeam(Group group) {
		startActivity(new Intent(this, GroupHomePageActivity.class).putExtra("groupinfo", group));
	}

	protected void load(String action, HashMap<String, String> params) {
		// Request id 1; each entry of the answer is parsed with Group::new.
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=" + action), params, Group::new));
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Both lists are cleared together so their indexes keep matching.
		teams.clear();
		groups.clear();
		for (Group group : ((MResult<Group>) result).getObjects()) {
			try {
				// If building the row's JSON fails, neither list gets this team, so the pairing by
				// index survives.
				teams.add(new SimpleTeamInfo(new JSONObject().put("team_name", group.getNickname()).put("avatar", group.getgroup_avatar())));
				groups.add(group);
			} catch (Exception e) {
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		xtom.frame.d.p.b(this, result.getMsg());
	}


}
