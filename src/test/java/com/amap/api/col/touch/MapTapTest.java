/*
 * Builds a `j` with one POI label whose screen box is (90,90)-(110,110), runs a j$14 with an
 * ACTION_UP event at a chosen point, and checks which listener wrote into its holder. JUnit makes
 * a new instance for each test method, so both holders start null in each test.
 */
package com.amap.api.col.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job A6: the map engine runs j$14 for a tap; over a POI the POI listener gets it, else a plain map click. */
@RunWith(RobolectricTestRunner.class)
public class MapTapTest {
	/**
	 * One-element holders the listener lambdas write into; null means that listener was not
	 * called.
	 */
	private final Poi[] tappedPoi = new Poi[1];
	private final LatLng[] clicked = new LatLng[1];

	private j map(boolean poiListener) {
		j map = new j();
		map.setCamera(new LatLng(30, 120), 1e-5, 200, 200);
		map.addPoiLabel(new Poi("咖啡馆", new LatLng(30, 120), "p1"), new Rect(90, 90, 110, 110));
		map.mapClickListener = latLng -> clicked[0] = latLng;
		if (poiListener) {
			map.B = poi -> tappedPoi[0] = poi;
		}
		return map;
	}

	private void tap(j map, float x, float y) {
		new j$14(map, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)).run();
		// Runs whatever the tap posted to the main looper before the assertions read the holders.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tapOverPoiReachesPoiListener() {
		// (100.7, 95) lies inside the label's box, so the POI listener fires and the map click
		// does not.
		tap(map(true), 100.7f, 95f);
		assertEquals("咖啡馆", tappedPoi[0].getName());
		assertNull(clicked[0]);
	}

	@Test
	public void tapBesidePoiOrWithoutListenerIsPlainClick() {
		tap(map(true), 10f, 10f);
		assertNull(tappedPoi[0]);
		assertNotNull(clicked[0]);
		clicked[0] = null;
		// (100, 100) is inside the box, but this map has no B set, so the tap falls through to the
		// map click. clicked was cleared first, so the longitude check reads this second tap only.
		tap(map(false), 100f, 100f);
		assertNull(tappedPoi[0]);
		assertEquals(120.0, clicked[0].longitude, 1e-9);
	}
}
