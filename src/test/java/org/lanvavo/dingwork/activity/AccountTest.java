/*
 * Signs in as 13800000001 and drives two account screens. The phone-change check first refuses a
 * wrong number with a toast and starts nothing, then accepts the real number and opens
 * RegisterActivity in changephone mode. The password screen rejects a password containing a space
 * without any wait. For a valid password it opens LoginActivity and leaves "off" under
 * automaticlogin.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xtom.frame.d.m;

/** Job M8: change phone step 1 (verify the old number), and set a password then sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SignInSupport {
	@Test
	public void phoneChangeVerifiesTheOldNumber() throws Exception {
		signIn("13800000001");
		final VerificationActivity a = Robolectric.buildActivity(VerificationActivity.class).setup().get();
		// The prompt shows the signed-in number with its middle four digits masked.
		assertEquals("请输入完整手机号：138****0001", ((TextView) a.findViewById(R.id.showphonenum)).getText().toString());
		((EditText) a.findViewById(R.id.phonenumber)).setText("13800000009");
		a.findViewById(R.id.phonum_next).performClick();
		// The toast may follow a server reply, so the main looper is pumped until one exists.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		((EditText) a.findViewById(R.id.phonenumber)).setText("13800000001");
		a.findViewById(R.id.phonum_next).performClick();
		// peek leaves the intent queued, so getNextStartedActivity can read it on the next line.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("changephone", next.getStringExtra("type"));
	}

	@Test
	public void setPasswordThenSignOut() throws Exception {
		signIn("13800000001");
		final QuitSetPassWordActivity a = Robolectric.buildActivity(QuitSetPassWordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.oldpassword)).setText("abc def");
		a.findViewById(R.id.next).performClick();
		// No waitFor here: the space check is expected to toast on the click itself.
		assertEquals("密码不能包含空格！", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.oldpassword)).setText("newpass1");
		a.findViewById(R.id.next).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// m.a with this key must give "off" once the new password is set and the screen has gone
		// back to sign-in.
		assertEquals("off", m.a(a, "automaticlogin"));
	}
}
