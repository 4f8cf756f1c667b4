/*
 * Opens the store screen of filed items in two ways: by the "type" extra, and by the intent the
 * home list starts when an item is filed. The approval test visits the same filed intent three
 * times: twice with the server up and, after stopping it, once more. It then checks that the last
 * visit still lists exactly one approval and opens its detail. The report test checks one row, its
 * kept database record and the intent its tap starts. Field a always holds the activity built by
 * the latest firstRow call, so later reads and started intents come from that instance.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.db.ReportDBClient;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** Jobs W5 and W8: the filed approvals (kept, so shown with the server stopped) and reports, each in its Store…RecyclerAdapter; a row opens the item. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends SignInSupport {
	/**
	 * Replaced on each firstRow call; earlier activities are no longer reachable from the test.
	 */
	private StoreActivity a;

	private View firstRow(String type) throws Exception {
		// The "type" extra picks which kind of filed item the screen lists, here "report".
		return firstRow(new Intent(app(), StoreActivity.class).putExtra("type", type));
	}

	private View firstRow(Intent intent) throws Exception {
		// Stores the built activity in a before returning, so callers can read its views and
		// started intents afterwards.
		a = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.store_list);
		waitFor(() -> list.getChildCount() > 0);
		// A MeasureSpec of 0 means UNSPECIFIED with size 0; the layout then gives the list a 480
		// by 800 frame so the first row is bound at a real size.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void filedApprovalsAreKept() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		RecyclerView works = (RecyclerView) home.findViewById(R.id.daywork_list);
		works.measure(0, 0);
		works.layout(0, 0, 480, 800);
		// The list is laid out first so the row's store icon exists to be found and clicked.
		works.findViewById(R.id.storeimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 归档 → 审批
		// The same filed intent is reused for all three visits below, so each one asks for the
		// same list.
		Intent filed = shadowOf(home).getNextStartedActivity();
		View row = firstRow(filed);
		// Waiting for the screen's network work lets the next visit start only after this one's
		// fetch is done.
		waitFor(() -> a.isNetTasksFinished());
		firstRow(filed); // a second visit keeps one row per approval
		waitFor(() -> a.isNetTasksFinished());
		// With the server down, the third visit can only show what earlier visits kept.
		StubServer.stop();
		try {
			row = firstRow(filed);
			// One item after two online visits shows that repeated fetches did not add duplicate
			// rows.
			assertEquals(1, ((RecyclerView) a.findViewById(R.id.store_list)).getAdapter().getItemCount());
		} finally {
			// In finally, so the server is back for later tests even when the assertion above
			// fails.
			StubServer.start(0);
		}
		// row is the one from the offline visit, so these texts come from the kept data.
		assertEquals("李四：事假一天", text(row, R.id.workcontent));
		assertEquals("等待审批", text(row, R.id.task_status));
		row.findViewById(R.id.work_lay).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ApproveDetailNewActivity.class.getName(), open.getComponent().getClassName());
		// The tap hands over the approval's id as an int extra, here 5.
		assertEquals(5, open.getIntExtra("approve_id", -1));
	}

	@Test
	public void filedReports() throws Exception {
		signIn("13800000001");
		View row = firstRow("report");
		assertEquals("汇报给李四", text(row, R.id.workcontent));
		assertEquals("完成需求评审", text(row, R.id.secondcontent));
		assertEquals("等待阅读", text(row, R.id.task_status));
		// One report record is kept in the local database once the list has loaded.
		assertEquals(1, ReportDBClient.get(app(), "1").select("1").size());
		row.findViewById(R.id.work_lay).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ReportInfoNewActivity.class.getName(), open.getComponent().getClassName());
		// Reports open their own detail screen with report_id as an int, here 6.
		assertEquals(6, open.getIntExtra("report_id", -1));
	}
}
