package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.entity.Position;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C2: the people near me, nearest first: open a friend's page, invite someone not added. */
@RunWith(RobolectricTestRunner.class)
public class AddLianxirenActivityTest extends SignInSupport {
	private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		return row;
	}

	@Test
	public void listsNearbyPeopleToOpenOrInvite() throws Exception {
		signIn("13800000001");
		shadowOf(app()).clearNextStartedActivities(); // the home the sign-in opened
		app().setPosition(new Position("120.1551", "30.2741", "杭州"));
		AddLianxirenActivity screen = Robolectric.buildActivity(AddLianxirenActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) screen.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
		// the list's refresh header, the shortcuts row, then 李四, 王五, 赵六 (nearest first)
		RecyclerView.ViewHolder friend = row(list, 2);
		assertEquals("李四", ((TextView) friend.itemView.findViewById(R.id.list_member_name)).getText().toString());
		friend.itemView.findViewById(R.id.userinfolay).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("useridstr"));

		row(list, 4).itemView.findViewById(R.id.addbtn).performClick();
		Intent invite = shadowOf(screen).getNextStartedActivity();
		assertEquals(VerifyPersionActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("4", invite.getStringExtra("uid"));
		assertFalse(invite.getBooleanExtra("bgroup", true));
		assertEquals(2, invite.getIntExtra("origin", 0));
	}
}
