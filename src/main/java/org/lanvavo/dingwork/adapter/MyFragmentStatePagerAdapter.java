/*
 * Pages the fragments of a list held by reference: page n is its nth fragment and the count is its
 * size. Unlike the plain pager, the state pager base may destroy off-screen pages and keep only
 * their saved state.
 */
package org.lanvavo.dingwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pages of the given fragments. */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private final List<Fragment> fragments;

	public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
