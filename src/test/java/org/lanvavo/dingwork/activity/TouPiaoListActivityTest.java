/*
 * Reaches a vote's results the way a user does: it signs in and finds the vote's row in the Work
 * tab by its content, opens the vote, then opens its results entry. Each hop builds the next
 * activity from the intent the previous click started. For a named vote it checks the option
 * count, the first option's text, share, progress bar and voter grid, and that a voter opens their
 * page. For an anonymous vote the results screen finishes itself with a toast.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job W7: from the Work tab's vote row, each option of a vote with its count, share and voters (TouPiaoListAdapter, TouPiaoGridAdapter); a voter opens their page; an anonymous vote shows none. */
@RunWith(RobolectricTestRunner.class)
public class TouPiaoListActivityTest extends SignInSupport {
	/** The results of the vote whose row in 张三's Work tab reads content: the row, then the vote's 投票结果 entry. */
	private static TouPiaoListActivity results(String content) throws Exception {
		signIn("13800000001");
		FirstPageActivity home = home();
		// The list lives in the Work tab fragment's view, reached through the tab helper.
		final RecyclerView list = (RecyclerView) tab(home, R.id.tab_work, WorkFragment.class).getView().findViewById(R.id.daywork_list);
		// More than two items means the list has loaded past any fixed rows.
		waitFor(() -> list.getAdapter().getItemCount() > 2);
		// RecyclerView only makes children for rows on screen; a 1080 by 20000 frame puts every
		// row on screen so the loop below sees them all.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i).findViewById(R.id.workcontent);
			// Rows without a workcontent view are skipped; if several rows matched, each would
			// start an activity and only the first started is used below.
			if (row != null && row.getText().toString().contains(content)) {
				list.getChildAt(i).findViewById(R.id.work_lay).performClick();
			}
		}
		// The vote screen is built from the intent the row click started.
		TouPiaoActivity vote = Robolectric.buildActivity(TouPiaoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		entry(vote, R.string.entry_vote_results).performClick();
		return Robolectric.buildActivity(TouPiaoListActivity.class, shadowOf(vote).getNextStartedActivity()).setup().get();
	}

	@Test
	public void optionsWithVoters() throws Exception {
		TouPiaoListActivity a = results("团建地点投票");
		final ListView list = (ListView) a.findViewById(R.id.vote_listview);
		// The adapter is set only once the results have loaded.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("西湖", ((TextView) first.findViewById(R.id.tv_tpname)).getText().toString());
		assertEquals("2票", ((TextView) first.findViewById(R.id.tv_tpnum)).getText().toString());
		// Two of three votes: 2 / 3 = 0.6667, shown to one decimal as 66.7%.
		assertEquals("66.7%", ((TextView) first.findViewById(R.id.tv_tppresent)).getText().toString());
		ProgressBar bar = (ProgressBar) first.findViewById(R.id.tp_preogressbar);
		// The bar has 10000 steps, so 66.7% maps to 6670; the delta of 1 absorbs rounding in that
		// conversion.
		assertEquals(6670, bar.getProgress(), 1);
		assertEquals(10000, bar.getMax());
		GridView voters = (GridView) first.findViewById(R.id.gridview);
		// Two voters in the grid, one per vote counted for this option.
		assertEquals(2, voters.getAdapter().getCount());
		View voter = voters.getAdapter().getView(1, null, voters);
		assertEquals("李四", ((TextView) voter.findViewById(R.id.name)).getText().toString());
		voter.performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		// The voter's uid is passed as a string extra, here "2".
		assertEquals("2", page.getStringExtra("useridstr"));
	}

	@Test
	public void anonymousVoteShowsNoVoters() throws Exception {
		final TouPiaoListActivity a = results("匿名满意度调查");
		// The screen closes itself for an anonymous vote instead of showing an empty list.
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		assertEquals("本次为匿名投票，无法查看投票详情！", ShadowToast.getTextOfLatestToast());
	}
}
