/*
 * Robolectric check that DrawableRightClickTextView sends a tap on its right compound drawable
 * only to the listener set by setOnRightDrawbelClickListener, and a tap on the text only to the
 * ordinary OnClickListener. Each call is counted in its own slot of a two-int array.
 */
package org.lanvavo.dingwork.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job V1: a tap on the right icon reaches its listener and not the plain click; a tap on the text is a plain click. */
@RunWith(RobolectricTestRunner.class)
public class DrawableRightClickTextViewTest {
	@Test
	public void tapOnRightIconCallsItsListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DrawableRightClickTextView v = new DrawableRightClickTextView(a, null);
		ColorDrawable icon = new ColorDrawable(0xff888888);
		// setCompoundDrawables uses the bounds as given, and a ColorDrawable has no intrinsic
		// size, so without these bounds the icon would take no space.
		icon.setBounds(0, 0, 30, 30);
		v.setText("13800000001");
		v.setCompoundDrawables(null, null, icon, null);
		a.setContentView(v);
		// Runs the layout pass so that getWidth is no longer zero before it is used to place the
		// tap.
		ShadowLooper.idleMainLooper();
		final int[] counts = new int[2];
		v.setOnRightDrawbelClickListener(view -> counts[0]++);
		v.setOnClickListener(view -> counts[1]++);

		// This point is 10 px in from the right edge, inside the 30 px icon.
		tap(v, v.getWidth() - 10);
		assertEquals(1, counts[0]);
		assertEquals(0, counts[1]);

		// This point, 20 px from the left, lies over the text and clear of the icon.
		tap(v, 20);
		assertEquals(1, counts[0]);
		assertEquals(1, counts[1]);
	}

	/**
	 * Sends a down and then an up 50 ms later at the same point. It then idles the looper, because
	 * View posts its performClick instead of calling it during the up event.
	 */
	private static void tap(DrawableRightClickTextView v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
		ShadowLooper.idleMainLooper();
	}
}
