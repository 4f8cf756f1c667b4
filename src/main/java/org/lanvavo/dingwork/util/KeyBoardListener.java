package org.lanvavo.dingwork.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize for it (full
 * screen video pages): the content is made as high as the part of the window left visible.
 */
public class KeyBoardListener {
	private final Activity activity;
	private View content;
	private int usableHeight;

	private KeyBoardListener(Activity activity) {
		this.activity = activity;
	}

	public static KeyBoardListener getInstance(Activity activity) {
		return new KeyBoardListener(activity);
	}

	public void init() {
		content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (content == null)
			return;
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				content.getWindowVisibleDisplayFrame(r);
				int height = r.bottom - r.top;
				if (height > 0 && height != usableHeight) {
					int full = content.getRootView().getHeight();
					ViewGroup.LayoutParams lp = content.getLayoutParams();
					// the keyboard takes more than a quarter of the screen: shrink to what is left
					lp.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
					content.requestLayout();
					usableHeight = height;
				}
			}
		});
	}
}
