package org.lanvavo.dingwork.attendance;

import android.content.Intent;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.SimpleScreenActivity;
import org.lanvavo.dingwork.activity.StoreSignActivity;

/** Attendance management (id, sign_type extras), which leads to my attendance history. */
public class AttendanceManagementActivity extends SimpleScreenActivity {
	public AttendanceManagementActivity() {
		super("考勤管理");
	}

	@Override
	protected void setListener() {
		super.setListener();
		// entry "1": my own history ("2" would be a team's, with its workgroup_id)
		setRightEntry(getText(R.string.attendance_history), v -> startActivity(new Intent(this, StoreSignActivity.class).putExtra("entry", "1")));
	}
}
