/*
 * Parses the locationinfos extra into Location rows, each holding an address and its distance from
 * getPosition(), and shows them through AttendancePreviewLocationAdapter. The same raw extra goes
 * on unchanged to AttendancePreviewWiFiActivity.
 */
package org.lanvavo.dingwork.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.util.BaseUtil;

import java.util.ArrayList;

/**
 * The places of an attendance rule (extra "locationinfos": {"locations":[{latitude, longitude,
 * scope, address, wifi}]}) with their distance from me; a tap marks one; the title's right button
 * previews their Wi-Fi networks.
 */
public class AttendancePreviewLocationActivity extends BaseActivity {
	/** One place: its address and its distance from me in km ("" when unknown). */
	public static class Location {
		private final String caption, distance;

		Location(String caption, String distance) {
			this.caption = caption;
			this.distance = distance;
		}

		public String getCaption() {
			return caption;
		}

		public String getDistance() {
			return distance;
		}
	}

	/**
	 * The raw JSON string as received. parse reads it, and the Wi-Fi button forwards it as it is.
	 */
	private String locationInfos;
	private ListView listview;
	private AttendancePreviewLocationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and listview, which findView fills, is already
		// in use on the next lines.
		setContentView(R.layout.activity_wifi_attendance_preview);
		super.onCreate(savedInstanceState);
		adapter = new AttendancePreviewLocationAdapter(this, parse(), listview);
		listview.setAdapter(adapter);
	}

	/**
	 * Any failure costs as little as it can. A bad position only blanks that row's distance, while
	 * a missing or malformed extra stops the loop and returns the rows parsed so far, which may be
	 * none.
	 */
	private ArrayList<Location> parse() {
		ArrayList<Location> list = new ArrayList<Location>();
		Position me = getPosition();
		try {
			JSONArray array = new JSONArray(new JSONObject(locationInfos).getString("locations"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				String distance = "";
				// A null position, an unparsable lat/lng or a place without coordinates ends up
				// here and leaves distance as "". The place is still listed.
				try {
					distance = BaseUtil.formatDouble3(BaseUtil.GetDistance(Double.parseDouble(me.getLat()),
							Double.parseDouble(me.getLng()), o.getDouble("latitude"), o.getDouble("longitude")));
				} catch (Exception e) {
				}
				list.add(new Location(o.optString("address"), distance));
			}
		} catch (JSONException | NullPointerException e) {
		}
		return list;
	}

	@Override
	protected void findView() {
		listview = (ListView) findViewById(xtom.frame.R.id.listview);
	}

	@Override
	protected void getExras() {
		locationInfos = mIntent.getStringExtra("locationinfos");
	}

	@Override
	protected void setListener() {
		setTitleBar("考勤地点");
		Button right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		right.setText("WiFi");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AttendancePreviewWiFiActivity.class);
				intent.putExtra("locationinfos", locationInfos);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter only marks the tapped row. Nothing else here keeps track of the
				// choice.
				adapter.resetitemsimg(position);
			}
		});
	}

}
