/*
 * Only passes the notes screen's title up to SimpleScreenActivity.
 */
package org.lanvavo.dingwork.activity;

/** All my notes. */
public class MyNoteWorkActivity extends SimpleScreenActivity {
	public MyNoteWorkActivity() {
		super("我的备忘");
	}
}
