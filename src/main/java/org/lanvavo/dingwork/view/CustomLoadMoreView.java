package org.lanvavo.dingwork.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import org.lanvavo.dingnews.R;

/** The info lists' load-more footer: loading, failed (tap to retry) or no more. */
public class CustomLoadMoreView extends LoadMoreView {
	@Override
	public int getLayoutId() {
		return R.layout.custom_load_more_view;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_fail;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_end;
	}
}
