/*
 * Hosts the information tabs as child fragments in a ViewPager and records how long each tab's
 * channel is viewed per day. setInfoTabs has to follow findView, because it builds the pages into
 * viewPager. A tab named 学院 gets a SchoolInfoFragment, and every other tab gets an
 * InfoListFragment holding that tab. onShow starts the timer. Each page change, and onMyHide,
 * credits the elapsed time to the page being left through addTime, and onMyHide then stops the
 * timer.
 */
package org.lanvavo.dingwork.infostream.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.adapter.MyFragmentStatePagerAdapter;
import org.lanvavo.dingwork.entity.InfoTab;
import org.lanvavo.dingwork.fragment.SchoolInfoFragment;
import org.lanvavo.dingwork.util.CountInfoUtil;

import xtom.frame.c.b;
import xtom.frame.d.m;

public class InfoStreamFragment extends BaseFragment {
	private List<InfoTab> infoTabs;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int selTabIndex = 0;
	private long startTime = 0l;
	/**
	 * Index of the page being timed; it starts at 1 and is refreshed from the pager in onShow.
	 * addTime reads its channel id, so it must be a valid index into infoTabs.
	 */
	private int lastIndex = 1;

	private FirstPageActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.infostream_fragment);
		super.onCreate(savedInstanceState);
		activity = (FirstPageActivity) getActivity();
	}

	public void setInfoTabs(List<InfoTab> infoTabs, int selTabIndex) {
		this.infoTabs = infoTabs;
		this.selTabIndex = selTabIndex;
		initFragment();
	}

	/**
	 * Needs viewPager, which findView sets; the page change is not animated.
	 */
	public void setCurrentItem(int index){
		viewPager.setCurrentItem(index, false);
	}
	
	
	private void initFragment() {
		fragments.clear();
		for (InfoTab tab : infoTabs) {
			if ("学院".equals(tab.getName())) {
				SchoolInfoFragment fragment = new SchoolInfoFragment();
				Bundle params = new Bundle();
				params.putBoolean("notitlelay", true);
				params.putBoolean("refreshable", true);
				params.putBoolean("inViewPager", true);
				fragment.setArguments(params);
				fragments.add(fragment);
			} else {
				InfoListFragment fragment = new InfoListFragment();
				Bundle params = new Bundle();
				params.putParcelable("infoTab", tab);
				fragment.setArguments(params);
				fragments.add(fragment);
			}
		}
		MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(selTabIndex, false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Reselecting the timed page records nothing. Otherwise the time so far is
				// credited to the old lastIndex before it moves.
				if(index!=lastIndex){
					addTime();
					lastIndex = index;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// activity is fetched again here whenever onCreate left it null.
				if(activity==null){
					activity = (FirstPageActivity) getActivity();
				}
				activity.onInfoPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});

	}

	/**
	 * Does nothing while startTime is 0, which means the fragment is not shown. Spans under 100 ms
	 * are dropped, but they still restart the timer. Otherwise the elapsed milliseconds are added
	 * under today's key and lastIndex's channel id in a JSON object that maps day to channel to
	 * milliseconds; for example, 2000 stored plus 3000 now gives 5000. When today's key is
	 * missing, a new object holding only today replaces what was stored.
	 */
	private void addTime() {
		if (startTime != 0l) {
			long now = System.currentTimeMillis();
			long time = now - startTime;
			if (time < 100l) {
				startTime = now;
				return;
			}
			String channelid = infoTabs.get(lastIndex).getChannelid();
			String todayString = CountInfoUtil.getTodayStr();
			String oldJsonStr = m.a(mappContext, "infoTimeJsonStr");
			JSONObject json;
			try {
				if (isNull(oldJsonStr) || (json = new JSONObject(oldJsonStr)) == null || !json.has(todayString)) {
					json = new JSONObject();
					JSONObject todayJson = new JSONObject();
					todayJson.put(channelid, time);
					json.put(todayString, todayJson);
				} else {
					JSONObject todayJson = json.getJSONObject(todayString);
					if (todayJson.has(channelid)) {
						long oldTime = todayJson.getLong(channelid);
						oldTime += time;
						todayJson.put(channelid, oldTime);
					} else {
						todayJson.put(channelid, time);
					}
				}
				String inmJsonStr = json.toString();
				m.a(mappContext, "infoTimeJsonStr", inmJsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The timer restarts here so the next span is measured from now.
			startTime = now;
		}

	}

	@Override
	protected void findView() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void callBeforeDataBack(b xRequest) {

	}

	@Override
	protected void callAfterDataBack(b xRequest) {
	}

	@Override
	public void callBackForServerSucess(b xRequest, BaseResult baseResult) {

	}

	@Override
	public void callBackForServerFailed(b xRequest, BaseResult baseResult) {

	}

	/**
	 * 处理页面显示的函数
	 */
	public void onShow() {
		// Starts timing the page currently shown; lastIndex keeps its old value if the view is not
		// built yet.
		startTime = System.currentTimeMillis();
		if(viewPager!=null){
			lastIndex = viewPager.getCurrentItem();
		}
	}

	/**
	 * 处理隐藏操作
	 */
	public void onMyHide() {
		addTime();
		// Timing stops, so page changes record nothing until onShow runs again.
		startTime = 0l;
	}

}
