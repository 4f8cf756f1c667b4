package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.content.Intent;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/**
 * Adding CRM customers (of category, e.g. "company"; count added before): the ways to add one, from
 * the phone book or from the app's friends.
 */
public class AddCustomerChooseActivity extends SimpleScreenActivity {
	public AddCustomerChooseActivity() {
		super("添加客户");
	}

	public static void startAction(Context context, Customer customer, String category, int count) {
		context.startActivity(new Intent(context, AddCustomerChooseActivity.class).putExtra("category", category)
				.putExtra("count", count));
	}

	@Override
	protected void setListener() {
		super.setListener();
		for (int type : new int[] { AddPhoneToCustomerActivity.TYPE_PHONE, AddPhoneToCustomerActivity.TYPE_DINGWORK }) {
			addEntry(type == AddPhoneToCustomerActivity.TYPE_PHONE ? R.string.contact : R.string.ddhy,
					v -> AddPhoneToCustomerActivity.startAction(this, type, null, mIntent.getStringExtra("category"), true,
							mIntent.getIntExtra("count", 0)));
		}
	}
}
