package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** The name I gave a contact, shown instead of the contact's own nickname. */
public class NoteName extends JsonEntity {
	private String uid;
	private String note_name;

	public NoteName(JSONObject json) throws a_2 {
		this(get(json, "uid"), get(json, "note_name"));
	}

	public NoteName(String uid, String note_name) {
		this.uid = uid;
		this.note_name = note_name;
	}

	public String getuid() {
		return uid;
	}

	public String getnote_name() {
		return note_name;
	}
}
