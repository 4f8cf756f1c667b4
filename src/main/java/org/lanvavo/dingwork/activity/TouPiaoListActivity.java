/*
 * Lists who voted in one vote. The vote id and work-group id come from the launching intent, and
 * the vote's voter list is fetched from the server as request 315. Group members are taken first
 * from the per-user local database and fetched from the server as request 123 only when that
 * lookup returns nothing, so the adapter is built in either the 315 or the 123 success branch.
 * Request 123 reads voteListDetails, so it must run after a 315 response has set it. A failed 315
 * shows a message and closes the screen.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.TouPiaoListAdapter;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.VoteListDetail;
import org.lanvavo.dingwork.view.RefreshLoadmoreLayout;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * 投票名单Activity
 *
 */
public class TouPiaoListActivity extends BaseActivity{

	String vote_id;
	String workgroup_id;
	/**
	 * Filled by the 315 response and handed to every adapter this screen builds.
	 */
	ArrayList<VoteListDetail> voteListDetails;

	private ListView vote_listview;
	/**
	 * 右上角按钮
	 */
	private Button right;
	/**
	 * 左上角返回按钮
	 */
	private ImageButton back;
	/**
	 * 标题
	 */
	private TextView title;
	private RefreshLoadmoreLayout vote_refreshLoadmoreLayout;
	private AllUserDBClient alluserdb;
	/**
	 * Stays null until the first 315 response; the local lookup in that branch runs only while it
	 * is null.
	 */
	private ArrayList<SimpleUser> alluserList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_toupiaolist);
		super.onCreate(savedInstanceState);

		// The database client is opened for the signed-in user's id, and the vote request uses
		// vote_id, so getExras must already have run inside super.onCreate.
		alluserdb = AllUserDBClient.get(mappContext, getUser_2().getId());
		getVoteDetail(vote_id);

	}



	private void getVoteDetail(String vote_id)
	{
		String webservice = addSysWebService("system_service.php?action=get_vote_user_list");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", getUser_2().getToken());
		params.put("vote_id", vote_id);
		// Request id 315 routes the response to the matching case in the success and failure
		// callbacks; parse turns the reply into an MResult of VoteListDetail items.
		b request = new b(315, webservice, params) {

			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<VoteListDetail>(json) {

					@Override
					public VoteListDetail parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new VoteListDetail(json);
					}

				};
			}
		};
		getDataFromServer(request);

	}
	@Override
	public void onResume(){
		super.onResume();
	}


	private void getClientList()
	{

		String webservice = addSysWebService("system_service.php?action=get_workgroup_member_list");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", getUser_2().getToken());
		params.put("workgroup_id", workgroup_id);
		b request = new b(123, webservice, params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<SimpleUser>(json){
					@Override
					public SimpleUser parse(JSONObject json)
							throws xtom.frame.a.a_2 {
						return new SimpleUser(json);
					}
				};
			}
		};
		getDataFromServer(request);
	}

	@Override
	protected boolean onKeyBack() {
		// Returning true marks the back key as handled after closing the screen.
		finish();
		return true;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		vote_listview=(ListView)findViewById(R.id.vote_listview);

	}

	@Override
	protected void getExras() {
		vote_id=mIntent.getStringExtra("vote_id");
		workgroup_id=mIntent.getStringExtra("workgroup_id");

	}
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {

		switch (request.getId())
		{
			case 123:
			{
				ArrayList<SimpleUser> userList =((MResult<SimpleUser>)result).getObjects();
				// Pairs the server member list with the voter details kept from the earlier 315
				// response.
				TouPiaoListAdapter touPiaoListAdapter = new TouPiaoListAdapter(voteListDetails,userList,this);
				vote_listview.setAdapter(touPiaoListAdapter);
				break;
			}

			case 315:
				String msgString =result.getMsg();
				voteListDetails =((MResult<VoteListDetail>)result).getObjects();
				if(alluserList == null)
				{
					alluserList = alluserdb.getGroupUers_s(getUser_2().getId(), workgroup_id);
					// A null or empty local member list falls back to asking the server, whose
					// reply lands in case 123.
					if(alluserList != null && alluserList.size() > 0)
					{
						TouPiaoListAdapter touPiaoListAdapter = new TouPiaoListAdapter(voteListDetails,alluserList,this);
						vote_listview.setAdapter(touPiaoListAdapter);
					}else{
                        getClientList();
					}
				}
				break;
		}

	}

	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		switch (request.getId())
		{
			case 315:
				// Any failure of the vote request is reported as an anonymous vote, then the
				// screen closes.
				p.b(mContext, "本次为匿名投票，无法查看投票详情！");
				finish();
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(int requestId, int wrong) {

	}

	@Override
	protected void setListener() {
		title.setText("投票名单");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void callBeforeDataBack(b request) {
	}
	@Override
	protected void callAfterDataBack(b request) {
	}





}
