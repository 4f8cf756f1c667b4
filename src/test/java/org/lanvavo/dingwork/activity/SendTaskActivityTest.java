/*
 * Builds a task end to end through the UI. compose walks the Work tab, apps panel and member
 * picker to the compose screen, pick ticks rows by name and confirms, and names and cell read the
 * executor and cc grids. The first test sends, waits until LitePal holds no queued NewWorkParam,
 * signs in with another number and reads the task's change log. The second sends with the stub
 * server down so the row shows its fail icon, then restarts the server and taps that icon to
 * resend.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.entity.NewWorkParam;
import org.lanvavo.dingwork.entity.WorkList;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Job W10: a new task from the apps panel (picker → compose screen with the executors and cc grids →
 * send) reaches its executor's Work tab, where its change log (W9) lists the creation; a send that
 * fails shows in the Work tab and its resend tap sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTaskActivityTest extends SignInSupport {
	/**
	 * The same text is typed into the compose screen and then used to find the task's row, so the
	 * two must match exactly.
	 */
	private static final String TASK = "准备季度汇报材料";

	@Test
	public void newTaskReachesItsExecutorsWithItsChangeLog() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		SendTaskActivity compose = compose(home, "李四", "王五");
		assertEquals(new HashSet<String>(Arrays.asList("李四", "王五")), names(compose, R.id.exe_grid));
		cell(compose, R.id.cc_grid, null).findViewById(xtom.frame.R.id.imageview).performClick(); // the cc row's add cell
		ShadowActivity.IntentForResult pickCc = shadowOf(compose).getNextStartedActivityForResult();
		SelMemberFragmentActivity picker = pick(pickCc.intent, "王五");
		// The cc picker's result is delivered by hand; the grid reflects it once names idles the
		// main looper.
		shadowOf(compose).receiveResult(pickCc.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(Collections.singleton("王五"), names(compose, R.id.cc_grid));

		compose.findViewById(xtom.frame.R.id.button_title_right).performClick();
		assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
		assertFalse(compose.isFinishing());
		((EditText) compose.findViewById(R.id.task_content)).setText(TASK);
		compose.findViewById(xtom.frame.R.id.button_title_right).performClick();
		assertTrue(compose.isFinishing());
		// Unsent tasks wait as NewWorkParam rows in LitePal, so an empty table means the send went
		// through.
		waitFor(() -> LitePal.where().find(NewWorkParam.class).isEmpty()); // sent

		xtom.frame.d.m.a(app(), "automaticlogin", "off"); // signed out, as the sign-out does
		signIn("13800000002");
		FirstPageActivity lisi = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		final RecyclerView list = workTab(lisi);
		waitFor(() -> row(list, TASK) != null);
		row(list, TASK).findViewById(R.id.work_lay).performClick();
		TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class, shadowOf(lisi).getNextStartedActivity()).setup().get();
		// The change log is taken as the last child of the view holding simple_screen_extras, so a
		// view added after it in that layout would break this lookup.
		ViewGroup screen = (ViewGroup) task.findViewById(R.id.simple_screen_extras).getParent();
		final ListView log = (ListView) screen.getChildAt(screen.getChildCount() - 1);
		waitFor(() -> log.getAdapter().getCount() > 0);
		View created = log.getAdapter().getView(0, null, log);
		assertEquals("张三", ((TextView) created.findViewById(R.id.owener_name)).getText().toString());
		assertEquals("创建了任务", ((TextView) created.findViewById(R.id.content_txt)).getText().toString());
	}

	@Test
	public void failedSendIsResentFromTheWorkTab() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		SendTaskActivity compose = compose(home, "李四", "王五");
		cell(compose, R.id.exe_grid, "王五").findViewById(R.id.delete).performClick();
		assertEquals(Collections.singleton("李四"), names(compose, R.id.exe_grid));
		((EditText) compose.findViewById(R.id.task_content)).setText(TASK);
		final RecyclerView list = (RecyclerView) home.findViewById(R.id.daywork_list);
		StubServer.stop();
		compose.findViewById(xtom.frame.R.id.button_title_right).performClick();
		// With the server down the task still shows in the list, marked by a visible fail icon.
		waitFor(() -> row(list, TASK) != null && row(list, TASK).findViewById(R.id.failimg).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, row(list, TASK).findViewById(R.id.failimg).getVisibility());

		StubServer.start(0);
		row(list, TASK).findViewById(R.id.failimg).performClick();
		// The row's WorkList tag carries the task id; an id above 0 marks the row as the server's
		// task after the resend.
		waitFor(() -> row(list, TASK) != null && ((WorkList) row(list, TASK).findViewById(R.id.work_lay).getTag(xtom.frame.R.id.TAG)).id > 0);
		assertTrue(LitePal.where().find(NewWorkParam.class).isEmpty());
		row(list, TASK).findViewById(R.id.work_lay).performClick();
		assertTrue(shadowOf(home).getNextStartedActivity().getIntExtra("work_id", 0) > 0); // the server's task now
	}

	/** Work tab → 全部应用 → 新任务 → the picker with people → the compose screen. */
	private static SendTaskActivity compose(FirstPageActivity home, String... people) throws Exception {
		// row with null returns the first child, which must hold the allappimg button.
		row(workTab(home), null).findViewById(R.id.allappimg).performClick();
		ApplicationListActivity apps = Robolectric.buildActivity(ApplicationListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		apps.findViewById(R.id.new_task).performClick();
		SelMemberFragmentActivity picker = pick(shadowOf(apps).getNextStartedActivity(), people);
		SendTaskActivity compose = Robolectric.buildActivity(SendTaskActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		// Idling lets posted work settle so the grids are filled before the caller reads them.
		ShadowLooper.idleMainLooper();
		return compose;
	}

	private static SelMemberFragmentActivity pick(Intent intent, String... people) throws Exception {
		SelMemberFragmentActivity picker = Robolectric.buildActivity(SelMemberFragmentActivity.class, intent).setup().get();
		final ListView members = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> members.getAdapter().getCount() > 0);
		// Each row whose member name is in people is clicked once; a name absent from the list is
		// simply never matched.
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			View row = members.getAdapter().getView(i, null, members);
			if (Arrays.asList(people).contains(((TextView) row.findViewById(R.id.list_member_name)).getText().toString())) {
				row.performClick();
			}
		}
		picker.findViewById(xtom.frame.R.id.button_title_right).performClick();
		return picker;
	}

	private static RecyclerView workTab(FirstPageActivity home) throws Exception {
		home.findViewById(R.id.tab_work).performClick();
		waitFor(() -> home.findViewById(R.id.daywork_list) != null);
		final RecyclerView list = (RecyclerView) home.findViewById(R.id.daywork_list);
		waitFor(() -> list.getAdapter().getItemCount() > 2);
		return list;
	}

	/** The list's row whose content reads text (null: the first row), once the list is laid out. */
	private static View row(RecyclerView list, String text) {
		// An exact 1080 by 20000 measure and layout makes the RecyclerView attach a child for
		// every row that fits in 20000 pixels, so lookups do not depend on a real screen; rows
		// beyond that height are not found.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.workcontent);
			// content != null skips rows without a workcontent view; with text null the very first
			// child is returned whatever it holds.
			if (text == null || content != null && content.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The names a grid of the screen shows. */
	private static Set<String> names(Activity screen, int grid) {
		// Idling first lets pending adapter updates reach the grid; only cells with a name view
		// count, so the add cell is left out.
		ShadowLooper.idleMainLooper();
		Set<String> names = new HashSet<String>();
		GridView cells = (GridView) screen.findViewById(grid);
		for (int i = 0; i < cells.getChildCount(); i++) {
			TextView name = (TextView) cells.getChildAt(i).findViewById(R.id.name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** The grid's cell showing name (null: the add cell). */
	private static View cell(Activity screen, int grid, String name) {
		GridView cells = (GridView) screen.findViewById(grid);
		for (int i = 0; i < cells.getChildCount(); i++) {
			View cell = cells.getChildAt(i);
			TextView shown = (TextView) cell.findViewById(R.id.name);
			// With name null the first cell holding an imageview is returned, which is how the add
			// cell is told apart; otherwise the shown name must match exactly, and null comes back
			// if none does.
			if (name == null ? cell.findViewById(xtom.frame.R.id.imageview) != null : shown != null && name.contentEquals(shown.getText())) {
				return cell;
			}
		}
		return null;
	}
}
