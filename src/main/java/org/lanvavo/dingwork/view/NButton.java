package org.lanvavo.dingwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The small button of a grid cell (the delete mark on a member). */
public class NButton extends Button {
	public NButton(Context context) {
		super(context);
	}

	public NButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
