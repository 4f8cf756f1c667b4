/*
 * Holds one task-feed message read from JSON into public fields. task_id is read as an int and
 * every other key as a string.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A message of the task feed. */
public class WorkMsg extends JsonEntity {
	public String nickname;
	public String create_time;
	public String content;
	public String title;
	public String avatar;
	public String usercode;
	public String from_uid;
	public int task_id;

	public WorkMsg(JSONObject json) throws a_2 {
		nickname = get(json, "nickname");
		create_time = get(json, "create_time");
		content = get(json, "content");
		title = get(json, "title");
		avatar = get(json, "avatar");
		usercode = get(json, "usercode");
		from_uid = get(json, "from_uid");
		task_id = getInt(json, "task_id");
	}
}
