/*
 * Signs in as 13800000001, then opens AddActivity twice with a search code and type. Type 1 looks
 * up 13800000003 and shows 王五's card, and tapping the card opens HomePageActivity for user "3".
 * Type 2 looks up team code 99999 and shows the not-found text.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C1: a person found by number opens their page; an unknown team code says so. */
@RunWith(RobolectricTestRunner.class)
public class AddActivityTest extends SignInSupport {
	private AddActivity search(String code, int type) {
		Intent intent = new Intent(app(), AddActivity.class).putExtra("phonestr", code).putExtra("search_type", type);
		return Robolectric.buildActivity(AddActivity.class, intent).setup().get();
	}

	@Test
	public void findsAPersonAndNotAnUnknownTeam() throws Exception {
		signIn("13800000001");
		shadowOf(app()).clearNextStartedActivities(); // the home the sign-in opened
		final AddActivity person = search("13800000003", 1);
		// The card becomes visible only after the search reply arrives, so its visibility is
		// polled.
		waitFor(() -> person.findViewById(R.id.member_lay).getVisibility() == View.VISIBLE);
		assertEquals("王五", ((TextView) person.findViewById(R.id.list_member_name)).getText().toString());
		// The id label comes from xtom.frame's R, while the name uses the app's R; both sit in the
		// same card.
		assertEquals("盯盯号:10003", ((TextView) person.findViewById(xtom.frame.R.id.list_member_id)).getText().toString());
		person.findViewById(R.id.member_lay).performClick();
		Intent page = shadowOf(person).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("3", page.getStringExtra("useridstr"));

		final AddActivity team = search("99999", 2);
		waitFor(() -> team.findViewById(R.id.txtlay).getVisibility() == View.VISIBLE);
		// codetxt sits in txtlay, which becomes visible only after the team search replies.
		assertEquals("没找到相关团队!", ((TextView) team.findViewById(R.id.codetxt)).getText().toString());
	}
}
