package org.lanvavo.dingwork.activity;

/** Confirms a web sign-in by QR code (extras qrcode, type, weburl). */
public class LoginQRActivity extends SimpleScreenActivity {
	public LoginQRActivity() {
		super("登录确认");
	}
}
