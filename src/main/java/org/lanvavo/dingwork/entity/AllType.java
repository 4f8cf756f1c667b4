package org.lanvavo.dingwork.entity;

/** A choice of the type picker: its key and its text. */
public class AllType {
	private String type_key;
	private String type_value;

	public AllType(String type_key, String type_value) {
		this.type_key = type_key;
		this.type_value = type_value;
	}

	public String getType_key() {
		return type_key;
	}

	public String getType_value() {
		return type_value;
	}
}
