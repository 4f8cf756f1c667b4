package org.lanvavo.dingwork.entity;

import org.json.JSONObject;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.a.a_2;

/**
 * A phone-book contact; uid is a number as text, above 0 when the contact uses the app; pinyin is
 * the name's sort key.
 */
public class PbUser extends JsonEntity {
	private String phone_nickname;
	private String phone_mobile;
	private String uid;
	private String avatar;
	private String pinyin;

	public PbUser(JSONObject json) throws a_2 {
		phone_nickname = get(json, "phone_nickname");
		phone_mobile = get(json, "phone_mobile");
		uid = get(json, "uid");
		avatar = get(json, "avatar");
		pinyin = BaseUtil.getLetter(phone_nickname);
	}

	public String getPhone_nickname() {
		return phone_nickname;
	}

	public String getPhone_mobile() {
		return phone_mobile;
	}

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPinyin() {
		return pinyin;
	}
}
