/*
 * Lists recommended apps: onCreate requests get_recommend_app_list with the token, and the reply's
 * rows, built by Apps::new, become RecommedAppAdapter's data. Until that reply the list stays
 * empty, and on failure only the server's message is toasted.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.RecommedAppAdapter;
import org.lanvavo.dingwork.entity.Apps;

import xtom.frame.c.b;
import xtom.frame.d.p;
import xtom.frame.view.XtomListView;

/** Recommended apps (from the me tab): the server's list (get_recommend_app_list) in RecommedAppAdapter. */
public class RecommedAppsActivity extends BaseActivity {
	private XtomListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alltype);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(1, addSysWebService("system_service.php?action=get_recommend_app_list"), params, Apps::new));
	}

	@Override
	protected void findView() {
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		setTitleBar("推荐应用");
		// The title bar's right button is removed and takes no space, as this screen has no action
		// for it.
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// Each successful reply sets a new adapter rather than updating an old one.
		listview.setAdapter(new RecommedAppAdapter(this, ((MResult<Apps>) result).getObjects(), listview));
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}
}
