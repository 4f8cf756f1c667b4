/*
 * Turns the team's member list into a checklist and sends one request for the chosen members. Type
 * 1 removes, type 2 sets admins, type 3 transfers ownership. Members come from the intent with the
 * owner filtered out. checked() builds the chosen list from the ticks or, for type 3, from
 * newOwner alone. send() posts it with the request id equal to the type, and the success callback
 * builds the list again for its broadcast, sets RESULT_OK and closes.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Manages a team's members (extras groupinfo, members): type 1 removes the members ticked
 * (broadcast delgroupuser, delid), type 2 makes the ticked ones the admins (broadcast setadmin,
 * member_uids), type 3 hands the team (or department, isdepartment) to the member picked in
 * GroupMemberSelActivity.
 */
public class ManageGroupActivity extends BaseActivity {
	private Group groupinfo;
	/**
	 * The members that can be chosen, in the same order as the list rows, so a row position is an
	 * index here.
	 */
	private ArrayList<SimpleUser> members;
	private int type;
	private ListView listView;
	/**
	 * Set only by the picker's result in type 3; when set, it replaces the ticked rows in
	 * checked().
	 */
	private SimpleUser newOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_managegroup);
		super.onCreate(savedInstanceState);
		// Opens the member picker only when the screen is first made, not when it is rebuilt after
		// being destroyed.
		if (type == 3 && savedInstanceState == null) {
			startActivityForResult(new Intent(this, GroupMemberSelActivity.class).putExtra("groupid", groupinfo.getGroup_id())
					.putExtra("type", mIntent.getBooleanExtra("isdepartment", false) ? 1 : 0), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty pick leaves newOwner null, and the screen closes.
		newOwner = resultCode == RESULT_OK ? (SimpleUser) data.getParcelableExtra("seluser") : null;
		// Handing the team to oneself sends nothing and closes.
		if (newOwner == null || getUser_2().getId().equals(newOwner.getClient_id())) {
			finish();
		} else {
			send();
		}
	}

	@Override
	protected void getExras() {
		groupinfo = mIntent.getParcelableExtra("groupinfo");
		// With no type given, the screen removes members.
		type = mIntent.getIntExtra("type", 1);
		ArrayList<SimpleUser> all = mIntent.getParcelableArrayListExtra("members");
		members = new ArrayList<SimpleUser>();
		if (all != null) {
			for (SimpleUser user : all) {
				if (user.getadmin_flag() != 2) { // the owner is not removed, made admin or given the team
					members.add(user);
				}
			}
		}
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		setTitleBar(type == 1 ? "移除成员" : type == 2 ? "设置管理员" : "转让");
		ArrayList<String> names = new ArrayList<String>();
		for (SimpleUser user : members) {
			// A member's note name is shown when set, otherwise their nickname.
			names.add(isNull(user.getnote_nickname()) ? user.getNickname() : user.getnote_nickname());
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < members.size(); i++) {
			// In type 2 the current admins (admin_flag 1) start ticked, so the request carries the
			// whole new admin set; other types start with nothing ticked.
			listView.setItemChecked(i, type == 2 && members.get(i).getadmin_flag() == 1);
		}
		Button done = (Button) findViewById(xtom.frame.R.id.button_title_right);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private ArrayList<SimpleUser> checked() {
		ArrayList<SimpleUser> list = new ArrayList<SimpleUser>();
		if (newOwner != null) {
			list.add(newOwner);
			return list;
		}
		SparseBooleanArray checks = listView.getCheckedItemPositions();
		for (int i = 0; i < members.size(); i++) {
			// Positions never ticked read as false, so they are skipped.
			if (checks.get(i)) {
				list.add(members.get(i));
			}
		}
		return list;
	}

	private String ids(ArrayList<SimpleUser> users) {
		ArrayList<String> ids = new ArrayList<String>();
		for (SimpleUser user : users) {
			ids.add(user.getClient_id());
		}
		// Joins the ids with commas, so ids 12 and 15 give "12,15"; no users give an empty string.
		return TextUtils.join(",", ids);
	}

	private void send() {
		ArrayList<SimpleUser> picked = checked();
		// Type 2 may send an empty list, meaning no member is ticked.
		if (picked.isEmpty() && type != 2) {
			p.b(mappContext, "请选择成员");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("workgroup_id", groupinfo.getGroup_id());
		params.put("member_uids", ids(picked));
		String action = type == 1 ? "remove_workgroup_member" : type == 2 ? "set_workgroup_admin" : "transfer_workgroup";
		// The request id equals the type; the success callback reads type directly.
		getDataFromServer(new b(type, addSysWebService("system_service.php?action=" + action), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new BaseResult(json);
			}
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
		// Rebuilt from the same ticks, or newOwner, used when sending.
		ArrayList<SimpleUser> picked = checked();
		if (type == 1) {
			LocalBroadcastManager.getInstance(mappContext).sendBroadcast(
					new Intent("org.lanvavo.dingwork.delgroupuser").putParcelableArrayListExtra("delid", picked));
		} else if (type == 2) {
			LocalBroadcastManager.getInstance(mappContext).sendBroadcast(
					new Intent("org.lanvavo.dingwork.setadmin").putExtra("member_uids", ids(picked)));
		}
		// Lets the caller know a change was made; type 3 sends no broadcast.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}
}
