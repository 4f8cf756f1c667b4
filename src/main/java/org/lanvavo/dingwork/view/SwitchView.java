/*
 * A Switch that tells its listener about user clicks. performClick lets the base class toggle
 * first, then reports the new checked state as on or off.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch that tells its listener when the user turns it on or off. */
public class SwitchView extends Switch {
	public interface OnStateChangedListener {
		void toggleToOn(android.view.View view);

		void toggleToOff(android.view.View view);
	}

	private OnStateChangedListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * setChecked does not go through performClick, so changes made from code are not reported to
	 * the listener.
	 */
	public void setSwitch(boolean on) {
		setChecked(on);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (listener != null) {
			// super.performClick has already toggled, so isChecked is the state after the click.
			if (isChecked()) {
				listener.toggleToOn(this);
			} else {
				listener.toggleToOff(this);
			}
		}
		return handled;
	}
}
