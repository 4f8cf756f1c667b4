/*
 * getExras takes the executors, and setListener wires three grids to them, to the cc list and to
 * the reminder choices. send checks the form, builds the request and the local rows, then closes
 * the screen. Picking more people goes through SelMemberFragmentActivity in multi mode, and the
 * request code decides which list the result joins. The screen never waits for the network: the
 * saved NewWorkParam is left for DingBackgroundNetter.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.DingBackgroundNetter;
import org.lanvavo.dingwork.adapter.CcGridViewAdapter;
import org.lanvavo.dingwork.adapter.ExeGridViewAdapter;
import org.lanvavo.dingwork.adapter.WarnGridViewAdapter;
import org.lanvavo.dingwork.entity.NewWorkParam;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.Warning;
import org.lanvavo.dingwork.entity.WorkList;

import xtom.frame.d.p;

/**
 * The new task: its content, the executors picked before it (add_users; ExeGridViewAdapter: add
 * picks more, delete removes one), the cc (CcGridViewAdapter: add picks them) and one reminder
 * (WarnGridViewAdapter). Sending stores it at once as the Work tab's sending rows, one per executor,
 * with its request (NewWorkParam, add_work), and wakes DingBackgroundNetter to send it.
 */
public class SendTaskActivity extends BaseActivity {
	/**
	 * Request codes for the member picker, telling executor results from cc results.
	 */
	private static final int PICK_EXE = 1, PICK_CC = 2;
	/**
	 * Taken straight from the add_users extra and changed in place by the grid's add and delete.
	 */
	private ArrayList<SimpleUser> exeUsers;
	private final ArrayList<SimpleUser> ccUsers = new ArrayList<SimpleUser>();
	private final ArrayList<Warning> warns = new ArrayList<Warning>();
	private ExeGridViewAdapter exeAdapter;
	private CcGridViewAdapter ccAdapter;
	private EditText content;
	private GridView exeGrid, ccGrid, warnGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendtask);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
		exeUsers = mIntent.getParcelableArrayListExtra("add_users");
	}

	@Override
	protected void findView() {
		content = (EditText) findViewById(R.id.task_content);
		exeGrid = (GridView) findViewById(R.id.exe_grid);
		ccGrid = (GridView) findViewById(R.id.cc_grid);
		warnGrid = (GridView) findViewById(R.id.warn_grid);
	}

	@Override
	protected void setListener() {
		setTitleBar("新任务");
		Button send = (Button) findViewById(xtom.frame.R.id.button_title_right);
		send.setText("发送");
		send.setOnClickListener(v -> send());
		exeAdapter = new ExeGridViewAdapter(this, exeUsers, true);
		exeAdapter.setnote_names(getApplicationContext().getnote_names());
		exeAdapter.setAddListener(v -> pick(PICK_EXE, "执行人", exeUsers));
		exeAdapter.setDelUserListener(v -> {
			// The delete button's tag is the SimpleUser to drop, and remove(Object) finds it by
			// equals.
			exeUsers.remove(v.getTag());
			exeAdapter.notifyDataSetChanged();
		});
		exeGrid.setAdapter(exeAdapter);
		ccAdapter = new CcGridViewAdapter(this, ccUsers, true);
		ccAdapter.setnote_names(getApplicationContext().getnote_names());
		ccAdapter.setAddListener(v -> pick(PICK_CC, "抄送人", ccUsers));
		ccGrid.setAdapter(ccAdapter);
		for (String warn : getResources().getStringArray(R.array.task_warns)) {
			warns.add(new Warning(warn));
		}
		warnGrid.setAdapter(new WarnGridViewAdapter(this, warns));
		// The first reminder is checked from the start, so it is the default that send uses.
		warnGrid.setItemChecked(0, true);
	}

	/** The member picker again, for more people than those in the grid. */
	private void pick(int requestCode, String title, ArrayList<SimpleUser> inGrid) {
		// Ids already in that grid are filtered out of the picker, so nobody is added twice to the
		// same list.
		ArrayList<String> filter = new ArrayList<String>();
		for (SimpleUser user : inGrid) {
			filter.add(user.getClient_id());
		}
		startActivityForResult(new Intent(this, SelMemberFragmentActivity.class).putExtra("titlestr", title).putExtra("list_type", 2)
				.putStringArrayListExtra("filterUidList", filter), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The request code picks the list, executors for PICK_EXE and the cc list otherwise,
			// and then both grids are refreshed.
			ArrayList<SimpleUser> added = data.getParcelableArrayListExtra("add_users");
			(requestCode == PICK_EXE ? exeUsers : ccUsers).addAll(added);
			exeAdapter.notifyDataSetChanged();
			ccAdapter.notifyDataSetChanged();
		}
	}

	private void send() {
		String text = content.getText().toString().trim();
		if (isNull(text)) {
			p.b(this, "请输入任务内容");
			return;
		}
		if (exeUsers.isEmpty()) {
			p.b(this, "请选择执行人");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("content", text);
		// Both id lists are comma-joined by SelMemberFragmentActivity.uids, so with no cc the
		// cc_uids value is empty.
		params.put("do_uids", SelMemberFragmentActivity.uids(exeUsers));
		params.put("cc_uids", SelMemberFragmentActivity.uids(ccUsers));
		params.put("warn", warns.get(warnGrid.getCheckedItemPosition()).getcontent());
		long now = System.currentTimeMillis();
		ArrayList<WorkList> rows = new ArrayList<WorkList>();
		for (SimpleUser user : exeUsers) {
			WorkList row = new WorkList();
			// The first executor's row gets id -1, the second -2, and so on, so each row of one
			// send has its own id.
			row.id = -1 - rows.size();
			// category is 2 when the task has several executors and 1 for one; with three
			// executors all three rows say 2 and carry multi_do_user_num 3.
			row.category = exeUsers.size() > 1 ? "2" : "1";
			row.content = text;
			row.post_uid = getUser_2().getId();
			row.do_uid = user.getClient_id();
			row.do_nickname = user.getNickname();
			row.task_status = "2";
			// The time text and local_create_time both come from the same instant, now, so the
			// rows of one send agree.
			row.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
			row.multi_do_user_num = exeUsers.size();
			row.local_create_time = now;
			rows.add(row);
		}
		// The request and rows are saved first and DingBackgroundNetter is woken after; the screen
		// then finishes without waiting for a reply.
		new NewWorkParam(getUser_2().getId(), addSysWebService("system_service.php?action=add_work"), params, rows).save();
		DingBackgroundNetter.getInstance().addNetRequest();
		finish();
	}
}
