package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;

/**
 * Edits one name. type 0 (extra name) my nickname, 1 (company) my company, 2 (job) my job: the new
 * text goes out in the broadcast change.myname / change.company / change.job; any other type (5, a
 * department, with titlestr and titlehintstr) returns it. Both carry it as newname.
 */
public class EditNameActivity extends BaseActivity {
	private static final String[] TITLES = { "修改昵称", "修改公司", "修改职位" };
	private static final String[] KEYS = { "name", "company", "job" };
	private static final String[] ACTIONS = { "myname", "company", "job" };
	private EditText edit;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_editname);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		edit = (EditText) findViewById(xtom.frame.R.id.nickname);
	}

	@Override
	protected void getExras() {
		type = mIntent.getIntExtra("type", 0);
	}

	@Override
	protected void setListener() {
		String title = mIntent.getStringExtra("titlestr");
		setTitleBar(title != null || type > 2 ? title : TITLES[type]);
		edit.setHint(mIntent.getStringExtra("titlehintstr"));
		if (type <= 2) {
			edit.setText(mIntent.getStringExtra(KEYS[type]));
		}
		Button save = (Button) findViewById(xtom.frame.R.id.button_title_right);
		save.setText("保存");
		save.setOnClickListener(v -> save());
	}

	private void save() {
		String newname = edit.getText().toString().trim();
		if (type <= 2) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("org.lanvavo.dingwork.change." + ACTIONS[type]).putExtra("newname", newname));
		}
		setResult(RESULT_OK, new Intent().putExtra("newname", newname));
		finish();
	}

}
