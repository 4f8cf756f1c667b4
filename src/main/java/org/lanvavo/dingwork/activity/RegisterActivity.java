package org.lanvavo.dingwork.activity;

/** Registration, or with type "changephone" the new number of a phone change. */
public class RegisterActivity extends SimpleScreenActivity {
	public RegisterActivity() {
		super("更换手机号");
	}
}
