package org.lanvavo.dingwork.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job V1: the avatar view of the customer rows (initials on a coloured oval), the verify footer and the full-screen overlay dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	@Test
	public void avatarFooterAndOverlay() {
		Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
		View row = LayoutInflater.from(a).inflate(R.layout.item_bottom_avatar_adapter_crmv3, null);
		DingAvatarView avatar = (DingAvatarView) row.findViewById(R.id.avatar);
		avatar.setAvatarInfo("", "欧阳小明", "13800000007", 40, 40);
		assertEquals(View.VISIBLE, avatar.findViewById(R.id.color_avatar).getVisibility());
		assertEquals("小明", ((TextView) avatar.findViewById(R.id.avatar_name)).getText().toString());
		assertEquals(View.GONE, avatar.findViewById(R.id.redpoint).getVisibility());
		assertEquals(Math.round(40 * a.getResources().getDisplayMetrics().density), avatar.findViewById(R.id.color_avatar).getLayoutParams().width);

		FooterRegisterView footer = new FooterRegisterView(a);
		assertEquals(1, footer.getChildCount());

		FullScreenTransparentDialog overlay = new FullScreenTransparentDialog(a, R.layout.footer_verify_account, true);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		overlay.cancel();
		assertFalse(shown.isShowing());
	}
}
