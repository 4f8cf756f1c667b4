package org.lanvavo.dingwork.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.LocationActivity;
import org.lanvavo.dingwork.entity.AddressLoc;
import org.lanvavo.dingwork.entity.QianDao;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Job A5: a check-in record (QdUserAdapter) shows its time, place and photos and opens its place; the place picker (PoiplaceAdapter) lists my address first; the photo strip (QianDaoPicAdapter) shows or deletes a photo. */
@RunWith(RobolectricTestRunner.class)
public class CheckInListTest {
	@Test
	public void recordAndPlaces() throws Exception {
		LocationActivity host = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ArrayList<QianDao> records = new ArrayList<QianDao>();
		records.add(new QianDao(new JSONObject().put("create_time", "2026-12-17 09:05:00").put("location", "示例大厦")
				.put("address", "杭州市西湖区").put("lat", "30.2741").put("lng", "120.1551")
				.put("image_thumb_str", "1.jpg|2.jpg|3.jpg|4.jpg|5.jpg").put("image_str", "1.jpg|2.jpg|3.jpg|4.jpg|5.jpg")));
		View row = new QdUserAdapter(host, records).getView(0, null, null);
		assertEquals("09:05", ((TextView) row.findViewById(R.id.timetxt)).getText().toString());
		assertEquals("无", ((TextView) row.findViewById(R.id.remarktxt)).getText().toString());
		row.findViewById(R.id.locationtxt).performClick();
		Intent place = shadowOf(host).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(30.2741, place.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("示例大厦", place.getStringExtra("location"));
		row.findViewById(R.id.qdpic1).performClick();
		assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("index", -1));
		assertEquals(1, new QdUserAdapter(host, new ArrayList<QianDao>()).getCount());

		LatLonPoint here = new LatLonPoint(30.2741, 120.1551);
		PoiplaceAdapter places = new PoiplaceAdapter(host,
				Arrays.asList(new PoiItem("p1", new LatLonPoint(30.275, 120.156), "示例大厦", "西湖区文三路")), new AddressLoc(here, "杭州市西湖区"), null);
		assertEquals(2, places.getCount());
		View first = places.getView(0, null, null);
		assertEquals("[位置]", ((TextView) first.findViewById(R.id.poi_name)).getText().toString());
		assertEquals(here, first.getTag());
		assertEquals("示例大厦", ((TextView) places.getView(1, null, null).findViewById(R.id.poi_name)).getText().toString());

		// the photo strip of a new check-in: a tap shows the photos from it, the cross asks to delete it
		QianDaoPicAdapter photos = new QianDaoPicAdapter(new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), host);
		FrameLayout parent = new FrameLayout(host);
		RecyclerView.ViewHolder second = photos.onCreateViewHolder(parent, 0);
		photos.onBindViewHolder(photos.onCreateViewHolder(parent, 0), 0);
		photos.onBindViewHolder(second, 1);
		second.itemView.findViewById(R.id.pictureimg).performClick();
		assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("index", -1));
		Catcher catcher = new Catcher();
		EventBus.getDefault().register(catcher);
		second.itemView.findViewById(R.id.delete).performClick();
		EventBus.getDefault().unregister(catcher);
		assertEquals("deletephoto", catcher.got.optString("type"));
		assertEquals(1, catcher.got.optInt("position"));
	}

	public static class Catcher {
		JSONObject got;

		@Subscribe
		public void on(JSONObject event) {
			got = event;
		}
	}
}
