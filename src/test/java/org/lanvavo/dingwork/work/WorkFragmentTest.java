/*
 * Robolectric walk through the Work tab for signed-in user 13800000001. It waits for the today
 * list to fill and checks the item count against TodayWorksProvider and against the tasks kept in
 * WorkDBClient. It then lays the RecyclerView out tall enough that every row is a child, taps
 * rows, and checks the activity started and its extras. The last part taps an attendance group's
 * punch button, runs PunchSignService by hand on the intent it started, and opens the
 * AttSignSuccessDialogActivity that results to read its tip. item and row only search laid-out
 * children, so every tap depends on the measure and layout done first.
 */
package org.lanvavo.dingwork.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.NoteActivity;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.db.WorkDBClient;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.attendance.AttSignSuccessDialogActivity;
import org.lanvavo.dingwork.service.PunchSignService;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.lanvavo.dingwork.widget.TodayWorksProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Job W1: the Work tab lists today's works (waiting, mine, cc'd), a tap opens the work, the widget gets them, the tasks are kept; punch out, with its tip. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest extends SignInSupport {
	@Test
	public void todayListOpensItsWorks() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = home();
		WorkFragment work = tab(home, R.id.tab_work, WorkFragment.class);
		final RecyclerView list = (RecyclerView) work.getView().findViewById(R.id.daywork_list);
		// Polls until the adapter holds more than two items, since the works arrive asynchronously
		// after the tab opens.
		waitFor(() -> list.getAdapter().getItemCount() > 2);
		// header, waiting (task 2, approval 5), mine (note 11 first, school row, 7 more and the punch row)
		assertEquals(1 + 2 + 9 + 1, list.getAdapter().getItemCount());
		// No widget command is sent in this test, so these 11 rows must already be filled by
		// sign-in or by opening the tab.
		assertEquals(11, TodayWorksProvider.get(home).rows().size());
		ArrayList<Integer> tasks = new ArrayList<Integer>();
		for (WorkList kept : WorkDBClient.get(home, "1").select_notdel("1", true)) {
			tasks.add(kept.id);
		}
		// The ids come back in the order select_notdel returns them.
		assertEquals(Arrays.asList(3, 2, 1), tasks); // today's tasks, kept for the task history
		// A 20000 px height fits all 13 items, so each one becomes a child that item() can find.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);

		row(list, "修复登录页的显示问题").performClick();
		Intent task = shadowOf(home).getNextStartedActivity();
		assertEquals(TaskInfoActivity.class.getName(), task.getComponent().getClassName());
		// This text is the waiting task with id 2.
		assertEquals(2, task.getIntExtra("work_id", 0));

		row(list, "记得给客户回电话").performClick();
		Intent note = shadowOf(home).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
		// The note's id arrives as the String "11", not as an int.
		assertEquals("11", note.getStringExtra("nId"));

		// punch in from the attendance group's row
		item(list, "研发部考勤").findViewById(R.id.punch_sign).performClick();
		// The punch button starts a service rather than an activity, with the group's team id.
		Intent punch = shadowOf(home).getNextStartedService();
		assertEquals("501", punch.getStringExtra("team_id"));
		// Robolectric only records a started service, so the test builds and runs it with the same
		// intent.
		Robolectric.buildService(PunchSignService.class, punch).create().startCommand(0, 1);
		// The service answers asynchronously, so the test polls until an activity start is queued.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent done = shadowOf(home).getNextStartedActivity();
		assertEquals(AttSignSuccessDialogActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("研发部考勤", done.getStringExtra("punch_group_name"));
		AttSignSuccessDialogActivity tip = Robolectric.buildActivity(AttSignSuccessDialogActivity.class, done).setup().get();
		assertEquals("下班打卡成功", ((TextView) tip.findViewById(R.id.tips)).getText().toString()); // punched in already today
	}

	/** The tappable part (work_lay) of the row whose content reads text. */
	private static View row(RecyclerView list, String text) {
		return item(list, text).findViewById(R.id.work_lay);
	}

	/**
	 * Checks attached children only, in order. The first whose workcontent text contains the text
	 * is returned.
	 */
	private static View item(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.workcontent);
			if (content != null && content.getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		// An assertNotNull on null always fails, naming the missing row, so the return after it is
		// never reached.
		assertNotNull("no row " + text, null);
		return null;
	}
}
