package org.lanvavo.dingwork.activity;

import android.widget.EditText;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.ServerTestSupport;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SysInitInfo;
import org.robolectric.Robolectric;

/** Signs the seeded user 张三 in through the launcher, and makes the seeded team 101. */
public abstract class GroupBSupport extends ServerTestSupport {
	protected static void signIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_mobile)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> app().getUser_2() != null && app().getUser_2().getToken() != null && app().getSysInitInfo() != null);
	}

	protected static Group team101() throws Exception {
		return new Group(new JSONObject("{group_id:'101',nickname:'产品研发部',group_type:0,group_usercode:'T20001'}"));
	}

	protected static void sysInit() throws Exception {
		app().setSysInitInfo(new SysInitInfo(new JSONObject("{sys_website_url:'http://www.app.example/download.php'}")));
	}
}
