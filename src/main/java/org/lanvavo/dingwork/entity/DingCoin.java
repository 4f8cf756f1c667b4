/*
 * Holds the wallet's coin balance as the text the server sent. It is "" when the key is absent and
 * is never parsed here.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** The coin balance of the wallet. */
public class DingCoin extends JsonEntity {
	private String coin_num;

	public DingCoin(JSONObject json) throws a_2 {
		coin_num = get(json, "coin_num");
	}

	public String getCoin_num() {
		return coin_num;
	}
}
