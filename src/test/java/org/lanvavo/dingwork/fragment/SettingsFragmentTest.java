package org.lanvavo.dingwork.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.activity.GroupHomePageActivity;
import org.lanvavo.dingwork.activity.WalletActivity;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job M1: the me tab shows the signed-in user, the coins and the badge, and opens its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends SignInSupport {
	@Test
	public void meTabShowsMeAndOpensItsRows() throws Exception {
		signIn("13800000002");
		final FirstPageActivity home = home();
		SettingsFragment me = tab(home, R.id.tab_me, SettingsFragment.class);
		final View root = me.getView();
		assertEquals("李四", text(root, R.id.manage_username));
		assertTrue(text(root, R.id.manage_userjob).contains("10002"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.color_avatar).getVisibility());
		assertEquals("李四", text(root, R.id.avatar_name));

		// get_my_wallet and the real-name check (李四 is verified)
		waitFor(() -> text(root, R.id.wallet_txt).length() > 0
				&& root.findViewById(R.id.manageAuthenticationIv).getVisibility() == View.VISIBLE);
		assertEquals("20", text(root, R.id.wallet_txt));

		root.findViewById(R.id.manage_wallet).performClick();
		assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the feedback group: I am a member (my teams and their members kept from the sign-in), so its home
		waitFor(() -> AllUserDBClient.get(app(), "2").isInGroup("2", "301"));
		root.findViewById(R.id.group_add).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent group = shadowOf(home).getNextStartedActivity();
		assertEquals(GroupHomePageActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("301", group.getStringExtra("groupidstr"));
		// given the id alone, the home takes the group as kept: its members' grid and its entries
		final GroupHomePageActivity feedback = Robolectric.buildActivity(GroupHomePageActivity.class, group).setup().get();
		waitFor(feedback::isNetTasksFinished);
		ViewGroup entries = (ViewGroup) feedback.findViewById(R.id.simple_screen_extras).getParent();
		GridView grid = (GridView) entries.getChildAt(2);
		assertEquals("李四", text(grid.getAdapter().getView(0, null, grid), R.id.name));
		for (int entry : new int[]{R.string.annoucement, R.string.entry_members, R.string.entry_group_chats, R.string.setting,
				R.string.okr_history, R.string.entry_group_qrcode}) {
			assertNotNull(entry(feedback, entry));
		}

		// my QR card
		root.findViewById(R.id.qrcode).performClick();
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_image)).getDrawable());

		root.findViewById(R.id.setting_invite).performClick();
		assertTrue(me.hideInviteMenu());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
