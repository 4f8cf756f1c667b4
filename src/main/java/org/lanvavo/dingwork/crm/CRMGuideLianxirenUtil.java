package org.lanvavo.dingwork.crm;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.lanvavo.dingwork.entity.User;

/**
 * The one-time guide of the apps panel: a dimmed layer over the panel with a note under the CRM tile;
 * a tap, or the back key, closes it.
 */
public class CRMGuideLianxirenUtil {
	private static final CRMGuideLianxirenUtil INSTANCE = new CRMGuideLianxirenUtil();
	private View guide;

	public static CRMGuideLianxirenUtil getInstance() {
		return INSTANCE;
	}

	public void showCrmGuideApplication(Context context, User user, View target, FrameLayout container,
			FrameLayout.LayoutParams panelParams) {
		TextView note = new TextView(context);
		note.setText("销售系统：客户与跟进都在这里，点击开始使用");
		note.setTextColor(Color.WHITE);
		note.setBackgroundColor(0xAA000000);
		note.setGravity(Gravity.CENTER_HORIZONTAL);
		int[] at = new int[2], base = new int[2];
		target.getLocationInWindow(at);
		container.getLocationInWindow(base);
		note.setPadding(0, at[1] - base[1] + target.getHeight(), 0, 0);
		note.setOnClickListener(v -> onKeyBack());
		guide = note;
		container.addView(note, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Closes the guide when it shows: true, the key is used. */
	public boolean onKeyBack() {
		if (guide == null) {
			return false;
		}
		((ViewGroup) guide.getParent()).removeView(guide);
		guide = null;
		return true;
	}
}
