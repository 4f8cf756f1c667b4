package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job C4: a team (name, then the member picker makes it) and a company (add_company). */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamAndCompanyTest extends SignInSupport {
	@Test
	public void createsATeamWithThePickedMembers() throws Exception {
		signIn("13800000001");
		shadowOf(app()).clearNextStartedActivities(); // the home the sign-in opened
		Intent start = new Intent(app(), CreatTeamNameActivity.class).putExtra("cancreatnum", 3);
		CreatTeamNameActivity name = Robolectric.buildActivity(CreatTeamNameActivity.class, start).setup().get();
		name.findViewById(R.id.nextstep).performClick(); // past the guide picture
		name.findViewById(R.id.nextstep).performClick();
		assertEquals("团队/公司名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(xtom.frame.R.id.nickname)).setText("新项目组");
		name.findViewById(R.id.nextstep).performClick();
		Intent pick = shadowOf(name).getNextStartedActivity();
		assertEquals("新项目组", pick.getStringExtra("group_name"));

		final SelMemberFragmentActivity picker = Robolectric.buildActivity(SelMemberFragmentActivity.class, pick).setup().get();
		final ListView people = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> people.getAdapter() != null);
		assertEquals("李四", people.getAdapter().getItem(0));
		people.setItemChecked(0, true);
		picker.findViewById(xtom.frame.R.id.button_title_right).performClick();
		waitFor(() -> picker.isFinishing());
		Group team = shadowOf(picker).getNextStartedActivity().getParcelableExtra("groupinfo");
		assertEquals("新项目组", team.getNickname());
		assertNotNull(GroupListDBClient.get(app()).select(team.getGroup_id(), "1"));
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
		waitFor(() -> form.isFinishing());
		Intent home = shadowOf(form).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), home.getComponent().getClassName());
		Group company = home.getParcelableExtra("groupinfo");
		assertEquals(2, company.getGroup_type());
		assertEquals("新星科技有限公司", home.getStringExtra("groupnamestr"));
		assertTrue(home.getBooleanExtra("fromcreate", false));
	}
}
