package org.lanvavo.dingwork.activity;

/** A task (work_id, work_creattime extras). */
public class TaskInfoActivity extends SimpleScreenActivity {
	public TaskInfoActivity() {
		super("任务详情");
	}
}
