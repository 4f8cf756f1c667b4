package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.ServerTestSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job S1: the launcher signs in against the server and opens the home; a wrong password stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {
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
		waitFor(() -> login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(FirstPageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("张三", app().getUser_2().getNickname());
		assertNotNull(app().getSysInitInfo());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(FirstPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		final LoginActivity login = signIn("13800000001", "wrong");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
