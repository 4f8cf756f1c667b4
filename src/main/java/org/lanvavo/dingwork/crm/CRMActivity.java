package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.content.Intent;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** Customer management (workgroup_id, titlestr, from, type, range, keyword extras). */
public class CRMActivity extends SimpleScreenActivity {
	public CRMActivity() {
		super("客户管理");
	}

	/** Opened from a service (the works widget), hence a new task. */
	public static void startActionFromservie(Context context, String workgroupId, String title, String from, String type,
			String range, String keyword) {
		context.startActivity(new Intent(context, CRMActivity.class).putExtra("workgroup_id", workgroupId)
				.putExtra("titlestr", title).putExtra("from", from).putExtra("type", type).putExtra("range", range)
				.putExtra("keyword", keyword).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
