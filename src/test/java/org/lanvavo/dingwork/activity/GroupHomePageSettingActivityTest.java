package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job C8: the owner's team settings: notifications, admins (through the server), dismiss. */
@RunWith(RobolectricTestRunner.class)
public class GroupHomePageSettingActivityTest extends GroupBSupport {
	private static SimpleUser member(String id, String name, int flag) throws Exception {
		return new SimpleUser(new JSONObject("{client_id:'" + id + "',nickname:'" + name + "',admin_flag:" + flag + "}"));
	}

	@Test
	public void ownerSetsAdminAndDismisses() throws Exception {
		signIn();
		ArrayList<SimpleUser> members = new ArrayList<SimpleUser>(Arrays.asList(member("1", "张三", 2), member("2", "李四", 1),
				member("3", "王五", 0)));
		Intent start = new Intent().putExtra("admin_flag", 2).putExtra("groupid", "101").putExtra("groupinfo", team101())
				.putParcelableArrayListExtra("members", members).putExtra("type", 0);
		final GroupHomePageSettingActivity settings = Robolectric.buildActivity(GroupHomePageSettingActivity.class, start).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_manager_layout).getVisibility());
		assertEquals("解散团队", ((TextView) settings.findViewById(R.id.delview)).getText().toString());

		settings.findViewById(R.id.usetx_box).performClick();
		assertEquals(Arrays.asList("101"), Arrays.asList(app().getHxDisabledGroups()));

		settings.findViewById(R.id.setting_manager_layout).performClick();
		Intent manage = shadowOf(settings).getNextStartedActivity();
		assertEquals(2, manage.getIntExtra("type", 0));
		final ManageGroupActivity admins = Robolectric.buildActivity(ManageGroupActivity.class, manage).setup().get();
		ListView list = (ListView) admins.findViewById(R.id.listview);
		assertTrue(list.isItemChecked(0)); // 李四 is an admin already
		list.setItemChecked(1, true);
		admins.findViewById(xtom.frame.R.id.button_title_right).performClick();
		waitFor(() -> admins.isFinishing());
		waitFor(() -> settings.userList.get(2).getadmin_flag() == 1);
		assertEquals("王五", settings.userList.get(2).getNickname());
		assertEquals(1, settings.userList.get(2).getadmin_flag());

		settings.findViewById(R.id.delview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.isFinishing());
		assertEquals("已解散", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void ownerHandsTeamToPickedMember() throws Exception {
		signIn();
		Intent start = new Intent().putExtra("admin_flag", 2).putExtra("groupid", "101").putExtra("groupinfo", team101())
				.putParcelableArrayListExtra("members", new ArrayList<SimpleUser>()).putExtra("type", 0);
		GroupHomePageSettingActivity settings = Robolectric.buildActivity(GroupHomePageSettingActivity.class, start).setup().get();
		settings.findViewById(R.id.remise_group_layout).performClick();
		final ManageGroupActivity transfer = Robolectric.buildActivity(ManageGroupActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		Intent pick = shadowOf(transfer).getNextStartedActivity();
		assertEquals(GroupMemberSelActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(transfer).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("seluser", member("3", "王五", 0)));
		waitFor(() -> transfer.isFinishing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}
}
