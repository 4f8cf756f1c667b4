package org.lanvavo.dingwork.activity;

/** A survey page (weburl, answerimgurl extras). */
public class ShowTipNoTitleActivity extends SimpleScreenActivity {
	public ShowTipNoTitleActivity() {
		super("调查");
	}
}
