/*
 * Holds one entry of a task's change log read from JSON: who made the change (uid, nickname,
 * avatar, usercode), when (create_time) and the content. Every field is a string behind a getter.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** One change in the log of a task. */
public class WorkChange extends JsonEntity {
	private String nickname;
	private String uid;
	private String create_time;
	private String avatar;
	private String usercode;
	private String content;

	public WorkChange(JSONObject json) throws a_2 {
		nickname = get(json, "nickname");
		uid = get(json, "uid");
		create_time = get(json, "create_time");
		avatar = get(json, "avatar");
		usercode = get(json, "usercode");
		content = get(json, "content");
	}

	public String getnickname() {
		return nickname;
	}

	public String getuid() {
		return uid;
	}

	public String getcreate_time() {
		return create_time;
	}

	public String getavatar() {
		return avatar;
	}

	public String getusercode() {
		return usercode;
	}

	public String getcontent() {
		return content;
	}
}
