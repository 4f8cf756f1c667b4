package org.lanvavo.dingwork.attendance;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Attendance management (id, sign_type extras). */
public class AttendanceManagementActivity extends SimpleScreenActivity {
	public AttendanceManagementActivity() {
		super("考勤管理");
	}
}
