package org.lanvavo.dingwork.activity;

/** The members' copies of a task given to several people (worklist, or work_creattime with load_db). */
public class MultiworkListActivity extends SimpleScreenActivity {
	public MultiworkListActivity() {
		super("多人任务");
	}
}
