/*
 * Reaches the team settings the way a user does, from the Contacts tab through the team's home. It
 * keeps the Contacts list, the team home and the settings intent in fields so that each test can
 * hand the settings' result back to the home. Renaming closes settings and makes both the home and
 * the Contacts tab show the new name. Other tests mute notifications, add a second admin, dismiss
 * the team (which closes the home and drops the team from Contacts), and hand the team to a member
 * chosen in the member picker.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job C8: the owner's team settings (Contacts → the team → 设置): rename (shown in Contacts too), notifications, admins (through the server), dismiss (the team's home closes). */
@RunWith(RobolectricTestRunner.class)
public class GroupHomePageSettingActivityTest extends GroupBSupport {
	/**
	 * Set by settings() and read afterwards by teamName and by the result hand-back, so each test
	 * must call settings() first.
	 */
	private ListView teams;
	private GroupHomePageActivity team;
	private Intent settingsIntent;

	/** 张三's settings of 产品研发部, opened from the Contacts tab's team and its home. */
	private GroupHomePageSettingActivity settings() throws Exception {
		signIn();
		FirstPageActivity home = home();
		teams = (ListView) tab(home, R.id.tab_contacts, ContactsFragment.class).getView().findViewById(xtom.frame.R.id.listview);
		// Row 1 is used because the company is row 0 in this user's Contacts list.
		teams.getAdapter().getView(1, null, teams).performClick(); // 产品研发部, after the company
		team = Robolectric.buildActivity(GroupHomePageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Settings are opened only after the home's network tasks finish, since the owner's admin
		// flag decides what settings show.
		waitFor(team::isNetTasksFinished); // its members and my admin_flag
		entry(team, R.string.setting).performClick();
		// Settings are started for a result, and the intent is kept so the home can later receive
		// that result against the same request.
		settingsIntent = shadowOf(team).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(GroupHomePageSettingActivity.class, settingsIntent).setup().get();
	}

	@Test
	public void ownerRenamesTheTeam() throws Exception {
		GroupHomePageSettingActivity settings = settings();
		settings.findViewById(R.id.edit_group_info_layout).performClick();
		Intent editIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		final EditTeamNameActivity edit = Robolectric.buildActivity(EditTeamNameActivity.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.edit_name)).setText("产品研发中心");
		edit.findViewById(xtom.frame.R.id.button_title_right).performClick();
		waitFor(edit::isFinishing);
		// Results are not passed between these built activities on their own, so the editor's
		// result is handed to settings by hand; settings must then be finishing at once.
		shadowOf(settings).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(settings.isFinishing());
		shadowOf(team).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		String extras = ((TextView) team.findViewById(R.id.simple_screen_extras)).getText().toString();
		// The home shows its intent extras as text, and after the result the new name appears
		// under groupnamestr.
		assertTrue(extras.contains("groupnamestr: 产品研发中心"));
		assertFalse(extras.contains("groupinfo")); // a Group has no text of its own
		// the Contacts tab reloads my teams
		waitFor(() -> teamName().equals("产品研发中心"));
		assertEquals("产品研发中心", teamName());
	}

	private String teamName() {
		return ((TextView) teams.getAdapter().getView(1, null, teams).findViewById(R.id.list_member_name)).getText().toString();
	}

	@Test
	public void ownerSetsAdminAndDismisses() throws Exception {
		final GroupHomePageSettingActivity settings = settings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_manager_layout).getVisibility());
		assertEquals("解散团队", ((TextView) settings.findViewById(R.id.delview)).getText().toString());

		settings.findViewById(R.id.usetx_box).performClick();
		// Tapping the notification box must leave exactly 101 in the application's
		// getHxDisabledGroups list.
		assertEquals(Arrays.asList("101"), Arrays.asList(app().getHxDisabledGroups()));

		settings.findViewById(R.id.setting_manager_layout).performClick();
		Intent manage = shadowOf(settings).getNextStartedActivity();
		// The same ManageGroupActivity serves the transfer test below; for admins it is started
		// with type 2.
		assertEquals(2, manage.getIntExtra("type", 0));
		final ManageGroupActivity admins = Robolectric.buildActivity(ManageGroupActivity.class, manage).setup().get();
		ListView list = (ListView) admins.findViewById(R.id.listview);
		// Row 0 comes checked from the loaded admin flags. Checking row 1 and pressing the title
		// button sends the new admin list.
		assertTrue(list.isItemChecked(0)); // 李四 is an admin already
		list.setItemChecked(1, true);
		admins.findViewById(xtom.frame.R.id.button_title_right).performClick();
		waitFor(() -> admins.isFinishing());
		// The flag in settings' userList changes only some time after the admin screen closes, so
		// it is polled.
		waitFor(() -> settings.userList.get(2).getadmin_flag() == 1);
		assertEquals("王五", settings.userList.get(2).getNickname());
		assertEquals(1, settings.userList.get(2).getadmin_flag());

		settings.findViewById(R.id.delview).performClick();
		// The positive button of the confirm dialog sends the dismiss request, and settings finish
		// once it succeeds.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.isFinishing());
		assertEquals("已解散", ShadowToast.getTextOfLatestToast());
		shadowOf(team).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		// The result settings return after dismissing must close the team's home as well.
		assertTrue(team.isFinishing());
		waitFor(() -> teams.getAdapter().getCount() == 1); // the Contacts tab reloads my teams: the company alone
		assertEquals(1, teams.getAdapter().getCount());
	}

	@Test
	public void ownerHandsTeamToPickedMember() throws Exception {
		GroupHomePageSettingActivity settings = settings();
		settings.findViewById(R.id.remise_group_layout).performClick();
		final ManageGroupActivity transfer = Robolectric.buildActivity(ManageGroupActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The transfer screen starts the member picker at once. The pick is handed back by hand as
		// a SimpleUser under "seluser", the same extra GroupMemberSelActivity returns.
		Intent pick = shadowOf(transfer).getNextStartedActivity();
		assertEquals(GroupMemberSelActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("seluser",
				new SimpleUser(new JSONObject("{client_id:'3',nickname:'王五',admin_flag:0}"))));
		waitFor(() -> transfer.isFinishing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}
}
