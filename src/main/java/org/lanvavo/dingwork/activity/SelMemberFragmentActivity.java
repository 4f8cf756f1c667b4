/*
 * onCreate loads the contacts into users, filtering them in the reply; taps or ticks build
 * userselList, and done routes the pick. Request ids tell the replies apart: 1 is the contact
 * list, 2 the new team and 3 the added members. A progress dialog covers each request from send to
 * reply.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.MyContactListAdapter;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;
import xtom.frame.d.p;
import xtom.frame.view.XtomListView;

/**
 * Picks people I know (get_contact_list) on MyContactListAdapter: several (list_type 2, ticked on a
 * tap; haved_ids can't be ticked) or else the one tapped, less filterUidList, the inactive ones when
 * hide_noactive. The pick, after the preselected userselList, is returned as add_users; with
 * creat_team it instead makes the team group_name of them all (add_workgroup, with lng, lat,
 * pos_site) and opens its home; with team_add it adds them to the team groupinfo
 * (add_workgroup_member); from the widget's light call the one picked is called; with for_task the
 * pick leads on to the new task (SendTaskActivity) as its executors.
 */
public class SelMemberFragmentActivity extends BaseActivity {
	/**
	 * Contacts shown, the adapter's own list; only the id-1 reply fills it.
	 */
	private final ArrayList<SimpleUser> users = new ArrayList<SimpleUser>();
	/**
	 * The current pick, shared with the adapter so its ticks and this list stay the same; done
	 * copies it before use.
	 */
	private final ArrayList<SimpleUser> userselList = new ArrayList<SimpleUser>();
	private XtomListView listview;
	private MyContactListAdapter adapter;
	/**
	 * The list_type extra: 2 means ticking several, and any other value picks on a single tap.
	 */
	private int listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selmember);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_contact_list"), params, SimpleUser::new));
	}

	@Override
	protected void findView() {
		listview = (XtomListView) findViewById(xtom.frame.R.id.listview);
	}

	@Override
	protected void getExras() {
		listType = mIntent.getIntExtra("list_type", 0);
		ArrayList<SimpleUser> preselected = mIntent.getParcelableArrayListExtra("userselList");
		if (preselected != null) {
			userselList.addAll(preselected);
		}
	}

	@Override
	protected void setListener() {
		String title = mIntent.getStringExtra("titlestr");
		setTitleBar(title == null ? "选择成员" : title);
		final Button ok = (Button) findViewById(xtom.frame.R.id.button_title_right);
		final String okText = mIntent.getBooleanExtra("creat_team", false) ? "创建" : "确定";
		ok.setText(okText);
		ok.setOnClickListener(v -> done());
		adapter = new MyContactListAdapter(this, users, listview, listType, mIntent.getIntExtra("choiceType", 0));
		adapter.setuserselList(userselList);
		adapter.setHavedUserId(mIntent.getStringArrayListExtra("haved_ids"));
		adapter.setfilterUserid(mIntent.getStringArrayListExtra("filterUidList"));
		// The listener ignores its arguments and relabels the button from userselList's size, so
		// making a team with two picked reads 创建(2).
		adapter.setSeledListener((selected, index) -> ok.setText(okText + "(" + userselList.size() + ")"));
		listview.setAdapter(adapter);
		// In single mode a row tap replaces any pick, preselected ones included, with that one
		// contact and ends at once.
		if (listType != 2) {
			listview.setOnItemClickListener((parent, view, position, id) -> {
				userselList.clear();
				userselList.add(users.get(position));
				done();
			});
		}
	}

	private void done() {
		// A copy, so later changes to userselList can't alter what is sent or returned.
		ArrayList<SimpleUser> picked = new ArrayList<SimpleUser>(userselList);
		// Routes are tried in order: creat_team wins over team_add, and so on down to returning
		// add_users.
		if (picked.isEmpty()) {
			p.b(this, "请选择成员");
		} else if (mIntent.getBooleanExtra("creat_team", false)) {
			creatTeam(picked);
		} else if (mIntent.getBooleanExtra("team_add", false)) {
			addToTeam(picked);
		} else if (mIntent.getBooleanExtra("from_widget_call", false)) {
			// Only the first pick is called, even if several were ticked.
			gotocall(picked.get(0).getClient_id(), "2", picked.get(0));
			finish();
		} else if (mIntent.getBooleanExtra("for_task", false)) {
			startActivity(new Intent(this, SendTaskActivity.class).putParcelableArrayListExtra("add_users", picked));
			finish();
		} else {
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("add_users", picked));
			finish();
		}
	}

	/** The people's ids, comma-separated, as the server's uid lists take them. */
	static String uids(ArrayList<SimpleUser> members) {
		StringBuilder uids = new StringBuilder();
		for (SimpleUser user : members) {
			// The comma goes before every id but the first, so ids 5, 8 and 13 give 5,8,13.
			uids.append(uids.length() == 0 ? "" : ",").append(user.getClient_id());
		}
		return uids.toString();
	}

	private void creatTeam(ArrayList<SimpleUser> members) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// The team name and position come straight from the extras the creating screen passed, and
		// pos_site is sent as location.
		params.put("group_name", mIntent.getStringExtra("group_name"));
		params.put("lng", mIntent.getStringExtra("lng"));
		params.put("lat", mIntent.getStringExtra("lat"));
		params.put("location", mIntent.getStringExtra("pos_site"));
		params.put("uids", uids(members));
		getDataFromServer(MResult.request(2, addSysWebService("system_service.php?action=add_workgroup"), params, Group::new));
	}

	private void addToTeam(ArrayList<SimpleUser> members) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// groupinfo must be in the extras here, because its id names the team.
		params.put("workgroup_id", ((Group) mIntent.getParcelableExtra("groupinfo")).getGroup_id());
		params.put("uids", uids(members));
		getDataFromServer(MResult.request(3, addSysWebService("system_service.php?action=add_workgroup_member"), params, SimpleUser::new));
	}

	@Override
	protected void callBeforeDataBack(b request) {
		// Shown for every request, the first contact load included.
		showProgressDialog("请稍后");
	}

	@Override
	protected void callAfterDataBack(b request) {
		cancelProgressDialog();
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		if (request.getId() == 1) {
			ArrayList<String> filter = mIntent.getStringArrayListExtra("filterUidList");
			for (SimpleUser user : ((MResult<SimpleUser>) result).getObjects()) {
				// A contact is kept unless its id is filtered out, or hide_noactive is set and its
				// is_activated is anything other than 1.
				if ((filter == null || !filter.contains(user.getClient_id()))
						&& !(mIntent.getBooleanExtra("hide_noactive", false) && user.getis_activated() != 1)) {
					users.add(user);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (request.getId() == 3) {
			// The added uids are rebuilt from userselList, which still holds the pick that was
			// sent.
			getApplicationContext().add_group_after(((Group) mIntent.getParcelableExtra("groupinfo")).getGroup_id(), uids(userselList), "");
			p.b(this, result.getMsg());
			finish();
		} else {
			// Any other id is the team creation: the first returned group is the new team, which
			// is stored locally, announced by the creatgroup broadcast and then opened.
			Group group = ((MResult<Group>) result).getObjects().get(0);
			GroupListDBClient.get(this).insert(group, getUser_2().getId());
			getApplicationContext().add_group_after(group.getGroup_id(), group.getadd_workmate_uids(), group.getphone_usernames());
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("org.lanvavo.dingwork.creatgroup").putExtra("addedgroup", group));
			p.b(this, result.getMsg());
			startActivity(new Intent(this, GroupHomePageActivity.class).putExtra("groupinfo", group));
			finish();
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// A failure leaves the screen open, so the user can try again.
		p.b(this, result.getMsg());
	}

}
