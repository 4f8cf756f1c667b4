package org.lanvavo.dingwork.view;

import android.widget.PopupWindow;

/** A popup menu; the screens that hold one only ask whether it shows and close it. */
public class DDPopupMenu extends PopupWindow {
	public void dimiss() {
		dismiss();
	}
}
