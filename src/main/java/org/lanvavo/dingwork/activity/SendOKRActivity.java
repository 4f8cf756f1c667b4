package org.lanvavo.dingwork.activity;

/** A new OKR for a team (workgroup_id, entry extras). */
public class SendOKRActivity extends SimpleScreenActivity {
	public SendOKRActivity() {
		super("发起OKR");
	}
}
