/*
 * Renames a department: show lists departlist's nicknames, and a tap remembers the position in
 * renaming and opens EditNameActivity with the current name as hint. A RESULT_OK reply sends
 * rename_department with that department's id and newname through the parent's send. changed then
 * swaps the server's reply into departlist at the same position and calls done.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Group;

/** Renames the department tapped in the list: its new name from EditNameActivity, then rename_department. */
public class RenameDeparmentActivity extends DepartmentManageActivity {
	/**
	 * Position in departlist of the department being renamed; it links the tap to onActivityResult
	 * and changed, so departlist must keep its order in between.
	 */
	private int renaming;

	@Override
	protected int layout() {
		return R.layout.activity_selgroup;
	}

	@Override
	protected void show() {
		ArrayList<String> names = new ArrayList<String>();
		for (Group department : departlist) {
			names.add(department.getNickname());
		}
		ListView list = (ListView) findViewById(xtom.frame.R.id.listview);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			renaming = position;
			startActivityForResult(new Intent(this, EditNameActivity.class).putExtra("type", 5).putExtra("titlestr", "重命名")
					.putExtra("titlehintstr", departlist.get(position).getNickname()), 1);
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("department_id", departlist.get(renaming).getGroup_id());
			params.put("group_name", data.getStringExtra("newname"));
			send(1, "rename_department", params);
		}
	}

	@Override
	protected void action() {
		finish();
	}

	@Override
	protected void changed(int id, ArrayList<Group> reply) {
		reply.get(0).setGroup_type(1);
		departlist.set(renaming, reply.get(0));
		done();
	}
}
