package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A task of the statistics details; is_overdue and is_warning "1" when so. */
public class ZxlWork extends JsonEntity {
	public int id;
	public String content;
	public String is_overdue;
	public String is_warning;

	public ZxlWork(JSONObject json) throws a_2 {
		id = getInt(json, "id");
		content = get(json, "content");
		is_overdue = get(json, "is_overdue");
		is_warning = get(json, "is_warning");
	}
}
