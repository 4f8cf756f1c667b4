package org.lanvavo.dingwork.activity;

import android.content.Intent;

/**
 * Scan (扫一扫). There is no camera decoder here, so the code's text is typed; it goes to
 * QrCodeResultActivity (qrcodestr) as a scanned code would.
 */
public class CaptureActivity extends SearchPersionActivity {
	@Override
	protected String title() {
		return "扫一扫";
	}

	@Override
	protected String hint() {
		return "请输入二维码内容";
	}

	@Override
	protected void go(String code) {
		startActivity(new Intent(this, QrCodeResultActivity.class).putExtra("qrcodestr", code));
		finish();
	}
}
