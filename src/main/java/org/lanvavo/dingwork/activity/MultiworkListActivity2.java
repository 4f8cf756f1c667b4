package org.lanvavo.dingwork.activity;

/** The members' copies of a task given to several people, by multi_work_id (workcontent). */
public class MultiworkListActivity2 extends SimpleScreenActivity {
	public MultiworkListActivity2() {
		super("多人任务");
	}
}
