/*
 * Holds one person found by a search, read from a reply object. Every field is kept as text, with
 * "" for an absent or null key. No number is parsed, so these reads raise nothing.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A person found by a search; is_activated "0" when not yet registered. */
public class OneUser extends JsonEntity {
	private String uid;
	private String avatar;
	private String avatar_large;
	private String nickname;
	/**
	 * Both note_nickname and nickname are kept. Choosing which one to show is left to the caller.
	 */
	private String note_nickname;
	private String usercode;
	/**
	 * is_activated is compared as text. Both "0" and an absent key mean the person is not shown as
	 * registered with "1".
	 */
	private String is_activated;
	private String mobile;
	private String job;
	private String company;

	public OneUser(JSONObject json) throws a_2 {
		uid = get(json, "uid");
		avatar = get(json, "avatar");
		avatar_large = get(json, "avatar_large");
		nickname = get(json, "nickname");
		note_nickname = get(json, "note_nickname");
		usercode = get(json, "usercode");
		is_activated = get(json, "is_activated");
		mobile = get(json, "mobile");
		job = get(json, "job");
		company = get(json, "company");
	}

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public String getNickname() {
		return nickname;
	}

	public String getnote_nickname() {
		return note_nickname;
	}

	public String getusercode() {
		return usercode;
	}

	public String getis_activated() {
		return is_activated;
	}

	public String getmobile() {
		return mobile;
	}

	public String getjob() {
		return job;
	}

	public String getcompany() {
		return company;
	}
}
