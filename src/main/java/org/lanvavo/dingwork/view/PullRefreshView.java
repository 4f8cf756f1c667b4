package org.lanvavo.dingwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view whose content can be pulled down past its top, at most the pull-down distance. The
 * listener hears each move (the pulled distance, negative as a scroll position above the top) and the
 * release; putting the content back is the listener's part. When refreshable, a release at the full
 * distance also reports onRefreshFinish.
 */
public class PullRefreshView extends ScrollView {
	public interface OnMoveListener {
		void onRefreshFinish();

		void onMove(int scrollY);

		void onDown();
	}

	private OnMoveListener onMoveListener;
	private boolean refreshable = true;
	private int pullDownDistance;
	private float downY = -1;
	private int pulled;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public void setPullDownDistance(int pullDownDistance) {
		this.pullDownDistance = pullDownDistance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0)
				downY = ev.getY();
			float dy = (ev.getY() - downY) / 2;
			if (getScrollY() == 0 && dy > 0 && getChildCount() > 0) {
				pulled = (int) (pullDownDistance > 0 ? Math.min(dy, pullDownDistance) : dy);
				getChildAt(0).setTranslationY(pulled);
				if (onMoveListener != null)
					onMoveListener.onMove(-pulled);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulled > 0 && onMoveListener != null) {
				onMoveListener.onDown();
				if (refreshable && pulled >= pullDownDistance)
					onMoveListener.onRefreshFinish();
			}
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
