/*
 * Lets the user type an announcement and sends it to the "announce_add" action of
 * profession_service.php. The right title button trims the text and, if it is not empty, sends
 * request 94 with the token, the team id read through m.a, the "deptId" intent extra and the text.
 * Callbacks keyed on id 94 show a progress dialog before the reply and cancel it after. On success
 * the screen finishes, and on failure the reply's message is passed to p.b.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;

import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

public class AnnouncementActivity extends BaseActivity {
	private String teamId, deptId, announce_content;
	private boolean isAdmin;

	private TextView title;
	private ImageButton back;
	private Button ensure;
	private EditText announce_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_announcement);
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void callBackForServerSucess(b requestBase, BaseResult baseResult) {
		switch (requestBase.getId()) {
			// 94 must match the id given to the request in announceAdd, or the success, failure
			// and dialog callbacks will not react to it.
			case 94:
				finish();
				break;
			}
	}
	@Override
	public void callBackForServerFailed(b requestBase, BaseResult baseResult) {
		switch (requestBase.getId()) {
			case 94:
				p.b(AnnouncementActivity.this, baseResult.getMsg());
				break;
		}
	}
	@Override
	protected boolean onKeyBack() {
		return false;
	}
	
	@Override
	protected boolean onKeyMenu() {
		return false;
	}
	
	@Override
	protected void findView() {
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		ensure = (Button) findViewById(xtom.frame.R.id.button_title_right);
		announce_edit = (EditText) findViewById(R.id.announce_edit);

	}
	
	@Override
	protected void getExras() {
		isAdmin = m.b(mContext, "isAdmin");
		teamId = m.a(mContext, "teamId");
		deptId = getIntent().getStringExtra("deptId");
	}
	
	@Override
	protected void setListener() {
		title.setText(getResources().getString(R.string.annoucement));
		ensure.setText(getResources().getString(R.string.ensure));
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				announce_content = announce_edit.getText().toString().trim();
				// Trimming makes whitespace-only input count as empty, so it goes to p.b with
				// no_announce and no request is sent.
				if (isNull(announce_content)) {
					p.b(AnnouncementActivity.this, R.string.no_announce);
				} else {
					announceAdd();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 添加公告
	 */
	private void announceAdd() {
		String url = addSysWebService("profession_service.php?action=announce_add");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("team_id", teamId);
		// deptId is null when the starting intent had no "deptId" extra, and it is put into the
		// map as is.
		map.put("dept_id", deptId);
		map.put("announce_con", announce_content);
		// parse wraps the reply in an MResult whose items are BaseResult objects, which is the
		// baseResult the callbacks receive.
		b requestBase = new b(94, url, map) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<BaseResult>(json) {
					@Override
					public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new BaseResult(json);
					}
				};
			}
		};
		getDataFromServer(requestBase);
	}
	@Override
	protected void callBeforeDataBack(b requestBase) {
		switch (requestBase.getId()) {
			case 94:
				// Each dialog shown here is cancelled in callAfterDataBack under the same id, so
				// both switches must list the same ids.
				showProgressDialog(R.string.send_announce);
				break;
			}
	}
	@Override
	protected void callAfterDataBack(b requestBase) {
		switch (requestBase.getId()) {
			case 94:
				cancelProgressDialog();
				break;
			}
	}
}
