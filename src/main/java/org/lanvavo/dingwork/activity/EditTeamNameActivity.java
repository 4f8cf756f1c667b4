/*
 * Reads the group from groupinfo, fills the box with its current name and, on save, posts
 * edit_workgroup with the token, the group id and the trimmed name. A blank name is refused on the
 * device. On success it calls workGroupChanged, returns the name and closes. On failure it only
 * shows the server's message and stays open.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Renames a team (type 0/2) or department (type 1): extra groupinfo. Saved, it tells the screens
 * (org.lanvavo.dingwork.workgroup.change) and returns RESULT_OK with the new name as groupname.
 */
public class EditTeamNameActivity extends BaseActivity {
	private Group groupinfo;
	/**
	 * Only chooses the title: 1 means a department, any other value a team.
	 */
	private int type;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_editteamname);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		groupinfo = mIntent.getParcelableExtra("groupinfo");
		type = mIntent.getIntExtra("type", 0);
	}

	@Override
	protected void findView() {
		nameEdit = (EditText) findViewById(R.id.edit_name);
	}

	@Override
	protected void setListener() {
		setTitleBar(type == 1 ? "编辑部门资料" : "编辑团队资料");
		nameEdit.setText(groupinfo.getNickname());
		Button save = (Button) findViewById(xtom.frame.R.id.button_title_right);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				// The name is already trimmed, so a box holding only spaces is refused as well.
				if (isNull(name)) {
					p.b(mappContext, "名称不能为空");
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", getToken());
				params.put("workgroup_id", groupinfo.getGroup_id());
				params.put("group_name", name);
				// The reply is parsed as a plain BaseResult, since only its success or failure is
				// used.
				getDataFromServer(new b(1, addSysWebService("system_service.php?action=edit_workgroup"), params) {
					@Override
					public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new BaseResult(json);
					}
				});
			}
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		workGroupChanged();
		// The name is read from the box again rather than from the request, so it is the box's
		// text at the time the reply arrives.
		setResult(RESULT_OK, new Intent().putExtra("groupname", nameEdit.getText().toString().trim()));
		finish();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}
}
