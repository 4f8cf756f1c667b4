package org.lanvavo.dingwork.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the info stream's reading-time count (pref infoTimeJsonStr, keyed by day). */
public class CountInfoUtil {
	/** Today's key, e.g. "2024-06-10". */
	public static String getTodayStr() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
