/*
 * Wraps the base layout's start listener so callers receive this subclass rather than the base
 * type. Refresh and load-more events pass straight through to OnStartListener.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.util.AttributeSet;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

/** The pull-to-refresh / load-more layout, with a listener that gets this class. */
public class MyRefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {
	public interface OnStartListener {
		void onStartRefresh(MyRefreshLoadmoreLayout layout);

		void onStartLoadmore(MyRefreshLoadmoreLayout layout);
	}

	public MyRefreshLoadmoreLayout(Context context) {
		super(context);
	}

	public MyRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call replaces the base layout's listener with a new wrapper. The given listener is
	 * called without a null check, so it must not be null.
	 */
	public void setOnStartListener(final OnStartListener listener) {
		super.setOnStartListener(new XtomRefreshLoadmoreLayout.b() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout layout) {
				listener.onStartRefresh(MyRefreshLoadmoreLayout.this);
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout layout) {
				listener.onStartLoadmore(MyRefreshLoadmoreLayout.this);
			}
		});
	}
}
