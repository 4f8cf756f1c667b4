/*
 * Shows the Contacts tab: buttons open the find-people, join-team and notices screens, and a list
 * shows the user's teams. The list starts from the teams stored locally for the signed-in user id.
 * loadTeams then asks the server, and a successful reply replaces both the stored list and the
 * adapter's list. The same reload runs whenever a local broadcast says the teams changed. Tapping
 * a team opens its home page with the Group and its id and name.
 */
package org.lanvavo.dingwork.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.activity.AddLianxirenActivity;
import org.lanvavo.dingwork.activity.AddTeamActivity;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.TeamNoticeActivity;
import org.lanvavo.dingwork.adapter.GroupListAdapter;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;

/**
 * The home's Contacts tab: find people (AddLianxirenActivity), join a team (AddTeamActivity), the join
 * and friend requests (TeamNoticeActivity), and my teams (GroupListAdapter): the stored list at once,
 * then the server's (get_workgroup_list), which is stored, and again when my teams change (local
 * broadcast org.lanvavo.dingwork.workgroup.change). A team opens its home page.
 */
public class ContactsFragment extends BaseFragment {
	private GroupListAdapter adapter;
	/**
	 * Every broadcast triggers a full reload from the server rather than a local update, so the
	 * stored list and the screen follow the server's answer.
	 */
	private final BroadcastReceiver teamsChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadTeams();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is given before super.onCreate, the same order OKRListFragment uses.
		setContentView(R.layout.fragment_contacts);
		super.onCreate(savedInstanceState);
		// The request goes out at creation; the stored list already set in the adapter shows until
		// the reply arrives.
		loadTeams();
		// The registration is undone in onDestroy with the same receiver and manager, so the
		// receiver lives only as long as the fragment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(teamsChanged, new IntentFilter("org.lanvavo.dingwork.workgroup.change"));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(teamsChanged);
		super.onDestroy();
	}

	private void loadTeams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// Request id 1 is the only request this fragment sends, so the callbacks do not check
		// which request replied. Group::new builds one Group from each JSON object of the reply.
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_workgroup_list"), params, Group::new));
	}

	@Override
	protected void findView() {
		// The adapter is seeded with the teams stored under the signed-in user's id, so the tab
		// has content before the server replies.
		adapter = new GroupListAdapter(getActivity(), GroupListDBClient.get(getActivity()).select(getUser().getId()), 0);
		((ListView) rootView.findViewById(xtom.frame.R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		rootView.findViewById(R.id.contacts_find_people).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddLianxirenActivity.class)));
		rootView.findViewById(R.id.contacts_join_team).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddTeamActivity.class)));
		rootView.findViewById(R.id.contacts_notices).setOnClickListener(v -> startActivity(new Intent(getActivity(), TeamNoticeActivity.class)));
		adapter.setseloneclicklistener(v -> {
			// The adapter stores each row's Group under the TAG id, so the click handler gets the
			// whole team back without a lookup.
			Group group = (Group) v.getTag(xtom.frame.R.id.TAG);
			startActivity(new Intent(getActivity(), GroupHomePageActivity.class).putExtra("groupinfo", group)
					.putExtra("groupidstr", group.getGroup_id()).putExtra("groupnamestr", group.getNickname()));
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The cast holds because the only request sent was built with Group::new.
		ArrayList<Group> groups = ((MResult<Group>) result).getObjects();
		// Stored first so the next creation of this tab starts from this reply, then the adapter
		// is switched to the same list.
		GroupListDBClient.get(getActivity()).replace(getUser().getId(), groups);
		adapter.setgroupList(groups);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// On failure only the server's message is shown. The adapter keeps whatever list it had,
		// stored or earlier loaded.
		xtom.frame.d.p.b(getActivity(), result.getMsg());
	}
}
