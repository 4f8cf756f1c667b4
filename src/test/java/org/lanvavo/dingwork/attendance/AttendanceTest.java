/*
 * Robolectric tests drive the attendance screens after a sign-in from SignInSupport. One test
 * opens a rule from the rule list and then deletes it. Two tests feed a JSON "locationinfos" extra
 * to the place and Wi-Fi previews, which measure distance from the position stored with
 * app().setPosition. The last test checks the punch-result and error dialogs. Each waitFor blocks
 * on a condition until background loading has filled the list it checks.
 */
package org.lanvavo.dingwork.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.entity.Position;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs A2, A3, A4: the rules to choose (open, delete), a rule's places and Wi-Fi, the punch popups. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends SignInSupport {
	@Test
	public void rulesOpenAndDelete() throws Exception {
		signIn("13800000004");
		final AttendanceTypeChooseActivity a = Robolectric.buildActivity(AttendanceTypeChooseActivity.class).setup().visible().get();
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.rule_list);
		// The account 13800000004 starts with three rules, so the test waits for all three before
		// it touches rows.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		// RecyclerView only binds view holders after a measure and layout pass; without these two
		// calls findViewHolderForAdapterPosition returns null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// Adapter position 2 is the last of the three rules, the one titled 总部打卡.
		RecyclerView.ViewHolder own = list.findViewHolderForAdapterPosition(2);
		assertEquals("总部打卡", ((TextView) own.itemView.findViewById(xtom.frame.R.id.title)).getText().toString());

		// Tapping the row's container, not its delete icon, starts the place preview for that
		// rule.
		own.itemView.findViewById(R.id.container_layout).performClick();
		Intent places = shadowOf(a).getNextStartedActivity();
		assertEquals(AttendancePreviewLocationActivity.class.getName(), places.getComponent().getClassName());

		// The delete is asynchronous, so the count is polled until it drops from 3 to 2 and is
		// then asserted exactly.
		own.itemView.findViewById(R.id.del_img).performClick();
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void placesAndTheirWifi() throws Exception {
		signIn("13800000004");
		// The stored position differs from the listed place by 0.0004° of latitude and 0.0009° of
		// longitude. That is about 44 m and 87 m, roughly 97 m in all, which the row shows as
		// "0.1km".
		app().setPosition(new Position("120.1560", "30.2745", ""));
		// One place with one Wi-Fi network, passed in under the extra key the preview reads.
		String infos = "{\"locations\":[{\"latitude\":30.2741,\"longitude\":120.1551,\"scope\":\"3\",\"address\":\"文三路90号\","
				+ "\"wifi\":[{\"ssid\":\"office-5G\",\"mac\":\"a0:b1\"}]}]}";
		AttendancePreviewLocationActivity a = Robolectric.buildActivity(AttendancePreviewLocationActivity.class,
				new Intent(app(), AttendancePreviewLocationActivity.class).putExtra("locationinfos", infos)).setup().get();
		ListView rows = (ListView) a.findViewById(xtom.frame.R.id.listview);
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("文三路90号", ((TextView) row.findViewById(R.id.poi_address)).getText().toString());
		assertEquals("0.1km", ((TextView) row.findViewById(R.id.distance)).getText().toString());

		// The right title button forwards the places to the Wi-Fi preview; its started intent is
		// reused to build that screen, so the same extras reach it.
		a.findViewById(xtom.frame.R.id.button_title_right).performClick();
		Intent wifi = shadowOf(a).getNextStartedActivity();
		AttendancePreviewWiFiActivity w = Robolectric.buildActivity(AttendancePreviewWiFiActivity.class, wifi).setup().get();
		ListView networks = (ListView) w.findViewById(xtom.frame.R.id.listview);
		assertEquals(1, networks.getCount());
		assertEquals("office-5G", ((TextView) networks.getAdapter().getView(0, null, networks).findViewById(R.id.wifi_name)).getText().toString());
	}

	/**
	 * No sign-in is needed here, because the Wi-Fi preview is built straight from the intent
	 * extras.
	 */
	@Test
	public void aPlaceWithoutCoordinatesIsLeftOutOfTheWifi() {
		app().setPosition(new Position("120.1560", "30.2745", ""));
		// The first place has empty latitude and longitude strings; its "guest" network must not
		// appear, and only office-5G is kept.
		String infos = "{\"locations\":[{\"latitude\":\"\",\"longitude\":\"\",\"scope\":\"3\",\"wifi\":[{\"ssid\":\"guest\",\"mac\":\"c0:d1\"}]},"
				+ "{\"latitude\":30.2741,\"longitude\":120.1551,\"scope\":\"3\",\"wifi\":[{\"ssid\":\"office-5G\",\"mac\":\"a0:b1\"}]}]}";
		AttendancePreviewWiFiActivity w = Robolectric.buildActivity(AttendancePreviewWiFiActivity.class,
				new Intent(app(), AttendancePreviewWiFiActivity.class).putExtra("locationinfos", infos)).setup().get();
		ListView networks = (ListView) w.findViewById(xtom.frame.R.id.listview);
		assertEquals(1, networks.getCount());
		assertEquals("office-5G", ((TextView) networks.getAdapter().getView(0, null, networks).findViewById(R.id.wifi_name)).getText().toString());
	}

	@Test
	public void punchPopups() {
		// startAction is given the application context, so the started intent is read from the
		// application's shadow rather than from an activity's. Its int and string arguments pick
		// the status and tip texts asserted below.
		AttSignSuccessDialogActivity.startAction(app(), "08:58", "研发部考勤", 1, "0");
		Intent success = shadowOf(app()).getNextStartedActivity();
		AttSignSuccessDialogActivity s = Robolectric.buildActivity(AttSignSuccessDialogActivity.class, success).setup().get();
		assertEquals("08:58", ((TextView) s.findViewById(R.id.punch_time)).getText().toString());
		assertEquals("迟到", ((TextView) s.findViewById(R.id.punch_status)).getText().toString());
		assertEquals("上班打卡成功", ((TextView) s.findViewById(R.id.tips)).getText().toString());
		s.findViewById(R.id.punch_ok).performClick();
		// The OK button closes the dialog by finishing the activity.
		assertEquals(true, s.isFinishing());

		// The error dialog shows whatever text arrives in the "message" extra.
		AttErrorDialogActivity e = Robolectric.buildActivity(AttErrorDialogActivity.class,
				new Intent(app(), AttErrorDialogActivity.class).putExtra("message", "您不在该考勤组")).setup().get();
		assertEquals("您不在该考勤组", ((TextView) e.findViewById(R.id.msg)).getText().toString());
		e.findViewById(R.id.ok).performClick();
		assertEquals(true, e.isFinishing());
	}
}
