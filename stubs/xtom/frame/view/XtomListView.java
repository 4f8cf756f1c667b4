/* Stand-in for the renamed base framework (xtom.frame): the list view of framework screens. Pulling
 * and loading more are done by the XtomRefreshLoadmoreLayout around it. */
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XtomListView extends ListView {
	private boolean loadmoreable = true;

	public XtomListView(Context context) {
		super(context);
	}

	public XtomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Plain list: no load-more of its own. */
	public void a() {
		loadmoreable = false;
	}

	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
	}

	public boolean isLoadmoreable() {
		return loadmoreable;
	}
}
