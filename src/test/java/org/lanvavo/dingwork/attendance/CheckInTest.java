/*
 * Robolectric tests check in with the sign screen reached through openCheckIn, which goes from
 * home to the apps panel, then the team picker, then AttendanceSignActionActivity for team 101.
 * The first test stores a position, picks a nearby place, returns two photos from the picker,
 * deletes one, adds a remark and submits. It then reads the new record back from the record list
 * and follows its place and photo links. The second test has no stored position: it searches for a
 * place through the tips list and submits with neither remark nor photo. name reads one text view
 * from a freshly built list row.
 */
package org.lanvavo.dingwork.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirobex.photopicker.activity.PictureSelActivity;
import com.brirobex.photopicker.activity.ShowPicAnimationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.ApplicationListActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.LocationActivity;
import org.lanvavo.dingwork.activity.SelGroupActivity;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.QianDao;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job A5: check in from the apps panel at a place near me or a searched one, with photos and a remark; the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends SignInSupport {
	@Test
	public void checksInWithPlacePhotosAndRemark() throws Exception {
		// The position is stored before the screen opens, so the place list starts with this
		// address as row 0.
		app().setPosition(new Position("120.1560", "30.2745", "杭州市西湖区文三路90号"));
		final AttendanceSignActionActivity a = openCheckIn();
		final ListView places = (ListView) a.findViewById(R.id.poi_list);
		waitFor(() -> places.getCount() == 3); // my position, then the two places within 1 km, nearest first
		assertEquals("杭州市西湖区文三路90号", name(places, 0, R.id.poi_address));
		assertEquals("文三路公交站", name(places, 2, R.id.poi_name));
		// Selects row 2, 文三路公交站, which becomes the record's place after submit.
		places.performItemClick(null, 2, 0);

		a.findViewById(R.id.add_pic).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureSelActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<Uri> picked = new ArrayList<Uri>();
		// Writes two small files into the cache directory so that the Uris handed back from the
		// picker point to real files.
		for (String file : new String[] { "a.jpg", "b.jpg" }) {
			FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), file));
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
			out.close();
			picked.add(Uri.fromFile(new File(a.getCacheDir(), file)));
		}
		// The picker's result is delivered as a list of Uris under this extra key, and the screen
		// adds one photo per Uri.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", picked));
		RecyclerView photos = (RecyclerView) a.findViewById(R.id.pic_list);
		// Lays out the photo RecyclerView so that its view holders exist for the delete click.
		photos.measure(0, 0);
		photos.layout(0, 0, 480, 200);
		// Removing the first of the two photos leaves one, which is the only photo submitted.
		photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
		assertEquals(1, photos.getAdapter().getItemCount());

		((EditText) a.findViewById(R.id.remark_input)).setText("拜访客户");
		a.findViewById(R.id.submit).performClick();
		final ListView mine = (ListView) a.findViewById(R.id.qd_list);
		// Row 0 gets a tag only once the submitted record has loaded; the tag is read below as a
		// QianDao.
		waitFor(() -> mine.getAdapter().getView(0, null, mine).getTag() != null);
		View row = mine.getAdapter().getView(0, null, mine);
		assertEquals("文三路公交站", name(mine, 0, R.id.locationtxt));
		assertEquals("拜访客户", name(mine, 0, R.id.remarktxt));
		// With one photo, the first thumbnail is shown and the second is kept INVISIBLE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.qdpic0).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.qdpic1).getVisibility());
		String photo = ((QianDao) row.getTag()).image_str;
		// The saved image URL points at the local server's check-in path. Because one photo was
		// kept, it holds no "|".
		assertTrue(photo, photo.startsWith("http://127.0.0.1:") && photo.contains("/dingding/qiandao/") && !photo.contains("|"));
		// A successful submit empties the photo list on the form.
		assertEquals(0, photos.getAdapter().getItemCount());

		row.findViewById(R.id.locationtxt).performClick();
		Intent place = shadowOf(a).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
		// 30.2738 is the latitude of the chosen place, passed as the "lat" double extra.
		assertEquals(30.2738, place.getDoubleExtra("lat", 0), 1e-9);
		row.findViewById(R.id.qdpic0).performClick();
		assertEquals(ShowPicAnimationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchedPlaceWithoutMyPosition() throws Exception {
		final AttendanceSignActionActivity a = openCheckIn();
		final ListView places = (ListView) a.findViewById(R.id.poi_list);
		// Without a stored position, row 0 offers a check-in with no place limit.
		assertEquals("不限位置打卡", name(places, 0, R.id.poi_name)); // no position: row 0 checks in anywhere
		((EditText) a.findViewById(R.id.search_input)).setText("西溪");
		final ListView tips = (ListView) a.findViewById(R.id.tips_list);
		waitFor(() -> tips.getCount() == 1);
		assertEquals(View.GONE, places.getVisibility());
		assertEquals("西溪湿地", name(tips, 0, R.id.poi_name));
		// Picking a tip shows the place list again, holding only that tip.
		tips.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, places.getVisibility());
		assertEquals(1, places.getCount());
		assertEquals("西溪湿地", name(places, 0, R.id.poi_name));

		a.findViewById(R.id.submit).performClick();
		final ListView mine = (ListView) a.findViewById(R.id.qd_list);
		waitFor(() -> mine.getAdapter().getView(0, null, mine).getTag() != null);
		assertEquals("西溪湿地", name(mine, 0, R.id.locationtxt));
		// With no remark typed, the record shows 无, and with no photos its picture layout is GONE.
		assertEquals("无", name(mine, 0, R.id.remarktxt));
		assertEquals(View.GONE, mine.getAdapter().getView(0, null, mine).findViewById(R.id.qdpiclayout).getVisibility());
	}

	/** Sign in → the Work tab's 全部应用 → 签到 → 产品研发部. */
	private static AttendanceSignActionActivity openCheckIn() throws Exception {
		// Account 13800000001 is the one whose team list ends with 产品研发部, group 101.
		signIn("13800000001");
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		RecyclerView work = (RecyclerView) home.findViewById(R.id.daywork_list);
		work.measure(0, 0);
		work.layout(0, 0, 480, 800);
		home.findViewById(R.id.allappimg).performClick();
		ApplicationListActivity apps = Robolectric.buildActivity(ApplicationListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// A picker built without an intent is opened first and left until its list fills, so that
		// the teams are stored before the real pick.
		final SelGroupActivity sync = Robolectric.buildActivity(SelGroupActivity.class).setup().get(); // the picker stores my teams
		waitFor(() -> ((ListView) sync.findViewById(xtom.frame.R.id.listview)).getAdapter().getCount() > 0);
		apps.findViewById(R.id.new_qd).performClick();
		// The apps panel starts the picker for a result, so the pending intent is read this way
		// and reused for the result below.
		Intent pickIntent = shadowOf(apps).getNextStartedActivityForResult().intent;
		SelGroupActivity picker = Robolectric.buildActivity(SelGroupActivity.class, pickIntent).setup().get();
		ListView teams = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		teams.getAdapter().getView(teams.getAdapter().getCount() - 1, null, teams).performClick(); // 产品研发部, after the companies
		// The picker's result intent is handed back to the apps panel, which then starts the sign
		// screen for the chosen team.
		shadowOf(apps).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals("101", open.getStringExtra("group_id"));
		return Robolectric.buildActivity(AttendanceSignActionActivity.class, open).setup().get();
	}

	private static String name(ListView list, int row, int id) {
		// Builds a new view for the row, with no view to reuse, and returns the text of the given
		// child.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
