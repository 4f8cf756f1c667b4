/*
 * Shows one company's departments, or in manage mode a parent department's sub-departments, in a
 * searchable list; department mode also lists leaders and an entry for members who are in no
 * department. The member list comes from the launching intent or from request 320, and the
 * department list comes from request 331. Each successful load ends in filllist, which runs
 * sortlist to sort members and to derive the leader and ungrouped lists from local database
 * tables, then feeds the adapter. Local broadcasts and the results of the screens opened from the
 * popup menu update the shared lists in place. Each redraw broadcasts the department count.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingwork.BaseCompatUIContorlActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.CompanyMemberRecyclerAdapter;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.view.OptionPopupMenu_New;

import xtom.frame.R;
import xtom.frame.c.b;
import xtom.frame.d.p;

public class CompanyDepartmentActivity extends BaseCompatUIContorlActivity {
	private ImageButton back;
	private ImageButton right;
	private TextView title;
	private TextView emptyView;
	private View emptyLayout;
	private ProgressBar progressbar;

	private Group groupinfo;
	private String groupidstr;
	private ArrayList<SimpleUser> userList;
	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them, so each value
	 * must stay distinct.
	 */
	private final int ADD_DEPART_RESULT = 1;
	private final int UNGROUPED_RESULT = 5;
	private final int DELETE_RESULT = 6;
	private final int DEPART_SORT=10;
	private final int DEPART_RENAME=11;

	private CompanyMemberRecyclerAdapter adapter;
	// data
	private ArrayList<Group> departlist = new ArrayList<Group>();
	/**
	 * Rebuilt by sortlist on every redraw. It holds the members shown as leader rows in department
	 * mode.
	 */
	private ArrayList<SimpleUser> userLeaderList;
	/**
	 * Members with leader_flag 0 whose id is not in any loaded department. It stays null until
	 * sortlist runs in department mode.
	 */
	private ArrayList<SimpleUser> userUngroupList;
	/**
	 * Read from the intent. A value above 0 shows the options button, and 1 or 2 selects the full
	 * department menu.
	 */
	private int myAdminFlag;
	private boolean right_add = false;
	/**
	 * Either TYPE_DEPARTMENT (the intent default, 0) or TYPE_MANAMGE. It decides the title, the
	 * adapter setup, whether members are listed and whether finish reports RESULT_OK.
	 */
	private int type;
	public final static int TYPE_DEPARTMENT = 0;
	public final static int TYPE_MANAMGE = 1;
	private LocalBroadcastManager broadcastManager;
	private OptionPopupMenu_New mPopupMenu;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * Filled only by a successful location broadcast. It is not sent with new departments, which
	 * take their location from the parent group.
	 */
	private String lng;
	private String lat;
	private String pos_site;
	/**
	 * Size of userUngroupList, which the adapter uses to show the ungrouped entry. It is forced to
	 * 0 while a search is active.
	 */
	private int nosortnum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(org.lanvavo.dingnews.R.layout.activity_companyzmember);
		// This relies on userList and groupinfo already having been read from the intent. The
		// member request runs only when no members were passed in.
		if (userList == null || userList.isEmpty()) {
			getClientList();
		}
		getGroupAuth();
		// groupinfo must be non-null, because getDepartmentList reads its group id.
		getDepartmentList(groupinfo);
		showright();
		// The filter covers the four actions that handleEvent branches on. An action that is not
		// added here never reaches it.
		mFilter = new IntentFilter("org.lanvavo.dingwork.remove.members");
		mFilter.addAction("org.lanvavo.dingwork.remisegroup");
		mFilter.addAction("org.lanvavo.dingwork.location");
		mFilter.addAction("org.lanvavo.dingwork.change.notename");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}

		};
		broadcastManager = LocalBroadcastManager.getInstance(mappContext);
		broadcastManager.registerReceiver(mReceiver, mFilter);
	}

	private void handleEvent(Intent intent) {
		String action = intent.getAction();
		if ("org.lanvavo.dingwork.location".equals(action)) {
			boolean suc = intent.getBooleanExtra("success", false);
			log_w("org.lanvavo.dingwork.location suc =" + suc);
			if (suc) {
				Position pos = getPosition();
				lng = pos.getLng();
				lat = pos.getLat();
				pos_site = pos.getSitename();
			}
		} else if ("org.lanvavo.dingwork.remove.members".equals(action)) {
			// A member is removed whenever its client id matches any id in the "delid" extra. An
			// empty or missing extra leaves the list and the display untouched.
			ArrayList<SimpleUser> delclientids = intent
					.getParcelableArrayListExtra("delid");
			getApplicationContext().get_alluser();
			if (delclientids != null && !delclientids.isEmpty()) {
				for (SimpleUser simpleuser : delclientids) {
					for (int i = 0; i < userList.size(); i++) {
						if (userList.get(i).getClient_id()
								.equals(simpleuser.getClient_id())) {
							userList.remove(i);
						}
					}
				}
				filllist();
			}
		} else if ("org.lanvavo.dingwork.remisegroup".equals(action)) {
			// Promotes the member at leader_index (default 0) to admin_flag 2 and resets the first
			// row to 0. After sortlist the first row is the highest admin_flag, so the old top
			// admin is demoted. sortlist then re-sorts the list so the new admin moves to the top.
			int leader_index = intent.getIntExtra("leader_index", 0);
			userList.get(leader_index).setadmin_flag(2);
			userList.get(0).setadmin_flag(0);
			sortlist();
			adapter.notifyDataSetChanged();
			getGroupAuth();
		}else if(("org.lanvavo.dingwork.change.notename").equals(action)){
			String member_id=intent.getStringExtra("to_uid");
			String note_nickname=intent.getStringExtra("note_nickname");
			if(userList!=null&&userList.size()>0){
				// Only the first member with a matching client id gets the new note name. Its sort
				// letter is recomputed by sortlist inside filllist.
				for(SimpleUser s:userList){
					if(s.getClient_id().equals(member_id)){
						s.setnote_nickname(note_nickname);
						break;
					}
				}
			}
			// Redrawn as filllist draws it (leader rows), now with the new note name.
			filllist();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate, so handleEvent no longer runs after the
		// activity is destroyed.
		if (broadcastManager != null) {
			if (mReceiver != null) {
				broadcastManager.unregisterReceiver(mReceiver);
			}
		}
		super.onDestroy();
	}

	@Override
	protected boolean onKeyBack() {
		finish();
		return true;
	}

	@Override
	public void finish() {
		// In manage mode the caller gets RESULT_OK on every exit, including back, so it can reload
		// its data.
		if (type == TYPE_MANAMGE) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void getExras() {
		// Missing extras default to admin_flag 0 and type 0 (TYPE_DEPARTMENT). A missing "members"
		// extra makes onCreate fetch the list.
		groupinfo = getIntent().getParcelableExtra("groupinfo");
		userList = mIntent.getParcelableArrayListExtra("members");
		groupidstr = mIntent.getStringExtra("companyid");
		myAdminFlag = mIntent.getIntExtra("admin_flag", 0);
		type = mIntent.getIntExtra("type", 0);

	}

	private void getClientList() {
		String url = addSysWebService("webservice.php?m=Webservice&c=Company&a=get_company_member_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getUser_2().getToken());
		params.put("workgroup_id", groupidstr);
		params.put("v", getVersionString());

		// 320: company member list
		b request = new b(320, url, params) {

			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				MResult<SimpleUser> result = new MResult<SimpleUser>(json) {

					@Override
					public SimpleUser parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new SimpleUser(json);
					}
				};
				return result;
			}
		};
		getDataFromServer(request);
	}

	private void getGroupAuth() {
	}

	private void filllist() {
		log_w("filllist  --");
		// The progress bar is shown by pull-to-refresh and hidden here once a list has been
		// loaded.
		mRecyclerView.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		mRecyclerView.E();
		sortlist();
		// The adapter is built on the first call only. Later calls hand it the recomputed lists
		// and notify it. userLeaderList and nosortnum are passed only in department mode, since
		// manage mode lists no members.
		if (adapter == null) {
			if (type == TYPE_MANAMGE) {
				// Manage mode shows departments only: no member rows, no click handler on
				// department rows, and no arrows.
				adapter = new CompanyMemberRecyclerAdapter(this, departlist,
						null, 0, 0);
				adapter.setgroupclicklistener(null);
				adapter.setHideArrow(true);
			} else {
				adapter = new CompanyMemberRecyclerAdapter(this, departlist,
						userLeaderList, nosortnum, 0);
				adapter.setgroupclicklistener(groupItemClick);
				adapter.setItemClickListener(topUngroupClickListener);
			}
			ArrayList<NoteName> note_names = getApplicationContext()
					.getnote_names();
			adapter.setnote_names(note_names);
			mRecyclerView.setAdapter(adapter);
			log_w("filllist  --end");
		} else {
			if (type == TYPE_DEPARTMENT) {
				adapter.setList(userLeaderList);
				adapter.setNosortnum(nosortnum);
			}
			adapter.setgroupList(departlist);
			adapter.notifyDataSetChanged();
		}
		// Runs after every redraw, so listeners always get the count of the list just shown.
		send_depart_num();
	}
	private void send_depart_num(){
		Intent intent = new Intent();
		intent.setAction("org.lanvavo.dingwork.company.departnum");
		// A null list is reported as 0 departments.
		intent.putExtra("num", departlist!=null?departlist.size():0);
		intent.putExtra("workgroup_id", groupidstr);
		LocalBroadcastManager.getInstance(this)
				.sendBroadcast(intent);
	}
	private View.OnClickListener groupItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The department comes from the view's R.id.TAG tag, which the adapter must set on
			// each department row.
			Group group = (Group) v.getTag(R.id.TAG);
			Intent intent = new Intent(mappContext,
					CompanyDepartmentHomeActivity.class);
			intent.putExtra("groupinfo", group);
			intent.putParcelableArrayListExtra("companyleaders", userLeaderList);
			intent.putExtra("admin_flag", myAdminFlag);
			intent.putExtra("companyid", groupidstr);
			intent.putExtra("isaddmode", false);
			// This shares ADD_DEPART_RESULT with the add flow. An OK result carrying "newname"
			// from the department home screen also creates a department under groupinfo.
			startActivityForResult(intent, ADD_DEPART_RESULT);
		}
	};
	private View.OnClickListener topUngroupClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ungroupedMember();
		}
	};
	private void sortlist() {
		ArrayList<SimpleUser> departMemberlist = new ArrayList<SimpleUser>();
		// departList here is read from the local database and only supplies department leaders. It
		// is not the same as the field departlist, which comes from the server.
		ArrayList<Group> departList = GroupListDBClient.get(this)
				.selectCompany(getUser_2().getId(), groupidstr);
		if (departList != null) {
			for (Group group : departList) {
				ArrayList<SimpleUser> this_list = AllUserDBClient.get(this, getUser_2().getId())
						.getDepartmentLeader(getUser_2().getId(),group.getGroup_id());
				if(this_list!=null&&!this_list.isEmpty()){
					departMemberlist.addAll(this_list);
				}
			}
		}
		if (userLeaderList == null) {
			userLeaderList = new ArrayList<SimpleUser>();
		}
		// The same list object is cleared and refilled rather than replaced.
		userLeaderList.clear();
		// Leaders are classified and the list sorted only when there are at least two members.
		// With 0 or 1 members userLeaderList stays empty.
		if (userList != null && userList.size() >= 2) {
			for (SimpleUser user : userList) {
				// Flag 1 is normalised to 4 and flag 2 is kept. A flag-0 member who leads any
				// department is promoted to 2. Example: flags {1, 0 leading a department, 0} give
				// leader flags {4, 2} and leave the third member out.
				if (user.getLeader_flag() == 1
						|| user.getLeader_flag() == 4) {
					user.setLeader_flag(4);
					userLeaderList.add(user);
				} else if (user.getLeader_flag() == 2) {
					userLeaderList.add(user);
				} else {
					for (SimpleUser simpleUser : departMemberlist) {
						if (user.getClient_id().equals(simpleUser.getClient_id())
								&& user.getLeader_flag() == 0) {
							user.setLeader_flag(2);
							userLeaderList.add(user);
							break;
						}
					}
				}
				// The sort letter comes from the note name if set, otherwise from the nickname.
				String name = user.getnote_nickname();
				if(isNull(name)){
					name = user.getNickname();
				}
				user.setCharindex(BaseUtil.getLetter(name));
			}
			// The order is by admin_flag descending, then charindex ascending. Example: (admin 2,
			// "z") comes before (admin 0, "a"), and (0, "a") comes before (0, "b"). handleEvent
			// depends on the top admin landing at index 0.
			Collections.sort(userList, new Comparator<SimpleUser>() {

				@Override
				public int compare(SimpleUser member, SimpleUser member_other) {
					int sort = 1;
					if (member_other.getadmin_flag() <= member.getadmin_flag()) {
						if (member_other.getadmin_flag() == member
								.getadmin_flag()) {
							if (member_other.getCharindex().compareTo(
									member.getCharindex()) > 0) {
								return -1;
							}
							if (member_other.getCharindex().compareTo(
									member.getCharindex()) >= 0) {
								return 0;
							} else {
								return 1;
							}
						} else {
							return -1;
						}
					}
					return sort;
				}
			});
		}
		if(type==TYPE_DEPARTMENT){
			AllUserDBClient allUserDBClient=AllUserDBClient.get(mappContext, getUser_2().getId());
			ArrayList<String> groupMemberlist = new ArrayList<String>();
			if(departlist!=null&&departlist.size()>0){
				// Gets the ids of members in the server-loaded departments. With no departments
				// every flag-0 member counts as ungrouped.
				groupMemberlist = allUserDBClient.getCompanyUersList(getUser_2().getId(), departlist);
			}
			if (userUngroupList == null) {
				userUngroupList = new ArrayList<SimpleUser>();
			}
			userUngroupList.clear();
			if (userList != null) {
				for (SimpleUser user : userList) {
					// Only flag-0 members can be ungrouped. Leaders promoted to 2 above are
					// already excluded.
					if(user.getLeader_flag()==0){
						boolean group_flag=false;
						for(String id:groupMemberlist){
							if(user.getClient_id().equals(id)){
								group_flag=true;
								break;
							}
						}
						if(!group_flag) userUngroupList.add(user);
					}
				}
				nosortnum = userUngroupList.size();
			}
		}
	}
	@Override
	public void callBackForServerSucess(b request,
			BaseResult result) {
		switch (request.getId()) {
		case 320:
			// The result replaces userList, and the new list is broadcast with the company id to
			// other listening screens.
			userList = ((MResult<SimpleUser>) result).getObjects();
			filllist();
			Intent intent = new Intent(
					"org.lanvavo.dingwork.groupusers");
			intent.putParcelableArrayListExtra("groupusers", userList);
			intent.putExtra("groupid", groupidstr);
			broadcastManager.sendBroadcast(intent);
			// Clearing the search text fires the watcher with an empty query, which puts back the
			// full leader and department lists.
			exittxt.setText("");
			break;
		case 330:
			p.b(this, org.lanvavo.dingnews.R.string.creat_suc);
			// After a department is created, the department list is reloaded through request 331.
			workGroupChanged();
			getDepartmentList(groupinfo);
			break;
		case 331:
			MResult<Group> departMentMresult=(MResult<Group>)result;
			// The existing list is cleared and refilled in place, so the object held by the
			// adapter and other code stays the same.
			departlist.clear();
			departlist.addAll(departMentMresult.getObjects());
			if(groupinfo!=null){
				showright();
			}
			for(Group group:departlist){
				// Every loaded group is marked as group type 1 before it is drawn.
				group.setGroup_type(1);
			}
			filllist();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(b request,
			BaseResult result) {
		switch (request.getId()) {
		// Member-list failures always show the server message. Other requests show it only when it
		// is not empty.
		case 320:
			p.b(mContext, result.getMsg());
			break;
		default:
			if (!isNull(result.getMsg())) {
				p.b(mContext, result.getMsg());
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(int requestCode, int statusCode) {
		super.callBackForGetDataFailed(requestCode, statusCode);
	}

	@Override
	protected void findView() {
		super.findView();
		progressbar = (ProgressBar) findViewById(org.lanvavo.dingnews.R.id.progressbar);
		emptyView = (TextView) findViewById(org.lanvavo.dingnews.R.id.emptyview);
		emptyLayout = findViewById(org.lanvavo.dingnews.R.id.empty_layout);
		// mRecyclerView comes from the base class's findView, so super.findView must run first.
		mRecyclerView.setEmptyView(emptyLayout);
		title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.button_title_left);
		right = (ImageButton) findViewById(R.id.button_title_right);
	}

	@Override
	protected void setListener() {
		hideTopTextShowEdit();
		exittxt.setHint(org.lanvavo.dingnews.R.string.hint_search_dep_mam);
		title.setText((type == TYPE_MANAMGE) ? "管理子部门" : "部门");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupMenu();
			}
		});
		emptyView.setText((type == TYPE_MANAMGE) ? org.lanvavo.dingnews.R.string.no_department
				: org.lanvavo.dingnews.R.string.no_members);
		// The button starts hidden, and showright decides its visibility once the admin flag is
		// known.
		right.setVisibility(View.GONE);
		mRecyclerView.setLoadingMoreEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// Pull-to-refresh reloads both members (320) and departments (331). Paging is turned off
		// above.
		mRecyclerView.setLoadingListener(new XRecyclerView.b() {

			@Override
			public void onRefresh() {
				progressbar.setVisibility(View.VISIBLE);
				getGroupAuth();
				getClientList();
				getDepartmentList(groupinfo);
			}

			@Override
			public void onLoadMore() {
			}
		});
		exittxt.addTextChangedListener(watcher);
		// The button is hidden in manage mode. In department mode it switches to the member screen
		// with type 2 and closes this one.
		functionBtn.setVisibility((type == TYPE_MANAMGE) ? View.GONE
				: View.VISIBLE);
		functionBtn.setImageResource(org.lanvavo.dingnews.R.drawable.com_member_dep);
		functionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CompanyMemberActivity.class);
				intent.putExtra("groupid", groupidstr);
				intent.putExtra("groupinfo", groupinfo);
				intent.putExtra("admin_flag", myAdminFlag);
				intent.putParcelableArrayListExtra("members", userList);
				intent.putExtra("type", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				finish();
				turnNoAnimation();
			}
		});

	}

	@Override
	protected void callBeforeDataBack(b request) {
		switch (request.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(b request) {
		switch (request.getId()) {
		case 320:
			// The progress dialog is closed after the member request whether it succeeded or
			// failed.
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	// 部门列表相关
	private ArrayList<Group> filterGrouplist;
	/**
	 * Leaders shown while filtering. It is empty during a search, so a search matches departments
	 * only.
	 */
	private ArrayList<SimpleUser> filterDateList;
	private boolean showfilter = false;

	// 搜索监听
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters on every keystroke, including when the text is cleared.
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void showPopupMenu() {
		// Admin flags 1 and 2 get the department management menu, and any other flag gets the
		// two-option menu. The first menu built is cached in mPopupMenu and reused on later taps.
		if (right_add) {
			add_member();
		} else {
			if (myAdminFlag == 2) {
				showPopupMenu_3();
			} else if (myAdminFlag == 1) {
				showPopupMenu_3();
			} else {
				showPopupMenu_2();
			}
		}
	}

	private void showright() {
		// Shown for admins, and always in manage mode.
		if (myAdminFlag > 0 || type == TYPE_MANAMGE) {
			right.setImageResource(org.lanvavo.dingnews.R.drawable.more_option);
			right.setVisibility(View.VISIBLE);
		} else {
			right.setVisibility(View.GONE);
		}

	}

	private void showPopupMenu_3() {
		if (mPopupMenu == null) {
			mPopupMenu = new OptionPopupMenu_New(this, 4);
			mPopupMenu.setoptiontxt_1("新增部门");
			mPopupMenu.setoptiontxt_2("解散部门");
			mPopupMenu.setoptiontxt_3("重命名");
			mPopupMenu.setoptiontxt_4("排序");
			mPopupMenu.setoptiontxt_5(org.lanvavo.dingnews.R.string.ungrouped);
			mPopupMenu.setop1lisner(addListener);
			mPopupMenu.setop2lisner(deleteListener);
			mPopupMenu.setop3lisner(renameListener);
			mPopupMenu.setop4lisner(remiseListener);
			mPopupMenu.setop5lisner(ungroupedListener);

		}
		mPopupMenu.getpopwindow().showAsDropDown(right, 0, -20);
	}

	private void showPopupMenu_1() {
		if (mPopupMenu == null) {
			mPopupMenu = new OptionPopupMenu_New(this, 1);
			mPopupMenu.setoptiontxt_1("邀请成员");
			mPopupMenu.setop1lisner(addListener);

		}
		mPopupMenu.getpopwindow().showAsDropDown(right, 0, -20);
	}

	private void showPopupMenu_2() {
		if (mPopupMenu == null) {
			mPopupMenu = new OptionPopupMenu_New(this, 2);
			mPopupMenu.setoptiontxt_1("邀请成员");
			mPopupMenu.setoptiontxt_2("移除成员");
			mPopupMenu.setop1lisner(addListener);
			mPopupMenu.setop2lisner(deleteListener);

		}
		mPopupMenu.getpopwindow().showAsDropDown(right, 0, -20);
	}

	private View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mPopupMenu.dimiss();
			// At most 100 departments can exist under one parent. With departlist.size() == 100
			// the add is refused with a message instead of opening the name editor.
			if(type==TYPE_MANAMGE&&departlist!=null&&departlist.size()>=100){
				p.a();
				p.b(mappContext, "每个部门最多可设置100个子部门");
			}else if(type==TYPE_DEPARTMENT&&departlist!=null&&departlist.size()>=100){
				p.a();
				p.b(mappContext, "每个公司最多可设置100个部门");
			}else{
				add_member();
			}
		}
	};
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mPopupMenu.dimiss();
			// Delete, rename and sort all require at least one loaded department.
			if (departlist == null || departlist.isEmpty()) {
				p.b(mContext, "暂无可管理的部门");
			} else {
				deletemember();
			}

		}
	};

	private View.OnClickListener renameListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mPopupMenu.dimiss();
			if (departlist == null || departlist.isEmpty()) {
				p.b(mContext, "暂无可管理的部门");
			} else {
				reameDepartment();
			}
		}
	};
	private View.OnClickListener remiseListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			mPopupMenu.dimiss();
			if (departlist == null || departlist.isEmpty()) {
				p.b(mContext, "暂无可管理的部门");
			} else {
				remiseGroup();
			}
		}
	};
	private View.OnClickListener ungroupedListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			mPopupMenu.dimiss();
			ungroupedMember();	
		}
	};
	private void add_member() {
		// Opens the name editor. onActivityResult turns the returned "newname" into an
		// add-department request.
		Intent addintent = new Intent(mContext, EditNameActivity.class);
		addintent.putExtra("titlestr", "设置部门名称");
		addintent.putExtra("titlehintstr", "部门名称");
		addintent.putExtra("type", 5);
		startActivityForResult(addintent, ADD_DEPART_RESULT);
	}

	private void ungroupedMember() {
		Intent intent = new Intent(mappContext, CompanyMembersUngroupedActivity.class);
		// This passes the list computed by the last sortlist run, which may be null before one has
		// run in department mode.
		intent.putParcelableArrayListExtra("members", userUngroupList);
		intent.putExtra("admin_flag", myAdminFlag);
		intent.putExtra("companyid", groupidstr);
		intent.putExtra("groupinfo", groupinfo);
		startActivityForResult(intent, UNGROUPED_RESULT);
	}
	private void remiseGroup() {
		Intent intent = new Intent(mappContext,
				DepartmentSortActivity.class);
		intent.putExtra("titlestr", "排序");
		intent.putExtra("groupinfo", groupinfo);
		intent.putParcelableArrayListExtra("departlist", departlist);
		intent.putExtra("type", 3);
		intent.putExtra("groupid", groupidstr);
		startActivityForResult(intent, DEPART_SORT);
	}

	private void deletemember() {
		Intent intent = new Intent(mappContext,
				DeleteDeparmentActivity.class);
		intent.putExtra("titlestr", "解散部门");
		intent.putExtra("groupinfo", groupinfo);
		intent.putExtra("groupid", groupidstr);
		startActivityForResult(intent, DELETE_RESULT);
	}
	private void reameDepartment() {
		Intent intent = new Intent(mappContext,
				RenameDeparmentActivity.class);
		intent.putExtra("titlestr", "重命名");
		intent.putExtra("groupinfo", groupinfo);
		intent.putParcelableArrayListExtra("departlist", departlist);
		intent.putExtra("type", 2);
		intent.putExtra("groupid", groupidstr);
		startActivityForResult(intent, DEPART_RENAME);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_DEPART_RESULT:
				if (data != null) {
					addNewDepartment(data.getStringExtra("newname"), groupinfo);
				}
				break;
			case DELETE_RESULT:
			case DEPART_SORT:
			case DEPART_RENAME:
				// These screens return the whole updated list, which replaces departlist by
				// reference and is handed to the adapter. data and adapter must both be non-null
				// here. A delete also refetches members.
				departlist = data.getParcelableArrayListExtra("departlist");
				adapter.setgroupList(departlist);
				adapter.notifyDataSetChanged();
				send_depart_num();
				if(requestCode==DELETE_RESULT){
					getClientList();
				}
			default:
				break;
			}
		}
	}

	private void addNewDepartment(String name, Group group_parent) {
		String url = addSysWebService("webservice.php?m=Webservice&c=Company&a=add_department");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getUser_2().getToken());
		params.put("company_id", groupidstr);
		// The new department is created under group_parent and copies its coordinates and
		// location.
		params.put("parent_id", group_parent.getGroup_id());
		params.put("group_name", name);
		params.put("lng", group_parent.getlng());
		params.put("lat", group_parent.getlat());
		params.put("location", group_parent.getlocation());
		params.put("v", getVersionString());

		// 330: add department
		b request = new b(330, url, params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				MResult<BaseResult> result = new MResult<BaseResult>(json) {

					@Override
					public BaseResult parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new BaseResult(json);
					}
				};
				return result;
			}
		};
		getDataFromServer(request);
	}

	private void getDepartmentList(Group group_parent) {
		String url = addSysWebService("webservice.php?m=Webservice&c=Company&a=get_department_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getUser_2().getToken());
		// Lists the direct children of group_parent. The response is handled as request 331.
		params.put("parent_id", group_parent.getGroup_id());
		params.put("v", getVersionString());

		// 331: department list
		b request = new b(331, url, params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				MResult<Group> mresult = new MResult<Group>(json) {
					@Override
					public Group parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new Group(json);
					}
				};
				return mresult;
			}
		};
		getDataFromServer(request);
	}

	private void filterData(String name) {
		filterDateList = new ArrayList<SimpleUser>();
		filterDateList.clear();
		filterGrouplist = new ArrayList<Group>();
		filterGrouplist.clear();
		// An empty query restores the full leader and department lists and the ungrouped count.
		// Any other query clears the leader rows and keeps departments that match.
		if (TextUtils.isEmpty(name)) {
			filterDateList = userLeaderList;
			filterGrouplist = departlist;
			emptyView.setText((type == TYPE_MANAMGE) ? org.lanvavo.dingnews.R.string.no_department
					: org.lanvavo.dingnews.R.string.no_members);
			showfilter = false;
		} else {
			emptyView.setText(org.lanvavo.dingnews.R.string.nosearch_content);
			if (departlist != null) {
				for (Group group : departlist) {
					String departmentname = group.getNickname();
					String charindex=BaseUtil.getfirstLetter(group.getCharindex());
					// A department matches if its name contains the query (case-sensitive), or if
					// the first letters of its charindex start with the lowercased query. Example:
					// "Ab" matches a name containing "Ab", or letters beginning "ab".
					if (departmentname.indexOf(name.toString()) != -1
							|| charindex.startsWith(name.toString()
									.toLowerCase())) {
						filterGrouplist.add(group);
					}
				}
			}
			showfilter = true;
		}
		mRecyclerView.setEmptyView(emptyLayout);
		// Until the first load has built the adapter, filtering changes only the empty-view text.
		if (adapter != null) {
			if (type == TYPE_DEPARTMENT) {
				adapter.setList(filterDateList);
				adapter.setNosortnum(TextUtils.isEmpty(name)?nosortnum:0);
			}
			adapter.setgroupList(filterGrouplist);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void noNetWork() {
		super.noNetWork();
		mRecyclerView.F();
	}
}
