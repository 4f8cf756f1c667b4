/* Stand-in for the renamed base framework (xtom.frame): the app's shared preferences. */
package xtom.frame.d;

import android.content.Context;
import android.content.SharedPreferences;

public class m {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xtom_preferences", Context.MODE_PRIVATE);
	}

	/** The string saved under key, or null. */
	public static String a(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void a(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void a(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void b(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** The boolean saved under key, or false. */
	public static boolean b(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** The int saved under key, or 0. */
	public static int c(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}
}
