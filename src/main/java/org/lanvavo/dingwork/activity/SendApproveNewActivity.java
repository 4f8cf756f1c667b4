package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.widget.Button;

/**
 * A new approval of a kind (approve_type, title, workgroup_id extras); its type field is chosen in
 * AllTypeActivity, and the choice is shown.
 */
public class SendApproveNewActivity extends SimpleScreenActivity {
	private static final String TYPES = "{\"title\":\"类型\",\"all_types\":[{\"type_key\":\"1\",\"type_value\":\"事假\"},"
			+ "{\"type_key\":\"2\",\"type_value\":\"病假\"},{\"type_key\":\"3\",\"type_value\":\"年假\"},{\"type_key\":\"4\",\"type_value\":\"其他\"}]}";
	private Button type;

	public SendApproveNewActivity() {
		super("发起审批");
	}

	@Override
	protected void setListener() {
		super.setListener();
		type = setRightEntry("类型", v -> startActivityForResult(new Intent(mContext, AllTypeActivity.class).putExtra("data", TYPES), 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && !isNull(data.getStringExtra("type_value"))) {
			type.setText(data.getStringExtra("type_value"));
		}
	}
}
