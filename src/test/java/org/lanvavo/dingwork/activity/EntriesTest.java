package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Files picked in a chat are sent into it; a team picker with no team to pick shows a tip instead. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest extends SignInSupport {
	@Test
	public void picksFilesIntoTheChat() throws Exception {
		signIn("13800000001");
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
				new Intent().setData(Uri.parse("rong://org.lanvavo.dingnews/conversation/private?targetId=2&title=李四"))).setup().get();
		chat.findViewById(R.id.conversation_file).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList("/sdcard/a.pdf", "/sdcard/b.jpg"))));
		ListView lines = (ListView) chat.findViewById(xtom.frame.R.id.listview);
		assertEquals("张三: [文件] a.pdf", lines.getAdapter().getItem(lines.getCount() - 2));
		assertEquals("张三: [文件] b.jpg", lines.getAdapter().getItem(lines.getCount() - 1));
	}

	@Test
	public void noTeamToPickShowsTheTip() throws Exception {
		signIn("13800000004");
		final SelGroupActivity picker = Robolectric.buildActivity(SelGroupActivity.class).setup().get();
		waitFor(() -> picker.isFinishing());
		Intent tip = shadowOf(picker).getNextStartedActivity();
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("你还没有加入团队，请先创建或加入团队", tip.getStringExtra("msg"));
	}
}
