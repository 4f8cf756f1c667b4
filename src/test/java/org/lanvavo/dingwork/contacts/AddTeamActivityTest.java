/*
 * A Robolectric test places the signed-in user at a stored position and opens AddTeamActivity. The
 * list it loads holds a search header followed by the teams and companies near that position. A
 * join button starts the verification screen for that team. The header starts the group search,
 * which hands a typed code on to AddActivity.
 */
package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.AddActivity;
import org.lanvavo.dingwork.activity.AddTeamActivity;
import org.lanvavo.dingwork.activity.SearchGroupActivity;
import org.lanvavo.dingwork.activity.VerifyPersionActivity;
import org.lanvavo.dingwork.entity.Position;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C10: join a team from the teams near me; the header searches. */
@RunWith(RobolectricTestRunner.class)
public class AddTeamActivityTest extends SignInSupport {
	@Test
	public void listsNearbyTeamsAndAsksToJoinOne() throws Exception {
		signIn("13800000004");
		// These coordinates equal the team's own place, which is why the distance reads "0 米".
		app().setPosition(new Position("120.1551", "30.2741", "杭州"));
		AddTeamActivity screen = Robolectric.buildActivity(AddTeamActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(xtom.frame.R.id.listview);
		// The header is row 0, so more than two rows means both nearby entries have loaded.
		waitFor(() -> list.getAdapter().getCount() > 2);
		// the header, then the team and the company at my place (the feedback group has no place)
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("产品研发部", ((TextView) row.findViewById(R.id.list_member_name)).getText().toString());
		assertEquals("0 米", ((TextView) row.findViewById(xtom.frame.R.id.list_member_id)).getText().toString());
		// Joining starts VerifyPersionActivity with the team id as "uid" and the "bgroup" flag set
		// to true.
		row.findViewById(R.id.addbtn).performClick();
		Intent join = shadowOf(screen).getNextStartedActivity();
		assertEquals(VerifyPersionActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("101", join.getStringExtra("uid"));
		assertTrue(join.getBooleanExtra("bgroup", false));

		// Only the header view at row 0 holds the search entry.
		list.getAdapter().getView(0, null, list).findViewById(R.id.search_rel).performClick();
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchGroupActivity.class.getName(), search.getComponent().getClassName());
		// the team's code typed there is looked up as a team
		SearchGroupActivity searching = Robolectric.buildActivity(SearchGroupActivity.class, search).setup().get();
		((EditText) searching.findViewById(R.id.search_input)).setText("20001");
		searching.findViewById(R.id.search_btn).performClick();
		Intent found = shadowOf(searching).getNextStartedActivity();
		assertEquals(AddActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("20001", found.getStringExtra("phonestr"));
		// The code typed is passed on as "phonestr", together with the search type 2.
		assertEquals(2, found.getIntExtra("search_type", 0));
	}
}
