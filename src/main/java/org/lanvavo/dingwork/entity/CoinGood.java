package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A coin package of the wallet; id "0" is an amount the user typed. */
public class CoinGood extends JsonEntity {
	private String id;
	private String coin_num;
	private double price;

	public CoinGood(JSONObject json) throws a_2 {
		this(get(json, "id"), get(json, "coin_num"), getDouble(json, "price"));
	}

	public CoinGood(String id, String coin_num, double price) {
		this.id = id;
		this.coin_num = coin_num;
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public String getCoin_num() {
		return coin_num;
	}

	public double getPrice() {
		return price;
	}
}
