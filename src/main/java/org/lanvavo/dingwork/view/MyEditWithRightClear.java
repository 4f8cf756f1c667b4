/*
 * An EditText whose right drawable works as a clear button. The drawable set in the layout is kept
 * once, at construction, and showClear adds or removes it after every edit. A tap released over
 * that area empties the field.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText that shows its right drawable (the clear icon) while it has text; a tap on it clears the text. */
public class MyEditWithRightClear extends EditText {
	private Drawable clear;

	public MyEditWithRightClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getCompoundDrawables()[2];
		showClear();
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
	}

	/**
	 * Keeps the left, top and bottom drawables and swaps only the right one.
	 */
	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The clear area is everything right of the width minus the total right padding, which
		// includes the drawable. The event is consumed there so the tap doesn't also move the
		// cursor.
		if (clear != null && length() > 0 && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
