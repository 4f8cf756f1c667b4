package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.Notice;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * The request to add a person or to join a team (bgroup; uid: the person's or the team's id; origin:
 * where it comes from), sent with the message typed here (add_apply); the person, or the team's
 * managers, answer it in TeamNoticeActivity.
 */
public class VerifyPersionActivity extends BaseActivity {
	private EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verifypersion);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		message = (EditText) findViewById(R.id.verify_message);
	}

	@Override
	protected void setListener() {
		setTitleBar("验证申请");
		Button send = (Button) findViewById(xtom.frame.R.id.button_title_right);
		send.setText("发送");
		send.setOnClickListener(v -> {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", getToken());
			params.put("bgroup", mIntent.getBooleanExtra("bgroup", false) ? "1" : "0");
			params.put("uid", mIntent.getStringExtra("uid"));
			params.put("origin", String.valueOf(mIntent.getIntExtra("origin", 0)));
			params.put("attachment", message.getText().toString().trim());
			getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=add_apply"), params, Notice::new));
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		p.b(this, result.getMsg());
		finish();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(this, result.getMsg());
	}
}
