package org.lanvavo.dingwork.util;

import android.widget.ImageView;
import android.widget.TextView;

/** The colour avatar shown when there is no picture: an oval picked by the id's last digit, and two characters of the name. */
public class ShowUserAvatarUtil {
	private static final ShowUserAvatarUtil INSTANCE = new ShowUserAvatarUtil();
	private static final int[] OVALS = {xtom.frame.R.drawable.bg_oval_0, xtom.frame.R.drawable.bg_oval_1,
			xtom.frame.R.drawable.bg_oval_2, xtom.frame.R.drawable.bg_oval_3, xtom.frame.R.drawable.bg_oval_4,
			xtom.frame.R.drawable.bg_oval_5, xtom.frame.R.drawable.bg_oval_6, xtom.frame.R.drawable.bg_oval_7,
			xtom.frame.R.drawable.bg_oval_8, xtom.frame.R.drawable.bg_oval_9};

	public static ShowUserAvatarUtil getInstance() {
		return INSTANCE;
	}

	/** The oval for uid's last digit (0 when it ends otherwise) and name's first two characters (a team's) or last two (a person's). */
	public static void setAutoAvatarFromUid(String uid, ImageView colorImg, TextView avatarName, String name, boolean firstChars) {
		char last = isNull(uid) ? '0' : uid.charAt(uid.length() - 1);
		colorImg.setImageResource(OVALS[Character.isDigit(last) ? last - '0' : 0]);
		name = name == null ? "" : name;
		if (name.length() > 2) {
			name = firstChars ? name.substring(0, 2) : name.substring(name.length() - 2);
		}
		avatarName.setText(name);
	}

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}
}
