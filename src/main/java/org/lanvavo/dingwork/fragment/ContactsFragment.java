package org.lanvavo.dingwork.fragment;

import android.content.Intent;
import android.os.Bundle;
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
 * then the server's (get_workgroup_list), which is stored. A team opens its home page.
 */
public class ContactsFragment extends BaseFragment {
	private GroupListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_contacts);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_workgroup_list"), params, Group::new));
	}

	@Override
	protected void findView() {
		adapter = new GroupListAdapter(getActivity(), GroupListDBClient.get(getActivity()).select(getUser().getId()), 0);
		((ListView) rootView.findViewById(xtom.frame.R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		rootView.findViewById(R.id.contacts_find_people).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddLianxirenActivity.class)));
		rootView.findViewById(R.id.contacts_join_team).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddTeamActivity.class)));
		rootView.findViewById(R.id.contacts_notices).setOnClickListener(v -> startActivity(new Intent(getActivity(), TeamNoticeActivity.class)));
		adapter.setseloneclicklistener(v -> {
			Group group = (Group) v.getTag(xtom.frame.R.id.TAG);
			startActivity(new Intent(getActivity(), GroupHomePageActivity.class).putExtra("groupinfo", group)
					.putExtra("groupidstr", group.getGroup_id()).putExtra("groupnamestr", group.getNickname()));
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		ArrayList<Group> groups = ((MResult<Group>) result).getObjects();
		GroupListDBClient.get(getActivity()).replace(getUser().getId(), groups);
		adapter.setgroupList(groups);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		xtom.frame.d.p.b(getActivity(), result.getMsg());
	}
}
