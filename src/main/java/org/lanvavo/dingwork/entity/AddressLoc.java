package org.lanvavo.dingwork.entity;

import com.amap.api.services.core.LatLonPoint;

/** The current place: its point and its address text. */
public class AddressLoc {
	private LatLonPoint latLng;
	private String address;

	public AddressLoc(LatLonPoint latLng, String address) {
		this.latLng = latLng;
		this.address = address;
	}

	public LatLonPoint getLatLng() {
		return latLng;
	}

	public String getAddress() {
		return address;
	}
}
