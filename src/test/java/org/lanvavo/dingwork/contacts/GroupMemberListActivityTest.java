/*
 * A Robolectric test signs in as 张三, opens GroupMemberListActivity for team 101 and waits for its
 * three members. From the rows it checks three actions: the owner's mark, dialling the second
 * member, and opening a private chat. It also checks that tapping the row opens the member's page
 * for a result with request code 1.
 */
package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.GroupMemberListActivity;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.Group;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job C12: a team's members (RecyclerMemberAdapter); call one, chat with an active one, open one's page for a result. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberListActivityTest extends SignInSupport {
	@Test
	public void listsMembersCallsChatsAndOpensOne() throws Exception {
		signIn("13800000001");
		Group team = new Group(new JSONObject("{\"group_id\":\"101\",\"nickname\":\"产品研发部\"}"));
		GroupMemberListActivity screen = Robolectric.buildActivity(GroupMemberListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupMemberListActivity.class).putExtra("groupinfo", team)).setup().get();
		final ListView list = (ListView) screen.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 0 is the owner 张三, so the manager icon is visible there.
		View owner = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) owner.findViewById(R.id.list_member_name)).getText().toString());
		assertEquals(View.VISIBLE, owner.findViewById(R.id.guanli_img).getVisibility());

		View second = list.getAdapter().getView(1, null, list);
		// Calling only prefills the dialer (ACTION_DIAL) with a tel: URI built from the member's
		// phone number.
		second.findViewById(R.id.call_btn).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		assertEquals(View.VISIBLE, second.findViewById(R.id.chat_btn).getVisibility());
		// The chat button opens a private conversation URI whose targetId is the member's user id,
		// 2.
		second.findViewById(R.id.chat_btn).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals("/conversation/private", chat.getData().getPath());
		assertEquals("2", chat.getData().getQueryParameter("targetId"));

		second.performClick();
		// The member page is started for a result, so it is read with
		// getNextStartedActivityForResult instead of getNextStartedActivity.
		ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1, page.requestCode);
		assertEquals(HomePageActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals("2", page.intent.getStringExtra("useridstr"));
	}
}
