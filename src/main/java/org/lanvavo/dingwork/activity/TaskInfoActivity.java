/*
 * Shows a task's extras and, below them, its change log. setListener builds the adapter over the
 * changes list, adds a ListView under the extras and requests the log by work_id. Each success
 * appends the entries to that shared list and refreshes the adapter.
 */
package org.lanvavo.dingwork.activity;

import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.WorkChangeAdapter;
import org.lanvavo.dingwork.entity.WorkChange;

import xtom.frame.c.b;

/** A task (work_id, work_creattime extras), with its change log (get_work_change_list) in WorkChangeAdapter. */
public class TaskInfoActivity extends SimpleScreenActivity {
	private final ArrayList<WorkChange> changes = new ArrayList<WorkChange>();
	private WorkChangeAdapter adapter;

	public TaskInfoActivity() {
		super("任务详情");
	}

	@Override
	protected void setListener() {
		// Calling super first sets the title and the extras text, which the list is then added
		// beneath.
		super.setListener();
		adapter = new WorkChangeAdapter(this, changes);
		adapter.setnote_names(getApplicationContext().getnote_names());
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		((ViewGroup) findViewById(R.id.simple_screen_extras).getParent()).addView(list);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		// work_id is read as an int, 0 when the extra is absent.
		params.put("work_id", String.valueOf(mIntent.getIntExtra("work_id", 0)));
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_work_change_list"), params, WorkChange::new));
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		changes.addAll(((MResult<WorkChange>) result).getObjects());
		adapter.notifyDataSetChanged();
	}
}
