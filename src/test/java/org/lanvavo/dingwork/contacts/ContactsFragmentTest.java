/*
 * A Robolectric test signs in as 王五 and switches the home screen to the contacts tab with tab().
 * It waits for the three team rows, then taps the last one. It checks that the host activity
 * starts the team's home page with the Group as a Parcelable. Last, it checks that the join button
 * opens AddTeamActivity.
 */
package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.AddTeamActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.robolectric.RobolectricTestRunner;

/** Job C11: the contacts tab lists my teams, companies first, and opens a team's home. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest extends SignInSupport {
	@Test
	public void listsMyTeamsAndOpensOne() throws Exception {
		signIn("13800000003");
		FirstPageActivity home = home();
		// The fragment starts its activities through the home activity, so started intents are
		// read from home's shadow.
		ContactsFragment contacts = tab(home, R.id.tab_contacts, ContactsFragment.class);
		final ListView list = (ListView) contacts.getView().findViewById(xtom.frame.R.id.listview);
		// 王五: the company, its 市场部, and the team 产品研发部
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 2 is the team, after the company and its department.
		View last = list.getAdapter().getView(2, null, list);
		assertEquals("产品研发部", ((TextView) last.findViewById(R.id.list_member_name)).getText().toString());
		last.performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), open.getComponent().getClassName());
		// The team is passed whole as a Parcelable Group under "groupinfo", and its id is 101.
		assertEquals("101", ((Group) open.getParcelableExtra("groupinfo")).getGroup_id());

		contacts.getView().findViewById(R.id.contacts_join_team).performClick();
		assertEquals(AddTeamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
