/*
 * Holds a recommended app's name, introduction and image as read from one reply object. Each key
 * falls back to "" when it is absent or null.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A recommended app. */
public class Apps extends JsonEntity {
	private String appname;
	private String introduction;
	private String image;

	public Apps(JSONObject json) throws a_2 {
		appname = get(json, "appname");
		introduction = get(json, "introduction");
		image = get(json, "image");
	}

	public String getappname() {
		return appname;
	}

	public String getintroduction() {
		return introduction;
	}

	public String getimage() {
		return image;
	}
}
