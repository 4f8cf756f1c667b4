package org.lanvavo.dingwork.entity;

/** A reminder choice of a task. */
public class Warning {
	private String content;

	public Warning(String content) {
		this.content = content;
	}

	public String getcontent() {
		return content;
	}
}
