package org.lanvavo.dingwork;

import android.widget.EditText;

import org.lanvavo.dingnews.R;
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
}
