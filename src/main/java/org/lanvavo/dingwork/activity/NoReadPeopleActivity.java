/*
 * Lists a group chat message's members split into those who have and have not read it, in two
 * grids. Members come first from the local AllUserDBClient in getAllUserTask; only if that yields
 * nobody is the server asked once (request id 123), after which the task reruns on the returned
 * list. fillList then rebuilds counts, visibility and adapters from the two lists. Tapping a
 * member opens HomePageActivity; tapping the icon at the right of the unread count opens a dialog
 * for messaging unread members.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.adapter.NoReadPeopleAdapter;
import org.lanvavo.dingwork.db.AllUserDBClient;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.messagearrive.ArriveMessageSendModeDialog;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.widget.NoScrollGridView;

import xtom.frame.c.b;

public class NoReadPeopleActivity extends BaseActivity implements
        android.view.View.OnClickListener {

	private TextView noReadPeopleNumTv;
	private NoScrollGridView noReadPeopleGv;
	private TextView noReadPeopleMoreTv;
	private ImageView noReadPeopleMoreIv;
	private LinearLayout noReadPeopleMoreLl;
	
	private TextView alreadyReadPeopleNumTv;
	private NoScrollGridView alreadyReadPeopleGv;
	private TextView alreadyReadPeopleMoreTv;
	private ImageView alreadyReadPeopleMoreIv;
	private LinearLayout alreadyReadPeopleMoreLl;
	private ImageButton button_title_left;
	private Button button_title_right;
	private TextView text_title;

	/**
	 * Filled only by getAllUserTask; the grids read these same list objects through their
	 * adapters.
	 */
	ArrayList<SimpleUser> noReadPeopleList = new ArrayList<SimpleUser>();
    NoReadPeopleAdapter noReadPeopleAdapter;
    /**
     * Whether the unread grid is expanded; flipped on each tap of its more row.
     */
    boolean noReadMoreIsOpen = false;
    
    ArrayList<SimpleUser> alreadyReadPeopleList = new ArrayList<SimpleUser>();
    NoReadPeopleAdapter alreadyReadPeopleAdapter;
    boolean alreadyReadMoreIsOpen = false;
    private String groupidstr;
    private AllUserDBClient alluserdb;
    /**
     * The message whose read receipts decide who counts as read; taken from the intent extra
     * message.
     */
    private Message mMessage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // text_title is only set in findView, so super.onCreate has to have run it by the next
        // line; the layout is set first so those lookups find their views.
        setContentView(R.layout.activity_no_read_people);
        super.onCreate(savedInstanceState);
        text_title.setText("未读");
        // A saved group id replaces the one read from the intent, so the screen keeps its group
        // across re-creation.
        if(savedInstanceState != null){
			groupidstr = savedInstanceState.getString("groupidstr");
		}
		getUser_2().getId();
		alluserdb = AllUserDBClient.get(mappContext, getUser_2().getId());
        // Called once before loading, while both lists are empty, so both counts show 0 and both
        // grids start hidden.
        fillList();
		Group g = GroupListDBClient.get(mContext).select(groupidstr, getUser_2().getId());
		if(g != null && BaseUtil.isSpecialGroup(mContext, g.getGroup_usercode())){ // g is null for a group not kept locally
			// Removing the compound drawables takes away the right-hand icon, so the touch
			// listener finds no drawable and never opens the send dialog for special groups.
			noReadPeopleNumTv.setCompoundDrawables(null, null, null, null);
		}
		// The dialog closes once the task finds members. If the list stays empty, a server
		// request is made once instead.
		showProgressDialog("正在加载...");
		new getAllUserTask().execute(new String[]{groupidstr});
		

    }

    private void fillList() {
    	noReadPeopleNumTv.setText("未读：" + noReadPeopleList.size());
    	alreadyReadPeopleNumTv.setText("已读：" + alreadyReadPeopleList.size());
    	if (noReadPeopleList == null || noReadPeopleList.size() == 0) {
			  noReadPeopleMoreLl.setVisibility(View.GONE);
			  noReadPeopleGv.setVisibility(View.GONE);
		} else {
			// Up to 12 members show only the grid; from 13 the more row appears as well, e.g. 15
			// unread members give a visible grid plus more row, while 12 give the grid alone.
			if (noReadPeopleList.size() <= 12) {
				noReadPeopleGv.setVisibility(View.VISIBLE);
				noReadPeopleMoreLl.setVisibility(View.GONE);
			} else {
				noReadPeopleGv.setVisibility(View.VISIBLE);
				noReadPeopleMoreLl.setVisibility(View.VISIBLE);
			}
		}
    	if (alreadyReadPeopleList == null || alreadyReadPeopleList.size() == 0) {
			  alreadyReadPeopleMoreLl.setVisibility(View.GONE);
			  alreadyReadPeopleGv.setVisibility(View.GONE);
		} else {
			if (alreadyReadPeopleList.size() <= 12) {
				alreadyReadPeopleGv.setVisibility(View.VISIBLE);
				alreadyReadPeopleMoreLl.setVisibility(View.GONE);
			} else {
				alreadyReadPeopleGv.setVisibility(View.VISIBLE);
				alreadyReadPeopleMoreLl.setVisibility(View.VISIBLE);
			}
		}
		// Adapters are rebuilt on every call, each wrapping the current list.
		noReadPeopleAdapter = new NoReadPeopleAdapter(this, noReadPeopleList);
		noReadPeopleGv.setAdapter(noReadPeopleAdapter);
	
		alreadyReadPeopleAdapter = new NoReadPeopleAdapter(this, alreadyReadPeopleList);
		alreadyReadPeopleGv.setAdapter(alreadyReadPeopleAdapter);
	}
    
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		if(!TextUtils.isEmpty(groupidstr))
			outState.putString("groupidstr", groupidstr);
		super.onSaveInstanceState(outState);
	}
	
    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
    	button_title_left = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
    	button_title_right = (Button) findViewById(xtom.frame.R.id.button_title_right);
    	text_title = (TextView) findViewById(xtom.frame.R.id.text_title);
    	noReadPeopleNumTv = (TextView) findViewById(R.id.noReadPeopleNumTv);
        noReadPeopleGv = (NoScrollGridView) findViewById(R.id.noReadPeopleGv);
        noReadPeopleMoreTv = (TextView) findViewById(R.id.noReadPeopleMoreTv);
        noReadPeopleMoreIv = (ImageView) findViewById(R.id.noReadPeopleMoreIv);
        noReadPeopleMoreLl = (LinearLayout) findViewById(R.id.noReadPeopleMoreLl);
        alreadyReadPeopleNumTv = (TextView) findViewById(R.id.alreadyReadPeopleNumTv);
        alreadyReadPeopleGv = (NoScrollGridView) findViewById(R.id.alreadyReadPeopleGv);
        alreadyReadPeopleMoreTv = (TextView) findViewById(R.id.alreadyReadPeopleMoreTv);
        alreadyReadPeopleMoreIv = (ImageView) findViewById(R.id.alreadyReadPeopleMoreIv);
        alreadyReadPeopleMoreLl = (LinearLayout) findViewById(R.id.alreadyReadPeopleMoreLl);
    }

    @Override
    protected void getExras() {
		   Intent intent = getIntent();
	       groupidstr = intent.getStringExtra("groupidstr");
	       mMessage = intent.getParcelableExtra("message");
    }

    @Override
    protected void setListener() {
    	button_title_left.setOnClickListener(this);
    	noReadPeopleMoreLl.setOnClickListener(this);
    	alreadyReadPeopleMoreLl.setOnClickListener(this);
    	noReadPeopleGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both grids open the tapped member's home page; each listener reads from its own
				// list by the click position.
				Intent i = new Intent(mContext, HomePageActivity.class);
		        i.putExtra("useridstr", noReadPeopleList.get(position).getClient_id());
		        startActivity(i);
			}
		});
    	alreadyReadPeopleGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(mContext, HomePageActivity.class);
		        i.putExtra("useridstr", alreadyReadPeopleList.get(position).getClient_id());
		        startActivity(i);
			}
		});
    	
    	 noReadPeopleNumTv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Index 2 of getCompoundDrawables is the right-hand drawable, in the order
					// left, top, right, bottom.
					Drawable drawable = noReadPeopleNumTv.getCompoundDrawables()[2];
					//如果右边没有图片，不再处理
					if (drawable == null){
						break;
					}
					//如果不是按在图标范围内，不再处理
					if (event.getX() < (noReadPeopleNumTv.getWidth() - drawable.getBounds().width())){
						break;
					}
					BaseUtil.setUmengEvent(mContext, "bida_groupiweidu");
					// The message content is cast to TextMessage; the dialog gets that text, the
					// current unread list and the original message.
					ArriveMessageSendModeDialog.getInstance().sendMessageDialog(NoReadPeopleActivity.this)
					.setMessageContent(((TextMessage)mMessage.getContent()).getContent())
					.setNoReadPeopleList(noReadPeopleList).setConversationMessage(mMessage);
					// Returning true consumes the down event; every other case returns false so
					// normal touch handling goes on.
					return true;
				}
				return false;
			}
		});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case xtom.frame.R.id.button_title_left:
                finish();
                break;
            case R.id.noReadPeopleMoreLl:
				// Each more row toggles its own flag, caption and arrow icon, and passes the new
				// state to its adapter's setIsOpen.
				if (noReadMoreIsOpen) {
					noReadPeopleAdapter.setIsOpen(false);
					noReadPeopleMoreTv.setText("更多");
					noReadPeopleMoreIv.setImageResource(R.drawable.people_open);
					noReadMoreIsOpen = false;
				} else {
					noReadPeopleAdapter.setIsOpen(true);
					noReadPeopleMoreTv.setText("收起");
					noReadPeopleMoreIv.setImageResource(R.drawable.people_close);
					noReadMoreIsOpen = true;
				}
				break;
            case R.id.alreadyReadPeopleMoreLl:
            	if (alreadyReadMoreIsOpen) {
            		alreadyReadPeopleAdapter.setIsOpen(false);
            		alreadyReadPeopleMoreTv.setText("更多");
            		alreadyReadPeopleMoreIv.setImageResource(R.drawable.people_open);
            		alreadyReadMoreIsOpen = false;
				} else {
					alreadyReadPeopleAdapter.setIsOpen(true);
					alreadyReadPeopleMoreTv.setText("收起");
					alreadyReadPeopleMoreIv.setImageResource(R.drawable.people_close);
					alreadyReadMoreIsOpen = true;
				}
            	break;
        }
    }

    @Override
    protected void callBeforeDataBack(b xTomRequest) {

    }

    @Override
    protected void callAfterDataBack(b xTomRequest) {

    }

    @Override
    public void callBackForServerSucess(b xTomRequest, BaseResult xTomResult) {
        switch (xTomRequest.getId()) {
            case 123:
                // Stores the server members so the rerun task, which finds nobody locally, falls
                // back on them; the empty String array is not read, as the task uses groupidstr
                // directly.
                userList = (ArrayList<SimpleUser>) ((MResult<SimpleUser>) xTomResult).getObjects();
                new getAllUserTask().execute(new String[]{});
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackForServerFailed(b xTomRequest, BaseResult xTomResult) {
        cancelProgressDialog(); // the loading dialog stayed up when the members could not be had

    }

    private ArrayList<SimpleUser> userList = new ArrayList<SimpleUser>();
    /**
     * Set before the single server request so onPostExecute shows the lists, even empty, on the
     * next pass instead of asking again.
     */
    private boolean membersRequested = false;
	private class getAllUserTask extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			// Local members come from the database for the current user and group; an empty result
			// switches to userList, which stays empty until request 123 succeeds.
			ArrayList<SimpleUser> suList = alluserdb.getGroupUers_s(getUser_2().getId(), groupidstr);
			if(suList == null || suList.size() <= 0)
				suList = userList;//本地拿不到数据，则使用从网络获取的数据
			if(suList != null && suList.size() > 0){
				// The lists are cleared only when members were found, so a run with no members
				// leaves earlier contents in place.
				noReadPeopleList.clear();
				alreadyReadPeopleList.clear();
				for (SimpleUser simpleUser : suList) {
					//过滤掉自己。不显示自己
					if(!simpleUser.getClient_id().equals(getUser_2().getId())){
						if(isReadMember(simpleUser)){
							alreadyReadPeopleList.add(simpleUser);
						}else{
							noReadPeopleList.add(simpleUser);
						}
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// If both lists are still empty, members are requested from the server once. The success
			// callback then reruns this task.
			if(noReadPeopleList.size() + alreadyReadPeopleList.size() > 0 || membersRequested){
				cancelProgressDialog();
				fillList();
			}else{
				membersRequested = true;
				getGroupMembers();//如果没有数据，则从服务器拿数据
			}
		}
	}
	/**
	 * A member counts as read when their client id is a key in the message's read-receipt respond
	 * map; a missing message, receipt or empty map makes everyone unread.
	 */
	private boolean isReadMember(SimpleUser s){
		if(mMessage != null 
				&& mMessage.getReadReceiptInfo() != null 
				&& mMessage.getReadReceiptInfo().getRespondUserIdList() != null 
				&& mMessage.getReadReceiptInfo().getRespondUserIdList().size() > 0 
				&& mMessage.getReadReceiptInfo().getRespondUserIdList().containsKey(s.getClient_id()))
			return true;
		return false;
	}
	private void getGroupMembers(){
	        String url = addSysWebService(
	                "system_service.php?action=get_workgroup_member_list");
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("token", getUser_2().getToken());
	        map.put("workgroup_id", groupidstr);
	        // Request id 123 is what callBackForServerSucess matches to handle this reply; each
	        // JSON item is parsed into a SimpleUser inside an MResult.
	        getDataFromServer(new b(123, url, map) {
	            @Override
	            public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
	                return new MResult<SimpleUser>(jsonObject) {
	
	                    @Override
	                    public SimpleUser parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
	                        return new SimpleUser(jsonObject);
	                    }
	                };
	            }
	        });
	}
}
