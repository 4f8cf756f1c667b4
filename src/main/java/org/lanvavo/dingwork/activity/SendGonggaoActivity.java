package org.lanvavo.dingwork.activity;

import android.content.Intent;

/** A new announcement for a team (workgroup_id, groupname extras); its text may be spoken. */
public class SendGonggaoActivity extends SimpleScreenActivity {
	public SendGonggaoActivity() {
		super("发公告");
	}

	@Override
	protected void setListener() {
		super.setListener();
		setRightEntry("语音输入", v -> startActivity(new Intent(mContext, AudioToWordsActivity.class)));
	}
}
