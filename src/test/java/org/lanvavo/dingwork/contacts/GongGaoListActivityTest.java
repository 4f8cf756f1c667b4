/*
 * A Robolectric test opens the announcement list for team 101 and checks one announcement: its
 * text, its sender, the read count, the unread mark and the screen a tap opens. It then stops
 * StubServer and rebuilds the screen from the same intent. The same row must still appear, which
 * shows the list is kept from the earlier load.
 */
package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.GongGaoInfoActivity;
import org.lanvavo.dingwork.activity.GongGaoListActivity;
import org.lanvavo.dingwork.entity.Group;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Job W4: a team's announcements with the unread mark and read count, kept for when the server is stopped; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class GongGaoListActivityTest extends SignInSupport {
	@Test
	public void listsTheTeamsAnnouncementsAndOpensOne() throws Exception {
		signIn("13800000003");
		// Only the id and nickname are needed for the list request.
		Group team = new Group(new JSONObject("{\"group_id\":\"101\",\"nickname\":\"产品研发部\"}"));
		Intent notices = new Intent(RuntimeEnvironment.getApplication(), GongGaoListActivity.class).putExtra("groupinfo", team);
		final GongGaoListActivity screen = Robolectric.buildActivity(GongGaoListActivity.class, notices).setup().get();
		ListView list = (ListView) screen.findViewById(xtom.frame.R.id.listview);
		// The wait is on the screen's network tasks rather than on a row count, so the assertion
		// of exactly one row can also catch extra rows.
		waitFor(() -> screen.isNetTasksFinished());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("本周五下午全员例会", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("张三", ((TextView) row.findViewById(R.id.sendname)).getText().toString());
		// 李四 has read it, of the team's three
		assertEquals("已阅 1/3", ((TextView) row.findViewById(R.id.readnum)).getText().toString());
		// The signed-in 王五 has not read the announcement, so its unread mark is visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.noread).getVisibility());
		row.performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(GongGaoInfoActivity.class.getName(), open.getComponent().getClassName());
		// The detail screen gets the announcement id 9 and the group id as separate extras.
		assertEquals(9, open.getIntExtra("id", 0));
		assertEquals("101", open.getStringExtra("groupid"));

		// With the server stopped, the rebuilt screen must fill its list from what the first load
		// kept.
		StubServer.stop();
		try {
			list = (ListView) Robolectric.buildActivity(GongGaoListActivity.class, notices).setup().get().findViewById(xtom.frame.R.id.listview);
			assertEquals(1, list.getAdapter().getCount());
			row = list.getAdapter().getView(0, null, list);
			assertEquals("本周五下午全员例会", ((TextView) row.findViewById(R.id.content)).getText().toString());
			assertEquals("已阅 1/3", ((TextView) row.findViewById(R.id.readnum)).getText().toString());
		} finally {
			// The restart sits in finally, so a failing assertion does not leave the server down
			// for later tests.
			StubServer.start(0);
		}
	}
}
