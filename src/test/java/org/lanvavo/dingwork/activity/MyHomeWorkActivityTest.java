package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** Job W9: the task history from the local database, told of the tasks that the Work tab stores (work-change broadcasts); search. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkActivityTest extends SignInSupport {
	@Test
	public void listsTasksFollowsChangesAndSearches() throws Exception {
		signIn("13800000001");
		StubServer.stop(); // offline: the Work tab gets nothing, the history opened from it is empty
		FirstPageActivity offline = home();
		tab(offline, R.id.tab_work, WorkFragment.class).getView().findViewById(R.id.historyimg).performClick();
		MyHomeWorkActivity history = Robolectric.buildActivity(MyHomeWorkActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
		final RecyclerView list = (RecyclerView) history.findViewById(xtom.frame.R.id.listview);
		waitFor(() -> history.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
		assertNull(list.getAdapter());

		StubServer.start(0); // online again: the home's Work tab stores today's tasks, and the open history shows them
		home();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
		assertEquals(3, list.getAdapter().getItemCount() - 1); // behind the refresh header

		LocalBroadcastManager.getInstance(history).sendBroadcast(new Intent("org.lanvavo.dingwork.work.change")
				.putExtra("changedwork_id", "2").putExtra("delete", true));
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getAdapter().getItemCount() - 1);

		history.findViewById(R.id.search_lay).performClick();
		Intent search = shadowOf(history).getNextStartedActivity();
		SearchTaskActivity searching = Robolectric.buildActivity(SearchTaskActivity.class, search).setup().get();
		((EditText) searching.findViewById(R.id.exittxt)).setText("首页");
		assertEquals(1, ((RecyclerView) searching.findViewById(xtom.frame.R.id.listview)).getAdapter().getItemCount());
	}
}
