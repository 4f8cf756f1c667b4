/*
 * Feeds scanned strings to the scan-result screen through the qrcodestr extra and checks where
 * each one leads. Codes built on the site address from the system data route by their query. A
 * usercode or group_code is looked up, after which the screen finishes and opens a user or team
 * page. A qrcode with type 1 goes straight to the web-login confirm screen, and any other text
 * stays on screen under a results title.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C3: a scanned user, team or web-login code goes to its screen; other text is shown. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeResultActivityTest extends SignInSupport {
	private QrCodeResultActivity scan(String code) {
		Intent intent = new Intent(app(), QrCodeResultActivity.class).putExtra("qrcodestr", code);
		return Robolectric.buildActivity(QrCodeResultActivity.class, intent).setup().get();
	}

	@Test
	public void codesGoToTheirScreens() throws Exception {
		signIn("13800000001");
		String site = app().getSysInitInfo().getsys_website_url();

		final QrCodeResultActivity user = scan(site + "?usercode=10003");
		// The user and team codes finish the screen only after their lookup, hence the wait; the
		// login branch below finishes at once.
		waitFor(() -> user.isFinishing());
		Intent page = shadowOf(user).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("王五", page.getStringExtra("usernamestr"));

		final QrCodeResultActivity team = scan(site + "?group_code=20001");
		waitFor(() -> team.isFinishing());
		assertEquals(GroupHomePageActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());

		QrCodeResultActivity login = scan(site + "?qrcode=abc123&type=1");
		Intent confirm = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginQRActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("abc123", confirm.getStringExtra("qrcode"));
		assertTrue(login.isFinishing());

		QrCodeResultActivity text = scan("会议室 3 楼");
		assertEquals("扫描结果", ((TextView) text.findViewById(xtom.frame.R.id.text_title)).getText().toString());
		assertEquals("会议室 3 楼", ((TextView) text.findViewById(R.id.codetxt)).getText().toString());
	}
}
