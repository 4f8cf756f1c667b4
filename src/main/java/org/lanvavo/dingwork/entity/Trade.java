/*
 * Holds one wallet trade read from JSON. id and type are private behind getters, while title,
 * coin_num, status_name and create_time are public strings read directly.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A wallet trade. */
public class Trade extends JsonEntity {
	private String id;
	private String type;
	public String title, coin_num, status_name, create_time;

	public Trade(JSONObject json) throws a_2 {
		id = get(json, "id");
		type = get(json, "type");
		title = get(json, "title");
		coin_num = get(json, "coin_num");
		status_name = get(json, "status_name");
		create_time = get(json, "create_time");
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
