package org.lanvavo.dingwork.activity;

import android.content.Intent;

/** Finds a team by its 团队号: the code typed is looked up by AddActivity (search_type 2). */
public class SearchGroupActivity extends SearchPersionActivity {
	@Override
	protected String title() {
		return "搜索团队";
	}

	@Override
	protected String hint() {
		return "请输入团队号";
	}

	@Override
	protected void go(String code) {
		startActivity(new Intent(this, AddActivity.class).putExtra("phonestr", code).putExtra("search_type", 2));
	}
}
