package org.lanvavo.dingwork.attendance;

import android.widget.TextView;

/** Shows a punch's status: 0 normal, 1 late, 2 early, each in its own colour. */
public class AttendanceSignViewControl {
	private static final AttendanceSignViewControl INSTANCE = new AttendanceSignViewControl();

	public static AttendanceSignViewControl getInstance() {
		return INSTANCE;
	}

	public static void setSignStatusView(TextView view, int status) {
		view.setText(status == 1 ? "迟到" : status == 2 ? "早退" : "正常");
		view.setTextColor(status == 0 ? 0xff3fb87f : 0xffff6b6b);
	}
}
