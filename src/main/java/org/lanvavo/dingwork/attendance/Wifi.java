/*
 * Holds one named network, read from JSON or from a Parcel. A network without an ssid is never
 * built from JSON.
 */
package org.lanvavo.dingwork.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A Wi-Fi network of an attendance location: its name (ssid) and router address (mac). */
public class Wifi implements Parcelable {
	public String ssid;
	public String mac;

	public Wifi(JSONObject json) throws a_2 {
		ssid = json.optString("ssid");
		mac = json.optString("mac");
		if (ssid.length() == 0) {
			// Throws a_2 when ssid is empty or missing, since optString gives "" for both.
			throw new a_2("no ssid");
		}
	}

	/**
	 * Reads in the same order writeToParcel writes: ssid, then mac.
	 */
	private Wifi(Parcel in) {
		ssid = in.readString();
		mac = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(mac);
	}

	public static final Creator<Wifi> CREATOR = new Creator<Wifi>() {
		public Wifi createFromParcel(Parcel in) {
			return new Wifi(in);
		}

		public Wifi[] newArray(int size) {
			return new Wifi[size];
		}
	};
}
