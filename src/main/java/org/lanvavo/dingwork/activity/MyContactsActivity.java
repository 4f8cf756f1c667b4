package org.lanvavo.dingwork.activity;

/** The phone-book contacts: its title, the extras it is given, and back. */
public class MyContactsActivity extends SimpleScreenActivity {
	public MyContactsActivity() {
		super("手机通讯录");
	}
}
