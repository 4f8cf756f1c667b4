/*
 * Opens the department picker for imported customers. It passes type, the parameter map and the
 * count as extras, and the screen shows a fixed title.
 */
package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.content.Intent;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

import java.util.HashMap;

/** Picks the department the imported customers go to (extras type, param, count). */
public class AddCustomerChooseDepartmentActivity extends SimpleScreenActivity {
	public AddCustomerChooseDepartmentActivity() {
		super("选择部门");
	}

	public static void startAction(Context context, String type, HashMap<String, String> param, int count) {
		// The HashMap goes into the Intent as a Serializable extra.
		context.startActivity(new Intent(context, AddCustomerChooseDepartmentActivity.class).putExtra("type", type)
				.putExtra("param", param).putExtra("count", count));
	}
}
