/*
 * Holds one attendance history record read from a reply object. Every field stays text except
 * enabled, so no value is parsed as a number.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * One attendance record of the history; date is "yyyy年MM月dd日…", enabled false for records that
 * no longer count.
 */
public class AttendanceInfo extends JsonEntity {
	private String id;
	private String team_id;
	private String date;
	private boolean enabled;
	private String schedule;
	private String txt1;
	private String txt2;

	public AttendanceInfo(JSONObject json) throws a_2 {
		id = get(json, "id");
		team_id = get(json, "team_id");
		date = get(json, "date");
		// enabled is true only for the text "1" or "true". Any other value, including "0",
		// "false", "TRUE", an absent key or null, reads as false.
		enabled = getBoolean(json, "enabled");
		schedule = get(json, "schedule");
		txt1 = get(json, "txt1");
		txt2 = get(json, "txt2");
	}

	public String getId() {
		return id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getDate() {
		return date;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getSchedule() {
		return schedule;
	}

	public String getTxt1() {
		return txt1;
	}

	public String getTxt2() {
		return txt2;
	}
}
