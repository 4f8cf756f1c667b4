package org.lanvavo.dingwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import xtom.frame.d.p;

/** Told by the launcher that a home-screen shortcut was pinned. */
public class MyBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		p.b(context, "已添加至桌面");
	}
}
