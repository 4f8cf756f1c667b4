package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/** A new announcement for a team (workgroup_id, groupname extras); its text may be spoken. */
public class SendGonggaoActivity extends SimpleScreenActivity {
	public SendGonggaoActivity() {
		super("发公告");
	}

	@Override
	protected void setListener() {
		super.setListener();
		Button speak = (Button) findViewById(xtom.frame.R.id.button_title_right);
		speak.setVisibility(View.VISIBLE);
		speak.setText("语音输入");
		speak.setOnClickListener(v -> startActivity(new Intent(mContext, AudioToWordsActivity.class)));
	}
}
