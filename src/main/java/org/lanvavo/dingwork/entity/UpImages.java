package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** An uploaded picture: its thumbnail and its full-size address. */
public class UpImages extends JsonEntity {
	private String imgurl;
	private String imgurlbig;

	public UpImages(JSONObject json) throws a_2 {
		this(get(json, "imgurl"), get(json, "imgurlbig"), "", "");
	}

	/** The last two parts are read by no caller. */
	public UpImages(String imgurl, String imgurlbig, String width, String height) {
		this.imgurl = imgurl;
		this.imgurlbig = imgurlbig;
	}

	public String getimgurl() {
		return imgurl;
	}

	public String getimgurlbig() {
		return imgurlbig;
	}
}
