package org.lanvavo.dingwork.activity;

/** The page of a team I am not in (avatar, name, id, code extras). */
public class GroupPageActivity2 extends SimpleScreenActivity {
	public GroupPageActivity2() {
		super("团队");
	}
}
