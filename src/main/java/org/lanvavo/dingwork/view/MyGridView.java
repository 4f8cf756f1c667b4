package org.lanvavo.dingwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView inside a list row: as tall as all its rows, so it never scrolls by itself. */
public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
