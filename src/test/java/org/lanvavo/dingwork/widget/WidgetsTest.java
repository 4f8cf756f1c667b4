/*
 * Robolectric check of the home-screen widgets. NoteAppWidgetProvider turns its create-note
 * broadcast into a start of NoteActivity. TempService, started with an "action" extra built from
 * ACTION plus a suffix, opens login while signed out, refreshes the rows of TodayWorksProvider,
 * and routes a tapped list item to its detail screen. The steps must run in this order, because
 * the login jump needs the signed-out state and the refresh and item jump need the user signed in.
 */
package org.lanvavo.dingwork.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.ApproveDetailNewActivity;
import org.lanvavo.dingwork.activity.LoginActivity;
import org.lanvavo.dingwork.activity.NoteActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job W15: the note widget opens the quick note; the works widget refreshes today's works and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends SignInSupport {
	private static final String ACTION = "org.lanvavo.dingwork.action.APPWIDGET_";

	@Test
	public void widgetsOpenTheirScreens() throws Exception {
		Application app = app();
		new NoteAppWidgetProvider().onReceive(app, new Intent(NoteAppWidgetProvider.ACTION_CREATE_NOTE));
		Intent note = shadowOf(app).getNextStartedActivity();
		// The intent is checked through resolveActivity, so an implicit intent passes as well as
		// an explicit one.
		assertEquals(NoteActivity.class.getName(), app.getPackageManager().resolveActivity(note, 0).activityInfo.name);

		command(ACTION + "JUMP_LOGO");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		signIn("13800000001");
		// Drops the starts queued during sign-in, so the next getNextStartedActivity returns the
		// widget's start.
		shadowOf(app).clearNextStartedActivities();
		command(ACTION + "REFRESH_MANUAL");
		waitFor(() -> TodayWorksProvider.get(app).rows().size() == 11);
		WorksWidgetService.Factory rows = new WorksWidgetService.Factory(app);
		// A RemoteViewsFactory loads its data in onDataSetChanged, so getCount is only valid after
		// this call.
		rows.onDataSetChanged();
		assertEquals(11, rows.getCount());

		// Category "6" with id 5 is expected to open the approval detail with approve_id 5 and
		// from_widget set.
		command(ACTION + "JUMP_LISTITEM", new Intent().putExtra("category", "6").putExtra("id", 5));
		Intent approve = shadowOf(app).getNextStartedActivity();
		assertEquals(ApproveDetailNewActivity.class.getName(), approve.getComponent().getClassName());
		assertEquals(5, approve.getIntExtra("approve_id", 0));
		assertTrue(approve.getBooleanExtra("from_widget", false));
	}

	private static void command(String action) {
		command(action, new Intent());
	}

	private static void command(String action, Intent intent) {
		// create() followed by startCommand(0, 1) runs onStartCommand right away, with flags 0 and
		// start id 1.
		Robolectric.buildService(TempService.class, intent.putExtra("action", action)).create().startCommand(0, 1);
	}
}
