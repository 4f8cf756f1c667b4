/*
 * Builds a PopupWindow from a builder's settings in a fixed order. The PopupWindowBuilder setters
 * only store fields on one CustomPopWindow, and create() runs build(), which measures the view,
 * makes the PopupWindow and optionally dims the owning Activity's window. showAsDropDown and
 * dissmiss use that PopupWindow, so they need create() first.
 */
package org.lanvavo.dingwork.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A popup built with {@link PopupWindowBuilder}; it may darken the screen behind it while shown. */
public class CustomPopWindow {
	private final Context context;
	private View view;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * WRAP_CONTENT here tells build() to replace the height with the view's measured height in
	 * pixels, so getHeight gives a real size only after create().
	 */
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean backgroundDark;
	private boolean focusable = true;
	private boolean outsideTouchable = true;
	private PopupWindow popupWindow;

	private CustomPopWindow(Context context) {
		this.context = context;
	}

	/** The popup's height in pixels, measured when it was built. */
	public int getHeight() {
		return height;
	}

	public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
		popupWindow.showAsDropDown(anchor, xOff, yOff);
		return this;
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	private void build() {
		// a content view kept by its owner may still sit in an earlier popup
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		// UNSPECIFIED lets the view report its natural size with no limit from a parent.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
			height = view.getMeasuredHeight();
		popupWindow = new PopupWindow(view, width, height);
		popupWindow.setFocusable(focusable);
		popupWindow.setOutsideTouchable(outsideTouchable);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Dimming needs an Activity's window, so any other context leaves the screen as it is. The
		// window dims here, when create() runs and not when the popup shows. The dismiss listener
		// puts it back to full opacity.
		if (backgroundDark && context instanceof Activity) {
			final Window window = ((Activity) context).getWindow();
			setAlpha(window, 0.7f);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setAlpha(window, 1f);
				}
			});
		}
	}

	/**
	 * Reads the current attributes, changes only alpha and writes them back, so the window's other
	 * attributes keep their values.
	 */
	private static void setAlpha(Window window, float alpha) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
	}

	public static class PopupWindowBuilder {
		private final CustomPopWindow popWindow;

		public PopupWindowBuilder(Context context) {
			popWindow = new CustomPopWindow(context);
		}

		public PopupWindowBuilder setView(View view) {
			popWindow.view = view;
			return this;
		}

		/**
		 * Either value may be pixels or a LayoutParams constant. A WRAP_CONTENT height is measured
		 * in build().
		 */
		public PopupWindowBuilder size(int width, int height) {
			popWindow.width = width;
			popWindow.height = height;
			return this;
		}

		public PopupWindowBuilder enableBackgroundDark(boolean dark) {
			popWindow.backgroundDark = dark;
			return this;
		}

		public PopupWindowBuilder setFocusable(boolean focusable) {
			popWindow.focusable = focusable;
			return this;
		}

		public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
			popWindow.outsideTouchable = outsideTouchable;
			return this;
		}

		public CustomPopWindow create() {
			popWindow.build();
			return popWindow;
		}
	}
}
