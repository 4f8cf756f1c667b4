/*
 * Holds a team's name and avatar as read from one JSON object; the object exposes them only
 * through getters.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A team offered to join. */
public class SimpleTeamInfo extends JsonEntity {
	private String team_name;
	private String avatar;

	public SimpleTeamInfo(JSONObject json) throws a_2 {
		team_name = get(json, "team_name");
		avatar = get(json, "avatar");
	}

	public String getTeam_name() {
		return team_name;
	}

	public String getAvatar() {
		return avatar;
	}
}
