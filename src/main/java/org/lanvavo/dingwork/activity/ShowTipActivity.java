package org.lanvavo.dingwork.activity;

/** The help page (type extra). */
public class ShowTipActivity extends SimpleScreenActivity {
	public ShowTipActivity() {
		super("帮助");
	}
}
