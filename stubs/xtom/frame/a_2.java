/* Stand-in for the renamed base framework (xtom.frame): the stack of live activities. */
package xtom.frame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	/** The live activity of that class, or null. */
	public static Activity a(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass() == cls && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/** Finishes every live activity. */
	public static void c() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/** Finishes the live activities of that class. */
	public static void c(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}
}
