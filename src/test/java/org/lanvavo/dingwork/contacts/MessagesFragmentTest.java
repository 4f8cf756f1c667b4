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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.ConversationActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.GroupChatSelActivity;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.QuitSetPassWordActivity;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.lanvavo.dingwork.fragment.MessagesFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C13: the messages tab lists the signed-in user's chats with unread counts and last message; a tap opens the chat; a message reaches its reader. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest extends SignInSupport {
	/** The IM stand-in lives as long as the process: the chats of the tests before are emptied. */
	@Before
	public void emptyTheIm() throws Exception {
		for (String held : new String[]{"messages", "owners", "conversations"}) {
			java.lang.reflect.Field field = RongIMClient.class.getDeclaredField(held);
			field.setAccessible(true);
			Object kept = field.get(RongIMClient.getInstance());
			if (kept instanceof java.util.Map) ((java.util.Map<?, ?>) kept).clear(); else ((java.util.List<?>) kept).clear();
		}
	}

	/** Signs out (setting a password on the way out), so that another user can sign in on the same phone. */
	private static void signOut() throws Exception {
		final QuitSetPassWordActivity out = Robolectric.buildActivity(QuitSetPassWordActivity.class).setup().get();
		((EditText) out.findViewById(R.id.oldpassword)).setText("newpass1");
		out.findViewById(R.id.next).performClick();
		waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
	}

	/** Sends text in the chat that intent opens. */
	private static void say(Intent intent, String text) {
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.search_input)).setText(text);
		chat.findViewById(R.id.search_btn).performClick();
	}

	/** The signed-in user's Messages tab, once it lists count chats. */
	private static ListView chats(int count) throws Exception {
		final MessagesFragment messages = tab(home(), R.id.tab_message, MessagesFragment.class);
		final ListView list = (ListView) messages.getView().findViewById(xtom.frame.R.id.listview);
		waitFor(() -> {
			messages.onResume();
			return list.getAdapter().getCount() >= count;
		});
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aMessageReachesItsReader() throws Exception {
		// 张三: Contacts → 产品研发部 → 团队聊天 → 李四, then the team's own chat
		signIn("13800000001");
		FirstPageActivity home = home();
		ListView teams = (ListView) tab(home, R.id.tab_contacts, ContactsFragment.class).getView().findViewById(xtom.frame.R.id.listview);
		teams.getAdapter().getView(1, null, teams).performClick();
		GroupHomePageActivity team = Robolectric.buildActivity(GroupHomePageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		entry(team, R.string.entry_group_chats).performClick();
		final GroupChatSelActivity sel = Robolectric.buildActivity(GroupChatSelActivity.class, shadowOf(team).getNextStartedActivity()).setup().get();
		final ListView people = (ListView) sel.findViewById(R.id.teammember_listview);
		waitFor(() -> people.getAdapter() != null);
		people.getAdapter().getView(2, null, people).performClick();
		say(shadowOf(sel).getNextStartedActivity(), "明天上午十点评审");
		people.getAdapter().getView(0, null, people).performClick();
		say(shadowOf(sel).getNextStartedActivity(), "周会改到三点");
		signOut();

		// 李四: the chat from 张三, unread, and the team's chat (delivered once the IM server names its members)
		signIn("13800000002");
		ListView lisi = chats(2);
		View group = lisi.getAdapter().getView(0, null, lisi), private_ = lisi.getAdapter().getView(1, null, lisi);
		assertEquals("产品研发部", text(group, R.id.name));
		assertEquals("张三:周会改到三点", text(group, xtom.frame.R.id.message));
		assertEquals("张三", text(private_, R.id.name));
		assertEquals("1", text(private_, R.id.unread_msg_number));
		assertEquals("明天上午十点评审", text(private_, xtom.frame.R.id.message));
		signOut();

		// 王五: the team's chat alone
		signIn("13800000003");
		ListView wangwu = chats(1);
		assertEquals("产品研发部", text(wangwu.getAdapter().getView(0, null, wangwu), R.id.name));
	}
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
		// the latest first: my message to 王五 is named after him, and nothing in it is unread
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

		// 张三 signs out and 赵六 signs in on the same phone: none of 张三's chats
		signOut();
		signIn("13800000004");
		ListView zhaoliu = (ListView) tab(home(), R.id.tab_message, MessagesFragment.class).getView().findViewById(xtom.frame.R.id.listview);
		assertEquals(0, zhaoliu.getAdapter().getCount());
	}
}
