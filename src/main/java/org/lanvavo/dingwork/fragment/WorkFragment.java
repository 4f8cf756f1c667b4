package org.lanvavo.dingwork.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.DingBackgroundNetter;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.adapter.DayWorkListAdapter;
import org.lanvavo.dingwork.db.WorkDBClient;
import org.lanvavo.dingwork.entity.NewWorkParam;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.widget.TodayWorksProvider.WorksResult;
import org.litepal.LitePal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xtom.frame.a.a_2;
import xtom.frame.c.b;

/**
 * The Work tab: today's works (get_work_list) in DayWorkListAdapter: waiting for me, mine (at most
 * three notes first, then the school row, then the rest), cc'd. The header's buttons, the school row
 * and "more" open their screens; the list also refreshes the works widget. The header's 归档 asks
 * which kind of filed works to list. The tasks among the works are kept in WorkDBClient for the task
 * history (MyHomeWorkActivity), which is told of each (local broadcast org.lanvavo.dingwork.work.change).
 * My new works still being sent (NewWorkParam) follow mine, and the list loads again on each change
 * of their sending that DingBackgroundNetter broadcasts.
 */
public class WorkFragment extends BaseFragment {
	private static final int SHOWN_NOTES = 3;
	/** StoreActivity's types, in the order of R.array.entry_store_kinds. */
	private static final String[] STORE_TYPES = { "approve", "report", "gonggao", "okr" };
	/** The categories of works that are not tasks (approval, report, note, announcement, OKR, vote, attendance, punch, customer). */
	private static final List<String> NOT_TASKS = Arrays.asList("6", "7", "8", "9", "11", "12", "16", "17", "18");
	private DayWorkListAdapter adapter;
	/** The last works the server gave. */
	private WorksResult works;
	private final BroadcastReceiver workChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadToday();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_work);
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(mappContext).registerReceiver(workChange, new IntentFilter(DingBackgroundNetter.SENDING_CHANGE));
		loadToday();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mappContext).unregisterReceiver(workChange);
		super.onDestroy();
	}

	@Override
	protected void findView() {
		RecyclerView list = (RecyclerView) rootView.findViewById(R.id.daywork_list);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new DayWorkListAdapter(this, new ArrayList<WorkList>(), new ArrayList<WorkList>(), new ArrayList<WorkList>(),
				getUser().getId(), false);
		adapter.setNowdatastr(new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA).format(new Date()));
		adapter.setbtoday(true);
		adapter.setnote_names(((DingdingApplication) mappContext).getnote_names());
		adapter.setmsgnumarray(new SparseIntArray());
		adapter.setapprovemsgnumarray(new LongSparseArray<Integer>());
		adapter.setvotemsgnumarray(new SparseIntArray());
		adapter.setreportmsgnumarray(new SparseIntArray());
		adapter.setOKRScoreMsgArray(new SparseIntArray());
		adapter.setOKRReplyMsgArray(new SparseIntArray());
		adapter.setReportListData(new ArrayList<WorkList>());
		list.setAdapter(adapter);
		list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View child) {
				View store = child.findViewById(R.id.storeimg);
				if (store != null) {
					store.setOnClickListener(v -> new AlertDialog.Builder(getActivity()).setTitle(R.string.entry_store)
							.setItems(R.array.entry_store_kinds, (dialog, which) -> startActivity(
									screen("activity.StoreActivity").putExtra("type", STORE_TYPES[which]))).show());
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View child) {
			}
		});
	}

	@Override
	protected void setListener() {
		adapter.setnewworklisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				Intent intent = screen(id == R.id.allappimg ? "activity.ApplicationListActivity" : id == R.id.historyimg
						? "activity.MyHomeWorkActivity" : id == R.id.voiceimg ? "activity.AudioToWordsActivity"
						: id == R.id.notelay ? "activity.NoteActivity" : "activity.SelMemberFragmentActivity");
				if (id == R.id.cameraimg) {
					intent.putExtra("list_type", 2).putExtra("for_task", true).putExtra("titlestr", "执行人");
				}
				startActivity(intent);
			}
		});
		adapter.setguanworklisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open("activity.MyHomeWorkActivity");
			}
		});
		adapter.setItemClickListener_School(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open("activity.MySchoolActivity");
			}
		});
		adapter.setIndexCustomerListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open("crm.StoreCRMFollowListActivity");
			}
		});
	}

	/** A screen of the app by its class under org.lanvavo.dingwork. */
	private Intent screen(String screen) {
		return new Intent().setClassName(getActivity(), "org.lanvavo.dingwork." + screen);
	}

	private void open(String screen) {
		startActivity(screen(screen));
	}

	/** Loads today's works again. */
	public void loadToday() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(new b(1, addSysWebService("system_service.php?action=get_work_list"), params) {
			@Override
			public Object parse(JSONObject json) throws a_2 {
				return new WorksResult(json);
			}
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		works = (WorksResult) result;
		show();
		String uid = getUser().getId();
		for (List<WorkList> list : Arrays.asList(works.waits, works.dos, works.ccs)) {
			for (WorkList work : list) {
				if (!NOT_TASKS.contains(work.category)) {
					WorkDBClient.get(mappContext, uid).insert(uid, work);
					LocalBroadcastManager.getInstance(mappContext).sendBroadcast(new Intent("org.lanvavo.dingwork.work.change")
							.putExtra("changedwork_id", String.valueOf(work.id)).putExtra("task_status", work.task_status)
							.putExtra("workcontent", work.content));
				}
			}
		}
	}

	@Override
	protected void callBackForGetDataFailed(int failedType, int requestId) {
		if (works != null) {
			show(); // the works of the last load, with mine being sent as they are now
		}
	}

	private void show() {
		ArrayList<WorkList> dos = new ArrayList<WorkList>();
		int notes = 0;
		for (WorkList work : works.dos) {
			if ("8".equals(work.category) && notes++ < SHOWN_NOTES) {
				dos.add(notes - 1, work);
			} else if (!"8".equals(work.category)) {
				dos.add(work);
			}
		}
		for (NewWorkParam sending : LitePal.where("uid = ?", getUser().getId()).find(NewWorkParam.class)) {
			dos.addAll(Arrays.asList(sending.getWorks()));
		}
		adapter.setAllNoteNumber(notes);
		adapter.setWaitListData(works.waits);
		adapter.setReportListData(works.waitreports);
		adapter.setDoListData(dos);
		adapter.setCcListData(works.ccs);
		adapter.notifyDataSetChanged();
		adapter.setTodayWorksProviderInfos();
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		xtom.frame.d.p.b(getActivity(), result.getMsg());
	}
}
