package org.lanvavo.dingwork.activity;

/** After the guide created a company (create, group_id extras): inviting its members. */
public class NewGuideAddGroupActivity extends SimpleScreenActivity {
	public NewGuideAddGroupActivity() {
		super("邀请成员");
	}
}
