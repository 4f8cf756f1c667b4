/*
 * Presents the office app launcher and routes each tile tap to the screen that handles it. Taps
 * arrive in onClick; team tiles first ask mGroupClient.isEmpty about the current user, then either
 * start SelGroupActivity for a result or show the shared no-team dialog kept in nogroupdialog.
 * onActivityResult maps the request code of the returned group to the compose screen that receives
 * its id and name. The attendance tile instead sends request 421 and stays unclickable until
 * callBackForServerData or callAfterDataBack re-enables it. refreshRedPoint recomputes badges on
 * every resume and after each flagged tap.
 */
package org.lanvavo.dingwork.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.attendance.AttendanceManagementActivity;
import org.lanvavo.dingwork.attendance.AttendanceSignActionActivity;
import org.lanvavo.dingwork.attendance.AttendanceTypeChooseActivity;
import org.lanvavo.dingwork.crm.AddCustomerChooseActivity;
import org.lanvavo.dingwork.crm.CRMGuideLianxirenUtil;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.dialog.MyNewDialog;
import org.lanvavo.dingwork.entity.AdImage;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * Implements View.OnClickListener so one onClick serves every tile, the approve shortcuts, the
 * help icon and the close icon, dispatching on the view id.
 */
@SuppressWarnings("deprecation")
public class ApplicationListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton back;
	private Button right;
	private TextView title;
	private ImageView iv_close;
	private View new_approve, new_task, new_gg, new_qd, new_sign, new_report,
			new_okr, new_qh, new_tp, new_customer;
	/**
	 * Indicator dots painted by setImageBackground, where only the index equal to the selected
	 * position gets the selected oval.
	 */
	private ImageView[] tips;
	private ArrayList<String> allPicPaths = new ArrayList<String>();
	private ArrayList<AdImage> allImgInfos = new ArrayList<AdImage>();
	/**
	 * Of these badges, only redPointQDImg and customerRedImg have their visibility set in this
	 * class, both by refreshRedPoint.
	 */
	private ImageView redPointNTImg, redPointQDImg, redPointQHImg,
			customerRedImg,redPointOKRImg, redPointTpImg;
	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;
	/**
	 * Set back to true by each of the three callbacks that handle request 366, whatever the
	 * outcome of that request.
	 */
	private boolean getdatienable = true;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Shared no-team dialog, created lazily on the first no-group tap and reused afterwards with
	 * only its title changed; its two buttons go through oklistener.
	 */
	private MyNewDialog nogroupdialog;
	/**
	 * Obtained in onCreate; the team tiles ask it isEmpty for the user id before going on, and the
	 * customer tile asks it getCompany.
	 */
	private GroupListDBClient mGroupClient;
	private ImageView note_help_btn;
	private View approve_qj, approve_jb, approve_gc, approve_cc, approve_bx,
			approve_cg, approve_qk, approve_ty;
	private FrameLayout bannerContainer,appContainer;
	private LinearLayout appLayout;

	/**
	 * Buttons of the shared no-team dialog: confirm opens team creation with cancreatnum set to 3,
	 * cancel opens the join-team screen.
	 */
	private MyNewDialog.MySelListener oklistener = new MyNewDialog.MySelListener() {
		@Override
		public void confirmmydialog() {
			Intent outintent = new Intent(mappContext,
					CreatTeamNameActivity.class);
			outintent.putExtra("cancreatnum", 3);
			startActivity(outintent);
		}

		@Override
		public void cancelmydialog() {
			Intent outintent = new Intent(mappContext, AddTeamActivity.class);
			startActivity(outintent);
		}
	};

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected boolean onKeyBack() {
		if (!CRMGuideLianxirenUtil.getInstance().onKeyBack()) {
			finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.application_list);
		super.onCreate(savedInstanceState);
		setoutanimation(1);
		mGroupClient = GroupListDBClient.get(mappContext);
		// Posting defers the one-time CRM guide until the customer tile is attached, so the guide
		// can anchor to it and to appLayout's layout params. It runs only for users who are not
		// new and whose m.b check on crm_app_guide is false, and m.a writes true for that key
		// before the guide is shown.
		new_customer.post(new Runnable() {
			@Override
			public void run() {
				if (!getUser_2().isNewUser() && !m.b(mContext, "crm_app_guide")) {
					m.a(mContext, "crm_app_guide", true);
					CRMGuideLianxirenUtil.getInstance().showCrmGuideApplication(mContext, getUser_2(), new_customer,
							appContainer, (FrameLayout.LayoutParams) appLayout.getLayoutParams());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshRedPoint();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Writes one flag by user kind, then sets two badges: a new user gets action.showtp written,
	 * anyone else action.showsignin. Each badge is GONE when m.b returns true for its key; for
	 * example, redPointQDImg follows action.showsignin and customerRedImg follows
	 * customer_app_red.
	 */
	private void refreshRedPoint() {
		if (getUser_2().isNewUser()) {

			m.a(this, "action.showtp", true);
		} else {

			m.a(this, "action.showsignin", true);
		}

		redPointQDImg.setVisibility(m.b(this, "action.showsignin") ? View.GONE : View.VISIBLE);
		customerRedImg.setVisibility(m.b(this, "customer_app_red") ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void findView() {
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		new_approve = findViewById(R.id.new_approve);
		new_task = findViewById(R.id.new_task);
		new_gg = findViewById(R.id.new_gg);

		new_qd = findViewById(R.id.new_qd);
		new_sign = findViewById(R.id.new_sign);
		new_report = findViewById(R.id.new_report);
		new_okr = findViewById(R.id.new_okr);
		new_tp = findViewById(R.id.new_tp);
		new_customer = findViewById(R.id.new_customer);
		redPointNTImg = (ImageView) findViewById(R.id.red_point_nt);
		redPointQDImg = (ImageView) findViewById(R.id.newcontactimg);
		redPointQHImg = (ImageView) findViewById(R.id.red_point_nc);
		redPointOKRImg = (ImageView) findViewById(R.id.okrredimg);
		redPointTpImg = (ImageView) findViewById(R.id.tpredimg);
		customerRedImg = (ImageView) findViewById(R.id.customerredimg);

		new_qh = findViewById(R.id.new_qh);

		approve_qj = findViewById(R.id.approve_qj);

		approve_jb = findViewById(R.id.approve_jb);
		approve_gc = findViewById(R.id.approve_gc);
		approve_cc = findViewById(R.id.approve_cc);
		approve_bx = findViewById(R.id.approve_bx);
		approve_cg = findViewById(R.id.approve_cg);
		approve_qk = findViewById(R.id.approve_qk);
		approve_ty = findViewById(R.id.approve_ty);
		note_help_btn = (ImageView) findViewById(R.id.note_help_btn);

		appContainer = (FrameLayout) findViewById(R.id.app_container);
		appLayout = (LinearLayout) findViewById(R.id.app_layout);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		new_report.setOnClickListener(this);
		new_approve.setOnClickListener(this);
		new_task.setOnClickListener(this);
		new_gg.setOnClickListener(this);
		new_qd.setOnClickListener(this);
		new_sign.setOnClickListener(this);
		new_qh.setOnClickListener(this);
		new_okr.setOnClickListener(this);
		new_tp.setOnClickListener(this);
		new_customer.setOnClickListener(this);

		approve_qj.setOnClickListener(this);
		approve_jb.setOnClickListener(this);
		approve_gc.setOnClickListener(this);
		approve_cc.setOnClickListener(this);
		approve_bx.setOnClickListener(this);
		approve_cg.setOnClickListener(this);
		approve_qk.setOnClickListener(this);
		approve_ty.setOnClickListener(this);

		note_help_btn.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case xtom.frame.R.id.button_title_left:
			finish();
			break;

		case R.id.note_help_btn:
			Intent it = new Intent(this, ShowTipActivity.class);
			it.putExtra("type", 0);
			startActivity(it);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			break;
		case R.id.iv_close:
			finish();
			break;

		// Vote tile: writes action.showtp and refreshes badges before navigating; with groups it
		// asks for one under request code 5, otherwise it reuses the no-team dialog retitled 投票.
		case R.id.new_tp:

			m.a(this, "action.showtp", true);
			refreshRedPoint();

			// The user id is read from getUser_2 on each tap, so the group check follows whichever
			// user is current.
			String tpid = getUser_2().getId();
			boolean tpempty = mGroupClient.isEmpty(tpid);
			if (!tpempty) {
				startActivityForResult(new Intent(mappContext, SelGroupActivity.class), 5);
				overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			} else {
				if (nogroupdialog == null) {
					nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "投票", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
							oklistener);
				} else {
					nogroupdialog.setTitle("投票");
				}
				nogroupdialog.show();
			}
			// The event map is built and passed to com.f.a.b.a on both branches, including the
			// no-team one.
			HashMap<String, String> tpMap = new HashMap<String, String>();
			tpMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "workgroup_notice", tpMap);
			break;
		// Task tile skips the group check and opens member selection directly, with list_type 2,
		// selme true and first_me false as passed here.
		case R.id.new_task:
			m.a(this, "action.showtaskopt", true);
			refreshRedPoint();
			Intent intont = new Intent(mappContext, SelMemberFragmentActivity.class);
			intont.putExtra("list_type", 2);
			intont.putExtra("selme", true);
			intont.putExtra("first_me", false);
			intont.putExtra("titlestr", "执行人");
			intont.putExtra("for_task", true);
			intont.putExtra("entry", "10");
			startActivity(intont);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);

			break;

		// Sign-in tile follows the vote pattern with request code 2, so the chosen group reaches
		// the sign action screen through onActivityResult.
		case R.id.new_qd:
			m.a(this, "action.showsignin", true);
			refreshRedPoint();

			String userid = getUser_2().getId();
			boolean empty = mGroupClient.isEmpty(userid);
			if (!empty) {
				startActivityForResult(new Intent(mappContext, SelGroupActivity.class), 2);
				overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			} else {
				if (nogroupdialog == null) {
					nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "签到", "╮(╯▽╰)╭木有团队带你玩~",
							"创建", "加入", oklistener);
				} else {
					nogroupdialog.setTitle("签到");
				}
				nogroupdialog.show();
			}
			HashMap<String, String> qdMap = new HashMap<String, String>();
			qdMap.put("entry", "bangong_630");
			com.f.a.b.a(mappContext, "workgroup_sign", qdMap);
			break;
		// The tile is made unclickable before request 421 is sent so repeated taps do not send it
		// again; callBackForServerData and callAfterDataBack make it clickable again. Without a
		// group, hasGroupClient shows the dialog and nothing is sent.
		case R.id.new_sign:
			if (hasGroupClient("考勤")) {
				v.setClickable(false);
				getAttendanceSignNumber();
				BaseUtil.setUmengEvent(mappContext, "480_kaoqin_setting", "entry", "bangong_630");
			}
			break;
		// Report tile opens group selection with plain startActivity, so no result comes back here
		// for it.
		case R.id.new_report:
			chooseReportGroup();

			HashMap<String, String> hmMap = new HashMap<String, String>();
			hmMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "workreport", hmMap);
			break;
		// Notice tile: request code 1 brings the chosen group back to open SendGonggaoActivity
		// with its id, chat group id, name and avatar.
		case R.id.new_gg:
			String gonggaoid = getUser_2().getId();
			boolean empty1 = mGroupClient.isEmpty(gonggaoid);
			if (!empty1) {
				startActivityForResult(new Intent(mappContext, SelGroupActivity.class), 1);
				overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			} else {
				if (nogroupdialog == null) {
					nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "公告", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
							oklistener);
				} else {
					nogroupdialog.setTitle("公告");
				}
				nogroupdialog.show();
			}
			HashMap<String, String> gongMap = new HashMap<String, String>();
			gongMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "workgroup_notice", gongMap);
			break;
		// OKR tile: request code 4 brings the chosen group back to open SendOKRActivity.
		case R.id.new_okr:

			m.a(this, "action.showokr", true);
			refreshRedPoint();

			String okrid = getUser_2().getId();
			boolean okrempty = mGroupClient.isEmpty(okrid);
			if (!okrempty) {
				startActivityForResult(new Intent(mappContext, SelGroupActivity.class), 4);
				overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			} else {
				if (nogroupdialog == null) {
					nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "OKR", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
							oklistener);
				} else {
					nogroupdialog.setTitle("OKR");
				}
				nogroupdialog.show();
			}
			HashMap<String, String> okrMap = new HashMap<String, String>();
			okrMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "workgroup_notice", okrMap);
			break;
		// The badge key is written first; a company found for the user opens customer creation
		// scoped to company, otherwise a separate company dialog is shown.
		case R.id.new_customer:// 销售系统
			m.a(this, "customer_app_red", true);
			refreshRedPoint();
			BaseUtil.setUmengEvent(mappContext, "crm_addcustomer_office");
			if (mGroupClient.getCompany(getUser_2().getId()) != null) {
				AddCustomerChooseActivity.startAction(mContext, null, "company", 1);
				overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
			} else {
				// A new dialog is built each time because its text and both listeners differ from
				// the shared no-team dialog, which it leaves as it is.
				new MyNewDialog(mContext, "","还木有企业带你玩儿～", "创建企业","", new MyNewDialog.MySelListener() {
					@Override
					public void confirmmydialog() {
						Intent intent = new Intent(mappContext, CreateCompany1Activity.class);
						startActivity(intent);
						overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
					}

					@Override
					public void cancelmydialog() {
						Intent outintent = new Intent(mappContext, AddTeamActivity.class);
						startActivity(outintent);
						overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
					}
				}).show();
			}
			break;
		// Light-call tile: the member picker returns under request code 3, and onActivityResult
		// calls the first chosen user.
		case R.id.new_qh:

			m.a(this, "action.showmiccall", true);
			refreshRedPoint();
			new_qh();

			HashMap<String, String> lightMap = new HashMap<String, String>();
			lightMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "light_call", lightMap);
			break;
		// Approval tile opens the approve type list directly with entry 3, with no group check.
		case R.id.new_approve:// 审批
			Intent sIntent = new Intent(mappContext, ApproveTypeActivity.class);
			sIntent.putExtra("entry", "3");
			startActivity(sIntent);

			HashMap<String, String> approveMap = new HashMap<String, String>();
			approveMap.put("entry", "today_apps");
			com.f.a.b.a(mappContext, "approve", approveMap);
			break;

		// Each shortcut passes its approve_type and title: qj 1, bx 2, gc 3, cg 4, cc 5, jb 6, qk
		// 7, ty 0, the same type-to-title pairs used by request codes 6 to 13 in onActivityResult.
		case R.id.approve_qj:

			chooseApproveGroup(1, "请假");
			break;

		case R.id.approve_jb:
			chooseApproveGroup(6, "加班");
			break;
		case R.id.approve_gc:
			chooseApproveGroup(3, "公出");
			break;
		case R.id.approve_cc:
			chooseApproveGroup(5, "出差");

			break;
		case R.id.approve_bx:
			chooseApproveGroup(2, "报销");
			break;
		case R.id.approve_cg:
			chooseApproveGroup(4, "采购");
			break;
		case R.id.approve_qk:
			chooseApproveGroup(7, "请款");
			break;
		case R.id.approve_ty:
			chooseApproveGroup(0, "通用审批");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when mGroupClient.isEmpty is false for the user id; otherwise shows the shared
	 * dialog under the given title and returns false, so the caller can skip its work.
	 */
	private boolean hasGroupClient(String title) {
		String userid = getUser_2().getId();
		boolean empty = mGroupClient.isEmpty(userid);
		if (empty) {
			if (nogroupdialog == null) {
				nogroupdialog = new MyNewDialog(this, title, "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入", oklistener);
			} else {
				nogroupdialog.setTitle(title);
			}
			nogroupdialog.show();
		}
		return !empty;
	}

	/**
	 * Unlike the report variant below, this starts SelGroupActivity for a result under the
	 * caller's requestCode with fromtype report, so the chosen group comes back through
	 * onActivityResult.
	 */
	private void chooseGroup(String title, int requestCode) {
		String userid = getUser_2().getId();
		boolean empty = mGroupClient.isEmpty(userid);
		if (empty) {
			if (nogroupdialog == null) {
				nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
						oklistener);
			} else {
				nogroupdialog.setTitle(title);
			}
			nogroupdialog.show();
		} else {
			Intent intent = new Intent(mappContext, SelGroupActivity.class);
			intent.putExtra("fromtype", "report");
			startActivityForResult(intent, requestCode);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
		}
	}

	/**
	 * Opens group selection flagged fromSetSignRule without awaiting a result; with no group the
	 * shared dialog is shown with an empty title.
	 */
	private void chooseSignGroup() {
		String userid = getUser_2().getId();
		boolean empty = mGroupClient.isEmpty(userid);
		if (empty) {
			if (nogroupdialog == null) {
				nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
						oklistener);
			} else {
				nogroupdialog.setTitle("");
			}
			nogroupdialog.show();
		} else {
			Intent intent2 = new Intent(mappContext, SelGroupActivity.class);
			intent2.putExtra("fromSetSignRule", true);
			startActivity(intent2);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
		}
	}

	/**
	 * Group selection with fromtype report and entry 3, not awaited here; with no group the shared
	 * dialog's title is set to empty, replacing any title left by an earlier tile.
	 */
	private void chooseReportGroup() {
		String userid = getUser_2().getId();
		boolean empty = mGroupClient.isEmpty(userid);
		if (empty) {
			if (nogroupdialog == null) {
				nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
						oklistener);
			} else {
				nogroupdialog.setTitle("");
			}
			nogroupdialog.show();
		} else {
			Intent intent1 = new Intent(mappContext, SelGroupActivity.class);
			intent1.putExtra("fromtype", "report");
			intent1.putExtra("entry", "3");
			startActivity(intent1);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
		}
	}

	/**
	 * Sends the approve type and title to SelGroupActivity, which is not awaited here; the event
	 * at the end is passed on both branches.
	 */
	private void chooseApproveGroup(int type, String title) {
		String userid = getUser_2().getId();
		boolean empty = mGroupClient.isEmpty(userid);
		if (empty) {
			if (nogroupdialog == null) {
				nogroupdialog = new MyNewDialog(ApplicationListActivity.this, "", "╮(╯▽╰)╭木有团队带你玩~", "创建", "加入",
						oklistener);
			} else {
				nogroupdialog.setTitle("");
			}
			nogroupdialog.show();
		} else {
			Intent intent = new Intent(mappContext, SelGroupActivity.class);
			intent.putExtra("fromtype", "approve");
			intent.putExtra("approve_type", type);
			intent.putExtra("approve_title", title);
			intent.putExtra("entry", "3");
			startActivity(intent);
			overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
		}
		HashMap<String, String> approveMap = new HashMap<String, String>();
		approveMap.put("entry", "today_apps");
		com.f.a.b.a(mappContext, "approve", approveMap);
	}

	@Override
	protected void callBeforeDataBack(b request) {

	}

	@Override
	protected void callAfterDataBack(b paramRequest) {
		switch (paramRequest.getId()) {
		case 366:
			getdatienable = true;
			break;
		case 421:
			new_sign.setClickable(true);
			break;
		}
	}

	@Override
	public void callBackForServerSucess(b paramRequest, BaseResult resData) {
		switch (paramRequest.getId()) {
		case 366:
			getdatienable = true;
			BaseResult baseresult = (BaseResult) ((MResult) resData).getObjects().get(0);
			String json = baseresult.getJsonString();
			JSONObject jsonob = null;
			try {
				jsonob = new JSONObject(json);
				if (jsonob.has("answer")) {
					String answer = jsonob.getString("answer");
					String target_url = jsonob.getString("target_url");
					// The comparison is on the string "0", so any other answer text, including
					// "1", takes the answer_url branch.
					if (answer.equals("0")) {
						Intent intent = new Intent(mContext, ShowTipNoTitleActivity.class);
						intent.putExtra("weburl", target_url);
						startActivity(intent);
						HashMap<String, String> hashurlMap = new HashMap<String, String>();
						hashurlMap.put("entry", "today_apps_banner");
						com.f.a.b.a(mappContext, "451_join_survey", hashurlMap);
					} else {
						String answer_url = jsonob.getString("answer_url");
						Intent intent = new Intent(mContext, ShowTipNoTitleActivity.class);
						intent.putExtra("weburl", answer_url);
						intent.putExtra("answerimgurl", target_url);
						startActivity(intent);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	public void callBackForServerFailed(b paramRequest, BaseResult resData) {
		switch (paramRequest.getId()) {
		case 366:
			getdatienable = true;
			break;
		}
	}

	/**
	 * Example: with three tips and position 1, tips[1] gets the selected oval and tips[0] and
	 * tips[2] the unselected one; a position outside 0 to length minus 1 leaves every dot
	 * unselected.
	 */
	private void setImageBackground(int position) {
		for (int i = 0; i < tips.length; i++) {
			if (i == position) {
				tips[i].setBackgroundResource(R.drawable.bg_oval_showsel3);
			} else {
				tips[i].setBackgroundResource(R.drawable.bg_oval_shownosel3);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:

				Group group = data.getParcelableExtra("selgroup");
				if (group != null) {
					Intent intent = new Intent(mappContext, SendGonggaoActivity.class);
					intent.putExtra("workgroup_id", group.getGroup_id());
					intent.putExtra("easemob_groupid", group.geteasemob_groupid());
					intent.putExtra("groupname", group.getNickname());
					intent.putExtra("groupavatar", group.getgroup_avatar());
					startActivity(intent);
					overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
				}
				break;
			case 2:// 签到
				// team_id and schedule_id are sent empty and from is 0, so only group_id and
				// team_name carry data from the chosen group.
				Group group2 = data.getParcelableExtra("selgroup");
				if (group2 != null) {
					Intent intent1 = new Intent(mContext, AttendanceSignActionActivity.class);
					intent1.putExtra("team_id", "");
					intent1.putExtra("group_id", group2.getGroup_id());
					intent1.putExtra("schedule_id", "");
					intent1.putExtra("team_name", group2.getNickname());
					intent1.putExtra("from", 0);
					mContext.startActivity(intent1);
					overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
				}
				break;
			case 3:// 轻呼
				// The picker's result list replaces the empty list at once; only its first user is
				// passed to gotocall, with "2" as the second argument.
				ArrayList<SimpleUser> tempUsers = new ArrayList<SimpleUser>();
				tempUsers = data.getParcelableArrayListExtra("add_users");
				SimpleUser userInfo = tempUsers.get(0);
				gotocall(userInfo.getClient_id(), "2", userInfo);
				break;
			case 4:
				Group okrgroup = data.getParcelableExtra("selgroup");
				if (okrgroup != null) {
					Intent intent = new Intent(mappContext, SendOKRActivity.class);
					intent.putExtra("workgroup_id", okrgroup.getGroup_id());
					intent.putExtra("entry", "1");
					startActivity(intent);
					overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
				}
				break;
			case 5:
				Group votegroup = data.getParcelableExtra("selgroup");
				if (votegroup != null) {
					Intent intent = new Intent(mappContext, SendTouPiaoActivity.class);
					intent.putExtra("workgroup_id", votegroup.getGroup_id());
					intent.putExtra("entry", "1");
					startActivity(intent);
					overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
				}
				break;
			// Codes 6 to 13 open SendApproveNewActivity with fromgroup false and the whole Group
			// as groupinfo; only approve_type and title differ by code.
			case 6:// 请假

				Group group3 = data.getParcelableExtra("selgroup");

				Intent it5 = new Intent(mContext, SendApproveNewActivity.class);
				it5.putExtra("approve_type", 1);
				it5.putExtra("entry", "3");
				it5.putExtra("title", "请假");
				it5.putExtra("fromgroup", false);
				it5.putExtra("groupinfo", group3);
				it5.putExtra("workgroup_id", group3.getGroup_id());
				it5.putExtra("workgroup_name", group3.getNickname());
				startActivity(it5);
				break;
			case 7:
				Group group4 = data.getParcelableExtra("selgroup");

				Intent it4 = new Intent(mContext, SendApproveNewActivity.class);
				it4.putExtra("approve_type", 6);
				it4.putExtra("title", "加班");
				it4.putExtra("entry", "3");
				it4.putExtra("fromgroup", false);
				it4.putExtra("groupinfo", group4);
				it4.putExtra("workgroup_id", group4.getGroup_id());
				it4.putExtra("workgroup_name", group4.getNickname());
				startActivity(it4);
				break;
			case 8:
				Group group5 = data.getParcelableExtra("selgroup");
				Intent it6 = new Intent(mContext, SendApproveNewActivity.class);
				it6.putExtra("approve_type", 3);
				it6.putExtra("title", "公出");
				it6.putExtra("entry", "3");
				it6.putExtra("fromgroup", false);
				it6.putExtra("groupinfo", group5);
				it6.putExtra("workgroup_id", group5.getGroup_id());
				it6.putExtra("workgroup_name", group5.getNickname());
				startActivity(it6);
				break;
			case 9:
				Group group6 = data.getParcelableExtra("selgroup");
				Intent it7 = new Intent(mContext, SendApproveNewActivity.class);
				it7.putExtra("approve_type", 5);
				it7.putExtra("title", "出差");
				it7.putExtra("entry", "3");
				it7.putExtra("fromgroup", false);
				it7.putExtra("groupinfo", group6);
				it7.putExtra("workgroup_id", group6.getGroup_id());
				it7.putExtra("workgroup_name", group6.getNickname());
				startActivity(it7);
				break;
			case 10:
				Group group7 = data.getParcelableExtra("selgroup");
				Intent it8 = new Intent(mContext, SendApproveNewActivity.class);
				it8.putExtra("approve_type", 2);
				it8.putExtra("title", "报销");
				it8.putExtra("entry", "3");
				it8.putExtra("fromgroup", false);
				it8.putExtra("groupinfo", group7);
				it8.putExtra("workgroup_id", group7.getGroup_id());
				it8.putExtra("workgroup_name", group7.getNickname());
				startActivity(it8);
				break;
			case 11:
				Group group8 = data.getParcelableExtra("selgroup");
				Intent it9 = new Intent(mContext, SendApproveNewActivity.class);
				it9.putExtra("approve_type", 4);
				it9.putExtra("title", "采购");
				it9.putExtra("entry", "3");
				it9.putExtra("fromgroup", false);
				it9.putExtra("groupinfo", group8);
				it9.putExtra("workgroup_id", group8.getGroup_id());
				it9.putExtra("workgroup_name", group8.getNickname());
				startActivity(it9);
				break;
			case 12:
				Group group9 = data.getParcelableExtra("selgroup");
				Intent it10 = new Intent(mContext, SendApproveNewActivity.class);
				it10.putExtra("approve_type", 7);
				it10.putExtra("title", "请款");
				it10.putExtra("entry", "3");
				it10.putExtra("fromgroup", false);
				it10.putExtra("groupinfo", group9);
				it10.putExtra("workgroup_id", group9.getGroup_id());
				it10.putExtra("workgroup_name", group9.getNickname());
				startActivity(it10);
				break;
			case 13:
				Group group10 = data.getParcelableExtra("selgroup");
				Intent it11 = new Intent(mContext, SendApproveNewActivity.class);
				it11.putExtra("approve_type", 0);
				it11.putExtra("title", "通用审批");
				it11.putExtra("entry", "3");
				it11.putExtra("fromgroup", false);
				it11.putExtra("groupinfo", group10);
				it11.putExtra("workgroup_id", group10.getGroup_id());
				it11.putExtra("workgroup_name", group10.getNickname());
				startActivity(it11);
				break;
			// Report variant: opens ReportTypeActivity with the same group extras and no approve
			// type.
			case 14:

				Group group11 = data.getParcelableExtra("selgroup");
				Intent it12 = new Intent(mContext, ReportTypeActivity.class);
				it12.putExtra("title", "汇报类型");
				it12.putExtra("entry", "3");
				it12.putExtra("fromgroup", false);
				it12.putExtra("groupinfo", group11);
				it12.putExtra("workgroup_id", group11.getGroup_id());
				it12.putExtra("workgroup_name", group11.getNickname());
				startActivity(it12);
				break;
			}
			// super.onActivityResult sits inside the RESULT_OK block, so it is skipped for
			// cancelled results.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Single-choice member picker with the current user left out through filterUidList and
	 * hide_noactive set; the pick returns under request code 3.
	 */
	public void new_qh() {
		Intent intent = new Intent(mappContext, SelMemberFragmentActivity.class);
		intent.putExtra("list_type", 1);
		intent.putExtra("choiceType", 1);
		intent.putExtra("titlestr", "选择轻呼对象");
		intent.putExtra("hide_noactive", true);
		ArrayList<String> uids = new ArrayList<String>(1);
		uids.add(getUser_2().getId());
		intent.putStringArrayListExtra("filterUidList", uids);
		startActivityForResult(intent, 3);
		overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
	}

	/**
	 * Builds request 421 against settings/schedule/number: setSignCommonData fills the shared
	 * fields for that path, then user_id is added. The anonymous subclass parses the reply into an
	 * MResult of BaseResult, while the raw string is what callBackForServerData hands to
	 * parseAttendanceNumberData.
	 */
	private void getAttendanceSignNumber() {
		String eurl = "settings/schedule/number";
		String requestUrl = addWebSignService(eurl);
		HashMap<String, String> subscribeInfoMap = new HashMap<String, String>();
		subscribeInfoMap = setSignCommonData(subscribeInfoMap, eurl);
		subscribeInfoMap.put("user_id", getUser_2().getId());
		b request = new b(421,
				requestUrl, subscribeInfoMap) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<BaseResult>(json) {
					@Override
					public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new BaseResult(json);
					}
				};
			}
		};
		getDataFromServer(request);
	}

	@Override
	public void callBackForServerData(b request, String json) {
		switch (request.getId()) {
		case 421:
			new_sign.setClickable(true);
			parseAttendanceNumberData(json, request);
			break;
		}
	}

	/**
	 * Example: {"errcode":0,"data":{"number":0}} opens the attendance type chooser, and number 2
	 * opens management with sign_type 12 and entrance 4. errcode 5 with data "x" passes "x" to
	 * p.b, and without data the fallback text is passed instead. A success whose data lacks number
	 * opens nothing.
	 */
	private void parseAttendanceNumberData(String json, b request) {
		// 先解析errcode
		try {
			JSONObject jsonob = new JSONObject(json);
			int errcode = jsonob.getInt("errcode");
			if (0 == errcode) {
				// 成功
				if (jsonob.has("data") && jsonob.get("data") instanceof JSONObject) {
					JSONObject dataobj = jsonob.getJSONObject("data");
					if (dataobj.has("number")) {
						int number = dataobj.getInt("number");
						if (number == 0) {
							startActivity(new Intent(this, AttendanceTypeChooseActivity.class));
							overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
						} else {
							Intent intent = new Intent(mappContext, AttendanceManagementActivity.class);
							intent.putExtra("has_bottom_line", false);
							intent.putExtra("sign_type", 12);
							intent.putExtra("entrance","4");
							startActivity(intent);
							overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
						}
					}
				}
			} else {
				String errmsg = jsonob.has("data") ? jsonob.getString("data") : "请求失败";
				p.b(this, errmsg);
			}
		} catch (JSONException e) {
			// A missing errcode or a non-numeric field lands here; by then the tile is already
			// clickable again.
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.anim_pop_alaphout);
	}

	@Override
	protected void setStatusBar() {
		// Only on API 23 and above: the status bar turns transparent, and the flags returned by
		// setStatusBarDarkFont, starting from SYSTEM_UI_FLAG_LAYOUT_STABLE, become the decor
		// view's visibility; older versions keep the theme's bar.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			getWindow().setStatusBarColor(getResources().getColor(xtom.frame.R.color.transparent));
			int visible = setStatusBarDarkFont(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
			getWindow().getDecorView().setSystemUiVisibility(visible);
		}
	}
}
