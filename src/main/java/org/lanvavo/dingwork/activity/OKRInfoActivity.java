package org.lanvavo.dingwork.activity;

/** An OKR (okr_id, work_creattime extras). */
public class OKRInfoActivity extends SimpleScreenActivity {
	public OKRInfoActivity() {
		super("OKR详情");
	}
}
