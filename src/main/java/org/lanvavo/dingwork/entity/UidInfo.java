package org.lanvavo.dingwork.entity;

/** A team member as the member grids show it. */
public class UidInfo {
	public String uid;
	public String nickname;
	public String avatar;
}
