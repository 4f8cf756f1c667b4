package org.lanvavo.dingwork.qyxy;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** A web page of the app's site (extra weburl), such as an order's detail. */
public class QyxyWebActivity extends SimpleScreenActivity {
	public QyxyWebActivity() {
		super("详情");
	}
}
