/*
 * Builds an AlertDialog once, in the constructor, with a confirm button and an optional cancel
 * button, and reports each button to the listener.
 */
package org.lanvavo.dingwork.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/** A two-button dialog: title, message, confirm and (when given) cancel, each told to the listener. */
public class MyNewDialog {
	public interface MySelListener {
		void confirmmydialog();

		void cancelmydialog();
	}

	private final AlertDialog dialog;

	public MyNewDialog(Context context, String title, String msg, String ok, String cancel, final MySelListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(ok, (d, which) -> listener.confirmmydialog());
		// A null or empty cancel text adds no negative button, so cancelmydialog is never called;
		// closing the dialog with back calls neither method.
		if (!TextUtils.isEmpty(cancel)) {
			builder.setNegativeButton(cancel, (d, which) -> listener.cancelmydialog());
		}
		dialog = builder.create();
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void show() {
		dialog.show();
	}
}
