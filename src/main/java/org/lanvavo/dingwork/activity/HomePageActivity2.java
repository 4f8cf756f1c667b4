package org.lanvavo.dingwork.activity;

/** The page of someone not yet added (avatar, name, code, source extras). */
public class HomePageActivity2 extends SimpleScreenActivity {
	public HomePageActivity2() {
		super("个人主页");
	}
}
