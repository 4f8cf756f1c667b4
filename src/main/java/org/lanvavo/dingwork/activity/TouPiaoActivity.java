package org.lanvavo.dingwork.activity;

/** A vote (vote_id, work_creattime extras). */
public class TouPiaoActivity extends SimpleScreenActivity {
	public TouPiaoActivity() {
		super("投票详情");
	}
}
