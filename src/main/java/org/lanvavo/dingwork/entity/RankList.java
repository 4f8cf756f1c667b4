/*
 * Holds one ranking row read from JSON. The constructor copies five keys into public fields of the
 * same names, and executive_power is kept as a string, not a number.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A row of the execution ranking. */
public class RankList extends JsonEntity {
	public String nickname;
	public String uid;
	public String executive_power;
	public String usercode;
	public String avatar;

	public RankList(JSONObject json) throws a_2 {
		nickname = get(json, "nickname");
		uid = get(json, "uid");
		executive_power = get(json, "executive_power");
		usercode = get(json, "usercode");
		avatar = get(json, "avatar");
	}
}
