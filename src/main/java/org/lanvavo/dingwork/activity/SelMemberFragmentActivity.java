package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Picks people I know (get_contact_list): one (choiceType 1) or several, less filterUidList, the
 * inactive ones when hide_noactive. The pick, after the preselected userselList, is returned as
 * add_users; with creat_team it instead makes the team group_name of them all (add_workgroup, with
 * lng, lat, pos_site) and opens its home; from the widget's light call the one picked is called; with
 * for_task the pick leads on to the new task (SendTaskActivity) as its executors.
 */
public class SelMemberFragmentActivity extends BaseActivity {
	private final ArrayList<SimpleUser> users = new ArrayList<SimpleUser>();
	private ListView listview;
	private boolean single;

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
		listview = (ListView) findViewById(xtom.frame.R.id.listview);
	}

	@Override
	protected void getExras() {
		single = mIntent.getIntExtra("choiceType", 0) == 1;
	}

	@Override
	protected void setListener() {
		String title = mIntent.getStringExtra("titlestr");
		setTitleBar(title == null ? "选择成员" : title);
		Button ok = (Button) findViewById(xtom.frame.R.id.button_title_right);
		ok.setText(mIntent.getBooleanExtra("creat_team", false) ? "创建" : "确定");
		ok.setOnClickListener(v -> done());
		listview.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
	}

	private void done() {
		ArrayList<SimpleUser> picked = new ArrayList<SimpleUser>();
		ArrayList<SimpleUser> preselected = mIntent.getParcelableArrayListExtra("userselList");
		if (preselected != null) {
			picked.addAll(preselected);
		}
		SparseBooleanArray checked = listview.getCheckedItemPositions();
		for (int i = 0; i < users.size(); i++) {
			if (checked.get(i)) {
				picked.add(users.get(i));
			}
		}
		if (picked.isEmpty()) {
			p.b(this, "请选择成员");
		} else if (mIntent.getBooleanExtra("creat_team", false)) {
			creatTeam(picked);
		} else if (mIntent.getBooleanExtra("from_widget_call", false)) {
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

	private void creatTeam(ArrayList<SimpleUser> members) {
		StringBuilder uids = new StringBuilder();
		for (SimpleUser user : members) {
			uids.append(uids.length() == 0 ? "" : ",").append(user.getClient_id());
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("group_name", mIntent.getStringExtra("group_name"));
		params.put("lng", mIntent.getStringExtra("lng"));
		params.put("lat", mIntent.getStringExtra("lat"));
		params.put("location", mIntent.getStringExtra("pos_site"));
		params.put("uids", uids.toString());
		getDataFromServer(MResult.request(2, addSysWebService("system_service.php?action=add_workgroup"), params, Group::new));
	}

	@Override
	protected void callBeforeDataBack(b request) {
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
			ArrayList<String> names = new ArrayList<String>();
			for (SimpleUser user : ((MResult<SimpleUser>) result).getObjects()) {
				if ((filter == null || !filter.contains(user.getClient_id()))
						&& !(mIntent.getBooleanExtra("hide_noactive", false) && user.getis_activated() != 1)) {
					users.add(user);
					names.add(user.getNickname());
				}
			}
			listview.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
					: android.R.layout.simple_list_item_multiple_choice, names));
		} else {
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
		p.b(this, result.getMsg());
	}

}
