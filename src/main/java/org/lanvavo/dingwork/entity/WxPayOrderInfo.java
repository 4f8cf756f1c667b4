/*
 * Holds the fields of a WeChat pay request read from one JSON object. The constructor copies seven
 * keys, and the getters return them unchanged for building the pay request.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A WeChat pay order, the fields of the pay request. */
public class WxPayOrderInfo extends JsonEntity {
	private String appid;
	private String partid;
	private String prepayid;
	private String packageName;
	private String noncestr;
	private String timestamp;
	private String sign;

	public WxPayOrderInfo(JSONObject json) throws a_2 {
		appid = get(json, "appid");
		partid = get(json, "partid");
		prepayid = get(json, "prepayid");
		// The JSON key is "package", which is a Java keyword and cannot be a field name, so the
		// value is stored as packageName.
		packageName = get(json, "package");
		noncestr = get(json, "noncestr");
		timestamp = get(json, "timestamp");
		sign = get(json, "sign");
	}

	public String getAppid() {
		return appid;
	}

	public String getPartid() {
		return partid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
