/*
 * Signs in, stores team 201 under teamId through m.a, and opens AnnouncementActivity for
 * department 202. Publishing empty text shows the no_announce toast and keeps the screen open.
 * Publishing text surrounded by spaces is expected to close the screen after the server replies.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job W3: an announcement to a department; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest extends SignInSupport {
	@Test
	public void publishesToTheDepartment() throws Exception {
		signIn("13800000001");
		xtom.frame.d.m.a(app(), "teamId", "201");
		Intent intent = new Intent(app(), AnnouncementActivity.class).putExtra("deptId", "202");
		final AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
		screen.findViewById(xtom.frame.R.id.button_title_right).performClick();
		assertEquals(app().getString(R.string.no_announce), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.announce_edit)).setText("  下周一技术分享  ");
		screen.findViewById(xtom.frame.R.id.button_title_right).performClick();
		// waitFor gives up silently after 200 rounds, so the assertTrue below is the check that
		// fails if the screen never closes.
		waitFor(() -> screen.isFinishing());
		assertTrue(screen.isFinishing()); // it closes only once the server took the announcement
	}
}
