package org.lanvavo.dingwork;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.LoginActivity;
import org.robolectric.Robolectric;

/** Server tests that start signed in: the launcher signs in a seeded user (password 123456, 赵六 654321). */
public abstract class SignInSupport extends ServerTestSupport {
	public static void signIn(String mobile) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText("13800000004".equals(mobile) ? "654321" : "123456");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> login.isFinishing());
		while (org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity() != null) {
			// the home the launcher opened
		}
	}

	/** The home that the sign-in opened, once it has stored my teams. */
	public static FirstPageActivity home() throws Exception {
		final FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		waitFor(home::isNetTasksFinished);
		return home;
	}

	/** Taps the home's tab tabId and gives its fragment. */
	public static <T extends Fragment> T tab(FirstPageActivity home, int tabId, Class<T> cls) {
		home.findViewById(tabId).performClick();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(fragment)) {
				return cls.cast(fragment);
			}
		}
		return null;
	}

	/** The entry of a plain screen (a button under its extras) that reads text. */
	public static View entry(Activity screen, int text) {
		ViewGroup entries = (ViewGroup) screen.findViewById(R.id.simple_screen_extras).getParent();
		for (int i = 0; i < entries.getChildCount(); i++) {
			View entry = entries.getChildAt(i);
			if (entry instanceof TextView && ((TextView) entry).getText().toString().equals(screen.getString(text))) {
				return entry;
			}
		}
		return null;
	}
}
