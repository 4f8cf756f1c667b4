package org.lanvavo.dingwork.activity;

/** Recommended apps (from the me tab). */
public class RecommedAppsActivity extends SimpleScreenActivity {
	public RecommedAppsActivity() {
		super("推荐应用");
	}
}
