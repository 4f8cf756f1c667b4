package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** The newest update of a bought course, shown in the day list's school row. */
public class AcCourseFirst extends JsonEntity {
	private String title;
	private String update_time;

	public AcCourseFirst(JSONObject json) throws a_2 {
		title = get(json, "title");
		update_time = get(json, "update_time");
	}

	public String getTitle() {
		return title;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
