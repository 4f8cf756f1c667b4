/*
 * Signs in a seeded user, opens the statistics screen and checks the pie's selected slice, the
 * ranking place and the two counts once loading ends and the animation settles. It then follows
 * the two ways out of the screen. Tapping the published count starts the details screen, which is
 * built from that intent and checked for one row on its first page. Tapping the chart's centre
 * starts the ranking screen, checked for its place label and three rows. Each
 * getNextStartedActivity call takes the intent started by the click just before it, so the click
 * and read order matters.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job M6: my tasks as a pie with the selected slice's counts, the details by tab, and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest extends SignInSupport {
	/**
	 * Throws ClassCastException if id names a view that is not a TextView.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pieDetailsAndRanking() throws Exception {
		signIn("13800000001");
		final StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		// The hidden progress bar marks the end of the load; reading the labels before it would
		// race the request.
		waitFor(() -> stats.findViewById(R.id.preogressbar).getVisibility() != android.view.View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the grow and the spin to the first slice
		// The place read here, 2, must agree with the 第2名 the ranking screen shows below.
		assertEquals("2", text(stats, R.id.mingci));
		assertEquals("已完成", text(stats, R.id.type_txt));
		// The label joins its caption and the count with two spaces, so the count of 1 here
		// matches the single row the details list shows below.
		assertEquals("我发布  1", text(stats, R.id.fabutxt));
		assertEquals("被安排  0", text(stats, R.id.anpaitxt));

		stats.findViewById(R.id.fabutxt).performClick();
		Intent details = shadowOf(stats).getNextStartedActivity();
		// Index 0 is the tab the details screen opens on, which is why page 0 of its pager is the
		// one read.
		assertEquals(0, details.getIntExtra("index", -1));
		final ZxlinfoActivity info = Robolectric.buildActivity(ZxlinfoActivity.class, details).setup().get();
		final ViewPager pager = (ViewPager) info.findViewById(R.id.viewpager);
		// A page existing is not enough: its list fills after the page is added, so both must hold
		// before counting.
		waitFor(() -> pager.getChildCount() > 0 && ((ListView) pager.getChildAt(0).findViewById(R.id.zxl_work_list)).getCount() > 0);
		assertEquals(1, ((ListView) pager.getChildAt(0).findViewById(R.id.zxl_work_list)).getCount());

		// The handler is called directly instead of sending a touch, so no pie geometry is
		// involved.
		stats.onChartCenterTapUp();
		Intent rank = shadowOf(stats).getNextStartedActivity();
		final RankListActivity list = Robolectric.buildActivity(RankListActivity.class, rank).setup().get();
		// Read straight after setup, with no wait, unlike the list below, which fills later.
		assertEquals("第2名", text(list, R.id.rank_place));
		waitFor(() -> ((ListView) list.findViewById(R.id.rank_list)).getCount() > 0);
		assertEquals(3, ((ListView) list.findViewById(R.id.rank_list)).getCount());
	}
}
