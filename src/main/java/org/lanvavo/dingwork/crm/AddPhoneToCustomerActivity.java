/*
 * Shows either phone contacts or app members, chosen by the "type" extra, so the user can add them
 * as CRM customers. A search overlay can be opened over the list. The base class loads data
 * through getListData and startSearchContent and hands results back through doWhenDataCompelet and
 * doWhenSearchCompelete. In single-choice mode, picking a contact returns its details to the
 * caller via setResult and finishes. In multi-choice mode, picks build up in avatarDataList and
 * show as a horizontal avatar strip. The confirm button then sends that list either to the
 * department chooser or to doWhenAddBtnClick.
 */
package org.lanvavo.dingwork.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.view.DingAvatarView;
import org.lanvavo.dingwork.view.MyEditWithRightClear;

import xtom.frame.d.p;

public class AddPhoneToCustomerActivity extends CustomerCollect{

	/**
	 * Opens the screen for single choice with count_before 0.
	 */
	public static void startAction(Activity act,int type,Group group,
								   String category) {
		startAction(act, type, group, category, false,0);
	}

	/**
	 * Opens the phone-contacts variant, optionally in multi-choice mode; currentCount is passed on
	 * as count_before.
	 */
	public static void startAction(Activity act,Group group,
								   String category,boolean canshoosemult,int currentCount) {
		startAction(act, TYPE_PHONE, group, category, canshoosemult,currentCount);
	}

	public static void startAction(Activity act,int type,Group group,
								   String category,boolean canshoosemult,int currentCount) {
		Intent intent = new Intent(act, AddPhoneToCustomerActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("groupinfo", group);
		intent.putExtra("category", category);
		intent.putExtra("multi", canshoosemult);
		intent.putExtra("count_before",currentCount);
		act.startActivity(intent);
	}

	/**
	 * Opens the screen in single-choice mode and expects a result. No count_before is put, so a
	 * later read of it falls back to its default.
	 */
	public static void startActionForResult(Activity act, int type,
			Group group, String category, int requestCode) {
		Intent intent = new Intent(act, AddPhoneToCustomerActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("groupinfo", group);
		intent.putExtra("category", category);
		intent.putExtra("multi", false);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Either TYPE_PHONE or TYPE_DINGWORK; if the extra is absent, getExras defaults it to
	 * TYPE_DINGWORK.
	 */
	private int type;
	private Group groupinfo;
	public static final int TYPE_PHONE = 0;
	public static final int TYPE_DINGWORK = 1;

	private PhoneOrFriendsAdapter adapter;
	private PhoneOrFriendsAdapter searchadapter;

	private ImageButton back;
	private View emtpyTxt;
	private View emtpyPhoneTxt;
	private LinearLayout searchContainer;
	private TextView cancelText;
	private XRecyclerView contentlistview;
	private XRecyclerView searchlistview;
	private String titleStr;
	private TextView title;
	private MyEditWithRightClear searchEdit;
	private ProgressBar progressbar;
	private View emtpySearchTxt;
	private AppBarLayout barLayout;
	/**
	 * App bar height recorded when search opens, so showSearchBar can restore it after
	 * hideSearchBar has collapsed the bar to 0x0.
	 */
	private int height;
	private boolean canShooseMulti;

	private View bottom_lay;
	private Button confirm_btn;
	private RecyclerView mRecyclerView;

	/**
	 * Back first closes the search overlay and consumes the key; only when the overlay is hidden
	 * does it fall through with false.
	 */
	@Override
	protected boolean onKeyBack() {
		if (searchContainer.getVisibility() == View.VISIBLE) {
			hideSearchLayout();
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base class
		// starts up.
		setContentView(R.layout.activity_phone_customer);
		super.onCreate(savedInstanceState);

		// contentlistview, searchlistview and addBtnClickListener are assigned in findView and
		// setListener, so those must have run by this point or these calls act on null.
		LinearLayoutManager lmg = new LinearLayoutManager(this);
		lmg.setOrientation(LinearLayoutManager.VERTICAL);
		contentlistview.setLayoutManager(lmg);
		// Both adapters share the same add-button listener and mode, so a pick in search results
		// and a pick in the main list go through the same selection path.
		adapter = new PhoneOrFriendsAdapter(this, type);
		adapter.setAddButtonClickListener(addBtnClickListener);
		adapter.setCanchooseMulti(canShooseMulti);
		contentlistview.setAdapter(adapter);

		LinearLayoutManager searchlmg = new LinearLayoutManager(this);
		searchlmg.setOrientation(LinearLayoutManager.VERTICAL);
		searchlistview.setLayoutManager(searchlmg);
		searchadapter = new PhoneOrFriendsAdapter(this, type);
		searchadapter.setAddButtonClickListener(addBtnClickListener);
		searchadapter.setCanchooseMulti(canShooseMulti);
		searchlistview.setAdapter(searchadapter);

		getListData(type, groupinfo);
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		contentlistview = (XRecyclerView) findViewById(R.id.content_list);
		emtpyTxt = findViewById(R.id.emptytxt);
		emtpyPhoneTxt = findViewById(R.id.emptyview);
		emtpySearchTxt = findViewById(R.id.empty_search_txt);
		barLayout = (AppBarLayout) findViewById(com.brirobex.selectuser.R.id.app_bar);
		searchContainer = (LinearLayout) findViewById(R.id.search_container_layout);
		searchlistview = (XRecyclerView) findViewById(R.id.search_list);
		searchEdit = (MyEditWithRightClear) findViewById(R.id.edit_txt);
		cancelText = (TextView) findViewById(R.id.cancel_search);

		mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
		bottom_lay = findViewById(R.id.bottom_lay);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
	}

	@Override
	protected void getExras() {
		groupinfo = getIntent().getParcelableExtra("groupinfo");
		category = getIntent().getStringExtra("category");
		// Title comes from an optional "title" extra, else add_customer, but the two type checks
		// below override it. Only a type other than TYPE_PHONE or TYPE_DINGWORK keeps that value.
		titleStr = (mIntent != null && mIntent.hasExtra("title")) ? mIntent
				.getStringExtra("title") : getResources().getString(
				R.string.add_customer);
		type = mIntent.getIntExtra("type", TYPE_DINGWORK);
		titleStr = type == TYPE_PHONE ? getResources().getString(
				R.string.contact) : titleStr;
		titleStr = type == TYPE_DINGWORK ? getResources().getString(
				R.string.ddhy) : titleStr;
		canShooseMulti = getIntent().getBooleanExtra("multi", false);
	}

	@Override
	protected void setListener() {
		title.setText(titleStr);
		contentlistview.setPullRefreshEnabled(false);
		contentlistview.setVisibility(View.GONE);
		searchlistview.setPullRefreshEnabled(false);
		searchlistview.setVisibility(View.GONE);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.search_lay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchLayout();
			}
		});

		// Each row's add button carries its Customer as the view tag. Someone who is already a
		// customer is refused with a toast instead of being picked.
		addBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Customer customer = (Customer) v.getTag();
				if (customer.isCustomer()) {
					// 已经是客户
					p.b(mContext, "不可重复添加哦~");
					return;
				}
				resultForItemClick(customer);
			}
		};

		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSearchLayout();
			}
		});

		// Searches run both on each text change and again when the keyboard's search or go action
		// is pressed.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO) {
					String content = v.getText().toString();
					doWhenTextSearch(content);
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				doWhenTextSearch(s.toString());
			}
		});

		// A touch that reaches the overlay container itself closes search and is consumed.
		searchContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideSearchLayout();
				return true;
			}
		});

		contentlistview.setLoadingMoreEnabled(true);
		contentlistview.setPullRefreshEnabled(false);
		// Load-more is enabled on the main list, but its onLoadMore does nothing; only the search
		// list pages through loadMoreData.
		contentlistview.setLoadingListener(new XRecyclerView.b() {
			@Override
			public void onRefresh() {
				contentlistview.D();
			}

			@Override
			public void onLoadMore() {

			}
		});

		searchlistview.setLoadingMoreEnabled(true);
		searchlistview.setPullRefreshEnabled(false);
		searchlistview.setLoadingListener(new XRecyclerView.b() {
			@Override
			public void onRefresh() {
				searchlistview.D();
			}

			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});

		// The button starts disabled; setconfirm_btn re-enables it once at least one contact is
		// picked.
		confirm_btn.setClickable(false);
		confirm_btn.setText("确定");
		confirm_btn.setBackgroundResource(R.drawable.file_bg_btn_disable);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (avatarDataList != null && avatarDataList.size() > 0) {
					// The && means isInMultiDepartment, which can overwrite groupinfo, runs only
					// for the "company" category. In other cases groupinfo stays as passed in the
					// intent.
					if ("company".equals(category) && isInMultiDepartment()) {
						//进入员工选择部门页面
						JSONArray carray = new JSONArray();
						for (Customer customer : avatarDataList) {
							JSONObject co = new JSONObject();
							try {
								co.put("name", customer.getPhone_nickname());
								co.put("mobile", customer.getPhone_mobile());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							carray.put(co);
						}
						HashMap<String, String> param = new HashMap<>();
						param.put("user_id", getUser_2().getId());
						param.put("company_id", GroupListDBClient.get(mContext).getCompany(getUser_2().getId()).getGroup_id());
						param.put("customers", carray.toString());
						param.put("httptype", "crm");

						// The count passed on is count_before plus one, defaulting to 1 + 1 = 2
						// when the extra was never put.
						AddCustomerChooseDepartmentActivity.startAction(mContext, "import_phones", param, getIntent().getIntExtra("count_before",1) + 1);
					} else {
						doWhenAddBtnClick(avatarDataList, groupinfo);
					}
				}
			}
		});
	}

	/*
		Whether the user belongs to more than one department; if not, groupinfo is set to the single joined group
	 */
	private boolean isInMultiDepartment() {
		// Loads the user's departments and keeps the ones the user has joined.
		ArrayList<Group> groups = GroupListDBClient.get(mContext).selectDepartments(getUser_2().getId());
		ArrayList<Group> list = AllUserDBClient.get(mappContext, getUser_2().getId())
				.getJoinedGroups(getUser_2().getId(), groups);

		ArrayList<Group> fxlist = new ArrayList<>();
		ArrayList<Group> yzlist = new ArrayList<>();

		boolean result = false;

		// Groups whose parent is the company itself go to yzlist; all others go to fxlist. The
		// lists only grow, so the value of result after the last pass is the final answer. For one
		// top-level group plus one sub-group, both sizes are 1, so result is false. For two
		// top-level groups, it is true. An empty list gives false.
		for (Group group : list) {
			if (group.getParent_id().equals(group.getCompany_id())) {
				yzlist.add(group);
			} else {
				fxlist.add(group);
			}
			result = yzlist.size() > 1 || fxlist.size() > 1;
		}

		// When not multi-department, each list holds at most one group. A sub-group is preferred
		// over a top-level one, and groupinfo stays null if the user joined none.
		if (!result) {
			//不在多部门
			groupinfo = null;
			for (Group group : fxlist) {
				groupinfo = group;
			}

			if (groupinfo == null) {
				for (Group group : yzlist) {
					groupinfo = group;
				}
			}
		}

		return result;
	}

	/**
	 * Empty text hides the result list and the empty hint and restores the translucent backdrop.
	 * Any other text shows the list on white. The search is started in both cases.
	 */
	private void doWhenTextSearch(String string) {
		searchlistview.setVisibility(string.length() != 0 ? View.VISIBLE
				: View.GONE);
		searchContainer.setBackgroundColor(getResources().getColor(
				string.length() != 0 ? xtom.frame.R.color.white
						: xtom.frame.R.color.transhalf));
		if (string.length() == 0) {
			emtpySearchTxt.setVisibility(View.GONE);
			searchlistview.setVisibility(View.GONE);
			searchContainer.setBackgroundColor(getResources().getColor(
					xtom.frame.R.color.transhalf));
		}
		startSearchContent(string);
	}

	private void showSearchLayout() {
		searchContainer.setBackgroundColor(getResources().getColor(
				xtom.frame.R.color.transhalf));
		searchContainer.setVisibility(View.VISIBLE);
		searchlistview.setVisibility(View.GONE);
		emtpySearchTxt.setVisibility(View.GONE);
		// Height is read before hideSearchBar collapses the bar. If the bar is already collapsed
		// here, this stores 0 and showSearchBar falls back to search_lay_h.
		height = barLayout.getHeight();
		// Clearing the text also goes through the TextWatcher, so old search results are reset.
		searchEdit.setText("");
		searchEdit.requestFocus();
		mInputMethodManager.showSoftInput(searchEdit, 0);
		hideSearchBar();
	}

	private void hideSearchLayout() {
		// Resets search results before hiding the overlay and keyboard, then brings the app bar
		// back.
		startSearchContent("");
		searchContainer.setVisibility(View.GONE);
		mInputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
		showSearchBar();
	}

	@Override
	public void doWhenDataCompelet(ArrayList<Customer> userList,
			boolean isLast) {

		// On the final page, the list is marked as having no more data and load-more is switched
		// off, so no further page is requested.
		if (isLast) {
			contentlistview.setNoMore(true);
			contentlistview.B();
			contentlistview.setLoadingMoreEnabled(false);
		}

		contentlistview.setVisibility(View.VISIBLE);
		// Phone and member modes use different empty views.
		contentlistview
				.setEmptyView(type == TYPE_PHONE ? emtpyPhoneTxt : emtpyTxt);
		adapter.setUserList(userList);
		adapter.notifyDataSetChanged();
		progressbar.setVisibility(View.GONE);



		//bottom avatar
		if (userList != null && userList.size() > 0){
			// The avatar strip is shown only in multi-choice mode, but its adapter is still built
			// on every non-empty load.
			if (canShooseMulti){
				bottom_lay.setVisibility(View.VISIBLE);
			}
			mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
					LinearLayoutManager.HORIZONTAL, false));
			// The adapter wraps avatarDataList itself, so additions and removals in oneUserSel
			// appear after notifyDataSetChanged. A new adapter replaces the old one on each load.
			mAdapter = new BottomAvatarAdapter(R.layout.item_bottom_avatar_adapter_crmv3, avatarDataList);
			mRecyclerView.setAdapter(mAdapter);
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());

			// Tapping an avatar in the strip always deselects that contact, using its position for
			// the scroll target.
			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					if (position >= 0){
						Customer customer = avatarDataList.get(position);
						oneUserSel(false, position, customer);
					}
				}
			});
		}else{
			// An empty result hides both the bottom bar and the search bar, since there is nothing
			// to pick or search.
			bottom_lay.setVisibility(View.GONE);
			hideSearchBar();
		}
	}

	@Override
	public void doWhenSearchCompelete(ArrayList<Customer> userList) {
		searchlistview.B();
		// An empty result hides the list and shows the "nothing found" hint; any results do the
		// reverse.
		searchlistview.setVisibility(userList.isEmpty() ? View.GONE
				: View.VISIBLE);
		emtpySearchTxt.setVisibility(userList.isEmpty() ? View.VISIBLE
				: View.GONE);
		searchadapter.setUserList(userList);
		searchadapter.notifyDataSetChanged();
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void addCustomerSuccess() {
		// Tells in-process pages listening for the reload action to refresh "customerlist". Then
		// it empties the pick list so the next confirm starts fresh.
		success_dialog(getString(R.string.success_add));
		sendReloadUrlBroadcast("customerlist");

		avatarDataList.clear();
	}

	protected void sendReloadUrlBroadcast(String url) {
		// Sent through LocalBroadcastManager, so only receivers registered with it in this process
		// get it.
		Intent intent = new Intent("org.lanvavo.dingwork.approve.h5.reload");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		intent.putExtra("reloadurl", url);
		localBroadcastManager.sendBroadcast(intent);
	}

	protected void hideSearchBar() {
		barLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
	}

	protected void showSearchBar() {
		barLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(
				CoordinatorLayout.LayoutParams.MATCH_PARENT,
				height != 0 ? height : (int) getResources().getDimension(
						xtom.frame.R.dimen.search_lay_h)));
	}

	/**
	 * 搜索到联系人，选中跳转
	 *
	 * @param customer
	 */
	private void resultForItemClick(Customer customer) {
		// In single-choice mode, the picked contact is returned as plain extras. Phones and emails
		// are JSON array strings, for example ["138…","139…"]. A null list gives "[]".
		if (!canShooseMulti) {
			Intent data = new Intent();
			data.putExtra("type", "phone");
			data.putExtra("name", customer.getPhone_nickname());
			JSONArray allphone = new JSONArray();
			if (customer.getAllphone() != null) {
				for (String phonenum : customer.getAllphone()) {
					allphone.put(phonenum);
				}
			}
			data.putExtra("phone", allphone.toString());
			JSONArray email = new JSONArray();
			if (customer.getEmail() != null) {
				for (String e_mail : customer.getEmail()) {
					email.put(e_mail);
				}
			}
			data.putExtra("e_mail", email.toString());
			data.putExtra("company", customer.getCompany());
			data.putExtra("job", customer.getJob());
			data.putExtra("address", customer.getAddress());
			data.putExtra("birthday", customer.getBirthday());
			data.putExtra("etc", customer.getEtc());
			setResult(RESULT_OK, data);
			finish();
		} else {
			// In multi-choice mode, the pick toggles. The index is -1 for a contact not yet
			// picked; it is only used for scrolling when removing.
			oneUserSel(!customer.isSelect(), avatarDataList.indexOf(customer), customer);
		}
	}

	private void setconfirm_btn() {
		// For example, three picks give the label "确定(3)" with the green background and a
		// clickable button; zero picks revert to the plain disabled style.
		int selnum = avatarDataList != null ? avatarDataList.size() : 0;
		if (selnum > 0) {
			confirm_btn.setText("确定(" + selnum + ")");
			confirm_btn
					.setBackgroundResource(com.brirobex.selectuser.R.drawable.bg_green_sel);
		} else {
			confirm_btn.setText("确定");
			confirm_btn
					.setBackgroundResource(R.drawable.file_bg_btn_disable);
		}
		confirm_btn.setClickable(selnum > 0 ? true : false);
	}

	private View.OnClickListener addBtnClickListener;

	/**
	 * Callers pass add=true only for a contact not yet selected, so the list holds no duplicates.
	 * Removal goes by equality. This needs mAdapter to exist, which happens only after a non-empty
	 * load.
	 */
	public void oneUserSel(final boolean add, final int index, final Customer customer ) {
		log_w("sel num ="+avatarDataList.size()+", add="+add);
		if (add) {
			avatarDataList.add(customer);
		} else {
			avatarDataList.remove(customer);
		}
		customer.setSelect(add);

		// All three adapters are refreshed, because the select flag is shown in the main list and
		// search list as well as the strip.
		mAdapter.notifyDataSetChanged();
		searchadapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();

		// Posted so the scroll runs after the refreshed strip is laid out. Adding scrolls to the
		// new last avatar. Removing from index 3 scrolls to 2, and removing from index 0 or -1
		// scrolls to 0.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.smoothScrollToPosition(add ? avatarDataList.size() - 1 : index > 0 ? index - 1 : 0);
			}
		});
		setconfirm_btn();
	}

	private BottomAvatarAdapter mAdapter;
	/**
	 * Picked contacts in pick order. The same instance backs the avatar strip, the confirm count
	 * and the payload sent on confirm.
	 */
	private List<Customer> avatarDataList = new ArrayList<>();

	/**
	 * Binds each picked contact to an avatar view showing small avatar, nickname and mobile
	 * number.
	 */
	class BottomAvatarAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {
		public BottomAvatarAdapter(@LayoutRes int layoutResId, @Nullable List<Customer> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, final Customer item) {
			DingAvatarView avatarView = (DingAvatarView) helper.getView(R.id.avatar);
			avatarView.setAvatarInfo(item.getAvatar_small(), item.getPhone_nickname(), item.getPhone_mobile());

		}
	}

	private com.brirobex.selectuser.a.a_2.b avatarItemClickListener;
}
