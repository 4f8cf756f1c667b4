/*
 * Walks the team flows of a signed-in owner. It opens the team list and its first team's home, and
 * the settings entry with owner flag 2 and three members. It checks the member grid's tiles and
 * taps and removes one member through the manage screen. Resuming the kept controller then shows
 * the smaller grid. Last, it finds a team by code and checks the intent its row button starts.
 * Rows and tiles are fresh views from the adapters, not children of a laid-out list.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Job C11: my teams (TeamListAdapter), a team found by its code (TeamListAdapter2), whose row buttons open the team (its home leads to its settings), and the home's member grid (TeamGridViewAdapter). */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest extends SignInSupport {
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row each call, so no layout pass is
		// needed to reach it.
		return list.getAdapter().getView(i, null, list);
	}

	private static int heightOf(GridView grid, int i) {
		View tile = grid.getAdapter().getView(i, null, grid);
		// Exactly 80 px wide with unbounded height, so the measured height is what the tile's own
		// content asks for and tiles can be compared.
		tile.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return tile.getMeasuredHeight();
	}

	@Test
	public void myTeamsAndSearch() throws Exception {
		signIn("13800000001");
		JoinTeamActivity2 mine = Robolectric.buildActivity(JoinTeamActivity2.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("产品研发部", ((TextView) row(list, 0).findViewById(R.id.list_team_name)).getText().toString());
		// The row's button, not the row itself, opens the team.
		row(list, 0).findViewById(R.id.addteam_btn).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), open.getComponent().getClassName());
		// The controller is kept so the home can be paused and resumed after a member is removed.
		ActivityController<GroupHomePageActivity> shown = Robolectric.buildActivity(GroupHomePageActivity.class, open).setup();
		final GroupHomePageActivity home = shown.get();
		// Entries are counted inside the parent of simple_screen_extras; the settings entry is
		// third from its end and the grid is its child 2.
		final ViewGroup entries = (ViewGroup) home.findViewById(R.id.simple_screen_extras).getParent();
		final Intent[] settings = new Intent[1];
		waitFor(() -> { // the settings entry, once the members (I own the team) are in
			// Each poll clicks again and takes the new intent, because a click made before the
			// members arrive carries a different admin flag.
			entries.getChildAt(entries.getChildCount() - 3).performClick();
			settings[0] = shadowOf(home).getNextStartedActivity();
			return settings[0].getIntExtra("admin_flag", 0) == 2;
		});
		assertEquals(GroupHomePageSettingActivity.class.getName(), settings[0].getComponent().getClassName());
		assertEquals(2, settings[0].getIntExtra("admin_flag", 0));
		assertEquals(3, settings[0].getParcelableArrayListExtra("members").size());
		// the member grid of the team I own: members, "+", "−", then padding to full rows of four
		final GridView grid = (GridView) entries.getChildAt(2);
		// Three members plus "+" and "−" make 5 tiles, padded up to two full rows of four, so 8.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(heightOf(grid, 0), heightOf(grid, 3)); // "+" and "−" as high as a member's tile
		assertEquals(heightOf(grid, 0), heightOf(grid, 4));
		// Tile 2 is the third member, whose page opens with useridstr "3".
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("useridstr"));
		// The "+" tile reacts through its image view, not the tile itself.
		grid.getAdapter().getView(3, null, grid).findViewById(xtom.frame.R.id.imageview).performClick();
		Intent invite = shadowOf(home).getNextStartedActivity();
		assertEquals(SelMemberFragmentActivity.class.getName(), invite.getComponent().getClassName());
		assertTrue(invite.getBooleanExtra("team_add", false));
		// The invite screen gets the ids of all three current members.
		assertEquals(Arrays.asList("1", "2", "3"), invite.getStringArrayListExtra("haved_ids"));
		grid.getAdapter().getView(4, null, grid).findViewById(xtom.frame.R.id.imageview).performClick();
		Intent remove = shadowOf(home).getNextStartedActivity();
		assertEquals(ManageGroupActivity.class.getName(), remove.getComponent().getClassName());
		// Type 1 is the mode the "−" tile opens the manage screen in.
		assertEquals(1, remove.getIntExtra("type", 0));
		// 王五 removed, the home back in front shows the two left
		final ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class, remove).setup().get();
		((ListView) manage.findViewById(R.id.listview)).setItemChecked(1, true); // the owner is not listed
		// The title bar's right button confirms the removal, after which the manage screen
		// finishes.
		manage.findViewById(xtom.frame.R.id.button_title_right).performClick();
		waitFor(manage::isFinishing);
		// Pausing and resuming brings the home back to the front so its grid is rebuilt.
		shown.pause().resume();
		// Two members plus "+" and "−" exactly fill one row of four, so no padding is added.
		waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(4, grid.getAdapter().getCount());

		SearchTeamActivity search = Robolectric.buildActivity(SearchTeamActivity.class).setup().get();
		final ListView found = (ListView) search.findViewById(R.id.listview);
		((EditText) search.findViewById(R.id.searchteam_code)).setText("30001");
		search.findViewById(R.id.searchteam_button).performClick();
		waitFor(() -> found.getAdapter().getCount() > 0);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("意见反馈群", ((TextView) row(found, 0).findViewById(R.id.list_team_name)).getText().toString());
		row(found, 0).findViewById(R.id.addteam_btn).performClick();
		open = shadowOf(search).getNextStartedActivity();
		assertEquals(GroupPageActivity2.class.getName(), open.getComponent().getClassName());
		// The found team opens its group page with its id as a string, here "301".
		assertEquals("301", open.getStringExtra("groupidstr"));
	}
}
