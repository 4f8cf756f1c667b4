package org.lanvavo.dingwork.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * The base of a team's (type 0), department's (1) or group's (2) info screens: the team, its
 * members, my role in it (groupauth: my admin_flag, 2 owner, 1 admin, 0 member), leaving or
 * dismissing it, and its chat notifications.
 */
public abstract class GroupInfoBaseActivity extends BaseActivity {
	protected boolean isTeamLeader;
	protected String groupid;
	protected Group groupinfo;
	protected ArrayList<SimpleUser> userList;
	protected int type;
	protected String groupauth;

	@Override
	protected void setListener() {
		if (groupid == null && groupinfo != null) {
			groupid = groupinfo.getGroup_id();
		}
		groupauth = String.valueOf(mIntent.getIntExtra("admin_flag", 0));
	}

	/** Asks whether to dismiss the team (its owner) or leave it (anyone else), and does it. */
	protected void listdialog_2() {
		final boolean dismiss = isTeamLeader && type != 1;
		String what = type == 1 ? "部门" : "团队";
		new AlertDialog.Builder(this).setMessage(dismiss ? "确定解散该" + what + "吗？" : "确定退出该" + what + "吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("token", getToken());
						params.put("workgroup_id", groupid);
						String action = dismiss ? "dismiss_workgroup" : "quit_workgroup";
						getDataFromServer(new b(901, addSysWebService("system_service.php?action=" + action), params) {
							@Override
							public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
								return new BaseResult(json);
							}
						});
					}
				}).show();
	}

	/** Turns the team's chat notifications off (disable) or back on. */
	protected void addorremove_hxdisable(boolean disable) {
		Set<String> ids = new LinkedHashSet<String>(Arrays.asList(getApplicationContext().getHxDisabledGroups()));
		if (disable) {
			ids.add(groupid);
		} else {
			ids.remove(groupid);
		}
		getApplicationContext().setHxDisabledGroups(ids);
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		if (request.getId() == 901) {
			p.b(mappContext, result.getMsg());
			workGroupChanged();
			setResult(RESULT_OK, new Intent().putExtra("type", "quit"));
			finish();
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}

}
