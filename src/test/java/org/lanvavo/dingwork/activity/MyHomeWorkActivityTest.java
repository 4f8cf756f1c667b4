package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.ServerTestSupport;
import org.lanvavo.dingwork.db.WorkDBClient;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.entity.WorkList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job W9: the task history from the local database, kept current by work-change broadcasts; search. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkActivityTest {
	private static void task(String json) throws Exception {
		WorkDBClient.get(ServerTestSupport.app(), "1").insert("1", new WorkList(new JSONObject(json)));
	}

	@Test
	public void listsTasksFollowsChangesAndSearches() throws Exception {
		ServerTestSupport.app().setUser(new User(new JSONObject("{id:'1',nickname:'张三'}")));
		task("{id:1,content:'整理本周需求文档',task_status:'1'}");
		task("{id:2,content:'完成首页设计稿',task_status:'1'}");
		task("{id:3,content:'已删除的任务',task_status:'1',is_delete:'1'}");
		MyHomeWorkActivity history = Robolectric.buildActivity(MyHomeWorkActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) history.findViewById(xtom.frame.R.id.listview);
		ServerTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getItemCount() - 1); // behind the refresh header

		LocalBroadcastManager.getInstance(history).sendBroadcast(new Intent("org.lanvavo.dingwork.work.change")
				.putExtra("changedwork_id", "2").putExtra("delete", true));
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getItemCount() - 1);

		history.findViewById(R.id.search_lay).performClick();
		Intent search = shadowOf(history).getNextStartedActivity();
		SearchTaskActivity searching = Robolectric.buildActivity(SearchTaskActivity.class, search).setup().get();
		((EditText) searching.findViewById(R.id.exittxt)).setText("需求");
		assertEquals(1, ((RecyclerView) searching.findViewById(xtom.frame.R.id.listview)).getAdapter().getItemCount());
	}
}
