package org.lanvavo.dingwork.attendance;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Search in the attendance history (extras entry, workgroup_id). */
public class SearchAttendanceActivity extends SimpleScreenActivity {
	public SearchAttendanceActivity() {
		super("搜索考勤记录");
	}
}
