/*
 * Holds a person to invite, read from a reply object or built from five values. The JSON
 * constructor delegates the five shared fields, then sets avatar, is_activated and is_workmate
 * itself. No value is parsed as a number.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A person to invite: uid is a number as text (0 when not registered), workgroup_id the team to
 * invite into ("0" for none), is_activated and is_workmate "1" when so.
 */
public class InviteUser extends JsonEntity {
	private String uid;
	private String nickname;
	private String mobile;
	private String workgroup_id;
	private String user_nickname;
	private String avatar;
	private String is_activated;
	private String is_workmate;

	/**
	 * The five shared keys go through the five-value constructor. The remaining three are read
	 * after it returns, with absent keys giving "".
	 */
	public InviteUser(JSONObject json) throws a_2 {
		this(get(json, "uid"), get(json, "nickname"), get(json, "mobile"), get(json, "workgroup_id"),
				get(json, "user_nickname"));
		avatar = get(json, "avatar");
		is_activated = get(json, "is_activated");
		is_workmate = get(json, "is_workmate");
	}

	/**
	 * A person built only with this constructor has null, not "", in avatar, is_activated and
	 * is_workmate. Callers comparing them with "1" should expect null.
	 */
	public InviteUser(String uid, String nickname, String mobile, String workgroup_id,
			String user_nickname) {
		this.uid = uid;
		this.nickname = nickname;
		this.mobile = mobile;
		this.workgroup_id = workgroup_id;
		this.user_nickname = user_nickname;
	}

	public String getuid() {
		return uid;
	}

	public String getmobile() {
		return mobile;
	}

	public String getworkgroup_id() {
		return workgroup_id;
	}

	public String getuser_nickname() {
		return user_nickname;
	}

	public String getavatar() {
		return avatar;
	}

	public String getis_activated() {
		return is_activated;
	}

	public String getis_workmate() {
		return is_workmate;
	}
}
