/*
 * A popup of five text rows stacked vertically, where count decides how many show at first. Each
 * numbered setter writes the text or click listener of one row by its index. Callers get the
 * PopupWindow from getpopwindow() to show it and close it with dimiss().
 */
package org.lanvavo.dingwork.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A drop-down menu of count options (up to 5), each with its text and click listener. */
public class OptionPopupMenu_New {
	private final TextView[] options = new TextView[5];
	private final PopupWindow popup;

	public OptionPopupMenu_New(Activity activity, int count) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Twelve density-independent pixels in real pixels. At density 2 this gives 24 px vertical
		// and 48 px horizontal padding per row.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < options.length; i++) {
			options[i] = new TextView(activity);
			options[i].setPadding(pad * 2, pad, pad * 2, pad);
			options[i].setTextColor(Color.WHITE);
			// A count of 5 or more shows every row, and 0 or less shows none. A row hidden here
			// still appears once its text is set.
			options[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
			layout.addView(options[i]);
		}
		// The true argument makes the popup focusable, so it takes key events such as back.
		popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
		popup.setOutsideTouchable(true);
	}

	private void set(int i, CharSequence text) {
		options[i].setText(text);
		// Setting text always makes the row visible, whatever count was given.
		options[i].setVisibility(View.VISIBLE);
	}

	public void setoptiontxt_1(String text) { set(0, text); }
	public void setoptiontxt_2(String text) { set(1, text); }
	public void setoptiontxt_3(String text) { set(2, text); }
	public void setoptiontxt_4(String text) { set(3, text); }
	/**
	 * The fifth row takes a string resource id and resolves it through the row view's resources.
	 */
	public void setoptiontxt_5(int textId) { set(4, options[4].getResources().getString(textId)); }

	public void setop1lisner(View.OnClickListener l) { options[0].setOnClickListener(l); }
	public void setop2lisner(View.OnClickListener l) { options[1].setOnClickListener(l); }
	public void setop3lisner(View.OnClickListener l) { options[2].setOnClickListener(l); }
	public void setop4lisner(View.OnClickListener l) { options[3].setOnClickListener(l); }
	public void setop5lisner(View.OnClickListener l) { options[4].setOnClickListener(l); }

	public PopupWindow getpopwindow() {
		return popup;
	}

	public void dimiss() {
		popup.dismiss();
	}
}
