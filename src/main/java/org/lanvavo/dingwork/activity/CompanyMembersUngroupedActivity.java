package org.lanvavo.dingwork.activity;

/** The company members in no department (members, companyid, groupinfo extras). */
public class CompanyMembersUngroupedActivity extends SimpleScreenActivity {
	public CompanyMembersUngroupedActivity() {
		super("未分组成员");
	}
}
