/*
 * Opens the attendance history with an entry and workgroup extra and waits until three records are
 * kept in the local history store. It then checks the month header and that the search entry
 * starts the attendance search, handing on the same entry value. The wait is on the database, not
 * the view, so the list is done loading when the cache holds all three records.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.attendance.SearchAttendanceActivity;
import org.lanvavo.dingwork.db.AttendanceHistoryDBClient;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job A1: my attendance history, paged from the sign service, with its month header, cached, and the search entry. */
@RunWith(RobolectricTestRunner.class)
public class StoreSignActivityTest extends SignInSupport {
	@Test
	public void historyIsShownAndCached() throws Exception {
		signIn("13800000001");
		// The entry value "1" given here is expected back on the search intent below.
		Intent intent = new Intent(app(), StoreSignActivity.class).putExtra("entry", "1").putExtra("workgroup_id", "101");
		final StoreSignActivity a = Robolectric.buildActivity(StoreSignActivity.class, intent).setup().get();
		// Filling the cache is the signal that the paged fetch has finished.
		waitFor(() -> AttendanceHistoryDBClient.get(a, "1").select("1").size() == 3);
		assertEquals(3, AttendanceHistoryDBClient.get(a, "1").select("1").size());
		TextView month = (TextView) a.findViewById(R.id.data_work_info);
		assertEquals(View.VISIBLE, month.getVisibility());
		// Four-digit year and a one- or two-digit month, for example 2020年3月 or 2020年12月.
		assertTrue(month.getText().toString().matches("\\d{4}年\\d{1,2}月"));

		a.findViewById(R.id.search_lay).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchAttendanceActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("1", search.getStringExtra("entry"));
	}
}
