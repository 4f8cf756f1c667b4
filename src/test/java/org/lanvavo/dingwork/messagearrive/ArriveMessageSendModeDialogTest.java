/*
 * Tests re-sending a group message as a must-arrive message to those who have not read it. A plain
 * text message is sent to group 101 and read back. The dialog is then opened on a task screen with
 * that message and one unread user. Sending with no mode chosen is refused with a toast. After the
 * in-app mode is chosen, the newest group message becomes an ArriveMessageContentEx whose JSON
 * holds the text, the receivers' ids and an arrive id, and the dialog title changes to success.
 */
package org.lanvavo.dingwork.messagearrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.TaskInfoActivity;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.rongIM.widget.provider.ArriveMessageContentEx;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Job W14: a must-arrive re-send of a group message to those who have not read it (mustarrive/add, then the IM message). */
@RunWith(RobolectricTestRunner.class)
public class ArriveMessageSendModeDialogTest extends SignInSupport {
	@Test
	public void resendsToTheUnread() throws Exception {
		signIn("13800000001");
		// Any set-up activity can host the dialog, so TaskInfoActivity is built without an intent.
		Activity screen = Robolectric.buildActivity(TaskInfoActivity.class).setup().get();
		final Message[] sent = new Message[1];
		// The plain message is sent first so that reading the latest message returns it. That
		// message is then passed to the dialog as the one being re-sent.
		RongIMClient.getInstance().sendMessage(Message.obtain("101", Conversation.ConversationType.GROUP, TextMessage.obtain("明天九点开会")), null, null, null);
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "101", 1, new RongIMClient.ResultCallback<List<Message>>() {
			public void onSuccess(List<Message> messages) { sent[0] = messages.get(0); }
			public void onError(RongIMClient.ErrorCode e) { }
		});
		// One unread user with id 3 is given, so the receivers in the arrive info read [3].
		ArrayList<SimpleUser> unread = new ArrayList<SimpleUser>(Arrays.asList(new SimpleUser("3", "10003", "王五", "", "", "", "")));
		ArriveMessageSendModeDialog.getInstance().sendMessageDialog(screen).setMessageContent("明天九点开会")
				.setNoReadPeopleList(unread).setConversationMessage(sent[0]);
		// The latest dialog is taken to be the one the builder calls above just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

		// Sending with no mode gives the at-least-one toast. After the in-app mode is selected,
		// the second send goes through.
		dialog.findViewById(R.id.send).performClick();
		assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.inner_message_mode).performClick();
		dialog.findViewById(R.id.send).performClick();
		final Message[] arrive = new Message[1];
		// Each poll reads the newest group message again until it is the must-arrive kind, since
		// that message arrives asynchronously.
		waitFor(() -> {
			RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "101", 1, new RongIMClient.ResultCallback<List<Message>>() {
				public void onSuccess(List<Message> messages) { arrive[0] = messages.get(0); }
				public void onError(RongIMClient.ErrorCode e) { }
			});
			return arrive[0].getContent() instanceof ArriveMessageContentEx;
		});
		ArriveMessageContentEx content = (ArriveMessageContentEx) arrive[0].getContent();
		// The visible content is the fixed [必达] tag, while the original text travels inside the
		// arrive info JSON.
		assertEquals("[必达]", content.getContent());
		JSONObject info = new JSONObject(content.getArriveInfo());
		assertEquals("明天九点开会", info.getString("arrive_message"));
		assertEquals("[3]", info.getString("arrive_accept_users"));
		assertTrue(info.getString("arrive_id").length() > 0);
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(xtom.frame.R.id.title);
		assertEquals("发送成功", title.getText().toString());
	}
}
