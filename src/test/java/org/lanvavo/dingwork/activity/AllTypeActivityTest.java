/*
 * Starts AllTypeActivity with a JSON payload in the data extra, taps the first row, presses back
 * and reads the result. The payload's selected_info preselects type_key 2, so a result of key 1
 * and 事假 shows that the tap replaced the preselection.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job W11: the type picker returns the chosen key and value. */
@RunWith(RobolectricTestRunner.class)
public class AllTypeActivityTest {
	@Test
	public void returnsTheChosenType() {
		// selected_info is escaped twice because it is a string that holds JSON, not a nested
		// object.
		String data = "{\"title\":\"请假类型\",\"selected_info\":\"{\\\"type_key\\\":\\\"2\\\"}\","
				+ "\"all_types\":[{\"type_key\":\"1\",\"type_value\":\"事假\"},{\"type_key\":\"2\",\"type_value\":\"病假\"}]}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTypeActivity.class).putExtra("data", data);
		AllTypeActivity picker = Robolectric.buildActivity(AllTypeActivity.class, intent).setup().get();
		assertEquals("请假类型", ((TextView) picker.findViewById(xtom.frame.R.id.text_title)).getText().toString());
		ListView list = (ListView) picker.findViewById(xtom.frame.R.id.listview);
		// The row view is made through the adapter and clicked directly, without relying on the
		// ListView's own layout.
		list.getAdapter().getView(0, null, list).performClick();
		// The result is read only after the back key, which is how the picker finishes with
		// RESULT_OK in this test.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("type_key"));
		assertEquals("事假", shadowOf(picker).getResultIntent().getStringExtra("type_value"));
	}
}
