package org.lanvavo.dingwork.activity;

/** Account management (from the me tab). */
public class AccountManageActivity extends SimpleScreenActivity {
	public AccountManageActivity() {
		super("账号管理");
	}
}
