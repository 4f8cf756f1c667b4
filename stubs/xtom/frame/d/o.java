/* Stand-in for the renamed base framework (xtom.frame): dates. */
package xtom.frame.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class o {
	/** Now, in the given pattern. */
	public static String a(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
