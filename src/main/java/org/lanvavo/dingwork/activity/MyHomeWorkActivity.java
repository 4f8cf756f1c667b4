/*
 * Lists the current user's works that are not deleted, read from the local WorkDBClient database,
 * and keeps the list in step with local change broadcasts. onCreate registers a
 * LocalBroadcastManager receiver and starts LoadWorkListTask. The task reads the list on a worker
 * thread and hands it to filllistview on the main thread, which creates the adapter once and
 * replaces its data on later loads. Each change broadcast patches or removes an item, or reloads
 * the list for an unknown id; pull-to-refresh also reloads. The receiver is unregistered in
 * onDestroy.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatUIContorlActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.adapter.AllWorkRecyclerListAdapter;
import org.lanvavo.dingwork.db.WorkDBClient;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.util.SearchDataCollect;

import xtom.frame.c.b;

public class MyHomeWorkActivity extends BaseCompatUIContorlActivity {
	
	private String homeuserid,homeusername;
	private ProgressBar progressBar;
	private TextView emptyview; 
	private ArrayList<WorkList> workinfos;		//工作列表
	private AllWorkRecyclerListAdapter mAdapter;
	private WorkDBClient mworklistClient;				//数据库
	private ImageButton back,right;
	private TextView title; 
	private View search_lay;
	
	//增量更新
	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;
	private LocalBroadcastManager broadcastManager;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhomework);
		// The receiver is registered before the first load starts, so events can arrive while
		// workinfos is still null.
		mFilter = new IntentFilter("org.lanvavo.dingwork.work.change");
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}
		};
		
		broadcastManager = LocalBroadcastManager.getInstance(mappContext);
		broadcastManager.registerReceiver(mReceiver, mFilter);
		
		final LoadWorkListTask loadWorkListTask = new LoadWorkListTask();
		loadWorkListTask.execute();	
	}
	
	
	private void handleEvent(Intent intent) {
		if("org.lanvavo.dingwork.work.change".equals(intent.getAction())){
			String id = intent.getStringExtra("changedwork_id");
			boolean isfinished = intent.getBooleanExtra("finish", false);
			boolean isdelete = intent.getBooleanExtra("delete", false);
			String time = intent.getStringExtra("task_status");
			String workcontent = intent.getStringExtra("workcontent");
			
			if(isNull(id)){
				return;
			}
			// A non-numeric id throws NumberFormatException here. Example: with ids 5, 8 and 11 in
			// the list, id 8 stops the loop at position 1, and a delete removes index 1; id 20
			// leaves position at 3, the list size.
			int idvalue = Integer.parseInt(id);
			boolean isdeletevalue = false;
			// position counts the items before the match. If nothing matches, it ends at the list
			// size: a work the list doesn't hold yet (a new task), so the list is read again.
			int position = 0;
			// Events that arrive before the load has filled workinfos are dropped (the load reads them).
			if(workinfos == null){
				return;
			}
			for(WorkList list : workinfos){
				if(list.id == idvalue){
					// A finish sets status "9", but on an event that is not a delete, a non-empty
					// task_status extra then overwrites it. A delete marks the item and skips the
					// content and status updates.
					if(isfinished){
						list.task_status = "9";
					}
					if(isdelete){
						isdeletevalue = true;
						list.is_delete = "1";
					}else{
						if(!isNull(workcontent)){
							list.content = workcontent;
						}
						if(!isNull(time)){
							list.task_status = time;
						}
					}
					break;
				}else{
					position++;
				}
			}
			if(position == workinfos.size()){
				getlistdata("refresh");
				return;
			}
			
			if(isdeletevalue){
				// The item is removed by index, and the adapter gets the shortened list before the
				// redraw.
				workinfos.remove(position);
				mAdapter.setListData(workinfos);
			}
			
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the manager keeps no receiver for a
		// destroyed screen.
		if(mReceiver != null && broadcastManager != null){
			broadcastManager.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void callBackForServerFailed(b dataBack,BaseResult mBaseResult) {
		
	}
	
	@Override
	public void noNetWork() {
		
		super.noNetWork();
		mRecyclerView.F();
	}

	@Override
	protected boolean onKeyBack() {
		// Back always closes the screen and consumes the key; the title's back button calls this
		// method as well.
		finish();
		return true;
	}
	
	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		// super.findView() must come first because the inherited mRecyclerView is used right after
		// it for the empty view.
		super.findView();
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (ImageButton) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		emptyview = (TextView) findViewById(R.id.emptyview);
		mRecyclerView.setEmptyView(emptyview);
		search_lay = findViewById(R.id.search_lay);
		
	}

	@Override
	protected void getExras() {
		homeuserid = mIntent.getStringExtra("userid");
		homeusername = mIntent.getStringExtra("username");
	}

	@Override
	protected void setListener() {
		title.setText(R.string.task_history);
		emptyview.setText("");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onKeyBack();
			}
		}); 
		right.setVisibility(View.GONE);
		search_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSearch();
			}
		});
		
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		// onRefresh and onLoadMore change current_page, but getlistdata reads neither the page nor
		// the tag. Load-more is switched off below, so pull-to-refresh is the one reload gesture.
		mRecyclerView.setLoadingListener(new XRecyclerView.b() {
			@Override
			public void onRefresh() {
				current_page = 0;
				getlistdata("refresh");
			}

			@Override
			public void onLoadMore() {
				current_page ++;
				getlistdata("loadmore");
			}
		});
		mRecyclerView.setLoadingMoreEnabled(false);
	}
	
	private void gotoSearch(){
		// The shared work list in SearchDataCollect is set to null before the search screen opens.
		SearchDataCollect.getInstance().setWorkinfos(null);
		Intent intent = new Intent(this,SearchTaskActivity.class);
		
		startActivity(intent);
	}
	
	private int current_page = 0;
	private void getlistdata(String tag){
		// A refresh reads the local list again (this was empty, so a refresh never ended).
		new LoadWorkListTask().execute();
	}
	
	private void filllistview(){
		mRecyclerView.E();
		if(workinfos == null || workinfos.size() == 0){
			emptyview.setVisibility(View.VISIBLE);
			// An empty list also ends the loading and says so (the bar spun on and the text stayed blank).
			progressBar.setVisibility(View.GONE);
			emptyview.setText(String.format(getResources().getString(R.string.empty_rich_content), getResources().getString(R.string.task_history)));
		}else{
			emptyview.setVisibility(View.INVISIBLE);
			// The adapter is created on the first non-empty load, with the user id and the app's
			// note names; later loads hand it the new list and redraw.
			if((mAdapter == null)){
				String userid = getUser_2().getId();
				mAdapter = new AllWorkRecyclerListAdapter(mContext, workinfos,null,userid);
				ArrayList<NoteName> names = getApplicationContext().getnote_names();
				mAdapter.setnote_names(names);
				mRecyclerView.setAdapter(mAdapter);
			}else{
				mAdapter.setListData(workinfos);
				mAdapter.notifyDataSetChanged();
			}	
			progressBar.setVisibility(View.GONE);
			emptyview.setText(String.format(getResources().getString(R.string.empty_rich_content), getResources().getString(R.string.task_history)));
		}
	}

	
	@Override
	protected void callBeforeDataBack(b dataBack) {
		switch (dataBack.getId()) {
		// For id 128 the bar is shown only for a "refresh" request; callAfterDataBack hides it
		// once isNetTasksFinished reports true.
		case 128:			
			if("refresh".equals(dataBack.getDescription())){
				progressBar.setVisibility(View.VISIBLE);
			}
		break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(b dataBack) {
		switch (dataBack.getId()) {
		case 128:			
			if(isNetTasksFinished()){
				progressBar.setVisibility(View.GONE);
				emptyview.setText(String.format(getResources().getString(R.string.empty_rich_content), getResources().getString(R.string.task_history)));
			}
		break;
		default:
			break;
		}
	}
	
	@Override
	public void callBackForServerSucess(b dataBack, BaseResult mBaseResult) {
		
	}
	
	private class LoadWorkListTask extends AsyncTask<Void, Void, ArrayList<WorkList>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<WorkList> doInBackground(Void... arg0) {
			// mworklistClient is fetched for the current user on the worker thread on every run.
			// When tasks overlap, each one sets workinfos and the last to finish wins.
			log_w("LoadWorkListTask  doInBackground");
			String userid = getUser_2().getId();
			mworklistClient = WorkDBClient.get(mappContext, userid);
			// The list is handed over on the main thread, so a change event never finds it without its adapter.
			return mworklistClient.select_notdel(userid,true);
		}

		@Override
		protected void onPostExecute(ArrayList<WorkList> t) {
			workinfos = t;
			filllistview();
		}
	}

}
