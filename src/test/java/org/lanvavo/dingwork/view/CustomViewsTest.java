/*
 * Robolectric checks of views built directly rather than by a screen. DingAvatarView_new is given
 * an empty image URL and a name, and shows a coloured oval with a two-character label sized from
 * dp. FooterRegisterView is checked for one child. FullScreenTransparentDialog shows itself on
 * construction and hides on cancel. The FloatPlayView test passes bounds to m.b under the
 * floatplay keys before building the view, drags it past the right edge, and expects m.c to give
 * back the position where it was dropped.
 */
package org.lanvavo.dingwork.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xtom.frame.d.m;

/** Job V1: the views no screen creates: the avatar's twin (initials on a coloured oval), the verify footer, the full-screen overlay dialog, the floating bubble. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	@Test
	public void avatarFooterAndOverlay() {
		Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
		DingAvatarView_new avatar = new DingAvatarView_new(a, null);
		// Both sizes are in dp. The four-character name is expected to show as its last two
		// characters, "小明".
		avatar.setAvatarInfo("", "欧阳小明", "13800000007", 40, 40);
		assertEquals(View.VISIBLE, avatar.findViewById(R.id.color_avatar).getVisibility());
		assertEquals("小明", ((TextView) avatar.findViewById(R.id.avatar_name)).getText().toString());
		// At Robolectric's default density of 1.0 this is 40 px, and on a denser screen it scales,
		// for example 80 px at 2.0.
		assertEquals(Math.round(40 * a.getResources().getDisplayMetrics().density), avatar.findViewById(R.id.color_avatar).getLayoutParams().width);

		FooterRegisterView footer = new FooterRegisterView(a);
		assertEquals(1, footer.getChildCount());

		// No show() call follows, so the constructor itself must show the dialog for
		// getLatestDialog to return it as showing.
		FullScreenTransparentDialog overlay = new FullScreenTransparentDialog(a, R.layout.footer_verify_account, true);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		overlay.cancel();
		assertFalse(shown.isShowing());
	}

	@Test
	public void floatingBubbleStaysInItsBoundsAndKeepsItsSide() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		m.b(a, "floatplay_maxx", 1080);
		m.b(a, "floatplay_miny", 100);
		m.b(a, "floatplay_maxy", 1920);
		FloatPlayView bubble = new FloatPlayView(a);
		bubble.setClickable(true);
		// The bubble is 200 px square and starts at x 500, y 300.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(200, 200);
		params.x = 500;
		params.y = 300;
		((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).addView(bubble, params);
		// Gives the view its 200 px width, which the clamp on the right edge depends on.
		bubble.layout(0, 0, 200, 200);
		touch(bubble, MotionEvent.ACTION_DOWN, 600);
		// A 500 px drag would move x from 500 to 1000. The right bound of 1080 less the 200 px
		// width stops it at 880.
		touch(bubble, MotionEvent.ACTION_MOVE, 1100); // past the right edge
		assertEquals(880, params.x);
		touch(bubble, MotionEvent.ACTION_UP, 1100);
		assertEquals(880, m.c(a, "floatplay_x"));
		// Every event is sent at y 400, so there is no vertical movement and y keeps its starting
		// 300.
		assertEquals(300, m.c(a, "floatplay_y"));
	}

	/**
	 * Sends one event with equal down and event times and a fixed y of 400, so only x changes
	 * between calls.
	 */
	private static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 400, 0));
	}
}
