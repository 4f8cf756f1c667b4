package org.lanvavo.dingwork;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A server's reply: {"success":bool,"msg":"…","infor":[…]}. Replies of other services, which have
 * no "success", count as failed; their screens read the raw reply.
 */
public class BaseResult {
	private final JSONObject json;
	private final boolean success;
	private final String msg;

	public BaseResult(JSONObject json) throws a_2 {
		if (json == null) {
			throw new a_2("no reply");
		}
		this.json = json;
		this.success = json.optBoolean("success", false);
		this.msg = json.optString("msg", "");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getJsonString() {
		return json.toString();
	}

	protected JSONObject getJson() {
		return json;
	}
}
