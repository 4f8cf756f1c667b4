/*
 * Web page for following more subjects; it tracks which ids the page reports as followed and, on
 * finish, tells the caller whether any remain. The page's h5AttentionAction calls arrive through
 * otherMothdForH5, and other methods go to the parent class. finish always sets RESULT_OK with a
 * boolean addId extra.
 */
package org.lanvavo.dingwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingwork.util.H5UrlFactory;

public class AddAttentionWebActivity extends CommonWebActivity {
	/**
	 * Both starters load the same page and start for a result, so the caller gets the addId flag
	 * with its requestCode.
	 */
	public static void startActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AddAttentionWebActivity.class);
		intent.putExtra("weburl", H5UrlFactory.getH5InfoStreamFullHttpUrl("moreAttention/moreAttention.html"));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), AddAttentionWebActivity.class);
		intent.putExtra("weburl", H5UrlFactory.getH5InfoStreamFullHttpUrl("moreAttention/moreAttention.html"));
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Created on the first follow; null means nothing has been followed yet.
	 */
	HashSet<String> addIds = null;

	@Override
	public void otherMothdForH5(String method, JSONObject params) {
		if ("h5AttentionAction".equals(method)) {
			h5AttentionAction(params);
		} else {
			super.otherMothdForH5(method, params);
		}
	}

	private void h5AttentionAction(JSONObject json) {
		try {
			String id = json.getString("id");
			// attention "1" adds the id and any other value removes it, so following then
			// unfollowing one id leaves the set without it.
			boolean isAdd = "1".equals(json.getString("attention"));
			if (isAdd) {
				if (addIds == null) {
					addIds = new HashSet<>();
				}
				addIds.add(id);
			} else {
				if (addIds != null)
					addIds.remove(id);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// addId is true only while at least one followed id is still in the set.
		if (addIds != null && addIds.size() > 0) {
			intent.putExtra("addId", true);
		} else {
			intent.putExtra("addId", false);
		}
		setResult(RESULT_OK, intent);
		super.finish();
	}

}
