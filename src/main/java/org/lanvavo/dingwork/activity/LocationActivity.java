package org.lanvavo.dingwork.activity;

/** A check-in's place (lat, lng, location), opened from the check-in list. */
public class LocationActivity extends SimpleScreenActivity {
	public LocationActivity() {
		super("位置");
	}
}
