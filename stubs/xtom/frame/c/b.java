/* Stand-in for the renamed base framework (xtom.frame): one request to a server, and the parser of
 * its JSON reply. */
package xtom.frame.c;

import org.json.JSONObject;

import java.util.HashMap;

import xtom.frame.a.a_2;

public abstract class b {
	private final int id;
	private final String url;
	private final HashMap<String, String> params = new HashMap<String, String>();
	private final String description;

	public b(int id, String url, HashMap<String, ?> params) {
		this(id, url, params, null);
	}

	/** params' values are sent as their text. */
	public b(int id, String url, HashMap<String, ?> params, String description) {
		this.id = id;
		this.url = url;
		this.description = description;
		if (params != null) {
			for (java.util.Map.Entry<String, ?> param : params.entrySet()) {
				this.params.put(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
			}
		}
	}

	public abstract Object parse(JSONObject jsonObject) throws a_2;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getDescription() {
		return description;
	}
}
