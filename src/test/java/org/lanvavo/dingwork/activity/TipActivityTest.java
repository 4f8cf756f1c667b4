/*
 * Starts the tip screen with only a message extra or only a title extra, and reads the tip text
 * and the title bar. With a message, it is shown under the title 选择团队; with only a title, the text
 * stays empty and the title bar shows the given title. Neither test signs in or talks to the
 * server.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {
	private TipActivity start(Intent intent) {
		// Each call builds a new activity from the given intent alone.
		return Robolectric.buildActivity(TipActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheMessageUnderTheDefaultTitle() {
		TipActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TipActivity.class).putExtra("msg", "请先加入团队"));
		assertEquals("请先加入团队", ((TextView) a.findViewById(R.id.tiptext)).getText().toString());
		// No title extra is given here, so 选择团队 is the screen's own title.
		assertEquals("选择团队", ((TextView) a.findViewById(xtom.frame.R.id.text_title)).getText().toString());
	}

	@Test
	public void withoutMessageShowsTheGivenTitleAndNoText() {
		TipActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TipActivity.class).putExtra("title", "提示"));
		// An absent msg extra leaves the tip text empty rather than showing a placeholder.
		assertEquals("", ((TextView) a.findViewById(R.id.tiptext)).getText().toString());
		assertEquals("提示", ((TextView) a.findViewById(xtom.frame.R.id.text_title)).getText().toString());
	}
}
