package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job W7: each option of a vote with its count, share and voters (TouPiaoListAdapter, TouPiaoGridAdapter); a voter opens their page. */
@RunWith(RobolectricTestRunner.class)
public class TouPiaoListActivityTest extends SignInSupport {
	@Test
	public void optionsWithVoters() throws Exception {
		signIn("13800000001");
		Intent intent = new Intent(app(), TouPiaoListActivity.class).putExtra("vote_id", "7").putExtra("workgroup_id", "101");
		TouPiaoListActivity a = Robolectric.buildActivity(TouPiaoListActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.vote_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("西湖", ((TextView) first.findViewById(R.id.tv_tpname)).getText().toString());
		assertEquals("2票", ((TextView) first.findViewById(R.id.tv_tpnum)).getText().toString());
		assertEquals("66.7%", ((TextView) first.findViewById(R.id.tv_tppresent)).getText().toString());
		ProgressBar bar = (ProgressBar) first.findViewById(R.id.tp_preogressbar);
		assertEquals(6670, bar.getProgress(), 1);
		assertEquals(10000, bar.getMax());
		GridView voters = (GridView) first.findViewById(R.id.gridview);
		assertEquals(2, voters.getAdapter().getCount());
		View voter = voters.getAdapter().getView(1, null, voters);
		assertEquals("李四", ((TextView) voter.findViewById(R.id.name)).getText().toString());
		voter.performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("useridstr"));
	}
}
