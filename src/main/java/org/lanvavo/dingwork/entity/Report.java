/*
 * Wraps one work report read from JSON. The constructor fills every field once, and the getters
 * expose them afterwards. id is read as an int and public; the rest are private strings.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A work report. status "3" when withdrawn; workreport_status "0" while a copy sent to me
 * (copy_from_uid) is unread.
 */
public class Report extends JsonEntity {
	public int id;
	private String post_uid;
	private String post_nickname;
	private String do_uid;
	private String do_nickname;
	private String copy_from_uid;
	private String copy_nickname;
	private String create_time;
	private String workreport_status;
	private String status;
	private String title;

	public Report(JSONObject json) throws a_2 {
		// id comes through getInt, unlike the other keys, so it is the one numeric field and can
		// be compared without parsing.
		id = getInt(json, "id");
		post_uid = get(json, "post_uid");
		post_nickname = get(json, "post_nickname");
		do_uid = get(json, "do_uid");
		do_nickname = get(json, "do_nickname");
		copy_from_uid = get(json, "copy_from_uid");
		copy_nickname = get(json, "copy_nickname");
		create_time = get(json, "create_time");
		workreport_status = get(json, "workreport_status");
		status = get(json, "status");
		title = get(json, "title");
	}

	public String getpost_uid() {
		return post_uid;
	}

	public String getpost_nickname() {
		return post_nickname;
	}

	public String getdo_uid() {
		return do_uid;
	}

	public String getdo_nickname() {
		return do_nickname;
	}

	public String getCopy_from_uid() {
		return copy_from_uid;
	}

	public String getCopy_nickname() {
		return copy_nickname;
	}

	public String getcreate_time() {
		return create_time;
	}

	public String getWorkreport_status() {
		return workreport_status;
	}

	/**
	 * This is the only setter, so workreport_status is the one field a caller can change on this
	 * object without building a new Report from JSON.
	 */
	public void setWorkreport_status(String workreport_status) {
		this.workreport_status = workreport_status;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}
}
