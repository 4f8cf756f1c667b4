package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * Reads the fields of one object of a server reply. A missing or null key gives "" (numbers 0,
 * booleans false); a number that does not parse fails the whole object.
 */
abstract class JsonEntity {

	static String get(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key);
	}

	static int getInt(JSONObject json, String key) throws a_2 {
		return (int) getLong(json, key);
	}

	static long getLong(JSONObject json, String key) throws a_2 {
		String s = get(json, key);
		try {
			return s.length() == 0 ? 0 : Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw new a_2(e);
		}
	}

	static double getDouble(JSONObject json, String key) throws a_2 {
		String s = get(json, key);
		try {
			return s.length() == 0 ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new a_2(e);
		}
	}

	static boolean getBoolean(JSONObject json, String key) {
		String s = get(json, key);
		return "1".equals(s) || "true".equals(s);
	}
}
