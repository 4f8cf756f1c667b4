/*
 * Builds two task messages from JSON, both on the same day, and renders them through the adapter,
 * hosted in a plain activity without signing in. It checks the time and title format, that only
 * the first row shows the date header, and that tapping a row opens its task. Rows come from
 * getView with no convertView, so each is a freshly inflated view.
 */
package org.lanvavo.dingwork.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.entity.WorkMsg;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job W9's task feed (WorkMsgAdapter), whose rows open the task; no screen hosts it (README). */
@RunWith(RobolectricTestRunner.class)
public class TaskHistoryListTest {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void feed() throws Exception {
		// The activity only supplies a context and records started activities.
		HomePageActivity host = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ArrayList<WorkMsg> feed = new ArrayList<WorkMsg>();
		// Same day, 09:00 and 10:30, with task ids "1" and "2", so the second row shares the first
		// one's date.
		for (String[] m : new String[][] { { "09:00", "1" }, { "10:30", "2" } }) {
			feed.add(new WorkMsg(new JSONObject().put("nickname", "张三").put("create_time", "2020-03-05 " + m[0] + ":00")
					.put("content", "进展 " + m[1]).put("title", "整理需求").put("from_uid", "1").put("usercode", "10001").put("task_id", m[1])));
		}
		WorkMsgAdapter msgs = new WorkMsgAdapter(host, feed, null);
		// A null parent works here because each row is inflated on its own, outside any list.
		View first = msgs.getView(0, null, null), second = msgs.getView(1, null, null);
		// Only the hour and minute of "2020-03-05 09:00:00" are shown.
		assertEquals("09:00", text(first, R.id.sendtime));
		// The task title is wrapped in # marks.
		assertEquals("#整理需求#", text(first, R.id.workcontent));
		assertEquals(View.VISIBLE, first.findViewById(xtom.frame.R.id.date).getVisibility());
		// The date header is hidden when a row's day equals the previous row's.
		assertEquals(View.GONE, second.findViewById(xtom.frame.R.id.date).getVisibility());
		second.performClick();
		Intent task = shadowOf(host).getNextStartedActivity();
		assertEquals(TaskInfoActivity.class.getName(), task.getComponent().getClassName());
		// The task_id string "2" arrives as the int extra work_id 2.
		assertEquals(2, task.getIntExtra("work_id", -1));
	}
}
