package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** One option of a vote: its count, its share in percent and the voters' uids separated by commas. */
public class VoteListDetail extends JsonEntity {
	private String option_name;
	private String vote_num;
	private String proportion;
	private String vote_uids;

	public VoteListDetail(JSONObject json) throws a_2 {
		option_name = get(json, "option_name");
		vote_num = get(json, "vote_num");
		proportion = get(json, "proportion");
		vote_uids = get(json, "vote_uids");
	}

	public String getOption_name() {
		return option_name;
	}

	public String getVote_num() {
		return vote_num;
	}

	public String getProportion() {
		return proportion;
	}

	public String getVote_uids() {
		return vote_uids;
	}
}
