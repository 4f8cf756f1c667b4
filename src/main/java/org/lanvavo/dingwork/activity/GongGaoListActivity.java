/*
 * Fetches a team's announcements and shows them, keeping what arrives on the device. onCreate
 * first shows the kept list with the member count saved on the last success, then asks the server.
 * A successful answer saves the new count, replaces the kept list and shows it again; a failure
 * only toasts and leaves the kept list on screen. groupusernum is shared between the request's
 * parse, which sets it, and show, which hands it to the adapter.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.GongGaoListAdapter;
import org.lanvavo.dingwork.db.GongGaoDBClient;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;

/**
 * A team's announcements (团队公告, extra groupinfo): the server's list (get_announce_list), newest
 * first, with unread marks and "已阅 n/members"; a tap opens the announcement. The list is kept in
 * GongGaoDBClient, the team's member count beside it, and shown from there, also before the server
 * answers and when it cannot be reached.
 */
public class GongGaoListActivity extends BaseActivity {
	private Group group;
	private ListView listview;
	/**
	 * Set inside the request's parse and read later by the success callback and show; volatile
	 * makes that write visible wherever it is read.
	 */
	private volatile int groupusernum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selgroup);
		super.onCreate(savedInstanceState);
		// group must already be filled by getExras inside super.onCreate. The count saved under
		// this same key on the last success lets the first show render the read counts before the
		// server answers.
		groupusernum = xtom.frame.d.m.c(this, "groupusernum" + group.getGroup_id());
		show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("workgroup_id", group.getGroup_id());
		params.put("page", "0");
		getDataFromServer(new b(1, addSysWebService("system_service.php?action=get_announce_list"), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				JSONArray infor = json.optJSONArray("infor");
				// Takes the count from the first entry of infor, so [{"groupusernum":5,…}] gives
				// 5; a missing or empty infor gives 0.
				groupusernum = infor == null || infor.length() == 0 ? 0 : infor.optJSONObject(0).optInt("groupusernum");
				return new MResult<GongGao>(json) {
					@Override
					public GongGao parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new GongGao(json);
					}
				};
			}
		});
	}

	@Override
	protected void findView() {
		listview = (ListView) findViewById(xtom.frame.R.id.listview);
	}

	@Override
	protected void getExras() {
		group = mIntent.getParcelableExtra("groupinfo");
	}

	@Override
	protected void setListener() {
		setTitleBar("团队公告");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Saved before the list is replaced, so the next opening starts with this count.
		xtom.frame.d.m.b(this, "groupusernum" + group.getGroup_id(), groupusernum);
		GongGaoDBClient.get(this, getUser_2().getId()).replace_Servier(((MResult<GongGao>) result).getObjects(), getUser_2().getId());
		show();
	}

	/** Shows the team's announcements kept on the device, newest first. */
	private void show() {
		ArrayList<GongGao> kept = GongGaoDBClient.get(this, getUser_2().getId()).selectbygroup(getUser_2().getId(), group.getGroup_id());
		if (kept != null) {
			// Compares create_time strings with c before a, so the larger string comes first. This
			// is newest first only while all times share one fixed-width format. A null list is
			// passed on unsorted.
			kept.sort((a, c) -> c.getcreate_time().compareTo(a.getcreate_time()));
		}
		GongGaoListAdapter adapter = new GongGaoListAdapter(this, kept, groupusernum);
		adapter.setnote_names(getApplicationContext().getnote_names());
		adapter.setitemlistener(v -> {
			GongGao gg = (GongGao) v.getTag();
			// The row's tag holds its GongGao; the detail screen gets its id, its team and its
			// local creation time.
			startActivity(new Intent(this, GongGaoInfoActivity.class).putExtra("id", gg.id).putExtra("groupid", gg.getworkgroup_id())
					.putExtra("work_creattime", gg.local_create_time));
		});
		listview.setAdapter(adapter);
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// The kept list stays on screen; only the server's message is shown.
		xtom.frame.d.p.b(this, result.getMsg());
	}


}
