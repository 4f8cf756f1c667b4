package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** An optional function of the function grid; numberhas is a count, func_seled "1" when chosen. */
public class MoreFunction extends JsonEntity {
	private String func_str;
	private String numberhas;
	private String func_seled;
	private String func_img;

	public MoreFunction(JSONObject json) throws a_2 {
		func_str = get(json, "func_str");
		numberhas = get(json, "numberhas");
		func_seled = get(json, "func_seled");
		func_img = get(json, "func_img");
	}

	public String getfunc_str() {
		return func_str;
	}

	public String getnumberhas() {
		return numberhas;
	}

	public String getfunc_seled() {
		return func_seled;
	}

	public String getfunc_img() {
		return func_img;
	}
}
