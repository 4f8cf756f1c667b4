/*
 * Holds one nickname read from a JSON object, exposed through a getter.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** One person the app thanks. */
public class Thanks extends JsonEntity {
	private String nickname;

	public Thanks(JSONObject json) throws a_2 {
		nickname = get(json, "nickname");
	}

	public String getnickname() {
		return nickname;
	}
}
