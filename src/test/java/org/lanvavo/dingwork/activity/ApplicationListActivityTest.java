/*
 * Opens the apps panel through the Work tab of a freshly signed-in home and taps the announcement
 * tile. For 张三, the tile starts SelGroupActivity for a result. The test builds that picker from
 * the same intent, picks its last row, hands the result back to the panel, and expects
 * SendGonggaoActivity for workgroup 101. For 赵六, the dialog's positive button opens
 * CreatTeamNameActivity with cancreatnum 3.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job W2: the apps panel's announcement tile goes through the team picker; without a team, the create-or-join dialog. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationListActivityTest extends SignInSupport {
	/** The apps panel, opened from the Work tab of the home that the sign-in opened. */
	private static ApplicationListActivity apps(String mobile) throws Exception {
		// A fresh sign-in for each test, since ServerTestSupport puts the server's seed data back
		// before every test.
		signIn(mobile);
		FirstPageActivity home = home();
		tab(home, R.id.tab_work, WorkFragment.class).getView().findViewById(R.id.allappimg).performClick();
		// The panel is built from the intent the home queued, so it carries the same extras as a
		// real start.
		return Robolectric.buildActivity(ApplicationListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void announcementThroughTheTeamPicker() throws Exception {
		ApplicationListActivity apps = apps("13800000001"); // 张三's two teams are kept from the sign-in
		apps.findViewById(R.id.new_gg).performClick();
		// getNextStartedActivityForResult keeps the request's intent, and receiveResult below
		// needs that same object to match the result to the request.
		Intent pickIntent = shadowOf(apps).getNextStartedActivityForResult().intent;
		SelGroupActivity picker = Robolectric.buildActivity(SelGroupActivity.class, pickIntent).setup().get();
		ListView teams = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		teams.getAdapter().getView(teams.getAdapter().getCount() - 1, null, teams).performClick(); // 产品研发部, after the companies
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// receiveResult delivers the picker's result to the panel's onActivityResult, and that is
		// what starts the send screen.
		shadowOf(apps).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Intent send = shadowOf(apps).getNextStartedActivity();
		assertEquals(SendGonggaoActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("101", send.getStringExtra("workgroup_id"));
	}

	@Test
	public void noTeamAsksToCreateOne() throws Exception {
		ApplicationListActivity apps = apps("13800000004"); // 赵六 is in no team
		apps.findViewById(R.id.new_gg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's work may be posted, so the looper runs before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent create = shadowOf(apps).getNextStartedActivity();
		assertEquals(CreatTeamNameActivity.class.getName(), create.getComponent().getClassName());
		// getIntExtra defaults to 0, so 3 must have been set by the panel.
		assertEquals(3, create.getIntExtra("cancreatnum", 0));
	}
}
