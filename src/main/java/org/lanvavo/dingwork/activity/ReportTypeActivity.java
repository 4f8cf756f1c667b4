package org.lanvavo.dingwork.activity;

/** The work report kinds of a team (groupinfo, workgroup_id extras). */
public class ReportTypeActivity extends SimpleScreenActivity {
	public ReportTypeActivity() {
		super("汇报类型");
	}
}
