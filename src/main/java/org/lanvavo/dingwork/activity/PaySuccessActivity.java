package org.lanvavo.dingwork.activity;

/** The outcome of a top-up started from a web page (extras success, url). */
public class PaySuccessActivity extends SimpleScreenActivity {
	public PaySuccessActivity() {
		super("支付结果");
	}
}
