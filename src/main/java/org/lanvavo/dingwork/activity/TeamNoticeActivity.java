package org.lanvavo.dingwork.activity;

/** Team join and friend requests (the host TeamNoticeListAdapter casts to). */
public class TeamNoticeActivity extends SimpleScreenActivity {
	public TeamNoticeActivity() {
		super("新的通知");
	}
}
