/*
 * Joins the first candidate word of each dictation segment into one string.
 */
package org.lanvavo.dingwork.speechutil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads dictation results: {"ws":[{"cw":[{"w":"…"}]}]}, the first candidate of each word. */
public class JsonParser {
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Only candidate 0 is kept. Malformed input ends the loop, keeping the words read
				// so far.
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
