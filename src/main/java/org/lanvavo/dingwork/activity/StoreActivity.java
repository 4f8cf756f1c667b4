/*
 * Lists one kind of filed work. getExras turns the type extra into an index that is used across
 * the three parallel arrays. onCreate first shows what the device cache holds, then asks the
 * server for every work. On success the answer is kept to the kind's category and sorted newest
 * first. entityJson turns each work into an entity, which is written into the kind's cache (OKRs
 * are not cached) and shown again. On failure only a message appears, so the cached rows stay.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.StoreApproveRecyclerAdapter;
import org.lanvavo.dingwork.adapter.StoreGonggaoRecyclerAdapter;
import org.lanvavo.dingwork.adapter.StoreOKRRecyclerAdapter;
import org.lanvavo.dingwork.adapter.StoreReportRecyclerAdapter;
import org.lanvavo.dingwork.db.ApproveDBClient;
import org.lanvavo.dingwork.db.GongGaoDBClient;
import org.lanvavo.dingwork.db.ReportDBClient;
import org.lanvavo.dingwork.entity.Approve;
import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.OKRInfo;
import org.lanvavo.dingwork.entity.Report;

import xtom.frame.c.b;

/**
 * The filed list of one kind of work (extra "type": approve, report, gonggao or okr): all my works of
 * that kind (get_work_list, date "all"), newest first, on the kind's Store…RecyclerAdapter. Approvals,
 * reports and announcements go through their caches (the report cache keeps the read marks of
 * copies), which are shown until the server answers and when it cannot be reached.
 */
public class StoreActivity extends BaseActivity {
	/**
	 * TYPES, CATEGORIES and TITLES are indexed together by kind, so an entry added to one needs
	 * its partners at the same index in the other two; for example kind 3 is "okr", category "11",
	 * title OKR归档.
	 */
	private static final String[] TYPES = { "approve", "report", "gonggao", "okr" };
	private static final String[] CATEGORIES = { "6", "7", "9", "11" };
	private static final String[] TITLES = { "审批归档", "日志归档", "公告归档", "OKR归档" };
	/**
	 * Index into the three arrays; it is 0 when the type extra is missing or unknown.
	 */
	private int kind;
	private RecyclerView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_store);
		super.onCreate(savedInstanceState);
		// Shows the cached rows before the request is sent. It passes an empty OKR list, since
		// OKRs have no cache. show needs list, which findView sets.
		show(new ArrayList<OKRInfo>());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("date", "all");
		// The result keeps each work as its raw JSONObject; turning works into entities waits
		// until callBackForServerSucess applies the kind.
		getDataFromServer(new b(1, addSysWebService("system_service.php?action=get_work_list"), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<JSONObject>(json) {
					@Override
					public JSONObject parse(JSONObject json) {
						return json;
					}
				};
			}
		});
	}

	@Override
	protected void findView() {
		list = (RecyclerView) findViewById(R.id.store_list);
		list.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void getExras() {
		// indexOf gives -1 for a null or unknown type, and max turns that into 0, so such an
		// intent shows approvals.
		kind = Math.max(0, java.util.Arrays.asList(TYPES).indexOf(mIntent.getStringExtra("type")));
	}

	@Override
	protected void setListener() {
		setTitleBar(TITLES[kind]);
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		String me = getUser_2().getId();
		ArrayList<JSONObject> works = new ArrayList<JSONObject>();
		// The cast relies on the request built in onCreate, which is the only one this screen
		// sends.
		for (JSONObject w : ((MResult<JSONObject>) result).getObjects()) {
			if (CATEGORIES[kind].equals(w.optString("category"))) {
				works.add(w);
			}
		}
		// create_time is compared as text, c against a, so the larger text comes first.
		works.sort((a, c) -> c.optString("create_time").compareTo(a.optString("create_time")));
		ArrayList<Approve> approves = new ArrayList<Approve>();
		ArrayList<Report> reports = new ArrayList<Report>();
		ArrayList<GongGao> gonggaos = new ArrayList<GongGao>();
		ArrayList<OKRInfo> okrs = new ArrayList<OKRInfo>();
		// An entity that fails to build stops the loop; the ones built before it are still cached
		// and shown.
		try {
			for (JSONObject w : works) {
				JSONObject o = entityJson(w, me);
				if (kind == 0) {
					approves.add(new Approve(o));
				} else if (kind == 1) {
					reports.add(new Report(o));
				} else if (kind == 2) {
					gonggaos.add(new GongGao(o));
				} else {
					okrs.add(new OKRInfo(o));
				}
			}
		} catch (Exception e) {
			log_w("filed list: " + e);
		}
		// Replaces the kind's cache with the server's list; show then reads the rows back from
		// that cache.
		if (kind == 0) {
			ApproveDBClient.get(this, me).replace_Servier(approves, me);
		} else if (kind == 1) {
			ReportDBClient.get(this, me).replace(reports, me);
		} else if (kind == 2) {
			GongGaoDBClient.get(this, me).replace_Servier(gonggaos, me);
		}
		// For kinds 0 to 2, show ignores okrs, which stays empty, and reads the cache just
		// written.
		show(okrs);
	}

	/** Shows the kind's rows kept on the device, newest first (OKRs: the ones given). */
	private void show(ArrayList<OKRInfo> okrs) {
		String me = getUser_2().getId();
		// Only the kind's own cache is read; the other lists stay empty.
		ArrayList<Approve> approves = kind == 0 ? ApproveDBClient.get(this, me).select(me) : null;
		ArrayList<GongGao> gonggaos = kind == 2 ? GongGaoDBClient.get(this, me).select(me) : null;
		approves = approves == null ? new ArrayList<Approve>() : approves;
		gonggaos = gonggaos == null ? new ArrayList<GongGao>() : gonggaos;
		approves.sort((a, c) -> c.getcreate_time().compareTo(a.getcreate_time()));
		gonggaos.sort((a, c) -> c.getcreate_time().compareTo(a.getcreate_time()));
		// Reports are shown in the order their cache returns them, without the sort applied above.
		RecyclerView.Adapter<?> adapter = kind == 0 ? new StoreApproveRecyclerAdapter(this, approves, me)
				: kind == 1 ? new StoreReportRecyclerAdapter(this, ReportDBClient.get(this, me).select(me), me)
				: kind == 2 ? new StoreGonggaoRecyclerAdapter(this, gonggaos, me) : new StoreOKRRecyclerAdapter(this, okrs, me);
		list.setAdapter(adapter);
		// The empty notice shows only when the chosen adapter has no rows.
		findViewById(R.id.store_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** A work of the server in the fields of its kind's entity, seen by me. */
	private static JSONObject entityJson(JSONObject w, String me) throws Exception {
		// Builds the entity fields on a copy, so w is left unchanged. Example 1: me "8", post_uid
		// "5", list "cc", read_uids [] gives copy_from_uid "5", status "3", is_read "0". Example
		// 2: me "5", post_uid "5", do_uid "8", read_uids ["8"] gives status "0", workreport_status
		// "1", is_read "1".
		String post = w.optString("post_uid"), content = w.optString("content");
		boolean mine = me.equals(post), cc = "cc".equals(w.optString("list"));
		JSONArray readUids = w.optJSONArray("read_uids");
		String reader = mine ? w.optString("do_uid") : me;
		// Searches the array's text for the quoted id, so it matches only ids stored as JSON
		// strings.
		boolean read = readUids != null && readUids.toString().contains("\"" + reader + "\"");
		return new JSONObject(w.toString()).put("title", content).put("create_uid", post)
				.put("create_nickname", w.optString("post_nickname")).put("copy_from_uid", cc ? post : "")
				.put("copy_nickname", cc ? w.optString("post_nickname") : "").put("approve_status", w.optString("task_status"))
				.put("status", mine ? "0" : cc ? "3" : "1").put("workreport_status", read ? "1" : "0")
				.put("is_read", mine || read ? "1" : "0").put("objective", content).put("okr_status", w.optString("task_status"))
				.put("start_date", w.optString("start_time")).put("end_date", w.optString("end_time"));
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// Only shows a message; the cached rows shown in onCreate stay.
		xtom.frame.d.p.b(this, result.getMsg());
	}


}
