package org.lanvavo.dingwork.activity;

/** The school: courses (from the me tab). */
public class MySchoolActivity extends SimpleScreenActivity {
	public MySchoolActivity() {
		super("盯盯学院");
	}
}
