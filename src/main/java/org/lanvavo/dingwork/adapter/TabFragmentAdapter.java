/*
 * Pages fragments whose titles come from the parallel titles array. getPageTitle and getTabView
 * read titles[position], so titles needs at least as many entries as there are fragments.
 * getTabView inflates a fresh tab view on each call.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingnews.R;

/** Pages of fragments under tabs; each tab's own view (title and selection mark) comes from getTabView. */
public class TabFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	private final Context context;
	private int tab_type;

	public TabFragmentAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		this.context = context;
	}

	/** The kind of tab view: 1 is a title over a selection mark. */
	public void setTab_type(int tab_type) {
		this.tab_type = tab_type;
	}

	/**
	 * Replaces both together and does not refresh; notify the adapter afterwards.
	 */
	public void setFragments(List<Fragment> fragments, String[] titles) {
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	public View getTabView(int position) {
		// Inflated without a parent; the caller attaches it to the tab.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
		((TextView) view.findViewById(R.id.text)).setText(titles[position]);
		return view;
	}
}
