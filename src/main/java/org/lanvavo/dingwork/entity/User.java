/*
 * Holds the signed-in user as read from one JSON object. The constructor copies each key once, and
 * getters expose the values. Setters exist only for nickname, avatar, avatarbig, userjob and
 * company, so those are the fields a caller can update in place; id, token and the rest stay as
 * read.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** The signed-in user, as the sign-in reply gives it. */
public class User extends JsonEntity {
	private String id;
	/**
	 * The token is kept as read and has no setter; a new User must be built from JSON to change
	 * it.
	 */
	private String token;
	private String nickname;
	private String avatar;
	private String avatarbig;
	private String usercode;
	private String mobile;
	private String sign;
	private String email;
	private boolean newUser;
	private String userjob;
	private String company;
	private String teamname;

	public User(JSONObject json) throws a_2 {
		id = get(json, "id");
		token = get(json, "token");
		nickname = get(json, "nickname");
		avatar = get(json, "avatar");
		avatarbig = get(json, "avatarbig");
		usercode = get(json, "usercode");
		mobile = get(json, "mobile");
		sign = get(json, "sign");
		email = get(json, "email");
		// The JSON key is is_new_user, but the field is newUser and its getter is isNewUser, so
		// renaming the key needs a change here.
		newUser = getBoolean(json, "is_new_user");
		userjob = get(json, "userjob");
		company = get(json, "company");
		teamname = get(json, "teamname");
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarbig() {
		return avatarbig;
	}

	public void setAvatarbig(String avatarbig) {
		this.avatarbig = avatarbig;
	}

	public String getusercode() {
		return usercode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSign() {
		return sign;
	}

	public String getEmail() {
		return email;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public String getUserjob() {
		return userjob;
	}

	public void setUserjob(String userjob) {
		this.userjob = userjob;
	}

	public String getcompany() {
		return company;
	}

	public void setcompany(String company) {
		this.company = company;
	}

	public String getTeamname() {
		return teamname;
	}
}
