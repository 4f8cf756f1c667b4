/* Stand-in for the renamed base framework (xtom.frame): the base list adapter. */
package xtom.frame;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class b_2 extends BaseAdapter {
	protected Context mContext;

	public b_2() {
	}

	public b_2(Context context) {
		mContext = context;
	}

	protected boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	protected void log_w(String msg) {
		xtom.frame.d.l.a(getClass().getSimpleName(), msg);
	}
}
