/*
 * Signs in as 李四, opens AuthenticationActivity with type "1", and waits until the verified name
 * arrives from the server. The id number is expected with only its first and last characters
 * shown, the success layout visible and the start layout gone.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job M3: a verified user sees the verified name and the masked id number. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest extends SignInSupport {
	@Test
	public void showsTheVerifiedIdentity() throws Exception {
		signIn("13800000002");
		Intent intent = new Intent(app(), AuthenticationActivity.class).putExtra("type", "1");
		AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
		final TextView name = (TextView) screen.findViewById(R.id.authenticationSuccessNameTv);
		// The name fills in only after the reply, so it is polled. waitFor does not fail on
		// timeout, which is why the assertEquals follows.
		waitFor(() -> "李四".equals(name.getText().toString()));
		assertEquals("李四", name.getText().toString());
		assertEquals("3****************4", ((TextView) screen.findViewById(R.id.authenticationSuccessIdTv)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.authenticationSuccessLl).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.authenticationStartLl).getVisibility());
	}
}
