/*
 * Shows the execution ranking in two steps: setListener fills my comment and place from the extras
 * straight away, while onCreate asks the server for the ranking with the user's token. When the
 * reply comes, its rows, built as RankList, go into RanklListAdapter. A failed request only toasts
 * the server's message and leaves the list empty.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.RanklListAdapter;
import org.lanvavo.dingwork.entity.RankList;

import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.d.p;
import xtom.frame.view.XtomListView;

/**
 * The execution ranking of my teams' members (get_power_rank_list) under my comment and place
 * (extras comment_str, paiming; nome: I have no tasks, so no place).
 */
public class RankListActivity extends BaseActivity {
	private XtomListView listview;
	private TextView comment, place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rank_list_activity);
		super.onCreate(savedInstanceState);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		getDataFromServer(MResult.request(152, addSysWebService("system_service.php?action=get_power_rank_list"), params, RankList::new));
	}

	@Override
	protected void findView() {
		listview = (XtomListView) findViewById(R.id.rank_list);
		comment = (TextView) findViewById(R.id.rank_comment);
		place = (TextView) findViewById(R.id.rank_place);
	}

	@Override
	protected void setListener() {
		setTitleBar("执行力排行");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.INVISIBLE);
		comment.setText(mIntent.getStringExtra("comment_str"));
		// With nome the place reads 暂无排名; otherwise paiming is wrapped, so a paiming of "3" shows
		// as 第3名.
		place.setText(mIntent.getBooleanExtra("nome", false) ? "暂无排名" : "第" + mIntent.getStringExtra("paiming") + "名");
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		// The cast holds because the request was built with RankList::new as its row factory.
		listview.setAdapter(new RanklListAdapter(this, ((MResult<RankList>) result).getObjects(), listview));
	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		p.b(mappContext, result.getMsg());
	}

}
