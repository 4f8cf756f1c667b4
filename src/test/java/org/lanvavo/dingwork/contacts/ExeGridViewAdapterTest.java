package org.lanvavo.dingwork.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.adapter.ExeGridViewAdapter;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job W10: the executors row holds every member and the add cell, mirrored, padded to a row of four. */
@RunWith(RobolectricTestRunner.class)
public class ExeGridViewAdapterTest {
	@Test
	public void showsEachMemberThenTheAddCell() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<SimpleUser> users = Arrays.asList(new SimpleUser(new JSONObject("{\"client_id\":\"2\",\"usercode\":\"10002\",\"nickname\":\"李四\"}")),
				new SimpleUser(new JSONObject("{\"client_id\":\"3\",\"usercode\":\"10003\",\"nickname\":\"王五\"}")));
		ExeGridViewAdapter grid = new ExeGridViewAdapter(context, users, true);
		grid.setAddListener(v -> { });
		assertEquals(4, grid.getCount());
		// the row reads right to left: 李四, 王五, the add cell, one empty cell
		assertEquals("李四", ((TextView) grid.getView(3, null, null).findViewById(R.id.name)).getText().toString());
		assertEquals("王五", ((TextView) grid.getView(2, null, null).findViewById(R.id.name)).getText().toString());
		assertTrue(grid.getView(1, null, null).findViewById(xtom.frame.R.id.imageview).hasOnClickListeners());
		assertNull(grid.getView(0, null, null).findViewById(R.id.name));
	}
}
