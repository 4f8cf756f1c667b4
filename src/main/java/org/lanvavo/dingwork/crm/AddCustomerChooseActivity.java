package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.content.Intent;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Adding CRM customers (of category, e.g. "company"; count added before): the ways to add one. */
public class AddCustomerChooseActivity extends SimpleScreenActivity {
	public AddCustomerChooseActivity() {
		super("添加客户");
	}

	public static void startAction(Context context, Customer customer, String category, int count) {
		context.startActivity(new Intent(context, AddCustomerChooseActivity.class).putExtra("category", category)
				.putExtra("count", count));
	}
}
