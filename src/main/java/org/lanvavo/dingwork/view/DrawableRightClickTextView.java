/*
 * Adds click detection for the right compound drawable of a TextView. setCompoundDrawables
 * remembers the last non-null right drawable, and onTouchEvent hit-tests each finger lift against
 * it. A hit notifies the listener and turns the event into a cancel before the normal TextView
 * handling runs.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView内有图片去点时，Android默认没有直接的监听事件，只能通过点击的位置来处理
 */
public class DrawableRightClickTextView extends TextView {

	private Drawable dRight;
	private Rect rBounds;
	private OnRightDrawableClickListener rightDrawableClickListener;

	public DrawableRightClickTextView(final Context context,
			AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// Passing a null right drawable keeps the previously stored one.
		if (right != null) {
			dRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			if (dRight != null) {
				// For example, with width 300, drawable width 40 and right padding 10, any lift
				// with x of at least 240 inside the view's height counts. Both coordinates are
				// relative to this view.
				rBounds = dRight.getBounds();
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				System.out.println("x:/y: " + x + "/" + y);
				System.out.println("bounds: " + rBounds.left + "/"
						+ rBounds.right + "/" + rBounds.top + "/"
						+ rBounds.bottom + "/" + rBounds.width() + "/"
						+ this.getRight() + "/" + this.getPaddingTop() + "/"
						+ this.getTop() + "/" + this.getPaddingRight());
				// 这里x坐标的单位是像素，不小于“控件宽度 - 图片宽度 - 2 * rightPadding”才算点在右侧图片上
				if (x >= (this.getWidth() - rBounds.width()
						- this.getPaddingRight() - this.getPaddingRight())
						&& x <= this.getWidth()
						&& y >= 0
						&& y <= this.getHeight()) {
					if (rightDrawableClickListener != null) {
						rightDrawableClickListener.onClick(this);
					}
					// Changing the action to CANCEL before super runs makes TextView drop the
					// press without performing its own click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		dRight = null;
		rBounds = null;
		super.finalize();
	}

	/**
	 * Without a listener, a hit is still swallowed as a cancel.
	 */
	public void setOnRightDrawbelClickListener(
			OnRightDrawableClickListener listener) {
		rightDrawableClickListener = listener;
	}

	public static interface OnRightDrawableClickListener {
		public void onClick(View view);
	}
}
