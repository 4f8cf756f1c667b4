/*
 * Drives the signed-in home screen to its me tab, opens the recommended-apps and about screens
 * from it, and reads their rows back through each list adapter's getView to compare them with the
 * stub data. meTab must run first in each test. It signs in, switches tabs and drops the activity
 * starts queued so far, so the next started intent is the one the tapped entry launches.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab's 推荐应用 lists the server's apps; its 关于 lists the names the me tab fetched (request 167). */
@RunWith(RobolectricTestRunner.class)
public class MeTabListsTest extends SignInSupport {
	private FirstPageActivity meTab() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.tab_me).performClick();
		shadowOf(home).clearNextStartedActivities();
		return home;
	}

	/**
	 * Builds a fresh row view for position, with no recycled view, and reads the TextView with the
	 * given id from it; a row lacking that id would throw a NullPointerException.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void recommendedAppsListTheServersApps() throws Exception {
		FirstPageActivity home = meTab();
		home.findViewById(R.id.manage_recommend).performClick();
		final ListView list = (ListView) Robolectric.buildActivity(RecommedAppsActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get().findViewById(R.id.listview);
		// The list starts without an adapter, so the test waits for one before counting rows.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("随手记账", text(list, 0, R.id.appname));
		assertEquals("查看空闲会议室并预订", text(list, 1, R.id.appcontent));
	}

	@Test
	public void aboutListsTheThanksOnceTheMeTabHasThem() throws Exception {
		FirstPageActivity home = meTab();
		home.findViewById(R.id.manage_about).performClick();
		// opened before the me tab's reply: the names come with its broadcast
		final ListView list = (ListView) Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// Rows are read by position, so the order the names arrive in decides which name each
		// index shows.
		assertEquals("陈晓", text(list, 0, R.id.txt));
		assertEquals("周小雨", text(list, 2, R.id.txt));
		assertEquals("陈晓", text(list, 3, R.id.txt)); // the names go round
	}
}
