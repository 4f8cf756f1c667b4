package org.lanvavo.dingwork.crm;

import org.lanvavo.dingwork.activity.SimpleScreenActivity;

/** The follow-ups of my customers. */
public class StoreCRMFollowListActivity extends SimpleScreenActivity {
	public StoreCRMFollowListActivity() {
		super("客户跟进");
	}
}
