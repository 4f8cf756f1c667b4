/* Stand-in for the renamed base framework (xtom.frame): logging. */
package xtom.frame.d;

import android.util.Log;

public class l {
	public static void a(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void b(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
