/*
 * Lets the user pick one member of a work group and returns that member to the calling screen.
 * Members are first loaded from the local user database, keyed by the current user and the group
 * id. When that gives nothing, or on pull-to-refresh, they are fetched from the server with
 * request id 123, and the reply arrives in callBackForServerSucess. Every list that arrives goes
 * through filllist, which sorts it in place and then builds or refreshes the single adapter.
 * Typing in the search box narrows what the adapter shows without changing userList, and tapping a
 * member ends the activity with that member as the result.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.GroupMemselAdapter2;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.view.RefreshLoadmoreLayout;

import xtom.frame.R;
import xtom.frame.c.b;
import xtom.frame.d.p;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class GroupMemberSelActivity extends BaseActivity {
	/**
	 * Full member list for the group; each server reply replaces it entirely, and sortlist sorts
	 * it in place.
	 */
	private ArrayList<SimpleUser> userList;
	private boolean showfilter = false;
	private XtomListView userListView;
	private GroupMemselAdapter2 adapter;

	private ProgressBar progressbar;
	private TextView title;
	private ImageButton back;
	private RefreshLoadmoreLayout layout;
	private AllUserDBClient alldbClient;
	private TextView emptyView;
	private EditText exittxt;
	/**
	 * Passed unchanged to the adapter; nothing here sets it to anything but 0.
	 */
	private int list_type = 0;
	/**
	 * The last search result: either a new list of matches, or the very same object as userList
	 * when the search text is empty.
	 */
	private ArrayList<SimpleUser> filterDateList;

	private String groupid;
	private String groupname;
	/**
	 * Only used to pick the title: TYPE_GROUP gives the team-members title, and any other value
	 * gives the plain one.
	 */
	int group_type = 0;
	public final int TYPE_GROUP = 0;// 群组
	public final int TYPE_DEPARTMENT = 1;// 部门
	public final int TYPE_COMPANY = 2;// 公司

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(org.lanvavo.dingnews.R.layout.activity_groupchatsel);
		super.onCreate(savedInstanceState);

		String userid = getUser_2().getId();
		alldbClient = AllUserDBClient.get(mappContext, userid);
		// A null result and an empty result are treated alike; both trigger a server fetch instead
		// of filling the list.
		userList = (ArrayList<SimpleUser>) alldbClient.getGroupUers_s(userid,
				groupid);
		if (userList == null || userList.size() == 0) {
			getClientList();
		} else {
			filllist();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean onKeyBack() {
		finish();
		return true;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void getExras() {
		// Missing extras leave groupid and groupname null and group_type at 0, which equals
		// TYPE_GROUP.
		groupid = getIntent().getStringExtra("groupid");
		groupname = getIntent().getStringExtra("groupname");
		group_type = getIntent().getIntExtra("type", 0);
	}

	@SuppressWarnings("unused")
	private void getDBList_done() {
		if (userList == null || userList.size() == 0) {
			getClientList();
		} else {
			log_w("getDBList_done  --");
			filllist();
		}
	}

	public void getClientList() {
		String url = addSysWebService("system_service.php?action=get_workgroup_member_list");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", getUser_2().getToken());
		paramsMap.put("workgroup_id", groupid);
		// The id 123 ties this request to the case 123 branches in the callbacks; the nested
		// MResult parser turns each JSON item of the reply into one SimpleUser.
		getDataFromServer(new b(123, url, paramsMap) {
			@Override
			public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
				return new MResult<SimpleUser>(jo) {
					@Override
					public SimpleUser parse(JSONObject jo)
							throws xtom.frame.a.a_2 {
						return new SimpleUser(jo);
					}
				};
			}
		});
	}

	private void filllist() {
		log_w("filllist  --");
		// Undoes the hidden-list, visible-spinner state that a pull-to-refresh sets up, then ends
		// the refresh animation.
		layout.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		layout.refreshSuccess();

		sortlist();// 先排序

		// The adapter is created once and kept; later lists are swapped in with setList. Note
		// names from the application context are handed over only at creation.
		if (adapter == null) {
			adapter = new GroupMemselAdapter2(this, userList, userListView,
					list_type);
			ArrayList<NoteName> note_names = getApplicationContext()
					.getnote_names();
			adapter.setnote_names(note_names);

			adapter.setoneclickListener(oneselListener);

			userListView.setAdapter(adapter);
		} else {
			adapter.setList(userList);
			adapter.notifyDataSetChanged();
		}
	}

	View.OnClickListener oneselListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the SimpleUser stored on the clicked view under R.id.TAG, returns it under the
			// key seluser with RESULT_OK and closes the picker.
			SimpleUser tag = (SimpleUser) v.getTag(R.id.TAG);
			Intent mi = new Intent();
			mi.putExtra("seluser", tag);
			setResult(RESULT_OK, mi);
			finish();
		}
	};

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		switch (request.getId()) {
		case 123:
			// The server list replaces whatever the database gave. An active search filter is not
			// reapplied, so filllist puts the full new list in the adapter.
			userList = (ArrayList<SimpleUser>) ((MResult<?>) result)
					.getObjects();
			filllist();
			break;
		}

	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		switch (request.getId()) {
		case 123:
			p.b(mappContext, result.getMsg());
			// A failed refresh shows the list again (it stayed hidden behind a spinning bar).
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(int what, int error) {
		super.callBackForGetDataFailed(what, error);
		// A failure at this level restores the same visibility as a server-side failure, so the
		// list is not left hidden.
		layout.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void findView() {
		userListView = (XtomListView) findViewById(org.lanvavo.dingnews.R.id.teammember_listview);
		progressbar = (ProgressBar) findViewById(org.lanvavo.dingnews.R.id.teammember_progress);
		title = (TextView) findViewById(R.id.title);
		layout = (RefreshLoadmoreLayout) findViewById(org.lanvavo.dingnews.R.id.refreshLoadmoreLayout);
		back = (ImageButton) findViewById(R.id.button_title_left);
		emptyView = (TextView) findViewById(org.lanvavo.dingnews.R.id.emptyview);
		exittxt = (EditText) findViewById(org.lanvavo.dingnews.R.id.exittxt);
	}

	@Override
	protected void setListener() {
		title.setText(group_type == TYPE_GROUP ? "团队成员" : "成员");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userListView.a();
		userListView.setLoadmoreable(false);
		// Refresh hides the list and shows the progress bar until filllist or a failure callback
		// swaps them back; load-more stays off on both the list and the layout.
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.b() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout xtomLayout) {
				layout.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
				getClientList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout xtomLayout) {
			}
		});
		layout.setLoadmoreable(false);
		emptyView.setText(org.lanvavo.dingnews.R.string.nosearch_content);
		exittxt.addTextChangedListener(watcher);
	}

	@Override
	protected void callBeforeDataBack(b request) {
		switch (request.getId()) {
		case 123:

			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(b request) {
		switch (request.getId()) {
		case 123:

			break;

		default:
			break;
		}
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters on every keystroke, always against the full userList rather than the
			// previous result.
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void sortlist() {
		// With fewer than two members there is nothing to order, so charindex is not assigned
		// either.
		if (userList == null || userList.size() < 2) {
			return;
		}
		for (SimpleUser simpleUser : userList) {
			// The sort key comes from the note nickname when one is set, otherwise from the
			// nickname; BaseUtil.getLetter turns that name into the charindex string compared
			// below.
			String name = simpleUser.getnote_nickname();
			if (isNull(name)) {
				name = simpleUser.getNickname();
			}
			simpleUser.setCharindex(BaseUtil.getLetter(name));
		}
		Collections.sort(userList, new Comparator<SimpleUser>() {
			@Override
			public int compare(SimpleUser lhs, SimpleUser rhs) {
				int result = 1;// 大于0交换
				if (rhs.getadmin_flag() > lhs.getadmin_flag()) {
					result = 1;
				} else if (rhs.getadmin_flag() == lhs.getadmin_flag()) {
					String rlhs = rhs.getCharindex();
					String rrhs = lhs.getCharindex();
					if (rlhs.compareTo(rrhs) > 0) {
						result = -1;
					} else if (rlhs.compareTo(rrhs) >= 0) {
						result = 0;
					}
				} else {
					result = -1;
				}
				return result;
			}
		});
	}

	private void filterData(String filterStr) {
		// A new list on each call. With no members the method returns here and the adapter is left
		// untouched.
		filterDateList = new ArrayList<SimpleUser>();
		filterDateList.clear();
		if (userList == null || userList.size() == 0) {
			showfilter = false;
			return;
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = userList;
			showfilter = false;
		} else {
			for (SimpleUser simpleUser : userList) {
				String name = simpleUser.getNickname();
				String ahcar = BaseUtil.getfirstLetter(simpleUser
						.getCharindex());

				String note_nickname = simpleUser.getnote_nickname();
				// A member matches if the typed text appears, case as typed, in the note nickname
				// or nickname, or if the lowercased text is a prefix of what
				// BaseUtil.getfirstLetter derives from charindex; typing Z checks the names for Z
				// and that letter value for z.
				if(note_nickname != null && note_nickname.contains(filterStr) || name.indexOf(filterStr.toString()) != -1
						|| ahcar.startsWith(filterStr.toString().toLowerCase())) {
					filterDateList.add(simpleUser);
				}
			}
			showfilter = true;
		}
		// Before the first list arrives the adapter is null, so a search typed then changes only
		// filterDateList.
		if (adapter != null) {
			adapter.setList(filterDateList);
			adapter.notifyDataSetChanged();
		}

	}
}
