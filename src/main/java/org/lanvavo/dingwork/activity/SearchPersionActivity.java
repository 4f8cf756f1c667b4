/*
 * A search box whose button trims the typed code and hands it to go; an empty code toasts the hint
 * instead. title, hint and go are the hooks a subclass overrides, as SearchGroupActivity does to
 * search teams with search_type 2.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;

import xtom.frame.c.b;

/** Finds a person by 盯盯号 or phone number: the code typed is looked up by AddActivity (search_type 1). */
public class SearchPersionActivity extends BaseActivity {
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchpersion);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		input = (EditText) findViewById(R.id.search_input);
	}

	@Override
	protected void setListener() {
		setTitleBar(title());
		input.setHint(hint());
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		findViewById(R.id.search_btn).setOnClickListener(v -> {
			// Trimmed, so a code made only of spaces counts as empty and is rejected.
			String code = input.getText().toString().trim();
			if (code.isEmpty()) {
				xtom.frame.d.p.b(this, hint());
			} else {
				go(code);
			}
		});
	}

	protected String title() {
		return "搜索联系人";
	}

	protected String hint() {
		return "请输入盯盯号/手机号";
	}

	protected void go(String code) {
		startActivity(new Intent(this, AddActivity.class).putExtra("phonestr", code).putExtra("search_type", 1));
	}

}
