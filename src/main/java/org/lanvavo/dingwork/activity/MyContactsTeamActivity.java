package org.lanvavo.dingwork.activity;

/** The teams of my phone-book contacts: its title, the extras it is given, and back. */
public class MyContactsTeamActivity extends SimpleScreenActivity {
	public MyContactsTeamActivity() {
		super("通讯录好友的团队");
	}
}
