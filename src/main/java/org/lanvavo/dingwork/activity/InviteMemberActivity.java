package org.lanvavo.dingwork.activity;

/** The 邀请成员 screen: its title, the extras it is given, and back. */
public class InviteMemberActivity extends SimpleScreenActivity {
	public InviteMemberActivity() {
		super("邀请成员");
	}
}
