package org.lanvavo.dingwork;

import android.view.View;

import org.lanvavo.dingwork.view.PullRefreshView;

/**
 * A fragment whose content can be pulled down: the top view fades in as the content is pulled, and
 * the content slides back up when let go.
 */
public abstract class BasePullFragment extends BaseFragment {
	protected PullRefreshView pullRefreshView;
	protected int pullDownDistance;
	protected View gradientTopView;
	protected View contentView;

	/** Shows the top view as far as scrollY has come of the pull-down distance. */
	public void setGradientTopView(int scrollY) {
		if (gradientTopView != null && pullDownDistance > 0) {
			gradientTopView.setAlpha(Math.min(1f, Math.abs(scrollY) / (float) pullDownDistance));
		}
	}

	/** Slides the content back up. */
	public void hideMe() {
		if (contentView != null) {
			contentView.animate().translationY(0).setDuration(200).start();
		}
	}

	/** Lets the content come up into place when the tab is shown. */
	public void animateUpFromCreat() {
		if (contentView != null && pullDownDistance > 0) {
			contentView.setTranslationY(pullDownDistance / 4f);
			hideMe();
		}
	}
}
