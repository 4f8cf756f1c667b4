package org.lanvavo.dingwork.activity;

import android.content.Intent;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Group;

/**
 * A team's or company's home (groupinfo, groupidstr, groupnamestr extras). A company's home leads to
 * its departments. A team given as groupinfo leads to its announcements and its members.
 */
public class GroupHomePageActivity extends SimpleScreenActivity {
	public GroupHomePageActivity() {
		super("团队主页");
	}

	@Override
	protected void setListener() {
		super.setListener();
		final Group group = mIntent.getParcelableExtra("groupinfo");
		if (group != null) {
			addEntry(R.string.annoucement, v -> startActivity(new Intent(this, GongGaoListActivity.class).putExtra("groupinfo", group)));
			addEntry(R.string.entry_members, v -> startActivity(new Intent(this, GroupMemberListActivity.class).putExtra("groupinfo", group)));
		}
		if (group == null || group.getGroup_type() != 2) {
			return;
		}
		setRightEntry("部门", v -> {
			Intent intent = new Intent(mContext, CompanyDepartmentActivity.class);
			intent.putExtra("groupinfo", group);
			intent.putExtra("companyid", group.getGroup_id());
			// Only the company's creator, just come from creating it, is known here to manage it.
			intent.putExtra("admin_flag", mIntent.getBooleanExtra("fromcreate", false) ? 2 : 0);
			startActivity(intent);
		});
	}
}
