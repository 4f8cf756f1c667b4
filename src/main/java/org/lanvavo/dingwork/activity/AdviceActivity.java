package org.lanvavo.dingwork.activity;

/** Feedback (from the me tab). */
public class AdviceActivity extends SimpleScreenActivity {
	public AdviceActivity() {
		super("意见反馈");
	}
}
