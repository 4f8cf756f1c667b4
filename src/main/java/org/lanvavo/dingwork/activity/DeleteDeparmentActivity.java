/*
 * Shows departlist with the current choice. A row tap records an index through addChoosed, and the
 * title's button asks for confirmation; only a confirm sends delete_department with that
 * department's id. Once the server accepts, the entry is dropped locally and done returns the
 * shortened list.
 */
package org.lanvavo.dingwork.activity;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.adapter.DeleteDepartmentAdapter;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.dialog.MyNewDialog;

import xtom.frame.d.p;

/** Dissolves the department chosen in the list (delete_department), after a confirmation. */
public class DeleteDeparmentActivity extends DepartmentManageActivity {
	/**
	 * -1 means nothing has been chosen, and action refuses to go on until a row sets it.
	 */
	private int choosed = -1;

	@Override
	protected int layout() {
		return R.layout.activity_selgroup;
	}

	@Override
	protected void show() {
		((ListView) findViewById(xtom.frame.R.id.listview)).setAdapter(new DeleteDepartmentAdapter(this, departlist, choosed));
	}

	/** The adapter's row tap: the department at index is the one to dissolve. */
	public void addChoosed(int index) {
		choosed = index;
	}

	@Override
	protected void action() {
		if (choosed < 0) {
			p.b(this, "请选择要解散的部门");
			return;
		}
		final Group department = departlist.get(choosed);
		new MyNewDialog(this, "解散部门", "确定解散" + department.getNickname() + "吗？", "解散", "取消", new MyNewDialog.MySelListener() {
			@Override
			public void confirmmydialog() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("department_id", department.getGroup_id());
				send(1, "delete_department", params);
			}

			@Override
			public void cancelmydialog() {
			}
		}).show();
	}

	@Override
	protected void changed(int id, ArrayList<Group> reply) {
		// Removes the entry by the index chosen when the request went out; choosed is not reset
		// afterwards.
		departlist.remove(choosed);
		done();
	}
}
