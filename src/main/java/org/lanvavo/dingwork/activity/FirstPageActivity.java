/*
 * Keeps one fragment per tab, created the first time it is shown and afterwards hidden or shown
 * rather than replaced, so each tab keeps its state. current is the visible tab, -1 before the
 * first one. showTab is the only place that changes it, reached from tab taps, the toInfo extra
 * (on creation and in onNewIntent) and the local broadcast. A successful team list replaces my
 * cached teams and then asks the application to load all users. The me tab's pull gestures move
 * the tab bar through onMoveListener, and back can close that tab's invite menu.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.fragment.ContactsFragment;
import org.lanvavo.dingwork.fragment.MessagesFragment;
import org.lanvavo.dingwork.fragment.SettingsFragment;
import org.lanvavo.dingwork.fragment.WorkFragment;
import org.lanvavo.dingwork.infostream.fragment.InfoStreamFragment;
import org.lanvavo.dingwork.view.PullRefreshView;

import java.util.HashMap;

import xtom.frame.c.b;

/**
 * The home: tabs for messages, work, contacts, info and me. The extra toInfo, or the local
 * broadcast org.lanvavo.dingwork.school.h5goRecommendInfo, opens the info tab. On opening it keeps my teams
 * (get_workgroup_list) in GroupListDBClient and their members in AllUserDBClient, for the screens that read them.
 */
public class FirstPageActivity extends BaseActivity {
	/**
	 * The order of TABS fixes the tab indices: 0 messages, 1 work, 2 contacts, INFO 3, ME 4.
	 */
	private static final int[] TABS = { R.id.tab_message, R.id.tab_work, R.id.tab_contacts, R.id.tab_info, R.id.tab_me };
	private static final int INFO = 3;
	private static final int ME = 4;
	/**
	 * Each slot is null until its tab is first shown.
	 */
	private final Fragment[] fragments = new Fragment[TABS.length];
	private View tabBar;
	private int current = -1;
	private int moreimg_num;
	private final BroadcastReceiver toInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTab(INFO);
		}
	};
	/** Moves the tab bar out of the way while the me tab is pulled down, and back when let go. */
	private final PullRefreshView.OnMoveListener onMoveListener = new PullRefreshView.OnMoveListener() {
		@Override
		public void onRefreshFinish() {
		}

		@Override
		public void onMove(int scrollY) {
			// Math.abs makes a scroll in either direction push the bar down, capped at its height.
			// For example, with a 120 px bar, a scroll of 40 moves it 40 and a scroll of 200 moves
			// it 120.
			tabBar.setTranslationY(Math.min(Math.abs(scrollY), tabBar.getHeight()));
		}

		@Override
		public void onDown() {
			tabBar.setTranslationY(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage);
		super.onCreate(savedInstanceState);
		// Without toInfo the work tab, index 1, opens first.
		showTab(mIntent.getBooleanExtra("toInfo", false) ? INFO : 1);
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as the
		// activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(toInfoReceiver,
				new IntentFilter("org.lanvavo.dingwork.school.h5goRecommendInfo"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_workgroup_list"), params, Group::new));
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The parsed teams replace the stored ones under my user id, and only after that is
		// get_alluser started.
		GroupListDBClient.get(this).replace(getUser_2().getId(), ((MResult<Group>) result).getObjects());
		getApplicationContext().get_alluser();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("toInfo", false)) {
			showTab(INFO);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(toInfoReceiver);
		super.onDestroy();
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new MessagesFragment();
		case 1:
			return new WorkFragment();
		case 2:
			return new ContactsFragment();
		case INFO:
			return new InfoStreamFragment();
		default:
			return new SettingsFragment();
		}
	}

	/** Shows tab index, creating its content the first time. */
	public void showTab(int index) {
		// Tapping the tab that is already showing does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
			// The info fragment is also told explicitly that it is being hidden.
			if (current == INFO) {
				((InfoStreamFragment) fragments[INFO]).onMyHide();
			}
		}
		boolean created = fragments[index] == null;
		if (created) {
			fragments[index] = createTab(index);
			transaction.add(R.id.firstpage_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// commitNow attaches the new fragment before setInfoTabs and onShow are called on it
		// below.
		transaction.commitNow();
		if (index == INFO) {
			// Channels are given only when the fragment is first created and only if the init info
			// is loaded; a later show does not give them again.
			if (created && getSysInitInfo() != null) {
				((InfoStreamFragment) fragments[INFO]).setInfoTabs(getSysInitInfo().getInfo_channels(), 0);
			}
			((InfoStreamFragment) fragments[INFO]).onShow();
		}
		// Colours the chosen tab's label with appcolor and all the others with the normal tab
		// colour.
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == index
					? getResources().getColor(xtom.frame.R.color.appcolor) : getResources().getColor(R.color.firstpage_tab_text));
		}
		current = index;
	}

	public PullRefreshView.OnMoveListener getOnMoveListener() {
		return onMoveListener;
	}

	public int getmoreimg_num() {
		return moreimg_num;
	}

	/** The count of new things on the me tab, shown on its tab. */
	public void setmoreimg_num(int num) {
		// For example, 3 gives the label followed by " ●", while 0 or a negative count gives the
		// plain label.
		moreimg_num = num;
		((TextView) findViewById(R.id.tab_me)).setText(num > 0 ? getString(R.string.tab_me) + " ●" : getString(R.string.tab_me));
	}

	/** The info tab's channel pager moved; nothing on the home depends on it. */
	public void onInfoPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected void findView() {
		tabBar = findViewById(R.id.firstpage_tabs);
	}

	@Override
	protected void setListener() {
		for (int i = 0; i < TABS.length; i++) {
			final int index = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
	}

	/** Back closes the me tab's invite menu where it is open. */
	@Override
	protected boolean onKeyBack() {
		// Returns true only on the me tab and only when hideInviteMenu reports that it closed
		// something; on any other tab it returns false.
		return current == ME && ((SettingsFragment) fragments[ME]).hideInviteMenu();
	}

}
