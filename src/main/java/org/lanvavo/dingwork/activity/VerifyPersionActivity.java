package org.lanvavo.dingwork.activity;

/** The request to add a person or join a team (bgroup, uid, origin extras). */
public class VerifyPersionActivity extends SimpleScreenActivity {
	public VerifyPersionActivity() {
		super("验证申请");
	}
}
