/* Stand-in for the renamed base framework (xtom.frame): a layout around a list that starts a refresh
 * when the list, scrolled to its top, is pulled down, and a load-more when, scrolled to its end, it is
 * pulled up. */
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class XtomRefreshLoadmoreLayout extends FrameLayout {
	public interface b {
		void onStartRefresh(XtomRefreshLoadmoreLayout layout);

		void onStartLoadmore(XtomRefreshLoadmoreLayout layout);
	}

	private b listener;
	private boolean refreshable = true;
	private boolean loadmoreable = true;
	private boolean working;
	private float downY;

	public XtomRefreshLoadmoreLayout(Context context) {
		super(context);
	}

	public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStartListener(b listener) {
		this.listener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
	}

	public void refreshSuccess() {
		working = false;
	}

	public void refreshFailed() {
		working = false;
	}

	public void loadmoreSuccess() {
		working = false;
	}

	public void loadmoreFailed() {
		working = false;
	}

	private int pull(float y) {
		View list = getChildCount() > 0 ? getChildAt(0) : null;
		float distance = y - downY;
		float slop = 48 * getResources().getDisplayMetrics().density;
		if (working || list == null || Math.abs(distance) < slop) {
			return 0;
		}
		if (distance > 0 && refreshable && !list.canScrollVertically(-1)) {
			return 1;
		}
		return distance < 0 && loadmoreable && !list.canScrollVertically(1) ? -1 : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY()) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			int direction = pull(ev.getY());
			if (direction != 0) {
				working = true;
				if (direction > 0) {
					listener.onStartRefresh(this);
				} else {
					listener.onStartLoadmore(this);
				}
			}
		}
		return true;
	}
}
