package org.lanvavo.dingwork.activity;

/** The 使用手册 screen: its title, the extras it is given, and back. */
public class ShouceActivity extends SimpleScreenActivity {
	public ShouceActivity() {
		super("使用手册");
	}
}
