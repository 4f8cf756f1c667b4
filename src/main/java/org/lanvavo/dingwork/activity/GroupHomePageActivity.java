package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.lanvavo.dingwork.entity.Group;

/**
 * A team's or company's home (groupinfo, groupidstr, groupnamestr extras). A company's home leads to
 * its departments.
 */
public class GroupHomePageActivity extends SimpleScreenActivity {
	public GroupHomePageActivity() {
		super("团队主页");
	}

	@Override
	protected void setListener() {
		super.setListener();
		final Group group = mIntent.getParcelableExtra("groupinfo");
		if (group == null || group.getGroup_type() != 2) {
			return;
		}
		Button departments = (Button) findViewById(xtom.frame.R.id.button_title_right);
		departments.setVisibility(View.VISIBLE);
		departments.setText("部门");
		departments.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, CompanyDepartmentActivity.class);
			intent.putExtra("groupinfo", group);
			intent.putExtra("companyid", group.getGroup_id());
			// Only the company's creator, just come from creating it, is known here to manage it.
			intent.putExtra("admin_flag", mIntent.getBooleanExtra("fromcreate", false) ? 2 : 0);
			startActivity(intent);
		});
	}
}
