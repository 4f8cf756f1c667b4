package org.lanvavo.dingwork.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job C12: a member row (RecyclerMemberAdapter) opens the person's page or the dialer; a contact picker row (MyContactListAdapter) toggles the pick. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListTest {
	private static SimpleUser user(String id, String name, String code, int admin) throws Exception {
		return new SimpleUser(new JSONObject().put("client_id", id).put("nickname", name).put("usercode", code)
				.put("mobile", "1380000000" + id).put("is_activated", 1).put("admin_flag", admin));
	}

	@Test
	public void memberRowsAndPicks() throws Exception {
		HomePageActivity host = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ArrayList<SimpleUser> members = new ArrayList<SimpleUser>();
		members.add(user("1", "张三", "10001", 2));
		members.add(user("2", "李四", "10002", 0));
		RecyclerMemberAdapter members_ = new RecyclerMemberAdapter(host, members, null);
		View row = members_.getView(1, null, null);
		assertEquals("李四", ((TextView) row.findViewById(xtom.frame.R.id.list_member_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_btn).getVisibility());
		assertEquals(View.VISIBLE, members_.getView(0, null, null).findViewById(R.id.guanli_img).getVisibility());
		row.performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("useridstr"));
		assertEquals(1, page.getIntExtra("index", -1));
		row.findViewById(R.id.call_btn).performClick();
		assertEquals("tel:13800000002", shadowOf(host).getNextStartedActivity().getDataString());

		ArrayList<SimpleUser> picked = new ArrayList<SimpleUser>();
		final boolean[] last = new boolean[1];
		MyContactListAdapter picker = new MyContactListAdapter(host, members, null, 2, 0);
		picker.setuserselList(picked);
		picker.setSeledListener((sel, index) -> last[0] = sel);
		View pick = picker.getView(1, null, null);
		pick.performClick();
		assertEquals(1, picked.size());
		assertEquals(true, last[0]);
		picker.getView(1, pick, null).performClick();
		assertEquals(0, picked.size());
		assertEquals(false, last[0]);
	}
}
