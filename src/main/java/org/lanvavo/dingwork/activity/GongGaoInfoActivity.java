package org.lanvavo.dingwork.activity;

/** An announcement (id, groupid, work_creattime extras). */
public class GongGaoInfoActivity extends SimpleScreenActivity {
	public GongGaoInfoActivity() {
		super("公告详情");
	}
}
