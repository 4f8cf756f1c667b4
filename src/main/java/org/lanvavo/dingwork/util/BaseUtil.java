package org.lanvavo.dingwork.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.entity.User;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import xtom.frame.d.e;

/** Small helpers the screens share. */
public class BaseUtil {
	/** The app's versionName, "1.0" when it can't be read. */
	public static String getVersionString(Context context) {
		try {
			return e.a(context);
		} catch (Exception ex) {
			return "1.0";
		}
	}

	/** Adds the sign service's common parameters: token, time, and sign = md5(path + time + token). */
	public static HashMap<String, String> signParams(DingdingApplication app, HashMap<String, String> params,
			String path) {
		User user = app.getUser_2();
		String token = user == null ? "" : user.getToken();
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("token", token);
		params.put("time", time);
		params.put("sign", md5(path + time + token));
		return params;
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** A number with at most two decimals, e.g. 12.5 → "12.5", 100.0 → "100". */
	public static String formatDouble3(double d) {
		return new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT)).format(d);
	}

	/** The distance in km between two points on the earth (haversine). */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	/** Whether s is an e-mail address; when not, says so. */
	public static boolean isEmail(Context context, String s) {
		boolean ok = s != null && s.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
		if (!ok) {
			xtom.frame.d.p.b(context, "邮箱格式不正确");
		}
		return ok;
	}

	/** The time that s gives in the format, now when it can't be read. */
	public static java.util.Calendar TransCalendarFormat(String s, String format) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		try {
			c.setTime(new java.text.SimpleDateFormat(format, java.util.Locale.ROOT).parse(s));
		} catch (Exception e) {
		}
		return c;
	}

	/** The day that s ("yyyy-MM-dd") gives. */
	public static java.util.Calendar TransCalendar2(String s) {
		return TransCalendarFormat(s, "yyyy-MM-dd");
	}

	/** The sort key of a name: its pinyin in capitals, after "#" when it does not start with a letter. */
	public static String getLetter(String name) {
		String pinyin = name == null ? "" : org.lanvavo.dingwork.CharacterParser.getInstance().getSelling_2(name).toUpperCase();
		return pinyin.matches("^[A-Z].*") ? pinyin : "#" + pinyin;
	}

	/** The phone book's numbers as [{nickname, mobile}]; none without the permission to read it. */
	public static JSONArray readPhoneBook(Context context) {
		JSONArray phones = new JSONArray();
		try {
			Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
			while (c != null && c.moveToNext()) {
				phones.put(new JSONObject().put("nickname", c.getString(0)).put("mobile", c.getString(1).replaceAll("[\\s-]", "")));
			}
			if (c != null) {
				c.close();
			}
		} catch (SecurityException | JSONException e) {
		}
		return phones;
	}

	/** The first letter of a sort key, in lower case ("" for none). */
	public static String getfirstLetter(String letter) {
		return letter == null || letter.isEmpty() ? "" : letter.substring(0, 1).toLowerCase();
	}

	/** The value of key as text, or null when it is missing. */
	public static String jsonget_str(org.json.JSONObject json, String key) {
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	/** The value of key as a whole number, or 0 when it is missing or not a number. */
	public static int jsonget_int(org.json.JSONObject json, String key) {
		return json == null ? 0 : json.optInt(key, 0);
	}

	/** Whether a and b agree in their first n characters (e.g. the day of two "yyyy-MM-dd HH:mm" times); null agrees with nothing. */
	public static boolean equal_str(String a, String b, int n) {
		return a != null && b != null && a.length() >= n && b.length() >= n && a.regionMatches(0, b, 0, n);
	}

	/** dp in pixels on this screen. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Whether version last (e.g. "2.10.1") is newer than cur ("2.9"), compared number by number. */
	public static boolean isNeedUpDate(String cur, String last) {
		if (cur == null || last == null)
			return false;
		String[] c = cur.split("\\."), l = last.split("\\.");
		for (int i = 0; i < Math.max(c.length, l.length); i++) {
			int a = i < c.length ? Integer.parseInt("0" + c[i].replaceAll("\\D", "")) : 0;
			int b = i < l.length ? Integer.parseInt("0" + l[i].replaceAll("\\D", "")) : 0;
			if (a != b)
				return b > a;
		}
		return false;
	}

	/** Counts an analytics event. */
	public static void setUmengEvent(Context context, String eventId) {
		com.f.a.b.a(context, eventId);
	}

	/** Counts an analytics event with one attribute. */
	public static void setUmengEvent(Context context, String eventId, String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		com.f.a.b.a(context, eventId, map);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss" (fixed width, so its first 10 characters are the day). */
	public static String getnowdaytimestr() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
	}

	/** This time yesterday as "yyyy-MM-dd HH:mm:ss". */
	public static String getYestodaystr() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(System.currentTimeMillis() - 86400000L));
	}

	/** The weekday ("周一"…"周日") of a day given as "yyyy-MM-dd". */
	public static String TransWeek(String date) {
		return TransWeekFormat(date, "yyyy-MM-dd");
	}

	/** The weekday ("周一"…"周日") of a day given in the format. */
	public static String TransWeekFormat(String date, String format) {
		return "周" + "日一二三四五六".charAt(TransCalendarFormat(date, format).get(java.util.Calendar.DAY_OF_WEEK) - 1);
	}

	/** "M月d日 周x" for a time that starts with its year, month and day ("yyyy-MM-dd…" or "yyyy年MM月dd日…"). */
	public static String TransMothAndDay(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(s == null ? "" : s);
		if (!m.find())
			return s;
		String day = m.group(1) + "-" + m.group(2) + "-" + m.group(3);
		return Integer.parseInt(m.group(2)) + "月" + Integer.parseInt(m.group(3)) + "日 " + TransWeekFormat(day, "yyyy-M-d");
	}

	/** A "yyyy-MM-dd HH:mm…" time for a list: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else the day. */
	public static String TransTime(String s) {
		if (s == null || s.length() < 16)
			return s;
		String now = getnowdaytimestr();
		if (equal_str(s, now, 10))
			return s.substring(11, 16);
		if (equal_str(s, getYestodaystr(), 10))
			return "昨天 " + s.substring(11, 16);
		return equal_str(s, now, 4) ? s.substring(5, 16) : s.substring(0, 10);
	}

	/** TransTime against the given today and yesterday times ("yyyy-MM-dd…"), taken once by a list. */
	public static String TransTime(String s, String today, String yesterday) {
		if (s == null || s.length() < 16)
			return s;
		if (equal_str(s, today, 10))
			return s.substring(11, 16);
		if (equal_str(s, yesterday, 10))
			return "昨天 " + s.substring(11, 16);
		return equal_str(s, today, 4) ? s.substring(5, 16) : s.substring(0, 10);
	}

	/** The day of a "yyyy-MM-dd…" time as "M月d日". */
	public static String TransDateOKRProgress(String s) {
		if (s == null || s.length() < 10)
			return s;
		return Integer.parseInt(s.substring(5, 7)) + "月" + Integer.parseInt(s.substring(8, 10)) + "日";
	}

	/** The last part of a path or address: "a/b/c.jpg" gives "c.jpg". */
	public static String getFileName(String path) {
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	/** The round-cornered type icon of a file, by its name (see FileUtils.fileTypeImageId). */
	public static int fileTypeImageId_round(String name) {
		return org.lanvavo.dingwork.rongIM.utils.FileUtils.fileTypeImageId(name);
	}

	/** dp in pixels on this screen, unrounded. */
	public static float dp2px(android.content.res.Resources res, int dp) {
		return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/** Whether a group is one of the app's own (system) groups, which have no team code. */
	public static boolean isSpecialGroup(Context context, String usercode) {
		return usercode == null || usercode.trim().isEmpty();
	}
}
