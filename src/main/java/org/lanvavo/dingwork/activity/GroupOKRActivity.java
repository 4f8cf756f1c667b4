/*
 * Shows a group's OKR history as three OKRListFragment tabs (all, going, done) in a ViewPager.
 * Alongside, it counts recent task system messages per workid for that group. onCreate builds the
 * tabs first and only then starts the message query, because the query's callbacks walk the
 * fragment list. Whether the query succeeds or fails, it ends in setOkrMsgDone, which sets
 * get_msg_done and calls checkDone on each fragment; the counts and the flag are readable through
 * getOKRMsgArray and isGet_msg_done.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.adapter.TabFragmentAdapter;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.UidInfo;
import org.lanvavo.dingwork.fragment.OKRListFragment;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.c.b;

/**
 * 团队OKR历史
 */
public class GroupOKRActivity extends BaseCompatActivity implements
		View.OnClickListener {


	private ImageButton back;
	private TextView title;
	private Button right;
	private String groupid;

	private ArrayList<UidInfo> userList;
	private ArrayList<NoteName> note_names;
	private List<Fragment> fragments;

	private ViewPager viewPager;

	private TabFragmentAdapter mtabAdapter;

	private TabLayout tablayout;
	/**
	 * Maps workid to the number of matching messages; it is cleared and refilled on each
	 * successful query.
	 */
	private SparseIntArray OKRMsgArray = new SparseIntArray();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupokr);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

		AllUserDBClient alldbClient = AllUserDBClient.get(mappContext, getUser_2().getId());
		// Loads the group's members from the local database, keyed by the current user's id and
		// groupid.
		userList = alldbClient.getGroupUers_uidInfo(getUser_2().getId(), groupid);

		note_names = getApplicationContext().getnote_names();


		// Must run before getsysmsgs_forokr. setOkrMsgDone iterates fragments, which only
		// setmultiView creates, so a callback arriving first would find the list null.
		setmultiView();
		getsysmsgs_forokr();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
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
	protected void findView() {

		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);

		tablayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	protected void getExras() {
		// Goes into each fragment's arguments and is used to filter which messages are counted.
		groupid = mIntent.getStringExtra("groupid");
	}

	@Override
	protected void setListener() {
		title.setText(R.string.okr_history);
		back.setOnClickListener(this);

		right.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title back button goes through onKeyBack, so it behaves like the back key and
			// finishes.
			case xtom.frame.R.id.button_title_left:
				onKeyBack();
				break;

			default:
				break;
		}

	}

	@Override
	protected void callBeforeDataBack(b request) {

	}

	@Override
	protected void callAfterDataBack(b request) {

	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {

	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {

	}

	private void getsysmsgs_forokr() {
		RongIMClient.ResultCallback<List<Message>> callback = new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> messages) {
				// Clears the old counts so a repeated query does not add to them.
				OKRMsgArray.clear();
				if (messages != null && messages.size() > 0) {
					for (Message message : messages) {
						MessageContent messageContent = message.getContent();
						JSONObject msgcontent_json = null;
						// Only TextMessage content carries the extra JSON here. Any other content,
						// or an extra that fails to parse, leaves msgcontent_json null and the
						// message is skipped.
						if (messageContent instanceof TextMessage) {
							TextMessage textMessage = (TextMessage) messageContent;
							String extra = textMessage.getExtra();
							try {
								msgcontent_json = new JSONObject(extra);
							} catch (Exception e) {
							}
						}
						if (msgcontent_json != null) {
							String s = BaseUtil.jsonget_str(msgcontent_json, "workid");
							// A missing or non-numeric workid stays 0 and the message is ignored,
							// so 0 never becomes a key.
							int workid = 0;
							if (s != null) {
								try {
									workid = Integer.parseInt(s);
								} catch (NumberFormatException e) {
								}
							}
							if (workid != 0) {
								int jsonget_int = BaseUtil.jsonget_int(msgcontent_json, "category");
								// category may arrive as a number or a string. A nonzero int is
								// turned into its string, otherwise the string value is used, so
								// both 11 and "11" match below.
								String myTypeS = jsonget_int != 0 ? String.valueOf(jsonget_int)
										: BaseUtil.jsonget_str(msgcontent_json, "category");
								if ("11".equals(myTypeS)) {

									String task_news_type = BaseUtil.jsonget_str(msgcontent_json, "task_news_type");
									String groupids = BaseUtil.jsonget_str(msgcontent_json, "workgroup_id");
									// Counts the message only when task_news_type is 7 and its
									// workgroup_id equals this group's id. SparseIntArray.get
									// returns 0 for a new key, so two such messages with workid 42
									// leave 42 mapped to 2.
									if ("7".equals(task_news_type) && groupid.equals(groupids)) {
										int okr_count = OKRMsgArray.get(workid);
										OKRMsgArray.put(workid, okr_count + 1);
									}
								}
							}
						}
					}
				}
				// Runs after the loop even when nothing matched, so the fragments are still told
				// the count is ready.
				setOkrMsgDone();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// An error still marks the query done, with OKRMsgArray left as it was before the
				// call.
				setOkrMsgDone();
			}
		};

		// Asks for at most the 200 latest messages of the SYSTEM conversation with id
		// task_message; older messages are not counted.
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, "task_message", 200, callback);
	}

	private boolean get_msg_done = false;
	private boolean get_okrs_done = false;

	private void setOkrMsgDone() {
		get_msg_done = true;
		// Every entry is an OKRListFragment, since setmultiView adds only those, so the cast
		// holds.
		for (Fragment fragment : fragments) {
			OKRListFragment okrListFragment = (OKRListFragment) fragment;
			okrListFragment.checkDone();
		}
	}

	public boolean isGet_msg_done() {
		return get_msg_done;
	}

	/** The unread OKR message counts by workid, which the tabs show (the getter was missing). */
	public SparseIntArray getOKRMsgArray() {
		// Returns the live array, so callers see the counts refilled by a later query.
		return OKRMsgArray;
	}

	private void setmultiView() {
		// The order of the fragments matches the titles array below: all, going, done.
		fragments = new ArrayList<>();

		Fragment fragment1 = new OKRListFragment();
		Bundle args1 = new Bundle();
		args1.putString("groupid", groupid);
		args1.putString("type", "all");
		fragment1.setArguments(args1);
		fragments.add(fragment1);

		Fragment fragment2 = new OKRListFragment();
		Bundle args2 = new Bundle();
		args2.putString("groupid", groupid);
		args2.putString("type", "going");
		fragment2.setArguments(args2);
		fragments.add(fragment2);

		Fragment fragment3 = new OKRListFragment();
		Bundle args3 = new Bundle();
		args3.putString("groupid", groupid);
		args3.putString("type", "done");
		fragment3.setArguments(args3);
		fragments.add(fragment3);

		String[] titles = new String[]{"全部", "进行中", "已结束"};
		// The first call creates the adapter with tab type 1; a later call reuses it and swaps in
		// the new fragments.
		if (mtabAdapter == null) {
			mtabAdapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);
			mtabAdapter.setTab_type(1);
			viewPager.setAdapter(mtabAdapter);

		} else {
			mtabAdapter.setFragments(fragments, titles);
			mtabAdapter.notifyDataSetChanged();
		}

		// setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
		// after it. Only the current page's tab starts with the marker visible and the 0xff1cb49d
		// text colour.
		tablayout.setupWithViewPager(viewPager);
		int currentItem = viewPager.getCurrentItem();

		for (int i = 0; i < tablayout.getTabCount(); i++) {
			TabLayout.Tab tab = tablayout.getTabAt(i);
			View tabView = mtabAdapter.getTabView(i);
			if (currentItem == i) {
				((ImageView) tabView.findViewById(R.id.selimg)).setVisibility(View.VISIBLE);
				((TextView) tabView.findViewById(xtom.frame.R.id.text)).setTextColor(0xff1cb49d);
			}
			tab.setCustomView(tabView);
		}
		// Selecting a tab highlights it and also moves the pager. Unselecting hides the marker and
		// sets the text to 0xff888888, and reselecting just reapplies the highlight.
		tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View tabview = tab.getCustomView();
				if (tabview != null) {
					((ImageView) tabview.findViewById(R.id.selimg)).setVisibility(View.VISIBLE);
					((TextView) tabview.findViewById(xtom.frame.R.id.text)).setTextColor(0xff1cb49d);
					viewPager.setCurrentItem(tab.getPosition());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View tabview = tab.getCustomView();
				if (tabview != null) {
					((ImageView) tabview.findViewById(R.id.selimg)).setVisibility(View.INVISIBLE);
					((TextView) tabview.findViewById(xtom.frame.R.id.text)).setTextColor(0xff888888);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				View tabview = tab.getCustomView();
				if (tabview != null) {
					((ImageView) tabview.findViewById(R.id.selimg)).setVisibility(View.VISIBLE);
					((TextView) tabview.findViewById(xtom.frame.R.id.text)).setTextColor(0xff1cb49d);
				}
			}
		});
	}
}
