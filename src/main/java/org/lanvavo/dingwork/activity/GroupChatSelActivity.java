/*
 * Fetches the member list of one work group from a web service and shows it in a refreshable list,
 * dropping users who are not activated. onCreate starts the request; its success callback stores
 * the parsed users and calls filllist, which finishes the loading state and feeds the adapter. On
 * either kind of failure, getDBList runs a background task whose completion calls getDBList_done,
 * which fills the list with whatever users are still held. Pull to refresh hides the list, shows
 * the progress bar and repeats the request.
 */
package org.lanvavo.dingwork.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.GroupchatselAdapter;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.view.RefreshLoadmoreLayout;

import xtom.frame.a.a_2;
import xtom.frame.c.b;
import xtom.frame.d.p;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class GroupChatSelActivity extends BaseActivity {
	private RefreshLoadmoreLayout layout;
	private XtomListView userListView;
	private ProgressBar progressbar;
	private TextView title;
	
	private ImageButton back;
	/**
	 * Replaced on each successful fetch; filllist then removes inactive entries from it in place,
	 * so after display it holds only activated users.
	 */
	private ArrayList<SimpleUser> userList;
	/**
	 * Read from the "groupinfo" extra; its id is sent with the request and its nickname becomes
	 * the title, so both paths need it set.
	 */
	private Group groupinfo;
	private GroupchatselAdapter adapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupchatsel);
        super.onCreate(savedInstanceState);
        // Only the network fetch starts here; the local path runs only after that fetch fails.
        getClientList();
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	protected boolean onKeyBack() {
		finish();
		return true;
	}
	
	@Override
	protected boolean onKeyMenu() {
		return false;
	}
	
	@Override
	protected void getExras() {
		groupinfo = getIntent().getParcelableExtra("groupinfo");
	}
	
	private int list_type = 0;
	/**
	 * Called only from the failure callbacks; the task's onPostExecute runs getDBList_done on the
	 * main thread, where views may be touched.
	 */
	private void getDBList(){
		new LoadDBTask().execute();
	}
	
	private void saveDBList(){
		new SaveDBTask().execute();
	}
	
	private void getDBList_done(){
		if(userList != null && userList.size() != 0){
			log_w("getDBList_done  --");
			filllist();
		}else{
			// With no users held, the empty list shows (asking the server again looped without end
			// while it could not be reached).
			filllist();
		}
	}
	
	public void getClientList() {
		// The request id 123 below is what the success and failure callbacks switch on, so it must
		// match their cases.
		String url=addSysWebService("system_service.php?action=get_workgroup_member_list");
		HashMap<String, Object>params=new HashMap<String, Object>();
		params.put("token", getUser_2().getToken());
		params.put("workgroup_id", groupinfo.getGroup_id());
		getDataFromServer(new b(
			123,
			url, params){
				@Override
				public Object parse(JSONObject json) throws a_2 {
					// Each JSON item in the result is turned into a SimpleUser by this nested
					// parse.
					return new MResult<SimpleUser>(json){
						@Override
						public SimpleUser parse(JSONObject json) throws a_2 {
							return new SimpleUser(json);
						}
					};
				}
			});
	}
	
	private void filllist(){
		log_w("filllist  --");
		// Undoes what the refresh listener did, and ends the refresh indicator, whether or not any
		// users arrived.
		layout.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		layout.refreshSuccess();
		
		ArrayList<Integer> myadmins=new ArrayList<Integer>();
		if(userList!=null && userList.size()>0){//不显示未激活的用户
			for(int i=0,k=userList.size();i<k;i++){
				// For users at positions 0 to 4 with 1 and 3 inactive, each index is put at the
				// front, giving [3, 1].
				if(userList.get(i).getis_activated()==0){
					myadmins.add(0, i);
				}
			}
			// indices are stored in descending order so removal does not shift later ones
			if(myadmins.size()>0){
				// The Integer is unboxed to int, so remove(int) deletes by position; an Integer
				// argument would instead look for an equal element.
				for(int i : myadmins)
					userList.remove(i);
			}
		}
		
		// The adapter is built once, with note names from the application context; later fills
		// hand it the new list and notify it.
		if(adapter==null){
			adapter = new GroupchatselAdapter(this, userList, groupinfo, userListView);
			//获取联系人的备注列表
			ArrayList<NoteName> note_names=getApplicationContext().getnote_names();
			adapter.setnote_names(note_names);
			userListView.setAdapter(adapter);
		}else{
			adapter.setList(userList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void callBackForServerSucess(b xRequest, BaseResult result) {
		switch (xRequest.getId()) {
			case 123: {//获取工作组成员列表
				// The cast relies on the parser in getClientList having produced an MResult of
				// SimpleUser for this id.
				userList=((MResult<SimpleUser>)result).getObjects();
				filllist();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void callBackForServerFailed(b xRequest, BaseResult result) {
		// Both a server-reported failure here and a failed fetch below fall back to getDBList, so
		// the screen still leaves its loading state.
		switch (xRequest.getId()) {
			case 123:{//获取工作组成员列表
				p.b(mappContext, result.getMsg());
				getDBList();
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(int serverResultCode, int REQUEST_ID) {
		super.callBackForGetDataFailed(serverResultCode, REQUEST_ID);
		switch (REQUEST_ID) {
			case 123:
				getDBList();
				break;
			default:
				break;
		}
	}

	@Override
	protected void findView() {
		userListView = (XtomListView)findViewById(R.id.teammember_listview);
		progressbar = (ProgressBar)findViewById(R.id.teammember_progress);
		title = (TextView)findViewById(xtom.frame.R.id.title);
		layout = (RefreshLoadmoreLayout)findViewById(R.id.refreshLoadmoreLayout);
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
	}

	@Override
	protected void setListener() {
		title.setText(groupinfo.getNickname());
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		userListView.a();
		userListView.setLoadmoreable(false);
		// The list is hidden and the progress bar shown before refetching; filllist reverses this
		// once any result path finishes.
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.b() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				layout.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
				getClientList();
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			}
		});
		layout.setLoadmoreable(false);
	}
	
	@Override
	protected void callBeforeDataBack(b xRequest) {
		switch (xRequest.getId()) {
			default:
				break;
		}
	}
	
	@Override
	protected void callAfterDataBack(b xRequest) {
		switch (xRequest.getId()) {
			default:
				break;
		}
	}
	
	private class LoadDBTask extends AsyncTask<Void, Void, Void> {
		private boolean loading = false;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(Void... params) {
			if (!loading) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			loading = false;
			// Runs after the background step on the main thread, so getDBList_done may update
			// views.
			getDBList_done();
		}
	}
	
	private class SaveDBTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		}
	}
}
