/*
 * Opens the chat chooser for team 101 and checks that its list holds the team followed by its
 * three members. The first row must start the group conversation for 101, and a member row a
 * private one.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C7: choose a chat: the team's own chat or one of its members'. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatSelActivityTest extends GroupBSupport {
	@Test
	public void opensTeamOrMemberChat() throws Exception {
		signIn();
		final GroupChatSelActivity sel = Robolectric.buildActivity(GroupChatSelActivity.class,
				new Intent().putExtra("groupinfo", team101())).setup().get();
		final ListView list = (ListView) sel.findViewById(R.id.teammember_listview);
		// The adapter is attached only after the members load, so the wait checks for it rather
		// than for a count.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount()); // the team, then its 3 members

		list.getAdapter().getView(0, null, list).performClick();
		Uri team = shadowOf(sel).getNextStartedActivity().getData();
		// The conversation is told by the started intent's Uri: its path names the type and
		// targetId the group.
		assertEquals("/conversation/group", team.getPath());
		assertEquals("101", team.getQueryParameter("targetId"));
		// Row 2 is the second member, because row 0 is the team itself.
		list.getAdapter().getView(2, null, list).performClick();
		Uri person = shadowOf(sel).getNextStartedActivity().getData();
		assertEquals("/conversation/private", person.getPath());
	}
}
