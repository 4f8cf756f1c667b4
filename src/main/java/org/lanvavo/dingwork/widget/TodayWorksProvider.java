package org.lanvavo.dingwork.widget;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;

import org.json.JSONObject;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.WorkList;

import java.util.ArrayList;

import xtom.frame.a.a_2;

/**
 * Today's works as the home screen's works widget shows them, kept in memory: the lists of the Work
 * tab (waiting for me, mine, cc'd), the reports waiting, the unread counts and the groups of works
 * given to several people.
 */
public class TodayWorksProvider {
	private static TodayWorksProvider instance;
	private ArrayList<WorkList> doworklist = new ArrayList<WorkList>(), ccworklist = new ArrayList<WorkList>(),
			waitworklist = new ArrayList<WorkList>(), waitreportlist = new ArrayList<WorkList>();
	private SparseIntArray workMsgArray, reportMsgArray, OKRScoreMsgArray, OKRReplyMsgArray;
	private LongSparseArray<Integer> approveMsgArray;
	private SparseArray<ArrayList<WorkList>> multi_doworks_map, multi_ccworks_map;
	private LongSparseArray<ArrayList<WorkList>> multi_sending_doworks_map, multi_sending_ccworks_map;

	public static synchronized TodayWorksProvider get(Context context) {
		if (instance == null) {
			instance = new TodayWorksProvider();
		}
		return instance;
	}

	/** A day's works from the server (get_work_list): each work's "list" says wait, do or cc. */
	public static class WorksResult extends MResult<WorkList> {
		public ArrayList<WorkList> waits, dos, ccs, waitreports;

		public WorksResult(JSONObject json) throws a_2 {
			super(json);
			lists();
		}

		private void lists() {
			if (dos == null) {
				waits = new ArrayList<WorkList>();
				dos = new ArrayList<WorkList>();
				ccs = new ArrayList<WorkList>();
				waitreports = new ArrayList<WorkList>();
			}
		}

		@Override
		public WorkList parse(JSONObject json) throws a_2 {
			lists();
			WorkList work = new WorkList(json);
			String list = json.optString("list");
			("wait".equals(list) ? waits : "cc".equals(list) ? ccs : dos).add(work);
			if ("wait".equals(list) && "7".equals(work.category)) {
				waitreports.add(work);
			}
			return work;
		}
	}

	/** Takes a fresh day's works (the widget's own refresh), without the Work tab's groups and counts. */
	public void setWorks(WorksResult result) {
		setWaitworklist(result.waits);
		setDoworklist(result.dos);
		setCcworklist(result.ccs);
		setWaitreportlist(result.waitreports);
	}

	/** The rows the widget lists: waiting, mine, then cc'd. */
	public synchronized ArrayList<WorkList> rows() {
		ArrayList<WorkList> rows = new ArrayList<WorkList>(waitworklist);
		rows.addAll(doworklist);
		rows.addAll(ccworklist);
		return rows;
	}

	/** The group a listed work heads (works given to several people), or null. */
	public synchronized ArrayList<WorkList> group(WorkList work) {
		if (work.id < 0) {
			LongSparseArray<ArrayList<WorkList>> map = doworklist.contains(work) ? multi_sending_doworks_map : multi_sending_ccworks_map;
			return map == null ? null : map.get(work.local_create_time);
		}
		SparseArray<ArrayList<WorkList>> map = doworklist.contains(work) ? multi_doworks_map : multi_ccworks_map;
		return map == null ? null : map.get(doworklist.contains(work) ? work.id : work.multi_task_id);
	}

	/** Whether a waiting report stands for several: they open as a list. */
	public synchronized boolean multiReport(WorkList work) {
		return "7".equals(work.category) && waitworklist.contains(work) && waitreportlist.size() > 1;
	}

	public synchronized void clear() {
		doworklist = new ArrayList<WorkList>();
		ccworklist = new ArrayList<WorkList>();
		waitworklist = new ArrayList<WorkList>();
		waitreportlist = new ArrayList<WorkList>();
	}

	private static ArrayList<WorkList> copy(ArrayList<WorkList> list) {
		return list == null ? new ArrayList<WorkList>() : new ArrayList<WorkList>(list);
	}

	public synchronized void setDoworklist(ArrayList<WorkList> list) {
		doworklist = copy(list);
	}

	public synchronized void setCcworklist(ArrayList<WorkList> list) {
		ccworklist = copy(list);
	}

	public synchronized void setWaitworklist(ArrayList<WorkList> list) {
		waitworklist = copy(list);
	}

	public synchronized void setWaitreportlist(ArrayList<WorkList> list) {
		waitreportlist = copy(list);
	}

	public synchronized void setWorkMsgArray(SparseIntArray array) {
		workMsgArray = array;
	}

	public synchronized void setApproveMsgArray(LongSparseArray<Integer> array) {
		approveMsgArray = array;
	}

	public synchronized void setReportMsgArray(SparseIntArray array) {
		reportMsgArray = array;
	}

	public synchronized void setOKRScoreMsgArray(SparseIntArray array) {
		OKRScoreMsgArray = array;
	}

	public synchronized void setOKRReplyMsgArray(SparseIntArray array) {
		OKRReplyMsgArray = array;
	}

	public synchronized void setMulti_works_map(SparseArray<ArrayList<WorkList>> dos, SparseArray<ArrayList<WorkList>> ccs) {
		multi_doworks_map = dos;
		multi_ccworks_map = ccs;
	}

	public synchronized void setMulti_sendingworks_map(LongSparseArray<ArrayList<WorkList>> dos,
			LongSparseArray<ArrayList<WorkList>> ccs) {
		multi_sending_doworks_map = dos;
		multi_sending_ccworks_map = ccs;
	}
}
