/*
 * Drives the team join request end to end with two accounts in one test. The applicant finds a
 * nearby team, sends a request with a message, and is signed out. The team side then opens its
 * requests list from the contacts tab, agrees to the request, and the team's member list is
 * checked for the new member. Each screen is built from the intent the previous click started, so
 * the steps must run in this order, and waitFor polls until each asynchronous load has filled its
 * list.
 */
package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.AddTeamActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.GroupMemberListActivity;
import org.lanvavo.dingwork.activity.TeamNoticeActivity;
import org.lanvavo.dingwork.activity.VerifyPersionActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.Position;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job C14: 赵六 asks to join 张三's team with a message; 张三 sees it under the contacts tab's requests and agrees; 赵六 is a member. */
@RunWith(RobolectricTestRunner.class)
public class TeamNoticeActivityTest extends SignInSupport {
	/**
	 * Builds and sets up a fresh home activity, then taps the contacts tab. Each call returns a
	 * new instance, so a started intent must be read from the activity this call returned.
	 */
	private static FirstPageActivity contactsTab() {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.tab_contacts).performClick();
		return home;
	}

	@Test
	public void joinRequestAgreedMakesAMember() throws Exception {
		signIn("13800000004");
		// The position is set before the join screen is built, so that screen already has it when
		// it starts.
		app().setPosition(new Position("120.1551", "30.2741", "杭州"));
		FirstPageActivity home = contactsTab();
		home.findViewById(R.id.contacts_join_team).performClick();
		// The join screen is built from the intent the contacts button just started, so the click
		// must come first. getNextStartedActivity also consumes that intent.
		AddTeamActivity teams = Robolectric.buildActivity(AddTeamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView near = (ListView) teams.findViewById(xtom.frame.R.id.listview);
		// More than two rows are awaited, so index 1 exists. That row is inflated fresh through
		// getView with no recycled view.
		waitFor(() -> near.getAdapter().getCount() > 2);
		near.getAdapter().getView(1, null, near).findViewById(R.id.addbtn).performClick(); // 产品研发部
		final VerifyPersionActivity ask = Robolectric.buildActivity(VerifyPersionActivity.class, shadowOf(teams).getNextStartedActivity()).setup().get();
		((EditText) ask.findViewById(R.id.verify_message)).setText("我是赵六");
		ask.findViewById(xtom.frame.R.id.button_title_right).performClick();
		// Sending finishes the request screen. Waiting on isFinishing lets the send complete
		// before the toast is read.
		waitFor(() -> ask.isFinishing());
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());

		xtom.frame.d.m.a(app(), "automaticlogin", "off"); // signed out
		signIn("13800000001");
		home = contactsTab();
		home.findViewById(R.id.contacts_notices).performClick();
		// The target class is checked before the intent is reused, so a click that opens the wrong
		// screen fails here.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(TeamNoticeActivity.class.getName(), open.getComponent().getClassName());
		TeamNoticeActivity notices = Robolectric.buildActivity(TeamNoticeActivity.class, open).setup().get();
		final ListView list = (ListView) notices.findViewById(xtom.frame.R.id.listview);
		// Exactly one request, the one just sent, is expected. Its nickname, source and attached
		// message are compared with what was typed earlier.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.notice_nickname)).getText().toString());
		assertEquals("来源: 附近团队", ((TextView) row.findViewById(R.id.notice_fromtype)).getText().toString());
		assertEquals("附加消息: 我是赵六", ((TextView) row.findViewById(R.id.notice_attachment)).getText().toString());
		row.findViewById(R.id.notice_agree).performClick();
		// Agreeing changes row 0's view type. Once it reads 1, a freshly inflated row shows the
		// agreed label.
		waitFor(() -> list.getAdapter().getItemViewType(0) == 1);
		assertEquals("已同意", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notice_checktype)).getText().toString());

		// The member list is opened directly with a Group parsed from JSON that holds only
		// group_id 101.
		GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class, new Intent(app(), GroupMemberListActivity.class)
				.putExtra("groupinfo", new Group(new JSONObject("{group_id:'101'}")))).setup().get();
		final ListView memberList = (ListView) members.findViewById(xtom.frame.R.id.listview);
		// After agreeing there are four members, and the applicant sits at index 3, the last row.
		waitFor(() -> memberList.getAdapter().getCount() == 4);
		assertEquals("赵六", ((TextView) memberList.getAdapter().getView(3, null, memberList).findViewById(R.id.list_member_name)).getText().toString());
	}
}
