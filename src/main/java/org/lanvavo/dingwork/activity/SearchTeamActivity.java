/*
 * Searches for a team by code on top of JoinTeamActivity2. The button sends get_workgroup_detail
 * with the trimmed code through the parent's load, and TeamListAdapter2 shows the parent's teams
 * list. A row's add button maps its tagged team back to the matching entry of groups and opens it
 * in GroupPageActivity2 with the team's avatar, name, id and code.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.adapter.TeamListAdapter2;
import org.lanvavo.dingwork.entity.Group;

/** Find a team by its team code (get_workgroup_detail) on TeamListAdapter2; a row's button opens its join page. */
public class SearchTeamActivity extends JoinTeamActivity2 {
	@Override
	protected void findView() {
		listview = (android.widget.ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		setTitleBar("搜索团队");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		TeamListAdapter2 teamAdapter = new TeamListAdapter2(this, teams, listview);
		// teams and groups must stay parallel: the tag's index in teams picks the Group at the
		// same index in groups.
		teamAdapter.setaddLisener(v -> openTeam(groups.get(teams.indexOf(v.getTag()))));
		listview.setAdapter(adapter = teamAdapter);
		findViewById(R.id.searchteam_button).setOnClickListener(v -> {
			String code = ((EditText) findViewById(R.id.searchteam_code)).getText().toString().trim();
			// An empty or blank code stops here with a toast, and no request is sent.
			if (isNull(code)) {
				xtom.frame.d.p.b(this, "请输入团队号");
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", getToken());
			params.put("workgroup_id", "0");
			params.put("group_code", code);
			load("get_workgroup_detail", params);
		});
	}

	@Override
	protected void openTeam(Group group) {
		startActivity(new Intent(this, GroupPageActivity2.class).putExtra("groupavatorstr", group.getgroup_avatar())
				.putExtra("groupnamestr", group.getNickname()).putExtra("groupidstr", group.getGroup_id())
				.putExtra("groupcode", group.getGroup_usercode()).putExtra("fromstr", "搜索").putExtra("fromtype", 8));
	}

	/** The team's avatar, the team placeholder while there is none. */
	public void loadImage(String url, ImageView view) {
		DingdingApplication.displayImage(url, view, xtom.frame.R.drawable.team_image, 0);
	}
}
