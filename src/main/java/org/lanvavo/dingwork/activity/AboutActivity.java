package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.adapter.ThanksAdapter;

import xtom.frame.d.m;

/**
 * About the app (from the me tab): the people it thanks, from the preference thankslist (names joined
 * by "@~", which the me tab fetches), in ThanksAdapter; shown again when the me tab stores a new list.
 */
public class AboutActivity extends BaseActivity {
	private ListView listview;
	private final BroadcastReceiver thanksReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showThanks();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selgroup);
		super.onCreate(savedInstanceState);
		showThanks();
		LocalBroadcastManager.getInstance(this).registerReceiver(thanksReceiver, new IntentFilter("org.lanvavo.dingwork.thankslist"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(thanksReceiver);
		super.onDestroy();
	}

	@Override
	protected void findView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		setTitleBar("关于");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	private void showThanks() {
		String names = m.a(mappContext, "thankslist");
		// ThanksAdapter cycles its names without end, so it needs at least one
		if (!isNull(names)) {
			listview.setAdapter(new ThanksAdapter(this, Arrays.asList(names.split("@~"))));
		}
	}
}
