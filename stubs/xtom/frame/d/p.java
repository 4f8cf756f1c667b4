/* Stand-in for the renamed base framework (xtom.frame): toasts, one at a time. */
package xtom.frame.d;

import android.content.Context;
import android.widget.Toast;

public class p {
	private static Toast toast;

	/** Shows msg briefly. */
	public static void a(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	/** Shows msg for longer. */
	public static void b(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void b(Context context, int resId) {
		b(context, context.getString(resId));
	}

	/** Hides the toast shown. */
	public static void a() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	private static void show(Context context, String msg, int duration) {
		a();
		toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		toast.show();
	}
}
