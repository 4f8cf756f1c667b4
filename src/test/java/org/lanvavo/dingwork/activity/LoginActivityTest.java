/*
 * Signs in through the launcher screen against the test server. A correct password finishes the
 * launcher, opens the home and stores the user and system-init data, and a later launcher forwards
 * straight to the home. The home starts on the work tab, and each of the other four tab buttons
 * shows its own fragment. A new user is sent to the guide instead, while a wrong password leaves
 * the launcher open with the server's message as a toast.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.ServerTestSupport;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.lanvavo.dingwork.fragment.MessagesFragment;
import org.lanvavo.dingwork.fragment.SettingsFragment;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.lanvavo.dingwork.infostream.fragment.InfoStreamFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job S1: the launcher signs in against the server and opens the home with its tabs (a new user the guide); a wrong password stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {
	/**
	 * Builds a fresh launcher, fills mobile and password and presses sign-in. The reply comes
	 * later, so each caller waits on its own condition.
	 */
	private LoginActivity signIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void signInOpensHomeAndIsRemembered() throws Exception {
		final LoginActivity login = signIn("13800000001", "123456");
		// The launcher finishes only after the server accepts the credentials, so the started home
		// is read after this.
		waitFor(() -> login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(FirstPageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("张三", app().getUser_2().getNickname());
		assertNotNull(app().getSysInitInfo());

		// A second launcher, with the user remembered, must start the home at once without
		// anything typed.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(FirstPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class, home).setup().get();
		// The home opens on the work tab. The loop then clicks the four other tab buttons in
		// order, and each must show its paired fragment.
		assertEquals(WorkFragment.class, shownTab(first));
		int[] tabs = { R.id.tab_message, R.id.tab_contacts, R.id.tab_info, R.id.tab_me };
		Class<?>[] contents = { MessagesFragment.class, ContactsFragment.class, InfoStreamFragment.class, SettingsFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			first.findViewById(tabs[i]).performClick();
			assertEquals(contents[i], shownTab(first));
		}
	}

	/**
	 * Tabs are shown and hidden as fragments, so the first fragment that is not hidden is taken as
	 * the shown tab; null means all are hidden.
	 */
	private static Class<?> shownTab(FirstPageActivity first) {
		for (Fragment fragment : first.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				return fragment.getClass();
			}
		}
		return null;
	}

	@Test
	public void newUserIsShownTheGuide() throws Exception {
		final LoginActivity login = signIn("13800000004", "654321");
		waitFor(() -> login.isFinishing());
		// The user with no team goes to the guide instead of the home.
		assertEquals(NewUserGuideActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		final LoginActivity login = signIn("13800000001", "wrong");
		// The reply is asynchronous, so the wait is for any toast; no activity must have been
		// started.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
