package org.lanvavo.dingwork.activity;

import android.content.Intent;

import org.lanvavo.dingnews.R;

/** A vote (vote_id, workgroup_id, work_creattime extras), leading on to its results. */
public class TouPiaoActivity extends SimpleScreenActivity {
	public TouPiaoActivity() {
		super("投票详情");
	}

	@Override
	protected void setListener() {
		super.setListener();
		addEntry(R.string.entry_vote_results, v -> startActivity(new Intent(this, TouPiaoListActivity.class)
				.putExtra("vote_id", mIntent.getStringExtra("vote_id")).putExtra("workgroup_id", mIntent.getStringExtra("workgroup_id"))));
	}
}
