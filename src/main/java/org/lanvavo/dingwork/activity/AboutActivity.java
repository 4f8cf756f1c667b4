package org.lanvavo.dingwork.activity;

/** About the app (from the me tab). */
public class AboutActivity extends SimpleScreenActivity {
	public AboutActivity() {
		super("关于");
	}
}
