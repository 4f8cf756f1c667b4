/*
 * Holds one nearby team read from a reply object. Every field stays text, and absent keys give "".
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A team near me; distance in metres, is_added "1" once joined. */
public class NearGroup extends JsonEntity {
	private String group_name;
	/**
	 * distance is text. Compare it numerically only after parsing it, because as text "90" sorts
	 * after "120".
	 */
	private String distance;
	private String is_added;
	private String group_avatar;
	private String group_avatar_large;

	public NearGroup(JSONObject json) throws a_2 {
		group_name = get(json, "group_name");
		distance = get(json, "distance");
		// Here is_added is the text "1", unlike Group, where is_added is an int.
		is_added = get(json, "is_added");
		group_avatar = get(json, "group_avatar");
		group_avatar_large = get(json, "group_avatar_large");
	}

	public String getgroup_name() {
		return group_name;
	}

	public String getdistance() {
		return distance;
	}

	public String getis_added() {
		return is_added;
	}

	public String getgroup_avatar() {
		return group_avatar;
	}

	public String getgroup_avatar_large() {
		return group_avatar_large;
	}
}
