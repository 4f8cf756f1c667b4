/*
 * The adapter shows departlist below a header at adapter position 0, so departlist index i is
 * adapter position i+1. Dragging reorders departlist itself, and the title's button sends the ids
 * in their current order. When the server accepts, done returns the reordered list.
 */
package org.lanvavo.dingwork.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.adapter.DepartmentRecyclerAdapter;
import org.lanvavo.dingwork.entity.Group;

/** Orders the departments by dragging their rows (under the list's header row); 完成 saves it (sort_department). */
public class DepartmentSortActivity extends DepartmentManageActivity {
	private DepartmentRecyclerAdapter adapter;

	@Override
	protected int layout() {
		return R.layout.activity_departmentsort;
	}

	@Override
	protected void show() {
		RecyclerView list = (RecyclerView) findViewById(xtom.frame.R.id.listview);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new DepartmentRecyclerAdapter(this, departlist);
		list.setAdapter(adapter);
		// Rows can be dragged up or down; the swipe directions are 0, so onSwiped never acts.
		new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
			@Override
			public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
				// The header row at position 0 cannot be dragged.
				return holder.getAdapterPosition() == 0 ? 0 : super.getDragDirs(recyclerView, holder);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
				// Nothing may be dropped onto the header's position, which keeps the header first.
				if (to.getAdapterPosition() == 0) {
					return false;
				}
				// Subtracting one turns adapter positions into departlist indices. For example,
				// dragging row 3 onto row 1 moves departlist[2] to index 0.
				move(from.getAdapterPosition() - 1, to.getAdapterPosition() - 1);
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
			}
		}).attachToRecyclerView(list);
	}

	/** The department at from goes to to (indices in departlist). */
	void move(int from, int to) {
		// remove followed by add shifts the entries in between. Adding 1 back converts the indices
		// to adapter positions for the notification.
		departlist.add(to, departlist.remove(from));
		adapter.notifyItemMoved(from + 1, to + 1);
	}

	@Override
	protected void action() {
		StringBuilder ids = new StringBuilder();
		for (Group department : departlist) {
			// Ids are joined with commas and no leading comma, for example "5,2,9"; an empty list
			// sends "".
			ids.append(ids.length() == 0 ? "" : ",").append(department.getGroup_id());
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("department_ids", ids.toString());
		send(1, "sort_department", params);
	}

	@Override
	protected void changed(int id, ArrayList<Group> reply) {
		done();
	}
}
