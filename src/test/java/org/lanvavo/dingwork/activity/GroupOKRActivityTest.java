/*
 * Inserts one OKR system message for team 101 into the IM before opening the team's OKR screen. It
 * then checks that the screen counts the message under work id 10 and that the first tab's list
 * shows one OKR.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job W6: a team's OKRs by tab, with the unread count from the IM's OKR system messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupOKRActivityTest extends GroupBSupport {
	@Test
	public void listsTeamOkrsWithMessageCounts() throws Exception {
		signIn();
		TextMessage news = TextMessage.obtain("OKR 有更新");
		// The extra is JSON. workid 10 is the key the count is read back under, workgroup_id ties
		// the message to team 101, and category and task_news_type are given as they stand.
		news.setExtra("{\"workid\":\"10\",\"category\":11,\"task_news_type\":\"7\",\"workgroup_id\":\"101\"}");
		// Inserted as an incoming SYSTEM message in the "task_message" conversation before the
		// screen is built, so the count exists when the screen starts.
		RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.SYSTEM, "task_message", "2", news, null);

		final GroupOKRActivity okr = Robolectric.buildActivity(GroupOKRActivity.class, new Intent().putExtra("groupid", "101"))
				.setup().get();
		// getOKRMsgArray is keyed by work id, so one message for work 10 gives 1 there.
		assertEquals(1, okr.getOKRMsgArray().get(10));
		final Fragment all = okr.getSupportFragmentManager().getFragments().get(0);
		// The first tab's fragment loads its list asynchronously, so the wait is for the adapter
		// to be attached.
		waitFor(() -> ((RecyclerView) all.getView().findViewById(xtom.frame.R.id.listview)).getAdapter() != null);
		assertEquals(1, ((RecyclerView) all.getView().findViewById(xtom.frame.R.id.listview)).getAdapter().getItemCount());
	}
}
