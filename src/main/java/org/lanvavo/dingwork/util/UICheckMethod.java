/*
 * Tells which maker's system the phone runs by reading Android system properties or the build
 * display string. A check reports true only when its property has a non-empty value.
 */
package org.lanvavo.dingwork.util;

import android.os.Build;

/** Which maker's system the phone runs, told by its system properties. */
public class UICheckMethod {
	public static boolean isMIUI() {
		return !prop("ro.miui.ui.version.name").isEmpty();
	}

	public static boolean isEMUI() {
		return !prop("ro.build.version.emui").isEmpty();
	}

	public static boolean isMeizuFlymeOS() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	/**
	 * Reads a system property through reflection on the hidden SystemProperties class. Any
	 * failure, such as a missing class or method, yields an empty string, so the checks then
	 * report false.
	 */
	private static String prop(String key) {
		try {
			Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
			return v == null ? "" : v.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
