package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** The saved avatar path returned after the user info is saved. */
public class Avatarpath extends JsonEntity {
	private String avatar;

	public Avatarpath(JSONObject json) throws a_2 {
		avatar = get(json, "avatar");
	}

	public String getAvatar() {
		return avatar;
	}
}
