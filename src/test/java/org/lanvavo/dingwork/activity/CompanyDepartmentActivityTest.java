package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job C6: the company's departments (Contacts → the company → 部门), and its creator manages them: adds one (name from EditNameActivity); members removed, the contacts cache is filled again. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDepartmentActivityTest extends SignInSupport {
	@Test
	public void listsAndAddsDepartments() throws Exception {
		signIn("13800000001");
		FirstPageActivity home = home();
		ListView teams = (ListView) tab(home, R.id.tab_contacts, ContactsFragment.class).getView().findViewById(xtom.frame.R.id.listview);
		teams.getAdapter().getView(0, null, teams).performClick(); // 示例科技有限公司, which 张三 created
		final GroupHomePageActivity company = Robolectric.buildActivity(GroupHomePageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(company::isNetTasksFinished); // my admin_flag among its members
		company.findViewById(xtom.frame.R.id.button_title_right).performClick(); // 部门
		final CompanyDepartmentActivity screen = Robolectric.buildActivity(CompanyDepartmentActivity.class, shadowOf(company).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(xtom.frame.R.id.button_title_right).getVisibility()); // the manage button
		final RecyclerView list = (RecyclerView) screen.findViewById(xtom.frame.R.id.listview);
		// both replies in: the list's header, the ungrouped row, 技术部, 市场部 and the leader 张三
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
		final int before = list.getAdapter().getItemCount();

		screen.findViewById(xtom.frame.R.id.button_title_right).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		menu.getChildAt(0).performClick(); // 新增部门
		Intent name = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(EditNameActivity.class.getName(), name.getComponent().getClassName());
		shadowOf(screen).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("newname", "财务部"));
		waitFor(() -> list.getAdapter().getItemCount() == before + 1);
		assertEquals(before + 1, list.getAdapter().getItemCount());
		assertEquals(app().getString(R.string.creat_suc), ShadowToast.getTextOfLatestToast());

		// members removed: the contacts cache is filled again, the members of each of my groups
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("org.lanvavo.dingwork.remove.members"));
		waitFor(() -> AllUserDBClient.get(app(), "1").getGroupUers_s("1", "201").size() == 3);
		assertEquals(3, AllUserDBClient.get(app(), "1").getGroupUers_s("1", "201").size());
	}
}
