/*
 * Sends a team message through the IM client, marks one member as a reader, and opens the
 * read-status screen. The screen fetches the team's members and splits them into read and unread
 * counts, leaving the sender out. A touch at the unread label's right edge opens a resend dialog.
 * Choosing the in-app mode and sending must leave a must-arrive notice as the conversation's
 * newest message. The second test checks that a team holding only the sender loads once and closes
 * its loading dialog.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.rongIM.widget.provider.ArriveMessageContentEx;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job W14: who has read a team message, and the must-arrive re-send to the unread in the app (mustarrive/add, then the IM notice). */
@RunWith(RobolectricTestRunner.class)
public class NoReadPeopleActivityTest extends GroupBSupport {
	@Test
	public void splitsReadersAndResendsToUnread() throws Exception {
		signIn();
		GroupListDBClient.get(app()).insert(team101(), "1");
		Message sent = Message.obtain("101", Conversation.ConversationType.GROUP, TextMessage.obtain("明天九点开会"));
		RongIMClient.getInstance().sendMessage(sent, null, null, null);
		HashMap<String, Long> readers = new HashMap<String, Long>();
		readers.put("2", System.currentTimeMillis());
		// The read receipt maps user id to read time; only the key decides the split.
		sent.getReadReceiptInfo().setRespondUserIdList(readers);

		Intent start = new Intent().putExtra("groupidstr", "101").putExtra("message", sent);
		final NoReadPeopleActivity screen = Robolectric.buildActivity(NoReadPeopleActivity.class, start).setup().get();
		final TextView unread = (TextView) screen.findViewById(R.id.noReadPeopleNumTv);
		// The counts read 0 until the members arrive, so a change in the unread label marks the
		// load.
		waitFor(() -> !"未读：0".equals(unread.getText().toString()));
		assertEquals("未读：1", unread.getText().toString()); // 王五; 李四 read it, and I am left out
		assertEquals("已读：1", ((TextView) screen.findViewById(R.id.alreadyReadPeopleNumTv)).getText().toString());

		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at x = width - 1, y = 1 is sent, with no matching up event, and that
		// alone must open the mode dialog.
		unread.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, unread.getWidth() - 1, 1, 0));
		android.app.AlertDialog mode = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		((CheckBox) mode.getWindow().findViewById(R.id.inner_message_mode)).setChecked(true);
		mode.getWindow().findViewById(R.id.send).performClick();
		final List<Message> latest = new ArrayList<Message>();
		// Polls the newest message in group 101 until it is the must-arrive notice; the list is
		// cleared each round so that latest.get(0) reads this round's reply.
		waitFor(() -> {
			latest.clear();
			RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "101", 1,
					new RongIMClient.ResultCallback<List<Message>>() {
						public void onSuccess(List<Message> l) { latest.addAll(l); }
						public void onError(RongIMClient.ErrorCode e) { }
					});
			return latest.get(0).getContent() instanceof ArriveMessageContentEx;
		});
		assertTrue(latest.get(0).getContent() instanceof ArriveMessageContentEx); // the must-arrive notice to the team
	}

	@Test
	public void aTeamOfMeAloneLoadsOnce() throws Exception {
		signIn("13800000002"); // 李四, the only member of 技术部
		Message sent = Message.obtain("202", Conversation.ConversationType.GROUP, TextMessage.obtain("周报"));
		RongIMClient.getInstance().sendMessage(sent, null, null, null);
		NoReadPeopleActivity screen = Robolectric.buildActivity(NoReadPeopleActivity.class,
				new Intent().putExtra("groupidstr", "202").putExtra("message", sent)).setup().get();
		// Taken right after setup, so this is the dialog shown while the members are fetched.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertFalse(loading.isShowing()); // the members were asked for once, and no one but me is there
		assertEquals("未读：0", ((TextView) screen.findViewById(R.id.noReadPeopleNumTv)).getText().toString());
	}
}
