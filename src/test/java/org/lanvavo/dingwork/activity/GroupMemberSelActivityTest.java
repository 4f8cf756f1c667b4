/*
 * Opens the single-member picker for team 101 and checks its title and the order of the three
 * members, owner then admin first. A tap on a row must set RESULT_OK with that member under
 * "seluser".
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C9: pick one member of a team; owner and admins first, then by name. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberSelActivityTest extends GroupBSupport {
	@Test
	public void picksOneMember() throws Exception {
		signIn();
		Intent start = new Intent().putExtra("groupid", "101").putExtra("type", 0);
		final GroupMemberSelActivity sel = Robolectric.buildActivity(GroupMemberSelActivity.class, start).setup().get();
		final ListView list = (ListView) sel.findViewById(R.id.teammember_listview);
		// The adapter is attached only after the member list arrives, so the count is read after
		// this wait.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("团队成员", ((TextView) sel.findViewById(xtom.frame.R.id.title)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("张三", ((SimpleUser) list.getAdapter().getItem(0)).getNickname());
		// The owner is row 0 and the admin row 1; the member without the admin flag sorts after
		// them.
		assertEquals("李四", ((SimpleUser) list.getAdapter().getItem(1)).getNickname());

		// Tapping the last row returns the member with client id 3.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		SimpleUser picked = shadowOf(sel).getResultIntent().getParcelableExtra("seluser");
		assertEquals("3", picked.getClient_id());
	}
}
