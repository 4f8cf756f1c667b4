/* Stand-in for the renamed base framework (xtom.frame): the app's folder for temporary files. */
package xtom.frame.d;

import android.content.Context;

import java.io.File;

public class i {
	/** The temporary folder's path, ending with a separator. */
	public static String a(Context context) {
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
