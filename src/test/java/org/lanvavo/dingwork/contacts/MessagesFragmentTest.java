package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.ConversationActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.QuitSetPassWordActivity;
import org.lanvavo.dingwork.fragment.MessagesFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C13: the messages tab lists the signed-in user's chats with unread counts and last message; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest extends SignInSupport {
	private static TextMessage text(String content, String extra) {
		TextMessage m = TextMessage.obtain(content);
		m.setExtra(extra);
		return m;
	}

	@Test
	public void listsChatsAndOpensOne() throws Exception {
		signIn("13800000001");
		RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2", "2",
				text("你好", "{\"fromninkname\":\"李四\"}"), null);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "3",
				text("收到", "{\"fromninkname\":\"张三\",\"toninkname\":\"王五\"}"), null, null, null, null);

		FirstPageActivity home = home();
		MessagesFragment messages = tab(home, R.id.tab_message, MessagesFragment.class);
		ListView list = (ListView) messages.getView().findViewById(xtom.frame.R.id.listview);
		// the latest first (the IM stand-in lives as long as the process): my message to 王五 is named after him, and nothing in it is unread
		View mine = list.getAdapter().getView(0, null, list);
		assertEquals("王五", ((TextView) mine.findViewById(R.id.name)).getText().toString());
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.unread_msg_number).getVisibility());
		View lisi = list.getAdapter().getView(1, null, list);
		assertEquals("李四", ((TextView) lisi.findViewById(R.id.name)).getText().toString());
		assertEquals("1", ((TextView) lisi.findViewById(R.id.unread_msg_number)).getText().toString());
		assertEquals("你好", ((TextView) lisi.findViewById(xtom.frame.R.id.message)).getText().toString());

		list.performItemClick(lisi, 1, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals("rong://org.lanvavo.dingnews/conversation/private?targetId=2&title=%E6%9D%8E%E5%9B%9B", chat.getDataString());

		ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
		ListView lines = (ListView) screen.findViewById(xtom.frame.R.id.listview);
		assertEquals("李四: 你好", lines.getAdapter().getItem(lines.getCount() - 1));
		((EditText) screen.findViewById(R.id.search_input)).setText("好的");
		screen.findViewById(R.id.search_btn).performClick();
		assertEquals("张三: 好的", lines.getAdapter().getItem(lines.getCount() - 1));

		messages.onResume();
		View read = list.getAdapter().getView(0, null, list);
		assertEquals("李四", ((TextView) read.findViewById(R.id.name)).getText().toString());
		assertEquals(View.INVISIBLE, read.findViewById(R.id.unread_msg_number).getVisibility());

		// 张三 signs out (setting a password) and 赵六 signs in on the same phone: none of 张三's chats
		final QuitSetPassWordActivity out = Robolectric.buildActivity(QuitSetPassWordActivity.class).setup().get();
		((EditText) out.findViewById(R.id.oldpassword)).setText("newpass1");
		out.findViewById(R.id.next).performClick();
		waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
		signIn("13800000004");
		ListView zhaoliu = (ListView) tab(home(), R.id.tab_message, MessagesFragment.class).getView().findViewById(xtom.frame.R.id.listview);
		assertEquals(0, zhaoliu.getAdapter().getCount());
	}
}
