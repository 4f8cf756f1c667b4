/* Stand-in for the renamed base framework (xtom.frame): the app's version, and unique names. */
package xtom.frame.d;

import android.content.Context;
import android.content.pm.PackageManager;

public class e {
	/** The app's versionName. */
	public static String a(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** A name no earlier call gave: the current time in milliseconds. */
	public static synchronized String a() {
		long now = System.currentTimeMillis();
		if (now <= last) {
			now = last + 1;
		}
		last = now;
		return String.valueOf(now);
	}

	private static long last;
}
