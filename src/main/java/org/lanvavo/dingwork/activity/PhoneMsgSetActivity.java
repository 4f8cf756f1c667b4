package org.lanvavo.dingwork.activity;

/** How to let the phone's system show the app's notifications (the me tab's help row). */
public class PhoneMsgSetActivity extends SimpleScreenActivity {
	public PhoneMsgSetActivity() {
		super("消息提醒设置");
	}
}
