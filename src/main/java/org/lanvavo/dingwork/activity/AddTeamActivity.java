/*
 * The screen asks for the nearby teams once, in onCreate, with the current position. Each reply
 * item is read twice, as a NearGroup for the adapter and as a Group for opening pages. The two are
 * kept in parallel lists, and a row's click finds its Group again through the NearGroup's index.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.AddTeamListAdapter;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NearGroup;

import xtom.frame.c.b;
import xtom.frame.view.XtomListView;

/**
 * Join a team (加入团队): the teams near me (get_neargroup_list) under the header's contacts, scan and
 * search; add asks to join (VerifyPersionActivity, origin 5: a team near me), a row opens the team's page.
 * Above them: my teams, and finding a team by its code.
 */
public class AddTeamActivity extends BaseActivity {
	private AddTeamListAdapter adapter;
	private final ArrayList<NearGroup> nears = new ArrayList<NearGroup>();
	/** The teams of the rows, at the same index as nears. */
	private final ArrayList<Group> groups = new ArrayList<Group>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addteam);
		super.onCreate(savedInstanceState);
		// When no position is known yet, nowgetlocation takes the last known fix right away if
		// there is one, so the lng and lat read below may already be real; otherwise "0" is sent
		// for both.
		if (getApplicationContext().maybegetlocation()) {
			getApplicationContext().nowgetlocation();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// Only the first page is requested; no further pages are fetched here.
		params.put("page", "0");
		params.put("lng", getPosition().getLng());
		params.put("lat", getPosition().getLat());
		getDataFromServer(new b(1, addSysWebService("system_service.php?action=get_neargroup_list"), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<Object[]>(json) {
					@Override
					public Object[] parse(JSONObject json) throws xtom.frame.a.a_2 {
						// Index 0 must stay the NearGroup and index 1 the Group:
						// callBackForServerSucess casts by these positions.
						return new Object[] {new NearGroup(json), new Group(json)};
					}
				};
			}
		});
	}

	@Override
	protected void findView() {
		XtomListView listview = (XtomListView) findViewById(xtom.frame.R.id.listview);
		adapter = new AddTeamListAdapter(this, nears, listview);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		setTitleBar("加入团队");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		findViewById(R.id.addteam_entries).setVisibility(View.VISIBLE);
		findViewById(R.id.addteam_my_teams).setOnClickListener(v -> startActivity(new Intent(this, JoinTeamActivity2.class)));
		findViewById(R.id.addteam_search_code).setOnClickListener(v -> startActivity(new Intent(this, SearchTeamActivity.class)));
		// The join request carries the team's id in uid, with bgroup true and origin 5 for a team
		// near me.
		adapter.setaddlisener(v -> startActivity(new Intent(this, VerifyPersionActivity.class).putExtra("bgroup", true)
				.putExtra("uid", groupOf(v).getGroup_id()).putExtra("origin", 5)));
		adapter.setitemlisener(v -> {
			Group group = groupOf(v);
			startActivity(group.getis_added() == 1 ? new Intent(this, GroupHomePageActivity.class).putExtra("groupinfo", group)
					: new Intent(this, GroupPageActivity2.class).putExtra("groupavatorstr", group.getgroup_avatar())
							.putExtra("groupnamestr", group.getNickname()).putExtra("groupidstr", group.getGroup_id())
							.putExtra("groupcode", group.getGroup_usercode()).putExtra("grouppositionstr", group.getlocation())
							.putExtra("groupavatar_large", group.getgroup_avatar_large()).putExtra("fromstr", "附近").putExtra("fromtype", 4));
		});
	}

	/** The team of a row's view (its NearGroup is the plain tag). */
	private Group groupOf(View v) {
		// The tag is looked up in nears, and the Group at the same index is returned; this holds
		// only while both lists are filled together.
		return groups.get(nears.indexOf(v.getTag()));
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Both lists are cleared together so that a new reply replaces the old rows and the
		// indexes stay aligned.
		nears.clear();
		groups.clear();
		for (Object[] row : ((MResult<Object[]>) result).getObjects()) {
			nears.add((NearGroup) row[0]);
			groups.add((Group) row[1]);
		}
		// The adapter was built on nears, so it is handed the same refilled list.
		adapter.setList(nears);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// A reply that says it failed shows the server's msg.
		xtom.frame.d.p.b(this, result.getMsg());
	}
}
