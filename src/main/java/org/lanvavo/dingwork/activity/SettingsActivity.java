package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;

import xtom.frame.d.m;

/** Settings (from the me tab): change the phone number, or set a password and sign out. */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);
		// once seen, the me tab's "new" mark on the settings row goes
		m.a(mappContext, "action.settingsethelp", true);
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.text_title)).setText(R.string.me_setting);
		findViewById(R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_title_left).setOnClickListener(this);
		findViewById(R.id.settings_changephone).setOnClickListener(this);
		findViewById(R.id.settings_quit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.settings_changephone)
			startActivity(new Intent(this, VerificationActivity.class));
		else if (v.getId() == R.id.settings_quit)
			startActivity(new Intent(this, QuitSetPassWordActivity.class));
		else
			finish();
	}

}
