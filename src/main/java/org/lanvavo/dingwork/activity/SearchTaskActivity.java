/*
 * Filters tasks as the user types: getExras fixes the source list once, and every text change
 * rebuilds found from it for the adapter to show. Nothing is fetched from the server, so the
 * search only sees what SearchDataCollect or the local database held when the screen opened.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.adapter.AllWorkRecyclerListAdapter;
import org.lanvavo.dingwork.db.WorkDBClient;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.util.SearchDataCollect;

/**
 * Searches my tasks by their content: the list handed over in SearchDataCollect, else the tasks
 * kept in the local database.
 */
public class SearchTaskActivity extends BaseActivity {
	private EditText searchEdit;
	private RecyclerView listView;
	/**
	 * Source list, set in getExras and not replaced afterwards; setListener's watcher reads it.
	 */
	private ArrayList<WorkList> works;
	/**
	 * The adapter's own list: it is cleared and refilled in place, never replaced, so the adapter
	 * keeps seeing it.
	 */
	private final ArrayList<WorkList> found = new ArrayList<WorkList>();
	private AllWorkRecyclerListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchtask);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		works = SearchDataCollect.getInstance().getWorkinfos();
		// A handed-over list is used even when it is empty; the database is read only when no list
		// was handed over.
		if (works == null) {
			String uid = getUser_2().getId();
			works = WorkDBClient.get(mappContext, uid).select_notdel(uid, true);
		}
	}

	@Override
	protected void findView() {
		searchEdit = (EditText) findViewById(R.id.exittxt);
		listView = (RecyclerView) findViewById(xtom.frame.R.id.listview);
	}

	@Override
	protected void setListener() {
		setTitleBar("搜索任务");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		adapter = new AllWorkRecyclerListAdapter(this, found, null, getUser_2().getId());
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				found.clear();
				for (WorkList work : works) {
					// An empty key matches nothing, so clearing the box empties the list.
					// Otherwise this is a plain case-sensitive substring test: the key 周报 matches
					// 提交周报表. Tasks with no content are skipped.
					if (key.length() > 0 && work.content != null && work.content.contains(key)) {
						found.add(work);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
