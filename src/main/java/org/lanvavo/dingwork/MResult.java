package org.lanvavo.dingwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.a.a_2;
import xtom.frame.c.b;

/** A reply whose "infor" array holds objects, each made by {@link #parse}. */
public abstract class MResult<T> extends BaseResult {
	private final ArrayList<T> objects = new ArrayList<T>();

	public MResult(JSONObject json) throws a_2 {
		super(json);
		JSONArray infor = json.optJSONArray("infor");
		try {
			for (int i = 0; infor != null && i < infor.length(); i++) {
				objects.add(parse(infor.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new a_2(e);
		}
	}

	public abstract T parse(JSONObject json) throws a_2;

	public ArrayList<T> getObjects() {
		return objects;
	}

	/** Makes one object of a reply. */
	public interface Maker<T> {
		T make(JSONObject json) throws a_2;
	}

	/** A request whose reply's objects are each made by maker. */
	public static <T> b request(int id, String url, HashMap<String, ?> params, final Maker<T> maker) {
		return new b(id, url, params) {
			@Override
			public Object parse(JSONObject json) throws a_2 {
				return new MResult<T>(json) {
					@Override
					public T parse(JSONObject item) throws a_2 {
						return maker.make(item);
					}
				};
			}
		};
	}
}
