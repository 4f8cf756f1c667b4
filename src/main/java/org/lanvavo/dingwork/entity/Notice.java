/*
 * Holds one team notice read from a reply object. Every field is text except origin, which is
 * parsed as a number.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A team notice (join request, invite...); notice_type and status are numbers as text, origin the
 * source.
 */
public class Notice extends JsonEntity {
	private String id;
	/**
	 * notice_type and status are compared as strings. An absent key gives "", which matches no
	 * code.
	 */
	private String notice_type;
	private String status;
	private String nickname;
	private String content;
	private String create_time;
	private String avatar;
	private String avatar_large;
	/**
	 * origin is the only parsed field. A non-numeric value fails the whole notice with a_2, and an
	 * absent key gives 0.
	 */
	private int origin;
	private String attachment;
	private String usercode;
	private String from_uid;

	public Notice(JSONObject json) throws a_2 {
		id = get(json, "id");
		notice_type = get(json, "notice_type");
		status = get(json, "status");
		nickname = get(json, "nickname");
		content = get(json, "content");
		create_time = get(json, "create_time");
		avatar = get(json, "avatar");
		avatar_large = get(json, "avatar_large");
		// getInt narrows the parsed long to int. A value beyond the int range keeps only its low
		// 32 bits instead of failing.
		origin = getInt(json, "origin");
		attachment = get(json, "attachment");
		usercode = get(json, "usercode");
		from_uid = get(json, "from_uid");
	}

	public String getId() {
		return id;
	}

	public String getnotice_type() {
		return notice_type;
	}

	public String getstatus() {
		return status;
	}

	public String getnickname() {
		return nickname;
	}

	public String getcontent() {
		return content;
	}

	public String getcreate_time() {
		return create_time;
	}

	public String getavatar() {
		return avatar;
	}

	public String getavatar_large() {
		return avatar_large;
	}

	public int getorigin() {
		return origin;
	}

	public String getattachment() {
		return attachment;
	}

	public String getusercode() {
		return usercode;
	}

	public String getfrom_uid() {
		return from_uid;
	}
}
