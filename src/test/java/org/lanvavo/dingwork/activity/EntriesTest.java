/*
 * Checks three hand-offs to other screens. A private chat's file button starts the file chooser,
 * and each path it returns is sent as a file message and shown at the end of the chat list. In a
 * team chat, a click on the last line, a message just sent, starts the unread-people screen with
 * the group id and that message. A user who belongs to no team sees the team picker finish at once
 * and a tip screen open in its place.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Files picked in a chat are sent into it; a tap on my message in a team chat shows who has not read it; a team picker with no team to pick shows a tip instead. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest extends SignInSupport {
	@Test
	public void picksFilesIntoTheChat() throws Exception {
		signIn("13800000001");
		// The chat target comes from the intent's data Uri. Its path picks private or group,
		// targetId names the other party or group, and title is the name shown.
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
				new Intent().setData(Uri.parse("rong://org.lanvavo.dingnews/conversation/private?targetId=2&title=李四"))).setup().get();
		chat.findViewById(R.id.conversation_file).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList("/sdcard/a.pdf", "/sdcard/b.jpg"))));
		ListView lines = (ListView) chat.findViewById(xtom.frame.R.id.listview);
		// Each picked path becomes one line, in the order returned, labelled by the sender's
		// nickname and the file's name alone without its folder.
		assertEquals("张三: [文件] a.pdf", lines.getAdapter().getItem(lines.getCount() - 2));
		assertEquals("张三: [文件] b.jpg", lines.getAdapter().getItem(lines.getCount() - 1));

		ConversationActivity group = Robolectric.buildActivity(ConversationActivity.class,
				new Intent().setData(Uri.parse("rong://org.lanvavo.dingnews/conversation/group?targetId=101&title=产品研发部"))).setup().get();
		((EditText) group.findViewById(R.id.search_input)).setText("明天九点开会");
		group.findViewById(R.id.search_btn).performClick();
		ListView said = (ListView) group.findViewById(xtom.frame.R.id.listview);
		// The last row is the message just sent with the send button. Clicking a message of my own
		// in a group opens the list of members who have not read it.
		said.performItemClick(null, said.getCount() - 1, 0);
		Intent unread = shadowOf(group).getNextStartedActivity();
		assertEquals(NoReadPeopleActivity.class.getName(), unread.getComponent().getClassName());
		assertEquals("101", unread.getStringExtra("groupidstr"));
		assertEquals("明天九点开会", ((TextMessage) ((Message) unread.getParcelableExtra("message")).getContent()).getContent());
	}

	@Test
	public void noTeamToPickShowsTheTip() throws Exception {
		// This number belongs to a seeded user with no team, the same one the sign-in test sends
		// to the new-user guide.
		signIn("13800000004");
		final SelGroupActivity picker = Robolectric.buildActivity(SelGroupActivity.class).setup().get();
		waitFor(() -> picker.isFinishing());
		Intent tip = shadowOf(picker).getNextStartedActivity();
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("你还没有加入团队，请先创建或加入团队", tip.getStringExtra("msg"));
	}
}
