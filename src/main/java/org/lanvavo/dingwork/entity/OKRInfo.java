/*
 * Holds one OKR read from a reply object. id, local_create_time and okr_status are parsed as
 * numbers, and the rest stay text.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** An OKR; okr_status 9 when finished, dates "yyyy-MM-dd". */
public class OKRInfo extends JsonEntity {
	/**
	 * id and local_create_time are public and have no getters, so callers read and change them
	 * directly.
	 */
	public int id;
	public long local_create_time;
	private String sender_avatar;
	private String post_uid;
	private String post_nickname;
	private String objective;
	private String create_time;
	/**
	 * start_date and end_date are fixed-width, zero-padded "yyyy-MM-dd" text. Comparing them as
	 * strings therefore orders them the same way as comparing the dates.
	 */
	private String start_date;
	private String end_date;
	private int okr_status;

	public OKRInfo(JSONObject json) throws a_2 {
		// A non-numeric id, local_create_time or okr_status fails the whole OKR with a_2. An
		// absent one gives 0, so an absent okr_status never equals the finished value 9.
		id = getInt(json, "id");
		local_create_time = getLong(json, "local_create_time");
		sender_avatar = get(json, "sender_avatar");
		post_uid = get(json, "post_uid");
		post_nickname = get(json, "post_nickname");
		objective = get(json, "objective");
		create_time = get(json, "create_time");
		start_date = get(json, "start_date");
		end_date = get(json, "end_date");
		okr_status = getInt(json, "okr_status");
	}

	public String getSender_avatar() {
		return sender_avatar;
	}

	public String getPost_uid() {
		return post_uid;
	}

	public String getPost_nickname() {
		return post_nickname;
	}

	public String getObjective() {
		return objective;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public int getOkr_status() {
		return okr_status;
	}
}
