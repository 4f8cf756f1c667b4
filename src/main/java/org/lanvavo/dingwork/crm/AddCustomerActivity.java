package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.content.Intent;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Adding a customer to my company's customers (workgroup_id, from extras). */
public class AddCustomerActivity extends SimpleScreenActivity {
	public AddCustomerActivity() {
		super("添加客户");
	}

	/** Opened from a service (the works widget), hence a new task. */
	public static void startActionFromService(Context context, String workgroupId, String from) {
		context.startActivity(new Intent(context, AddCustomerActivity.class).putExtra("workgroup_id", workgroupId)
				.putExtra("from", from).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
