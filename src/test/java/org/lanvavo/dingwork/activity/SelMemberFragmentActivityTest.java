/*
 * Opens the member picker from the apps panel's light-call button and taps the second member once.
 * It then hands the picker's result back to the panel by hand, because activities built separately
 * in Robolectric do not pass results to each other. The panel must then start a dial intent for
 * that member's number.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member picker's one-pick branch (list_type 1): the apps panel's light call dials the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class SelMemberFragmentActivityTest extends SignInSupport {
	@Test
	public void lightCallDialsTheOneTapped() throws Exception {
		signIn("13800000001");
		ApplicationListActivity apps = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		apps.findViewById(R.id.new_qh).performClick();
		Intent pick = shadowOf(apps).getNextStartedActivityForResult().intent;
		SelMemberFragmentActivity picker = Robolectric.buildActivity(SelMemberFragmentActivity.class, pick).setup().get();
		final ListView people = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> people.getAdapter().getCount() == 2);
		// In this one-pick mode a single tap already sets RESULT_OK, with no confirm button
		// pressed.
		people.performItemClick(people.getAdapter().getView(1, null, people), 1, 0); // 王五
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(apps).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("tel:13800000003", shadowOf(apps).getNextStartedActivity().getDataString());
	}
}
