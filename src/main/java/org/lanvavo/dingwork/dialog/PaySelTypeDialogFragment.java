/*
 * Shows the two ways to pay as a list and maps the tapped position (0 or 1) to the type passed to
 * the PaySelListener.
 */
package org.lanvavo.dingwork.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Picks the way to pay: 1 Alipay, 2 WeChat, handed to the PaySelListener. */
public class PaySelTypeDialogFragment extends DialogFragment {
	public interface PaySelListener {
		void pay(int type);
	}

	private PaySelListener paySelListener;

	public void setPaySelListener(PaySelListener paySelListener) {
		this.paySelListener = paySelListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("选择支付方式")
				.setItems(new String[]{"支付宝支付", "微信支付"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (paySelListener != null) {
							// Position 0 becomes 1 (Alipay) and position 1 becomes 2 (WeChat);
							// with no listener set, the tap does nothing.
							paySelListener.pay(which + 1);
						}
					}
				}).setNegativeButton("取消", null).create();
	}
}
