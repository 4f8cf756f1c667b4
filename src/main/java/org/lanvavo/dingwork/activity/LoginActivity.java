/*
 * Decides at launch whether to skip sign-in, and otherwise signs in. Two requests run in order:
 * LOGIN, and once it succeeds, INIT. Every callback tells them apart by request id. A LOGIN
 * failure keeps the user here with a message. Any INIT outcome ends in goHome(true), which picks
 * the guide or the home and closes this screen.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.SysInitInfo;
import org.lanvavo.dingwork.entity.User;

import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * The launcher: with a saved sign-in it opens the home; else it signs in with mobile and password,
 * saves the user (automaticlogin = token, userId), fetches the system info and opens the home, or the
 * new-user guide (which goes on to the home) for a new user.
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Request ids that route each server callback to the sign-in or the system-info branch.
	 */
	private static final int LOGIN = 1;
	private static final int INIT = 2;
	private EditText mobile;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		String saved = m.a(this, "automaticlogin");
		// A saved sign-in counts only if it is non-empty, not "off", and a user is held by the
		// app. goHome(false) never opens the guide.
		if (saved != null && !"".equals(saved) && !"off".equals(saved) && getUser_2() != null) {
			goHome(false);
		}
	}

	@Override
	protected void findView() {
		mobile = (EditText) findViewById(R.id.login_mobile);
		password = (EditText) findViewById(R.id.login_password);
	}

	@Override
	protected void setListener() {
		((TextView) findViewById(xtom.frame.R.id.text_title)).setText(R.string.login);
		findViewById(xtom.frame.R.id.button_title_left).setVisibility(View.INVISIBLE);
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				// The mobile is trimmed; the password is sent exactly as typed.
				params.put("mobile", mobile.getText().toString().trim());
				params.put("password", password.getText().toString());
				getDataFromServer(MResult.request(LOGIN, addSysWebService("system_service.php?action=client_login"), params, User::new));
			}
		});
	}

	@Override
	protected void callBeforeDataBack(b request) {
		if (request.getId() == LOGIN) {
			// Only sign-in shows a progress dialog; INIT runs without one.
			showProgressDialog("请稍后");
		}
	}

	@Override
	protected void callAfterDataBack(b request) {
		if (request.getId() == LOGIN) {
			cancelProgressDialog();
		}
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		if (request.getId() == LOGIN) {
			// The first parsed user is the one signed in.
			User user = ((MResult<User>) result).getObjects().get(0);
			getApplicationContext().setUser(user);
			// Storing the token as automaticlogin is what makes the next launch skip this screen.
			m.a(this, "automaticlogin", user.getToken());
			m.a(this, "userId", user.getId());
			getDataFromServer(MResult.request(INIT, addSysWebService("system_service.php?action=init"),
					new HashMap<String, String>(), SysInitInfo::new));
		} else {
			getApplicationContext().setSysInitInfo(((MResult<SysInitInfo>) result).getObjects().get(0));
			goHome(true);
		}
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		if (request.getId() == LOGIN) {
			p.b(this, result.getMsg());
		} else {
			// A failed INIT still goes home, with no system info set.
			goHome(true);
		}
	}

	@Override
	protected void callBackForGetDataFailed(int failedType, int requestId) {
		if (requestId == LOGIN) {
			// A network failure during sign-in keeps the user here to try again.
			p.b(this, "登录失败，请检查网络");
		} else {
			goHome(true);
		}
	}

	private void goHome(boolean freshSignIn) {
		// The guide is shown only right after signing in, and only to a new user.
		boolean guide = freshSignIn && getUser_2().isNewUser();
		startActivity(new Intent(this, guide ? NewUserGuideActivity.class : FirstPageActivity.class));
		finish();
	}

}
