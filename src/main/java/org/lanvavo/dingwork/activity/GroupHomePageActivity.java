package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.TeamGridViewAdapter;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;

/**
 * A team's or company's home (groupinfo, groupidstr, groupnamestr extras; given only groupidstr, the
 * team as kept from the sign-in). A company's home leads to its departments. A team leads to its
 * announcements, its members, its chats, its settings (with the members and my admin_flag from
 * get_workgroup_member_list), its OKRs and its QR code; my admin_flag also goes to the departments.
 * Above these, the members' grid (TeamGridViewAdapter): a member opens their page, "+" invites
 * (SelMemberFragmentActivity, team_add), "−" (managers only) removes (ManageGroupActivity). The
 * members are fetched each time the home comes to the front; the home closes when settings report the
 * team dismissed or left (type quit).
 */
public class GroupHomePageActivity extends SimpleScreenActivity {
	private ArrayList<SimpleUser> members;
	private int adminFlag;
	private GridView grid;
	private Group group;

	public GroupHomePageActivity() {
		super("团队主页");
	}

	@Override
	protected void setListener() {
		super.setListener();
		group = mIntent.getParcelableExtra("groupinfo");
		if (group == null && mIntent.hasExtra("groupidstr")) {
			mIntent.putExtra("groupinfo", group = GroupListDBClient.get(this).select(mIntent.getStringExtra("groupidstr"), getUser_2().getId()));
		}
		if (group != null) {
			grid = new GridView(this);
			grid.setNumColumns(4);
			((ViewGroup) findViewById(R.id.simple_screen_extras).getParent()).addView(grid);
			addEntry(R.string.annoucement, v -> startActivity(new Intent(this, GongGaoListActivity.class).putExtra("groupinfo", group)));
			addEntry(R.string.entry_members, v -> startActivity(new Intent(this, GroupMemberListActivity.class).putExtra("groupinfo", group)));
			addEntry(R.string.entry_group_chats, v -> startActivity(new Intent(this, GroupChatSelActivity.class).putExtra("groupinfo", group)));
			addEntry(R.string.setting, v -> startActivityForResult(new Intent(this, GroupHomePageSettingActivity.class)
					.putExtra("admin_flag", adminFlag).putExtra("groupid", group.getGroup_id()).putExtra("groupinfo", group)
					.putParcelableArrayListExtra("members", members).putExtra("type", group.getGroup_type() == 1 ? 1 : 0), 1));
			addEntry(R.string.okr_history, v -> startActivity(new Intent(this, GroupOKRActivity.class).putExtra("groupid", group.getGroup_id())));
			addEntry(R.string.entry_group_qrcode, v -> startActivity(new Intent(this, MyErweimaActivity.class).putExtra("type", 1).putExtra("groupinfo", group)));
		}
		if (group == null || group.getGroup_type() != 2) {
			return;
		}
		setRightEntry("部门", v -> {
			Intent intent = new Intent(mContext, CompanyDepartmentActivity.class);
			intent.putExtra("groupinfo", group);
			intent.putExtra("companyid", group.getGroup_id());
			intent.putExtra("admin_flag", adminFlag);
			startActivity(intent);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (group != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", getToken());
			params.put("workgroup_id", group.getGroup_id());
			getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_workgroup_member_list"), params, SimpleUser::new));
		}
	}

	/** Settings renamed the team (type editinfo, groupname): the new name is shown; dismissed or left it (type quit): the home closes. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && "editinfo".equals(data.getStringExtra("type"))) {
			mIntent.putExtra("groupnamestr", data.getStringExtra("groupname"));
			super.setListener();
		} else if (resultCode == RESULT_OK && "quit".equals(data.getStringExtra("type"))) {
			finish();
		}
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		members = ((MResult<SimpleUser>) result).getObjects();
		for (SimpleUser member : members) {
			if (member.getClient_id().equals(getUser_2().getId())) {
				adminFlag = member.getadmin_flag();
			}
		}
		TeamGridViewAdapter adapter = new TeamGridViewAdapter(this, members, adminFlag > 0);
		adapter.setImgListener(v -> {
			SimpleUser user = (SimpleUser) v.getTag();
			startActivity(new Intent(this, HomePageActivity.class).putExtra("useravatorstr", user.getAvatar())
					.putExtra("usernamestr", user.getNickname()).putExtra("useridstr", user.getClient_id()).putExtra("usercode", user.getusercode()));
		});
		adapter.setAddListener(v -> {
			ArrayList<String> haved_ids = new ArrayList<String>();
			for (SimpleUser member : members) {
				haved_ids.add(member.getClient_id());
			}
			startActivity(new Intent(this, SelMemberFragmentActivity.class).putExtra("list_type", 2).putExtra("team_add", true)
					.putExtra("groupinfo", group).putStringArrayListExtra("haved_ids", haved_ids));
		});
		adapter.setDelListener(v -> startActivity(new Intent(this, ManageGroupActivity.class).putExtra("groupinfo", group)
				.putParcelableArrayListExtra("members", members).putExtra("type", 1)));
		grid.setAdapter(adapter);
	}
}
