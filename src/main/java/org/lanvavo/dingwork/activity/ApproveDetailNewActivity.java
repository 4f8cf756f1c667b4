package org.lanvavo.dingwork.activity;

/** An approval (approve_id, copy_from_uid, approve_status, work_creattime extras). */
public class ApproveDetailNewActivity extends SimpleScreenActivity {
	public ApproveDetailNewActivity() {
		super("审批详情");
	}
}
