package org.lanvavo.dingwork.activity;

/** The approval kinds (entry extra); opened from the apps panel. */
public class ApproveTypeActivity extends SimpleScreenActivity {
	public ApproveTypeActivity() {
		super("审批");
	}
}
