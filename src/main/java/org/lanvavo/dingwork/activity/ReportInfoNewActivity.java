package org.lanvavo.dingwork.activity;

/** A report (report_id, copy_from_uid, from_cs, work_creattime extras). */
public class ReportInfoNewActivity extends SimpleScreenActivity {
	public ReportInfoNewActivity() {
		super("汇报详情");
	}
}
