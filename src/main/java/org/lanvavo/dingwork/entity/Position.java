package org.lanvavo.dingwork.entity;

/** The last place found: longitude and latitude as text, and the name of the site. */
public class Position {
	private String lng;
	private String lat;
	private String sitename;

	public Position(String lng, String lat, String sitename) {
		this.lng = lng;
		this.lat = lat;
		this.sitename = sitename;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getSitename() {
		return sitename;
	}
}
