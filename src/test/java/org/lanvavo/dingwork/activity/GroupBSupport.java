/*
 * Shared setup for tests of the seeded team: one sign-in number, a Group for team 101 built from a
 * JSON literal, and a system-init record set on the application.
 */
package org.lanvavo.dingwork.activity;

import org.json.JSONObject;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SysInitInfo;

/** Signs the seeded user 张三 in through the launcher, and makes the seeded team 101. */
public abstract class GroupBSupport extends SignInSupport {
	protected static void signIn() throws Exception {
		SignInSupport.signIn("13800000001");
	}

	protected static Group team101() throws Exception {
		// Built locally rather than fetched, so the Group carries only these four fields.
		return new Group(new JSONObject("{group_id:'101',nickname:'产品研发部',group_type:0,group_usercode:'T20001'}"));
	}

	protected static void sysInit() throws Exception {
		app().setSysInitInfo(new SysInitInfo(new JSONObject("{sys_website_url:'http://www.app.example/download.php'}")));
	}
}
