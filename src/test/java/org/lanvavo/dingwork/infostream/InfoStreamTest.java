/*
 * Tests a news channel's list and provides static helpers that other info-stream tests share.
 * channel builds a home, adds the info fragment with the given tabs, and returns the named
 * channel's RecyclerView. It stores that home in a static field, which callers read for started
 * intents. layout gives a list a fixed size so its children exist, and popup returns the content
 * of the latest popup. The tests cover opening an item, dropping a disliked one, and the end of
 * paging.
 */
package org.lanvavo.dingwork.infostream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.entity.InfoTab;
import org.lanvavo.dingwork.infostream.activity.InfoStreamWebActivity;
import org.lanvavo.dingwork.infostream.adapter.NewsAdapter;
import org.lanvavo.dingwork.infostream.fragment.InfoStreamFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job I1: a channel's news list, a tap opens the item, "not interested" drops the row and is not sent again. */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamTest extends SignInSupport {
	/**
	 * Set by each channel call and replaced by the next one, so started intents must be read
	 * before another channel is built.
	 */
	static FirstPageActivity home;

	/** The info tab in the home with these channels, and the list of the channel named name. */
	static RecyclerView channel(String name, InfoTab... tabs) {
		home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// Cleared so that the next started intent read from home comes from the test's own clicks.
		shadowOf(home).clearNextStartedActivities();
		InfoStreamFragment info = new InfoStreamFragment();
		home.getSupportFragmentManager().beginTransaction().add(R.id.firstpage_content, info).commitNow();
		info.setInfoTabs(Arrays.asList(tabs), 0);
		// Idles the main looper so posted work runs and the tab fragments exist before they are
		// searched.
		ShadowLooper.idleMainLooper();
		// Matches each child fragment's infoTab argument by name, and the first match wins. With
		// no match an AssertionError naming the channel is thrown.
		for (Fragment f : info.getChildFragmentManager().getFragments()) {
			if (name.equals(((InfoTab) f.getArguments().getParcelable("infoTab")).getName()))
				return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
		}
		throw new AssertionError("no channel " + name);
	}

	/** What the popup shown last holds. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Measures the list to exactly 1080 by 4000 pixels and lays it out at that size, so
	 * RecyclerView attaches row views that getChildAt and findViewById can reach. Without this the
	 * list has no children.
	 */
	static void layout(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
	}

	@Test
	public void channelListsNewsOpensThemAndDropsADislikedOne() throws Exception {
		signIn("13800000001");
		final RecyclerView list = channel("科技", new InfoTab("科技", "tech"), new InfoTab("财经", "finance"));
		final NewsAdapter adapter = (NewsAdapter) list.getAdapter();
		waitFor(() -> adapter.getData().size() > 0);
		// The first load is expected to hold three items.
		assertEquals(3, adapter.getData().size());
		layout(list);
		View row = list.getChildAt(0);
		assertEquals("团队管理的十个习惯", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("科技日报", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());

		row.performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(InfoStreamWebActivity.class.getName(), open.getComponent().getClassName());
		// A row click starts the web page with the address built from the item's id.
		assertEquals(InfoStreamWebActivity.getUrlFormId("9005"), open.getStringExtra("weburl"));

		// not interested: tick "标题党", confirm; the row goes and the news service leaves it out from now on
		row.findViewById(R.id.iv_close).performClick();
		View pop = popup();
		RecyclerView reasons = (RecyclerView) pop.findViewById(R.id.rv_grid);
		layout(reasons);
		// The first reason in the grid is ticked. Confirming then drops the row at once: three
		// items become two, and the former second item, 9002, now leads.
		reasons.getChildAt(0).findViewById(R.id.tv_content).performClick();
		TextView confirm = (TextView) pop.findViewById(R.id.tv_nointerest);
		assertEquals("确定", confirm.getText().toString());
		confirm.performClick();
		assertEquals(2, adapter.getData().size());
		assertEquals("9002", adapter.getData().get(0).getId());

		Thread.sleep(1000); // the dislike (request 417) reaches the news service
		// A fresh home and channel load the list again. Two items here means the dropped one is no
		// longer returned.
		final RecyclerView again = channel("科技", new InfoTab("科技", "tech"));
		waitFor(() -> again.getAdapter().getItemCount() > 0);
		assertEquals(2, ((NewsAdapter) again.getAdapter()).getData().size());
	}

	@Test
	public void anEmptyNextPageEndsLoadingMore() throws Exception {
		signIn("13800000001");
		final RecyclerView list = channel("科技", new InfoTab("科技", "tech"));
		final NewsAdapter adapter = (NewsAdapter) list.getAdapter();
		waitFor(() -> adapter.getData().size() > 0);
		// the footer comes into view and asks for the next page (200 ms later), which is empty
		waitFor(() -> {
			// Each poll advances the main looper by 200 ms and lays the list out again so the
			// footer gets bound. Polling stops once the load-more-end view is visible.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			layout(list);
			View end = list.findViewById(R.id.load_more_end);
			return end != null && end.getVisibility() == View.VISIBLE;
		});
		assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_end).getVisibility());
		// The empty page adds nothing, so the count stays at three.
		assertEquals(3, adapter.getData().size());
	}
}
