package org.lanvavo.dingwork.activity;

/** The company's members (members, groupinfo, admin_flag, type extras). */
public class CompanyMemberActivity extends SimpleScreenActivity {
	public CompanyMemberActivity() {
		super("成员");
	}
}
