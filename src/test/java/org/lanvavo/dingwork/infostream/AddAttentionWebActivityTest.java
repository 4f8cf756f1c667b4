/*
 * Checks the path from an empty follow channel to the follow-more web page, and the result that
 * page hands back. Tapping the empty notice starts the page for a result with its H5 address.
 * Follow and unfollow calls are then fed through the page's JavaScript bridge. On finish the page
 * returns RESULT_OK with an addId flag: true when some follow is left, and false when every follow
 * was undone.
 */
package org.lanvavo.dingwork.infostream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.AddAttentionWebActivity;
import org.lanvavo.dingwork.entity.InfoTab;
import org.lanvavo.dingwork.util.H5UrlFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job I3: from the empty follow tab to the follow-more page, which reports whether a follow stayed. */
@RunWith(RobolectricTestRunner.class)
public class AddAttentionWebActivityTest extends SignInSupport {
	@Test
	public void followMorePageReportsWhatStayedFollowed() throws Exception {
		signIn("13800000003"); // follows nobody
		// Uses InfoStreamTest's channel helper, which also sets that class's static home. The
		// started intent is read from that home below.
		final RecyclerView list = InfoStreamTest.channel("关注", new InfoTab("关注", "-1"));
		// With no follows the list holds a single item, the empty notice. It is laid out so
		// findViewById can reach that view.
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		InfoStreamTest.layout(list);
		list.findViewById(R.id.layout_notice_empty).performClick();
		ShadowActivity.IntentForResult open = shadowOf(InfoStreamTest.home).getNextStartedActivityForResult();
		assertEquals(AddAttentionWebActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(H5UrlFactory.getH5InfoStreamFullHttpUrl("moreAttention/moreAttention.html"), open.intent.getStringExtra("weburl"));

		AddAttentionWebActivity page = Robolectric.buildActivity(AddAttentionWebActivity.class, open.intent).setup().get();
		// Two sources are followed and one of them is then unfollowed, so one follow stays and
		// addId is true.
		InfoStreamWebActivityTest.js(page, "h5AttentionAction", "{\"data\":{\"id\":\"科技日报\",\"attention\":\"1\"}}");
		InfoStreamWebActivityTest.js(page, "h5AttentionAction", "{\"data\":{\"id\":\"财经周刊\",\"attention\":\"1\"}}");
		InfoStreamWebActivityTest.js(page, "h5AttentionAction", "{\"data\":{\"id\":\"科技日报\",\"attention\":\"0\"}}");
		page.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("addId", false));

		AddAttentionWebActivity none = Robolectric.buildActivity(AddAttentionWebActivity.class, open.intent).setup().get();
		// The only follow is undone, so nothing stays and addId is false. The default of true in
		// the check makes a missing extra fail.
		InfoStreamWebActivityTest.js(none, "h5AttentionAction", "{\"data\":{\"id\":\"科技日报\",\"attention\":\"1\"}}");
		InfoStreamWebActivityTest.js(none, "h5AttentionAction", "{\"data\":{\"id\":\"科技日报\",\"attention\":\"0\"}}");
		none.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
		assertFalse(shadowOf(none).getResultIntent().getBooleanExtra("addId", true));
	}
}
