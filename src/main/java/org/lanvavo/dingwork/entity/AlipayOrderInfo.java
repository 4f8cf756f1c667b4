package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** An Alipay order: the signed order string to hand to the pay task. */
public class AlipayOrderInfo extends JsonEntity {
	private String result;

	public AlipayOrderInfo(JSONObject json) throws a_2 {
		result = get(json, "result");
	}

	public String getResult() {
		return result;
	}
}
