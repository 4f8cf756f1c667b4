package org.lanvavo.dingwork.activity;

/** Invite through other apps: its title, the extras it is given, and back. */
public class ThirdInviteActivity extends SimpleScreenActivity {
	public ThirdInviteActivity() {
		super("邀请好友");
	}
}
