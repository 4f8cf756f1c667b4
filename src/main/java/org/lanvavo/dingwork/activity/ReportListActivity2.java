package org.lanvavo.dingwork.activity;

/** A list of reports (titlestr, reportlist or multi_wait_report, type extras). */
public class ReportListActivity2 extends SimpleScreenActivity {
	public ReportListActivity2() {
		super("新的汇报");
	}
}
