package org.lanvavo.dingwork.util;

import java.util.Date;

/** Times as the lists show them: how long ago. */
public class TimeUtil {
	/** "刚刚", "N分钟前", "N小时前", "N天前", "N个月前" or "N年前". */
	public static String getTimeFormatText(Date date) {
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff < 60)
			return "刚刚";
		if ((diff /= 60) < 60)
			return diff + "分钟前";
		if ((diff /= 60) < 24)
			return diff + "小时前";
		if ((diff /= 24) < 30)
			return diff + "天前";
		if (diff < 365)
			return diff / 30 + "个月前";
		return diff / 365 + "年前";
	}
}
