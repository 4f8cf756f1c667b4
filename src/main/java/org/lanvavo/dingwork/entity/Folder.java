package org.lanvavo.dingwork.entity;

/** A folder of pictures on the phone: its name, the path of its cover and how many it holds. */
public class Folder {
	public String name;
	public String cover;
	private int count;

	public Folder(String name, String cover, int count) {
		this.name = name;
		this.cover = cover;
		this.count = count;
	}

	public int getcount() {
		return count;
	}
}
