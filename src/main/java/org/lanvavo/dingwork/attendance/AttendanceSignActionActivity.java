package org.lanvavo.dingwork.attendance;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Punching in for an attendance group (team_id, group_id, schedule_id, team_name, from extras). */
public class AttendanceSignActionActivity extends SimpleScreenActivity {
	public AttendanceSignActionActivity() {
		super("考勤打卡");
	}
}
