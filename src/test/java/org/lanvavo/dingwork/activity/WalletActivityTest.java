/*
 * Opens the wallet for a signed-in user, checks the balance and the first package, and selects the
 * second package. It then pays either a typed amount by WeChat or the package by Alipay. In each
 * case the pay-way dialog is answered, a failure toast must appear and the balance must stay 100.
 * The Alipay test also opens the trade list from the title bar and counts its items. The helpers
 * must be called in order: open first, then the action that brings up the pay dialog, then pay.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.SignInSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job M7: the wallet's balance and packages; both ways to pay answer unpaid and say so; the trade list. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest extends SignInSupport {
	/** Picks the way to pay in the dialog that is up: 0 Alipay, 1 WeChat; the screen says unpaid. */
	private void pay(WalletActivity wallet, int way) throws Exception {
		// Clears earlier toasts so the toast waited for below is this payment's own.
		ShadowToast.reset();
		// Lets delayed main-thread work run so the pay-way dialog is up and is the latest dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		// The balance is unchanged after the failed payment.
		assertEquals("100", ((TextView) wallet.findViewById(R.id.moneytxt)).getText().toString());
	}

	private WalletActivity open() throws Exception {
		signIn("13800000001");
		final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		// The hidden progress bar marks that the balance and packages have loaded.
		waitFor(() -> wallet.findViewById(R.id.progressbar).getVisibility() != android.view.View.VISIBLE);
		assertEquals("100", ((TextView) wallet.findViewById(R.id.moneytxt)).getText().toString());
		assertEquals("10", ((TextView) wallet.findViewById(R.id.num_txt_1)).getText().toString());
		// Every test starts with the second package selected.
		wallet.findViewById(R.id.num_lay_2).performClick();
		return wallet;
	}

	@Test
	public void ownAmountByWeChatStaysUnpaid() throws Exception {
		WalletActivity wallet = open();
		wallet.findViewById(R.id.num_lay_qita).performClick();
		// Runs pending main-thread work so the amount dialog is shown before it is fetched.
		ShadowLooper.idleMainLooper();
		AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(amount).getView()).setText("5");
		// Confirming the amount brings up the pay-way dialog that pay answers with index 1,
		// WeChat.
		amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pay(wallet, 1);
	}

	@Test
	public void alipayStaysUnpaidAndTradesAreListed() throws Exception {
		WalletActivity wallet = open();
		// The pay button uses the selected package; pay then answers with index 0, Alipay.
		wallet.findViewById(R.id.paybtn).performClick();
		pay(wallet, 0);

		wallet.findViewById(xtom.frame.R.id.button_title_right).performClick();
		assertEquals(TradeListActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		// Built without the started intent, as a fresh screen.
		final TradeListActivity trades = Robolectric.buildActivity(TradeListActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) trades.findViewById(R.id.list);
		// The adapter is set only once the trades have loaded.
		waitFor(() -> list.getAdapter() != null);
		// the refresh header, the two seeded trades and the unpaid order
		assertEquals(4, list.getAdapter().getItemCount());
	}
}
