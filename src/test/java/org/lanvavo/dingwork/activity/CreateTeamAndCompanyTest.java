/*
 * Drives team creation end to end through the screens. The name screen passes the entered name to
 * the member picker, whose create button makes the team, stores it in the local group list and
 * opens the team's home. From that home, the settings' invite picker adds one more member, and the
 * member list then shows three. A second test fills the company form and checks that the home it
 * opens carries a company-typed group, its name and a fromcreate flag. Both tests sign in first
 * and clear the started activities, so the next started intent read is the one the screen under
 * test launched.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job C4: a team (name, then the member picker makes it), into which its settings invite more (the
 * picker adds them; those in it can't be ticked); a company (add_company).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamAndCompanyTest extends SignInSupport {
	@Test
	public void createsATeamAndInvitesMore() throws Exception {
		signIn("13800000001");
		// Without this, the next started intent read below would be the home queued by the sign-in
		// rather than the picker this screen starts.
		shadowOf(app()).clearNextStartedActivities(); // the home the sign-in opened
		Intent start = new Intent(app(), CreatTeamNameActivity.class).putExtra("cancreatnum", 3);
		CreatTeamNameActivity name = Robolectric.buildActivity(CreatTeamNameActivity.class, start).setup().get();
		// The first press only moves past the guide picture. The second, with the name still
		// empty, must be refused with a toast and start nothing.
		name.findViewById(R.id.nextstep).performClick(); // past the guide picture
		name.findViewById(R.id.nextstep).performClick();
		assertEquals("团队/公司名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(xtom.frame.R.id.nickname)).setText("新项目组");
		name.findViewById(R.id.nextstep).performClick();
		Intent pick = shadowOf(name).getNextStartedActivity();
		assertEquals("新项目组", pick.getStringExtra("group_name"));

		final SelMemberFragmentActivity picker = Robolectric.buildActivity(SelMemberFragmentActivity.class, pick).setup().get();
		final ListView people = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		// The picker loads its candidates asynchronously, so the test waits for the two rows.
		waitFor(() -> people.getAdapter().getCount() == 2);
		assertEquals("李四", name(people, 0));
		people.getAdapter().getView(0, null, people).performClick();
		Button create = (Button) picker.findViewById(xtom.frame.R.id.button_title_right);
		// The button label counts the creator plus each ticked row, so one tick gives (2).
		assertEquals("创建(2)", create.getText().toString()); // me and 李四
		create.performClick();
		// Creating goes through the server, and the team's home intent is read only after the
		// picker has finished.
		waitFor(() -> picker.isFinishing());
		Intent open = shadowOf(picker).getNextStartedActivity();
		Group team = open.getParcelableExtra("groupinfo");
		assertEquals("新项目组", team.getNickname());
		// The new group must also be in the local group list cache under client id "1", not only
		// in the intent.
		assertNotNull(GroupListDBClient.get(app()).select(team.getGroup_id(), "1"));

		// its home → settings → invite: 李四, in it, can't be ticked; 王五 is added
		GroupHomePageActivity home = Robolectric.buildActivity(GroupHomePageActivity.class, open).setup().get();
		// The home's entries are reached as siblings of the extras text view, and child 2 is the
		// member grid, whose adapter appears only after the members load. The settings entry and
		// the member-list entry are then picked by offsets from the end (-3 and -5), so adding or
		// moving trailing entries in that layout changes which one these clicks hit.
		final ViewGroup entries = (ViewGroup) home.findViewById(R.id.simple_screen_extras).getParent();
		waitFor(() -> ((GridView) entries.getChildAt(2)).getAdapter() != null); // the members are in
		entries.getChildAt(entries.getChildCount() - 3).performClick();
		GroupHomePageSettingActivity settings = Robolectric.buildActivity(GroupHomePageSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.invite_member_layout).performClick();
		final SelMemberFragmentActivity invite = Robolectric.buildActivity(SelMemberFragmentActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		final ListView invitees = (ListView) invite.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> invitees.getAdapter().getCount() == 2);
		Button ok = (Button) invite.findViewById(xtom.frame.R.id.button_title_right);
		// Row 0 is someone already in the team. Ticking it must leave the button at plain "确定"
		// with no count; only row 1, not yet a member, raises it to (1).
		invitees.getAdapter().getView(0, null, invitees).performClick();
		assertEquals("确定", ok.getText().toString());
		assertEquals("王五", name(invitees, 1));
		invitees.getAdapter().getView(1, null, invitees).performClick();
		assertEquals("确定(1)", ok.getText().toString());
		ok.performClick();
		waitFor(() -> invite.isFinishing());
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		entries.getChildAt(entries.getChildCount() - 5).performClick();
		GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) members.findViewById(xtom.frame.R.id.listview);
		// After the invite the member list holds three, with the invited one at row 2.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("王五", name(list, 2));
	}

	/**
	 * Builds the row view fresh from the adapter and reads its name, so it works whether or not
	 * the list has been laid out.
	 */
	private static String name(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.list_member_name)).getText().toString();
	}

	@Test
	public void createsACompany() throws Exception {
		signIn("13800000001");
		shadowOf(app()).clearNextStartedActivities(); // the home the sign-in opened
		final CreateCompany1Activity form = Robolectric.buildActivity(CreateCompany1Activity.class).setup().get();
		form.findViewById(R.id.nextstep).performClick();
		((EditText) form.findViewById(xtom.frame.R.id.nickname)).setText("新星科技有限公司");
		((EditText) form.findViewById(R.id.notename)).setText("新星");
		form.findViewById(R.id.nextstep).performClick();
		// The form finishes once the server has made the company, and only then is the home intent
		// read.
		waitFor(() -> form.isFinishing());
		Intent home = shadowOf(form).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), home.getComponent().getClassName());
		Group company = home.getParcelableExtra("groupinfo");
		// The company gets group_type 2, while the seeded team built in GroupBSupport has
		// group_type 0.
		assertEquals(2, company.getGroup_type());
		assertEquals("新星科技有限公司", home.getStringExtra("groupnamestr"));
		assertTrue(home.getBooleanExtra("fromcreate", false));
	}
}
