package org.lanvavo.dingwork.activity;

/** A new vote for a team (workgroup_id, entry extras). */
public class SendTouPiaoActivity extends SimpleScreenActivity {
	public SendTouPiaoActivity() {
		super("发起投票");
	}
}
