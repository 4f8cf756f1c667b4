/*
 * Asks the user for a number of coins to buy and parses it as a double. The number goes to the
 * PayListener only if it is above zero; otherwise a message is shown instead.
 */
package org.lanvavo.dingwork.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import xtom.frame.d.p;

/** Asks for an own number of coins to buy (one yuan each) and hands it to the PayListener. */
public class BuyIconDialogFragment extends DialogFragment {
	public interface PayListener {
		void pay(double price);
	}

	private PayListener paylistener;

	public void setPaylistener(PayListener paylistener) {
		this.paylistener = paylistener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText amount = new EditText(getActivity());
		// The decimal flag allows input such as "12.5".
		amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amount.setHint("请输入购买的盯点数");
		return new AlertDialog.Builder(getActivity()).setTitle("购买盯点").setView(amount)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starting at 0 sends empty or unparsable text, which makes parseDouble
						// throw, into the non-positive branch.
						double price = 0;
						try {
							price = Double.parseDouble(amount.getText().toString());
						} catch (NumberFormatException e) {
						}
						if (price <= 0) {
							p.b(getActivity(), "请输入充值金额");
						} else if (paylistener != null) {
							paylistener.pay(price);
						}
					}
				}).create();
	}
}
