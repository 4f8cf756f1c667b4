package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.adapter.TeamGridViewAdapter;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job C11: my teams (TeamListAdapter), a team found by its code (TeamListAdapter2), whose row buttons open the team (its home leads to its settings), and a team's member grid (TeamGridViewAdapter). */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest extends SignInSupport {
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void myTeamsAndSearch() throws Exception {
		signIn("13800000001");
		JoinTeamActivity2 mine = Robolectric.buildActivity(JoinTeamActivity2.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("产品研发部", ((TextView) row(list, 0).findViewById(R.id.list_team_name)).getText().toString());
		row(list, 0).findViewById(R.id.addteam_btn).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), open.getComponent().getClassName());
		final GroupHomePageActivity home = Robolectric.buildActivity(GroupHomePageActivity.class, open).setup().get();
		final ViewGroup entries = (ViewGroup) home.findViewById(R.id.simple_screen_extras).getParent();
		final Intent[] settings = new Intent[1];
		waitFor(() -> { // the settings entry, once the members (I own the team) are in
			entries.getChildAt(entries.getChildCount() - 3).performClick();
			settings[0] = shadowOf(home).getNextStartedActivity();
			return settings[0].getIntExtra("admin_flag", 0) == 2;
		});
		assertEquals(GroupHomePageSettingActivity.class.getName(), settings[0].getComponent().getClassName());
		assertEquals(2, settings[0].getIntExtra("admin_flag", 0));
		assertEquals(3, settings[0].getParcelableArrayListExtra("members").size());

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
		assertEquals("301", open.getStringExtra("groupidstr"));

		// the member grid of a team I manage: members, "+", "−", then padding to full rows of four
		ArrayList<SimpleUser> members = new ArrayList<SimpleUser>();
		for (String id : new String[] { "1", "2", "3" }) {
			members.add(new SimpleUser(new JSONObject().put("client_id", id).put("nickname", "成员" + id).put("usercode", "1000" + id).put("is_activated", 1)));
		}
		TeamGridViewAdapter grid = new TeamGridViewAdapter(mine, members, true);
		final int[] added = new int[1];
		grid.setAddListener(v -> added[0]++);
		assertEquals(8, grid.getCount());
		grid.getView(3, null, null).findViewById(xtom.frame.R.id.imageview).performClick();
		assertEquals(1, added[0]);
		grid.setDelimg(true);
		assertEquals(View.GONE, grid.getView(0, null, null).findViewById(R.id.delete).getVisibility());
		assertEquals(View.VISIBLE, grid.getView(1, null, null).findViewById(R.id.delete).getVisibility());
	}
}
