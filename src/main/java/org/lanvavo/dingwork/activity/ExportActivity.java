/*
 * Lets a user export one month of work records as a file sent to an email address. getExras picks
 * the record type from the intent, then from a per-user key, then defaults to 2. onCreate fills in
 * the previous month, the email and a team, and builds the list of exportable types. The export
 * button sends sign-in exports (type 999) to the sign service and every other type to the system
 * service. Both requests check the team and email first, pass the same per-user keys that getExras
 * and onCreate read back, and on success show a dialog that closes the screen after two seconds.
 */
package org.lanvavo.dingwork.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.CharacterParser;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.GroupListAdapter2;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.dialog.MonthPickerDialog;
import org.lanvavo.dingwork.entity.ExportType;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.view.pictimeview.MyDatePicker;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * 导出记录
 */
public class ExportActivity extends BaseActivity implements
		MonthPickerDialog.MonthSelListener {

	/**
	 * View references; each is assigned only in findView, so nothing may touch them before
	 * findView has run.
	 */
	private ImageButton back;
	private Button right, exportbtn;
	private TextView title, work_txt, month_txt, group_name;
	private View typelay, monthlay, devideview, newexport, grouplay,
			allexportlay, listlayout,nextimg_1,nextimg_group;
	private ListView listview;
	private EditText editemail;
	private TextView urltxt;
	private AlertDialog dlg;
	/**
	 * groupselid is the team id sent with an export; groupid and groupname hold the team passed in
	 * the intent; email_savedstr is the address read back under the per-user email key.
	 */
	private String groupselid, email_savedstr, groupname, groupid;
	/**
	 * Record type codes pair with the labels listed in onCreate, for example 2 for tasks and 999
	 * for sign-in records. export_type is non-zero when the caller fixes the type, which hides the
	 * type row.
	 */
	private int sel_work_type = 2, export_type = 0;

	private CharacterParser characterParser;
	private AllUserDBClient alluserClient;
	
	/** 从其他界面传入进来时,固定团队不可改变 **/
	private boolean group_fixed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that findView, which uses findViewById, can
		// find the views.
		setContentView(org.lanvavo.dingnews.R.layout.activity_export);
		super.onCreate(savedInstanceState);
		// editemail, sel_work_type, groupid and email_savedstr are set only in findView and
		// getExras, so both must have run by the time super.onCreate returns.
		characterParser = CharacterParser.getInstance();
		String email = getUser_2().getEmail();
		if (!isNull(email)) {
			editemail.setText(email);
			editemail.setSelection(email.length());
		}
		// Calendar.MONTH is zero-based, so passing it unchanged to the one-based select picks the
		// previous month. In March MONTH is 2 and gives "-02". In January MONTH is 0, so the year
		// is decremented and month 12 is used.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		if (month == 0) {
			year--;
			month = 12;
		}
		select(year, month);
		exportShowNew();
		freshExportType(sel_work_type);
		// A non-empty address read back under the per-user key replaces the account email set
		// above.
		if (!isNull(email_savedstr)) {
			editemail.setText(email_savedstr);
			editemail.setSelection(email_savedstr.length());
		}
		// The saved team is used only when no team was passed in (it replaced the passed one).
		if(isNeedGrouplay() && isNull(groupid)){
			// This is the same key that both export methods pass to m.a together with groupselid.
			// A stored id is used only if GroupListDBClient still finds that group for the current
			// user.
			String split_type_group = "export_group_" + getUser_2().getId();
			String grouid = m.a(mappContext, split_type_group);
			if (!isNull(grouid)) {
				Group group = GroupListDBClient.get(mappContext).select(grouid,
						getUser_2().getId());
				if (group != null) {
					String name = group.getNickname();
					String short_name = group.getNickname();
					if (group.getGroup_type() == 2) {
						short_name = group.getShort_name();
						//短名称为空用原始名称
						if(isNull(short_name)){
							short_name = name;
						}
					} else {
						short_name = name;
					}
					group_name.setText(short_name);
					groupselid = group.getGroup_id();
				}
			}
		}
		// The order here is the order shown in the type overlay; each label is paired with the
		// code the export request sends.
		exportTypes = new ArrayList<ExportType>();
		exportTypes.add(new ExportType("考勤(签到)记录",999));
		exportTypes.add(new ExportType("任务记录",2));
		exportTypes.add(new ExportType("请假记录", 601));
		exportTypes.add(new ExportType("公出记录", 603));
		exportTypes.add(new ExportType("出差记录", 605));
		exportTypes.add(new ExportType("加班记录", 606));
		exportTypes.add(new ExportType("报销记录", 602));
		exportTypes.add(new ExportType("采购记录", 604));
		exportTypes.add(new ExportType("请款记录", 607));
		exportTypes.add(new ExportType("通用审批记录", 600));
		exportTypes.add(new ExportType("日报记录", 701));
		exportTypes.add(new ExportType("周报记录", 702));
		exportTypes.add(new ExportType("月报记录", 703));
		exportTypes.add(new ExportType("进度汇报记录", 704));
		exportTypes.add(new ExportType("通用汇报记录", 700));
		TypeAdapter adapter = new TypeAdapter();
		listview.setAdapter(adapter);
	}
	
	/** 按对应的workEx类型，显示相应的文本 **/
	private void freshExportType(int sel_work_type){
		// Codes not listed leave work_txt unchanged. Code 8 clears the text, but getExras maps 8
		// to 999 before this runs.
		switch (sel_work_type) {
		case 2:
			work_txt.setText(org.lanvavo.dingnews.R.string.task_history);
			break;
		case 601:
			work_txt.setText(org.lanvavo.dingnews.R.string.leave_history);
			break;
		case 603:
			work_txt.setText(org.lanvavo.dingnews.R.string.office_out_history);
			break;
		case 605:
			work_txt.setText(org.lanvavo.dingnews.R.string.business_travel_history);
			break;
		case 606:
			work_txt.setText(org.lanvavo.dingnews.R.string.overtime_work_history);
			break;
		case 602:
			work_txt.setText("报销记录");
			break;
		case 607:
			work_txt.setText("请款记录");
			break;
		case 604:
			work_txt.setText("采购记录");
			break;
		case 600:
			work_txt.setText("通用审批记录");
			break;
		case 8:
			work_txt.setText("");
			break;
		case 999:
			work_txt.setText("考勤(签到)记录");
			break;
		case 704:
			work_txt.setText("进度汇报记录");
			break;
		case 700:
			work_txt.setText("通用汇报记录");
			break;
		case 701:
			work_txt.setText("日报记录");
			break;
		case 702:
			work_txt.setText("周报记录");
			break;
		case 703:
			work_txt.setText("月报记录");
			break;
		}
		if(isNeedGrouplay()){
			grouplay.setVisibility(View.VISIBLE);
			// The intent team fills the team row only when both its id and its name are non-empty;
			// otherwise the team may come from the stored key in onCreate.
			if(!isNull(groupname) && !isNull(groupid)){
				group_name.setText(groupname);
				groupselid = groupid;
			}
		}
	}

	private void exportShowNew() {
		// The "new" marker is hidden for new users and whenever m.b reports the
		// "action.exportworks" key as set. listdialog passes that key with true to m.a and then
		// calls this again.
		newexport.setVisibility(getUser_2().isNewUser()? View.GONE : (m.b(this, "action.exportworks") ? View.GONE : View.VISIBLE));
	}

	/** 生成考勤表 **/
	public void export_sign() {
		// isNeedGrouplay is true for 999, and only 999 reaches this method, so a team must always
		// be chosen here.
		if(isNeedGrouplay() && isNull(groupselid)){
			p.b(mappContext,"请选择团队!");
			return;
		}
		String email = editemail.getText().toString();
		if (isNull(email)) {
			p.b(mappContext,"请输入邮箱!");
			return;
		}
		// When BaseUtil.isEmail returns false nothing is sent and nothing is stored under the keys
		// below.
		if (BaseUtil.isEmail(this, email)) {
			String split_type = "export_type_" + getUser_2().getId();
			String split_type_email = "export_email_" + getUser_2().getId();
			m.a(mappContext, split_type_email, email);
			m.b(mappContext, split_type, sel_work_type);
			if(isNeedGrouplay()){
				String split_type_group = "export_group_" + getUser_2().getId();
				m.a(mappContext, split_type_group, groupselid);
			}
			String str_year_and_month;
			str_year_and_month = month_txt.getText().toString();
			// The sign service takes the month as "dates" in the "yyyy-MM" text from month_txt,
			// and the team id as "team_id".
			String url = addWebSignService("statistics/team/export");
			HashMap<String, String> params = setSignCommonData(
					new HashMap<String, String>(), "statistics/team/export");
			params.put("team_id", groupselid);
			params.put("user_id", getUser_2().getId());
			params.put("dates", str_year_and_month);
			params.put("email", email);
			params.put("keytype", "2");
			// 369 is the id that callBackForServerData switches on to handle this reply.
			getDataFromServer(new b(369, url, params) {
				@Override
				public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
					return new MResult<BaseResult>(jsonObject) {
						@Override
						public BaseResult parse(JSONObject jsonObject)
								throws xtom.frame.a.a_2 {
							return new BaseResult(jsonObject);
						}

					};
				}
			});
		}
	}

	/** 导出 **/
	private void export_excel() {
		if(isNeedGrouplay() && isNull(groupselid)){
			p.b(mappContext,"请选择团队!");
			return;
		}
		String email = editemail.getText().toString();
		if (isNull(email)) {
			p.b(mappContext,"请输入邮箱!");
			return;
		}
		// Same checks and keys as export_sign. The type is sent as task_range and the team is
		// added only when a team is needed, so task exports (type 2) carry no workgroup_id.
		if (BaseUtil.isEmail(this, email)) {
			String split_type = "export_type_" + getUser_2().getId();
			String split_type_email = "export_email_" + getUser_2().getId();
			m.b(mappContext, split_type, sel_work_type);
			m.a(mappContext, split_type_email, email);
			if(isNeedGrouplay()){
				String split_type_group = "export_group_" + getUser_2().getId();
				m.a(mappContext, split_type_group, groupselid);
			}
			String str_year_and_month;
			str_year_and_month = month_txt.getText().toString();
			String url = addSysWebService("system_service.php?action=export_excel");
			HashMap< String, String> params = new HashMap<String, String>();
			params.put("token", getToken());
			params.put("task_range", String.valueOf(sel_work_type));
			params.put("task_year_month", str_year_and_month);
			params.put("email", email);
			if(isNeedGrouplay()){
				params.put("workgroup_id", groupselid);
			}
			// 159 is the id that the progress, success and failure callbacks below switch on.
			getDataFromServer(new b(159, url, params) {
				@Override
				public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
					return new MResult<BaseResult>(jsonObject) {
						@Override
						public BaseResult parse(JSONObject jsonObject)
								throws xtom.frame.a.a_2 {
							return new BaseResult(jsonObject);
						}

					};
				}
			});
		}
	}
	
	/** 是否需要选择团队 **/
	private boolean isNeedGrouplay() {
		// Every record type except tasks (2) needs a team.
		return sel_work_type != 2;
	}

	@Override
	protected boolean onKeyBack() {
		// Back first closes the type overlay if it is open, and finishes the activity only when it
		// is already closed; returning true marks the key as handled.
		if(listlayout.getVisibility() == View.VISIBLE){
			listlayout.setVisibility(View.GONE);
		}else{
			finish();
		}
		return true;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	Handler mHandler = new Handler();

	@Override
	protected void onDestroy() {
		// Removing runnable2 keeps the delayed success task from calling finish on an activity
		// that is already destroyed.
		try {
			if (mHandler != null && runnable2 != null)
				mHandler.removeCallbacks(runnable2);
		} catch (Exception e) {
		}
		dlg = null;
		super.onDestroy();
	}

	@Override
	public void callBackForServerData(b req, String errorCode) {
		// Only the sign export (369) is handled here; the errorCode argument is read as the JSON
		// text of the reply.
		switch (req.getId()) {
		case 369:
			// The sign service answers {errcode, data}; only errcode 0 is a success (any reply
			// showed success before).
			JSONObject reply = null;
			try {
				reply = new JSONObject(errorCode);
			} catch (org.json.JSONException e) {
			}
			// A reply that is missing errcode defaults to 1 and counts as a failure. Text that
			// does not parse as JSON shows the generic failure message, and any other failure
			// shows the reply's "data" text.
			if (reply != null && reply.optInt("errcode", 1) == 0) {
				success_dialog();
			} else {
				p.b(mappContext, reply == null ? "导出失败" : reply.optString("data"));
			}
			break;
		}

	}

	@Override
	public void callBackForServerSucess(b req, BaseResult data) {
		switch (req.getId()) {
		case 159:
			success_dialog();
			break;
		}
	}

	@Override
	public void callBackForServerFailed(b req, BaseResult data) {
		switch (req.getId()) {
		case 159:
			p.b(mappContext, data.getMsg());
			break;
		}
	}

	@Override
	protected void findView() {
		back = (ImageButton) findViewById(R.id.button_title_left);
		right = (Button) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		typelay = findViewById(org.lanvavo.dingnews.R.id.typelay);
		monthlay = findViewById(org.lanvavo.dingnews.R.id.monthlay);
		devideview = findViewById(org.lanvavo.dingnews.R.id.temp4);
		work_txt = (TextView) findViewById(org.lanvavo.dingnews.R.id.work_txt);
		month_txt = (TextView) findViewById(org.lanvavo.dingnews.R.id.month_txt);
		newexport = findViewById(org.lanvavo.dingnews.R.id.newexport);
		editemail = (EditText) findViewById(org.lanvavo.dingnews.R.id.editemail);
		exportbtn = (Button) findViewById(org.lanvavo.dingnews.R.id.exportbtn);
		urltxt = (TextView) findViewById(org.lanvavo.dingnews.R.id.urltxt);
		grouplay = findViewById(org.lanvavo.dingnews.R.id.grouplay);
		group_name = (TextView) findViewById(org.lanvavo.dingnews.R.id.group_name);
		allexportlay = findViewById(org.lanvavo.dingnews.R.id.allexportlay);
		listlayout = findViewById(org.lanvavo.dingnews.R.id.listlayout);
		listview = (ListView)findViewById(R.id.listview);
		nextimg_1 = findViewById(org.lanvavo.dingnews.R.id.nextimg_1);
		nextimg_group = findViewById(org.lanvavo.dingnews.R.id.temp0);
	}

	@Override
	protected void getExras() {
		// Type source order: intent extra, then the value m.c returns for the per-user type key,
		// then 2. For example, with no extra and nothing under the key, 0 falls through to 2. A
		// stored or passed 8 becomes 999, the sign-in code the export button checks.
		export_type = mIntent.getIntExtra("export_type", 0);
		sel_work_type = mIntent.getIntExtra("export_item_type", 0);
		String split_type = "export_type_" + getUser_2().getId();
		String split_type_email = "export_email_" + getUser_2().getId();
		if (sel_work_type == 0) {
			sel_work_type = m.c(mappContext, split_type);
		}
		if (sel_work_type == 0) {
			sel_work_type = 2;
		}
		if(sel_work_type == 8){
			sel_work_type = 999;
		}
		email_savedstr = m.a(mappContext, split_type_email);
		//从其他界面传入时使用传入的团队
		groupname = mIntent.getStringExtra("groupname");
		groupid = mIntent.getStringExtra("groupid");
		group_fixed = mIntent.getBooleanExtra("group_fixed", false);
	}

	@Override
	protected void setListener() {
		findViewById(org.lanvavo.dingnews.R.id.title_bottom_line).setVisibility(View.INVISIBLE);
		// An export_type of 1 only changes the title; any non-zero export_type also hides the type
		// row further down.
		if(export_type == 1){
			title.setText("导出互动任务");
		}else{
			title.setText("导出");
		}
		right.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		typelay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listdialog();
			}
		});
		monthlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month_dialog();
			}
		});
		exportbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sign-in records (999) go to the sign service; every other type goes to the
				// system service.
				if(sel_work_type == 999){
					export_sign();
				}else{
					export_excel();
				}
			}
		});

		urltxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mappContext,
						ShouceActivity.class);
				intent.putExtra("type", 19);
				startActivity(intent);
			}
		});

		if (export_type != 0) {
			typelay.setVisibility(View.GONE);
			devideview.setVisibility(View.GONE);
		}

		grouplay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				groupdialog();
			}
		});
		listlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listlayout.setVisibility(View.GONE);
			}
		});
		
		// A fixed team locks both rows: the arrows are hidden and the type and team rows stop
		// taking clicks.
		if(group_fixed){
			nextimg_1.setVisibility(View.GONE);
			nextimg_group.setVisibility(View.GONE);
			typelay.setEnabled(false);
			grouplay.setEnabled(false);
		}
	}

	private void exportExcelNew() {
		switch (sel_work_type) {
		default:
			return;
		}
	}

	@Override
	protected void callBeforeDataBack(b req) {
		switch (req.getId()) {
		case 159:
			showProgressDialog("请稍后");
			break;
		}
	}

	private void month_dialog() {
		String title = "";
		// The current month text becomes the picker's start value; an empty range start makes the
		// picker default to five years back.
		String time = month_txt.getText().toString();
		String rangeStart = "";
		onYearMonthPicker(title, time, rangeStart);
	}

	@Override
	protected void callAfterDataBack(b req) {
		switch (req.getId()) {
		case 159:
			cancelProgressDialog();
			break;
		}
	}

	private void listdialog() {
		m.a(this, "action.exportworks", true);
		exportShowNew();
		listlayout.setVisibility(View.VISIBLE);
	}

	private void groupdialog() {
		ArrayList<Group> list = null;
		// Sign-in exports offer only real departments; other types offer every joined team except
		// groups of type 1.
		if(sel_work_type == 999){
			list = getRealDepartment();
		}else{
			list = getJoinedTeamsCompany();
		}
		if (list != null && list.size() != 0) {
			for (Group group : list) {
				// 拼音
				if (group.getGroup_type() == 2){
					String short_name = group.getShort_name();
					if(!isNull(short_name)){
						String pin = characterParser.getSelling_2(short_name);
						group.setPinyin(pin);
					}
				}
			}
			Collections.sort(list, comparator_pinyin);
			// dlg is kept in a field so that groupitemclicklistener can dismiss it after a pick.
			dlg = new AlertDialog.Builder(this).create();
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
			Window window = dlg.getWindow();
			window.setWindowAnimations(R.style.dialog_style_top);
			window.setContentView(org.lanvavo.dingnews.R.layout.dialog_grouplist);
			ListView listView = (ListView) window.findViewById(org.lanvavo.dingnews.R.id.list);
			GroupListAdapter2 adapter = new GroupListAdapter2(mContext, list);
			adapter.setseloneclicklistener(groupitemclicklistener);
			listView.setAdapter(adapter);
		} else {
			p.b(mappContext,"您还没有团队!");
		}
	}

	/** 拼音排序 **/
	private Comparator<Group> comparator_pinyin = new Comparator<Group>() {
		@Override
		public int compare(Group lhs, Group rhs) {
			// Groups are ordered ascending by pinyin. Groups with a null pinyin come after all
			// others and compare as equal among themselves.
			int result = 0;
			String pinyin_1 = lhs.getPinyin();
			String pinyin_2 = rhs.getPinyin();
			if(pinyin_1 != null && pinyin_2 != null){
				// pinyin_2.compareTo(pinyin_1) > 0 means lhs sorts first. For example "ab" against
				// "ac" gives -1, so "ab" comes first.
				if (pinyin_2.compareTo(pinyin_1) > 0)
					result = -1;
				else if (pinyin_2.compareTo(pinyin_1) == 0)
					result = 0;
				else
					result = 1;
			} else if (pinyin_1 != null) {
				result = -1;
			} else if (pinyin_2 != null) {
				result = 1;
			}
			return result;
		}
	};

	private View.OnClickListener groupitemclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter's row view carries its Group under the R.id.TAG key. The dialog is
			// dismissed even when no group is attached.
			Group group = (Group) v.getTag(R.id.TAG);
			if (group != null) {
				String name = group.getNickname();
				String short_name = group.getNickname();
				// Type 2 groups show their short name and fall back to the nickname when it is
				// empty; all other groups show the nickname.
				if (group.getGroup_type() == 2) {
					short_name = group.getShort_name();
					//短名称为空用原始名称
					if(isNull(short_name)){
						short_name = name;
					}
				} else {
					short_name = name;
				}
				group_name.setText(short_name);
				groupselid = group.getGroup_id();
			}
			dlg.dismiss();
		}
	};

	@Override
	public void select(int year, int month) {
		// Months below 10 get a leading zero to keep the "yyyy-MM" shape, so month 3 gives "-03"
		// and month 11 gives "-11".
		if (month < 10) {
			month_txt.setText(String.valueOf(year) + "-0"
					+ String.valueOf(month));
		} else {
			month_txt.setText(String.valueOf(year) + "-"
					+ String.valueOf(month));
		}
	}

	protected void success_dialog() {
		dlg = new AlertDialog.Builder(this, R.style.defdialog).create();
		dlg.setCanceledOnTouchOutside(false);
		// The dialog cannot be cancelled; runnable2, posted with a 2000 ms delay, dismisses it and
		// finishes the activity.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.dialog_style_top);
		window.setContentView(org.lanvavo.dingnews.R.layout.dialog_delete_success);
		TextView success_txt = (TextView) window.findViewById(R.id.title);
		success_txt.setText("导出成功!");
		mHandler.postDelayed(runnable2, 2000);
	}

	private Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			if (dlg != null)
				dlg.dismiss();
			finish();
		}
	};

	/** 获取真正部门：1.真正团队。2.且在真正团队中。 **/
	private ArrayList<Group> getRealDepartment() {
		boolean deletedepart = false;
		int index = 0;
		// A type 2 group with member_status 3 is dropped from the list; only the first such match
		// is removed, and any later match stays.
		ArrayList<Group> list = GroupListDBClient.get(mappContext).select(getUser_2().getId());

		//在所有团队中，获取真正部门。
		ArrayList<Group> realDepartmentFromAllGroups = getRealDepartmentFromAllGroups(list);

		for (int i = 0; i < realDepartmentFromAllGroups.size(); i++) {
			Group temp = realDepartmentFromAllGroups.get(i);
			if (temp.getGroup_type() == 2
					&& temp.getMember_status() == 3) {
				deletedepart = true;
				index = i;
				break;
			}
		}
		if (deletedepart) {
			realDepartmentFromAllGroups.remove(index);
		}
		return realDepartmentFromAllGroups;
	}

	@NonNull
	private ArrayList<Group> getRealDepartmentFromAllGroups(
			ArrayList<Group> allgroup) {
		// The AllUserDBClient is created the first time it is needed for the current user id and
		// reused after that.
		if(alluserClient == null){
			alluserClient = AllUserDBClient.get(mappContext, getUser_2().getId());
		}
		ArrayList<Group> realDepartmentFromAllGroups = alluserClient.getJoinedGroups(getUser_2().getId(), allgroup);
		return realDepartmentFromAllGroups;
	}
	
	/** 自己所在的所有团队，包括：公司团队,真正部门,非真正部门。 **/
	private ArrayList<Group> getJoinedTeamsCompany() {
		// Same single removal of the first type 2 group with member_status 3 as getRealDepartment,
		// applied to every joined group except type 1.
		boolean deletedepart = false;
		int index = 0;
		ArrayList<Group> list = GroupListDBClient.get(mappContext).select(getUser_2().getId());
		
		ArrayList<Group> allGroups = getJoinedGroupsAndCompany(list);
		
		for (int i = 0; i < allGroups.size(); i++) {
			Group temp = allGroups.get(i);
			if (temp.getGroup_type() == 2
					&& temp.getMember_status() == 3) {
				deletedepart = true;
				index = i;
				break;
			}
		}
		if (deletedepart) {
			allGroups.remove(index);
		}
		return allGroups;
	}

	/** 获取团队，排除类型为1的团队。 **/
	public ArrayList<Group> getJoinedGroupsAndCompany(ArrayList<Group> allgroup) {
		ArrayList<Group> joinedGroups = new ArrayList<Group>();
		// A null input list gives an empty list rather than null.
		if (allgroup != null) {
			for (Group grp : allgroup) {
				// 自己所在的所有团队
				if (grp.getGroup_type() != 1) {
					joinedGroups.add(grp);
				}
			}
		}
		return joinedGroups;
	}
	
	public void onYearMonthPicker(String title, String startTimeStr,String rangeStart) {
		Calendar c = null;
		if(!isNull(startTimeStr)){
			// The start text is parsed as "yyyy-MM", and MONTH + 1 converts it to the picker's
			// one-based month. The selectable range runs from the range start to December 31 ten
			// years after that year.
			c = BaseUtil.TransCalendarFormat(startTimeStr, "yyyy-MM");
		}else{
			c = Calendar.getInstance();
		} 
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		MyDatePicker picker = new MyDatePicker(this, 1);
		if(isNull(rangeStart)){
			picker.setRangeStart(curYear - 5, 01, 01);
		}else{
			Calendar c2 = BaseUtil.TransCalendar2(rangeStart);
			picker.setRangeStart(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH)+1, c2.get(Calendar.DATE));
		}
		picker.setRangeEnd(curYear + 10, 12, 31);
		picker.setSelectedItem(curYear, curMonth);
		picker.setResetWhileWheel(false);

		if(!isNull(title)){
			picker.setTitleText(title);
		}
		picker.setOnDatePickListener(new MyDatePicker.OnYearMonthPickListener() {
			@Override
			public void onDatePicked(String year, String month) {
				// Single-digit months from the picker get a leading zero, so "3" becomes "-03",
				// matching what select writes.
				if(month.length() ==1){
					month_txt.setText(year + "-0" + month);
				}else{
					month_txt.setText(year + "-" + month);
				}
			}
		});
		picker.show();
	}
	
	/**
	 * Assigned in onCreate before the adapter is attached, so getCount never sees it null.
	 */
	private ArrayList<ExportType> exportTypes;
	
	/**
	 * Rows come from exportTypes; getItem and getItemId are not used for selection, because each
	 * row's click handler holds its own ExportType.
	 */
	class TypeAdapter extends b_2{
		
		class ViewHolder{
			TextView textView;
			View main;
		}

		@Override
		public int getCount() {
			return exportTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			TypeAdapter.ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the view tag and only get a new label and
			// click handler.
			if (view == null) {
				view = LayoutInflater.from(ExportActivity.this).inflate(org.lanvavo.dingnews.R.layout.listitem_exporttype, null);
				holder = new TypeAdapter.ViewHolder();
				holder.textView = (TextView)view.findViewById(R.id.textview);
				holder.main = view.findViewById(org.lanvavo.dingnews.R.id.main);
				view.setTag(holder);
			} else {
				holder = (TypeAdapter.ViewHolder) view.getTag();
			}
			final ExportType exportType = exportTypes.get(position);
			holder.textView.setText(exportType.getName());
			holder.main.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					work_txt.setText(exportType.getName());
					// Picking a type closes the overlay. When a team is needed the team is
					// cleared, so the export checks block until a team is chosen again. Types that
					// need no team hide the team row.
					sel_work_type = exportType.getSel_work_type();
					listlayout.setVisibility(View.GONE);
					if(isNeedGrouplay()){
						grouplay.setVisibility(View.VISIBLE);
						group_name.setText("");
						groupselid = "";
					}else{
						grouplay.setVisibility(View.GONE);
					}
				}
			});
			return view;
		}
		
	}

	private View.OnClickListener diaglistclicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each item sets a label and a type code and dismisses dlg. The team row then follows
			// isNeedGrouplay, as in TypeAdapter.
			switch (v.getId()) {
			case org.lanvavo.dingnews.R.id.item0:
				work_txt.setText(org.lanvavo.dingnews.R.string.task_history);
				dlg.dismiss();
				sel_work_type = 2;
				break;
			case org.lanvavo.dingnews.R.id.item1:
				work_txt.setText(org.lanvavo.dingnews.R.string.leave_history);
				dlg.dismiss();
				sel_work_type = 601;
				break;
			case org.lanvavo.dingnews.R.id.item2:
				work_txt.setText(org.lanvavo.dingnews.R.string.office_out_history);
				dlg.dismiss();
				sel_work_type = 603;
				break;
			case org.lanvavo.dingnews.R.id.item3:
				work_txt.setText(org.lanvavo.dingnews.R.string.business_travel_history);
				dlg.dismiss();
				sel_work_type = 605;
				break;
			case org.lanvavo.dingnews.R.id.item4:
				work_txt.setText(org.lanvavo.dingnews.R.string.overtime_work_history);
				dlg.dismiss();
				sel_work_type = 606;
				break;
			case org.lanvavo.dingnews.R.id.item5:
				work_txt.setText(org.lanvavo.dingnews.R.string.report_history);
				dlg.dismiss();
				sel_work_type = 7;
				break;
			case org.lanvavo.dingnews.R.id.item6:
				work_txt.setText(org.lanvavo.dingnews.R.string.sigin_history);
				dlg.dismiss();
				sel_work_type = 8;
				break;
			}
			if(isNeedGrouplay()){
				grouplay.setVisibility(View.VISIBLE);
				group_name.setText("");
				groupselid = "";
			}else{
				grouplay.setVisibility(View.GONE);
			}
		}
	};
}
