/*
 * Holds the avatar, uid and nickname of one light-call member read from a reply object. Absent
 * keys give "", and no key is parsed as a number.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A member of a light call. */
public class CallUser extends JsonEntity {
	private String avatar;
	private String uid;
	private String nickname;

	public CallUser(JSONObject json) throws a_2 {
		avatar = get(json, "avatar");
		uid = get(json, "uid");
		nickname = get(json, "nickname");
	}

	public String getavatar() {
		return avatar;
	}

	public String getuid() {
		return uid;
	}

	public String getnickname() {
		return nickname;
	}
}
