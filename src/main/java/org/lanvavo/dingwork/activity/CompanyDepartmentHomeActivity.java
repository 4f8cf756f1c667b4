package org.lanvavo.dingwork.activity;

import android.content.Intent;

import org.lanvavo.dingwork.entity.Group;

import xtom.frame.d.m;

/**
 * A department's home (groupinfo, companyleaders, admin_flag, companyid extras), from which an
 * announcement goes to the department.
 */
public class CompanyDepartmentHomeActivity extends SimpleScreenActivity {
	public CompanyDepartmentHomeActivity() {
		super("部门主页");
	}

	@Override
	protected void setListener() {
		super.setListener();
		final Group department = mIntent.getParcelableExtra("groupinfo");
		setRightEntry("发公告", v -> {
			// AnnouncementActivity takes the team from the setting teamId and the department as extra.
			m.a(mContext, "teamId", mIntent.getStringExtra("companyid"));
			startActivity(new Intent(mContext, AnnouncementActivity.class).putExtra("deptId", department.getGroup_id()));
		});
	}
}
