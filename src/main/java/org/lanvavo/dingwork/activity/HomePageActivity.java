package org.lanvavo.dingwork.activity;

/** A person's page, opened from member lists with the person's extras (useridstr, usernamestr, …). */
public class HomePageActivity extends SimpleScreenActivity {
	public HomePageActivity() {
		super("个人主页");
	}
}
