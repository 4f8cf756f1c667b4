/*
 * Settings screen for one team, department or group, driven by the role and data passed in the
 * launching intent. getExras reads the role, group id, group info, member list and group kind.
 * setListener then shows or hides the management rows to match that role and kind. Clicks open the
 * editing and member-management screens, the leave or dismiss dialog, or home-screen shortcut
 * creation. While the screen exists, two local broadcast actions keep the shared userList in step
 * with member removals and admin changes, and the list is re-sorted after an admin change. The
 * notification switch is set from the application's list of disabled group ids and writes its
 * changes back through addorremove_hxdisable.
 */
package org.lanvavo.dingwork.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.f.a.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.receiver.MyBootReceiver;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.view.SwitchView;

import xtom.frame.d.m;
import xtom.frame.d.p;

public class GroupHomePageSettingActivity extends GroupInfoBaseActivity implements View.OnClickListener {
	private RelativeLayout groupInfoLayout;
	private RelativeLayout mangerLayout;
	private RelativeLayout inviteMemberLayout;
	private RelativeLayout removeMemberLayout;
	private RelativeLayout remiseGroupLayout;
	private RelativeLayout transferlay;
	
	private ImageButton back;
	private ImageButton right;
	private TextView title;
	private TextView delView;
	private TextView edit_info_txt;
	private SwitchView swichNoticeShow;
	
	private int userType=0;//群组内用户的身份，0为普通群员，1为管理员，2为群主
	private RelativeLayout shorCuntLayout;
	/**
	 * Reports an existing shortcut for the group's nickname when run. onStop removes it from
	 * mHandler so a pending run cannot fire after the screen stops.
	 */
	private Runnable checkShortCutRunnable;
	/**
	 * Red dot on the shortcut row, hidden or shown only by freshRedPoint.
	 */
	private ImageView redImgShortcut;
	private LocalBroadcastManager broadcastManager;
	  private BroadcastReceiver mReceiver;
	  private IntentFilter mFilter;
	  
	  /**
	   * Created with the activity, so onStop's removeCallbacks always has a handler to act on.
	   */
	  private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_grouphomepage_setting);
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate because it reads swichNoticeShow and groupid, which findView
		// and getExras assign.
		set_hx_box();

		// The filter listens for the member-removal and admin-change actions; handleEvent branches
		// on the action name.
		mFilter = new IntentFilter("org.lanvavo.dingwork.delgroupuser");
		mFilter.addAction("org.lanvavo.dingwork.setadmin");
		mReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		      handleEvent(intent);
		    }
		  };
		// Registered on the local broadcast manager, so only broadcasts sent inside this app reach
		// the receiver; onDestroy unregisters it.
		broadcastManager = LocalBroadcastManager.getInstance(mappContext);
	    broadcastManager.registerReceiver(mReceiver, mFilter); 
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
		groupInfoLayout=(RelativeLayout) findViewById(R.id.edit_group_info_layout);
		mangerLayout=(RelativeLayout) findViewById(R.id.setting_manager_layout);
		inviteMemberLayout=(RelativeLayout) findViewById(R.id.invite_member_layout);
		removeMemberLayout=(RelativeLayout) findViewById(R.id.remove_member_layout);
		shorCuntLayout=(RelativeLayout) findViewById(R.id.shortcut_layout);
		transferlay=(RelativeLayout) findViewById(R.id.transferlay);
		
		remiseGroupLayout=(RelativeLayout) findViewById(R.id.remise_group_layout);
		swichNoticeShow=(SwitchView) findViewById(R.id.usetx_box);
		back=(ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right=(ImageButton) findViewById(xtom.frame.R.id.button_title_right);
		title=(TextView) findViewById(xtom.frame.R.id.text_title);
		delView=(TextView)findViewById(R.id.delview);
		edit_info_txt=(TextView)findViewById(R.id.edit_info_txt);
		
		redImgShortcut=(ImageView)findViewById(R.id.red_point_shortcut);
		
	}

	@Override
	protected void getExras() {
		// admin_flag defaults to 0, so a missing extra gives the screen an ordinary member's view.
		userType=mIntent.getIntExtra("admin_flag",0);
		isTeamLeader=userType==2;
		groupid=mIntent.getStringExtra("groupid");
		groupinfo=(Group)mIntent.getParcelableExtra("groupinfo");
		userList=mIntent.getParcelableArrayListExtra("members");
		// type 1 marks a department, and it changes both the visible rows and the wording in
		// setListener.
		type=mIntent.getIntExtra("type", 0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		title.setText(R.string.setting);
		
		back.setOnClickListener(this);
		right.setVisibility(View.GONE);
		delView.setOnClickListener(this);
		mangerLayout.setOnClickListener(this);
		groupInfoLayout.setOnClickListener(this);
		removeMemberLayout.setOnClickListener(this);
		inviteMemberLayout.setOnClickListener(this);
		remiseGroupLayout.setOnClickListener(this);
		transferlay.setOnClickListener(this);
		
		//根据用户身份显示管理项，群主可见的项包含管理员可见的项
		switch(userType){
			// Case 2 has no break and falls into case 1. An owner (2) sees the manager, hand-over,
			// edit-info and remove-member rows, while an admin (1) sees only edit-info and
			// remove-member. Any other value changes nothing here.
			case 2:
				mangerLayout.setVisibility(View.VISIBLE);
				remiseGroupLayout.setVisibility(View.VISIBLE);
			case 1:
				groupInfoLayout.setVisibility(View.VISIBLE);
				
				removeMemberLayout.setVisibility(View.VISIBLE);
			break;		
		}
		// Runs after the role switch, so for departments these rows stay hidden even for an owner;
		// only the transfer row is added back, and only for userType 2.
		if(type==1){//部门不一样
			edit_info_txt.setText("编辑部门资料");
			mangerLayout.setVisibility(View.GONE);
			removeMemberLayout.setVisibility(View.GONE);
			remiseGroupLayout.setVisibility(View.GONE);
			shorCuntLayout.setVisibility(View.GONE);
			if(userType==2){
				transferlay.setVisibility(View.VISIBLE);
			}
		}
		if(type==1){
			delView.setText("退出部门");
		}else{
			// isTeamLeader is set from userType 2 in getExras, so only owners see the dismiss
			// text.
			delView.setText(isTeamLeader?"解散团队":"退出团队");
		}
		
		//===========================快捷方式===================================
		//点击快捷方式后红点消失，不再出现
		shorCuntLayout.setOnClickListener(this);
		
		checkShortCutRunnable = new Runnable(){
		    @Override
		    public void run() {
		    	if(hasShortcut(GroupHomePageSettingActivity.this, groupinfo.getNickname()))
		    	{
		    		p.b(GroupHomePageSettingActivity.this, "已将团队"+"\""+groupinfo.getNickname()+"\"添加至桌面");
		    	}
		    }
		};
	}
	
	
	//用户是否有管理员权限
	private boolean canEditGroupInfo() {
		switch (userType) {
		case 2:
			if(type==0){ //工作组微信
				return true;
			}else if(type==2){//群
				return true;			
			}
				break;
		case 1:
			if(type==0){ //工作组微信
				return true;
			}else if(type==2){//群
				return true;			
			}
				break;
		default:
			return false;
		}
		return false;
	}
	
	
	private void set_hx_box() {
	
		// Each id in this array is a group whose notices are switched off; the switch starts on
		// unless groupid appears in it.
		String[] hxDisabledGroups = getApplicationContext().getHxDisabledGroups();
		boolean sendhx_flag=true;
		if(hxDisabledGroups != null && hxDisabledGroups.length > 0){
			for (String id : hxDisabledGroups) {
				// The null check on groupid means a screen opened without a group id always starts
				// with the switch on.
				if(groupid != null && id.equals(groupid)){
					sendhx_flag = false; //判断在环信临时会话取消通知中是否存在
					break;
				}
			}
		}

		swichNoticeShow.setSwitch(sendhx_flag);
		swichNoticeShow.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			
			@Override
			public void toggleToOn(View view) {
				// Turning the switch on passes false to addorremove_hxdisable and turning it off
				// passes true, so the argument means "disable notices".
				addorremove_hxdisable(false);
			}
			
			@Override
			public void toggleToOff(View view) {
				addorremove_hxdisable(true);
			}
		});
	
	}
	
	
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case xtom.frame.R.id.button_title_left:
			finish();
			break;
			
		case R.id.edit_group_info_layout:
			// A null groupinfo skips the edit screen, but the usage event below still fires.
			if(groupinfo!=null){
			i=new Intent(mContext,EditTeamNameActivity.class);
			i.putExtra("groupinfo", groupinfo);
			i.putExtra("type", type);
			// Request code 2 is the only one onActivityResult acts on.
			startActivityForResult(i,2);
			}

			b.a(mappContext, "setting_edit_workgroup");
			break;
			
		case R.id.invite_member_layout:
			i=new Intent(mappContext,SelMemberFragmentActivity.class);
			i.putExtra("list_type", 2);
			i.putExtra("team_add", true);
			i.putExtra("type", type);
			i.putExtra("groupinfo", groupinfo);
			i.putExtra("from_path", "GroupHomePageSettingActivity");
			// Collects the client ids of the current members so the picker receives them as
			// haved_ids; a null userList sends an empty list.
			ArrayList<String> haved_ids=new ArrayList<String>();
			if(userList!=null){
				for(SimpleUser user:userList){
					haved_ids.add(user.getClient_id());
				}
			}
			i.putStringArrayListExtra("haved_ids", haved_ids);
			// Request code 1 is not handled in onActivityResult, so the result of the invite
			// screen is ignored here.
			startActivityForResult(i,1);
			b.a(mappContext, "setting_invite_workgroup_member");
			break;
			
		case R.id.setting_manager_layout:
			i=new Intent(mappContext,ManageGroupActivity.class);
			i.putExtra("groupinfo", groupinfo);
			if(userList!=null)
			i.putParcelableArrayListExtra("members", userList);
			// ManageGroupActivity is opened with a mode in "type": 2 for choosing admins, 1 for
			// removing members and 3 for handing over ownership.
			i.putExtra("type", 2);
			i.putExtra("groupauth",  groupauth);
			startActivity(i);
			b.a(mappContext, "setting_set_workgroup_admin");
			break;
			
		case R.id.remove_member_layout:
			i=new Intent(mappContext,ManageGroupActivity.class);
			i.putExtra("groupinfo", groupinfo);
			if(userList!=null)
			i.putParcelableArrayListExtra("members", userList);
			i.putExtra("type", 1);
			i.putExtra("groupauth", groupauth);
			startActivity(i);
			break;
			
		case R.id.remise_group_layout:
			i=new Intent(mappContext,ManageGroupActivity.class);
			i.putExtra("groupinfo", groupinfo);
			if(userList!=null)
			i.putParcelableArrayListExtra("members", userList);
			i.putExtra("type", 3);
			i.putExtra("groupauth", groupauth);
			startActivityForResult(i, 3);
			b.a(mappContext, "setting_remise_workgroup");
			break;
			
		case R.id.delview://退出或解散
			// listdialog_2 is called for both leaving and dismissing; the event below is sent only
			// for owners.
			listdialog_2();
			if(isTeamLeader){
				b.a(mappContext, "setting_dismiss_workgroup");
			}
			break;
			
		case R.id.shortcut_layout:
			// Passes the same key that freshRedPoint reads through m.b, and freshRedPoint runs
			// right after so the dot's state is updated at once.
			m.a(this,"action.showgrouphomesetting",true);
			freshRedPoint();
			 
			
			createShortCut(groupinfo.getNickname());
			break;
			
		case R.id.transferlay:
			i=new Intent(mappContext,ManageGroupActivity.class);
			i.putExtra("groupinfo", groupinfo);
			if(userList!=null)
			i.putParcelableArrayListExtra("members", userList);
			i.putExtra("type", 3);
			// Same hand-over mode as the remise row, but isdepartment tells ManageGroupActivity
			// the target is a department.
			i.putExtra("isdepartment",true);
			i.putExtra("groupauth", groupauth);
			startActivityForResult(i, 3);
			b.a(mappContext, "setting_remise_workgroup");

			break;
			
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshing on every resume lets the red dot reflect the key's current state after
		// returning from other screens.
		freshRedPoint();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//工作组名称修改成功后，finish掉此界面返回到上一界面刷新名称
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply for request 2 is forwarded. data gets "type" set to "editinfo"
		// and is handed back to this screen's caller before it closes, so the caller can refresh
		// the name.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle;
			switch (requestCode) {
			case 2:
				bundle = new Bundle();
				bundle.putString("type", "editinfo");
				data.putExtras(bundle);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			
			}

		}

	}
	

	private void  handleEvent(Intent intent){
		String action=intent.getAction();
	
		   // Removes every user in the list whose client id matches one in the broadcast's "delid"
		   // list.
		   if("org.lanvavo.dingwork.delgroupuser".equals(action)){
			   ArrayList<SimpleUser> delmemlist=intent.getParcelableArrayListExtra("delid");
		 		if(!delmemlist.isEmpty()){
		 			for (SimpleUser delid : delmemlist) {
						 for(int i=0;i<userList.size();i++){
							 if(userList.get(i).getClient_id().equals(delid.getClient_id())){
								 userList.remove(i);
							 }
						 }
		 			}
		 					
		 		  }
		   }else if("org.lanvavo.dingwork.setadmin".equals(action)){
			   // member_uids is a comma-separated list of every admin after the change, not only
			   // the new ones; an empty or missing string leaves member_uids null.
			   String member_uids_str=intent.getStringExtra("member_uids");
			   String[] member_uids=null;
			   if(!TextUtils.isEmpty(member_uids_str))
			   {
				   member_uids=member_uids_str.split(",");
			   }
			   
			   // Every non-owner is reset to match the list. For "a,b" with members a(0), c(1) and
			   // owner d(2), a becomes 1, c becomes 0 and d stays 2.
			   for (SimpleUser simpleUser : userList) {
				boolean set_admin=false;
				   if(member_uids!=null){
					   for (String string : member_uids) {
							if(simpleUser.getClient_id().equals(string)){
								set_admin=true;
								break;
							}
						}
				   }
				   if(set_admin){
					   simpleUser.setadmin_flag(1);
				   }else{
					   if(simpleUser.getadmin_flag()!=2){//群主的身份不能改变
						   simpleUser.setadmin_flag(0);
					   }
					
				   }
			}
			// Roles have just changed, so sortlist re-orders the list to move new admins up.
			sortlist();
		  
		   }else if("org.lanvavo.dingwork.remisegroup".equals(action)){
			   int leader_index=intent.getIntExtra("leader_index", 0);
			   if(leader_index<userList.size()){
				   userList.get(leader_index).setadmin_flag(2);
			   }
			   userList.get(0).setadmin_flag(0);
			   sortlist();
		   
		   }
	}

	private void createShortCut(final String nickname) {
		// Shortcut creation waits for the avatar to load. If loading fails or is cancelled, the
		// empty callbacks below do nothing and no shortcut or message appears.
		b.a(mappContext, "add_workgroup_shortcut_icon");
		//1.获取图片
		ImageLoader.getInstance().loadImage(groupinfo.getgroup_avatar(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Checks the launcher by nickname, not by group id, so another shortcut with the
				// same title also counts as present.
				if(hasShortcut(GroupHomePageSettingActivity.this, nickname))
		    	{
		    		p.b(GroupHomePageSettingActivity.this, "团队"+"\""+groupinfo.getNickname()+"\"已存在桌面快捷方式");
		    	}else{
		    		
					Intent shortcutIntent = null;
					 shortcutIntent = new Intent();
		             shortcutIntent.setAction("android.intent.action.gotogroup");
		             shortcutIntent.addCategory("android.intent.category.DEFAULT");  
		             shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		     		 shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); // add: a second setFlags dropped the first flag

		             // These extras carry the group id and name, with "isfromshortcut" set to
		             // true, in the intent that the gotogroup action sends when the shortcut is
		             // tapped.
		             shortcutIntent.putExtra("groupidstr", groupinfo.getGroup_id());
		             shortcutIntent.putExtra("groupnamestr",groupinfo.getNickname());
		             shortcutIntent.putExtra("category", "grouphomepage");
		             shortcutIntent.putExtra("isfromshortcut", true);
		             
		             // From Android O on, the shortcut is pinned through ShortcutManager in
		             // addShortCut. Older versions broadcast the launcher's INSTALL_SHORTCUT
		             // intent instead.
		             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		             {
		            	 Bitmap groupavar=loadedImage;
		            	 
		            	 // With no avatar URL, the bundled group_head picture replaces the loaded
		            	 // bitmap.
		            	 if(isNull(groupinfo.getgroup_avatar())){
		            		  groupavar = BitmapFactory.decodeResource(getResources(), R.drawable.group_head);	
		            	 }
		            	 
		            	 addShortCut(mContext,groupavar, nickname, shortcutIntent);
		            	
		             }else{
		            	 Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		            	 addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			             addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nickname);
			             // "duplicate" set to false asks the launcher not to add a second copy
			             // with the same name.
			             addShortcutIntent.putExtra("duplicate", false); 
			            //Add an identification icon
			             if(isNull(groupinfo.getgroup_avatar())){
			            	 Bitmap groupavar = BitmapFactory.decodeResource(getResources(), R.drawable.group_head);
			            	 Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group_avar);
			            	 // The icon is the avatar, or the default head, clipped to a rounded
			            	 // square with the ic_group_avar picture drawn over it by
			            	 // createBitmap(src, watermark).
			            	 addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON
			            			 , createBitmap(groupavar,bg));
			             }else{
			            	 
			            	 Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group_avar);
			            	 
			            	 addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, createBitmap(loadedImage,bg)); 
			             }
			            sendBroadcast(addShortcutIntent);
			            // The message is shown as soon as the broadcast is sent; on this path
			            // nothing checks that the launcher accepted it.
			            p.b(GroupHomePageSettingActivity.this, "已将团队"+"\""+groupinfo.getNickname()+"\"添加至桌面");
		             }
		    	}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

	}

	 /**
     * 在图片底部绘制文字
     */
    private Bitmap createBitmap(Bitmap src){

        if(src == null){
            return null;
        }
        Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(getResources().getColor(
                xtom.frame.R.color.dwork_green));
        txtPaint.setTextSize(dp2px(8));
        Rect rect = new Rect();
        String txt = "盯盯团队";
        txtPaint.getTextBounds(txt, 0, txt.length(), rect);
        txtPaint.setDither(true);
        txtPaint.setFilterBitmap(true);
        int width = src.getWidth();
        int height = src.getHeight();

        //创建一个空的Bitmap
        Bitmap output = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
        //在这个Bitmap上面绘图
        Canvas canvas = new Canvas(output);
        //绘制原图片
        canvas.drawBitmap(src, 0, 0, null);

        canvas.drawText(txt, (width-rect.width())/2, height-rect.height()/2, txtPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return output;
    }

    /**
     * Turns dp into pixels for the current screen density; 8 dp at density 3.0 gives 24 px, and
     * the cast truncates any fraction.
     */
    public int dp2px( int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }


    /**
     * Builds an ARGB_8888 bitmap the size of src, keeping transparency outside the rounded
     * corners. Returns null when src is null.
     */
    private Bitmap createBitmap(Bitmap src, Bitmap watermark){

        if(src == null){
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        //需要画的区域范围
        RectF rectF = new RectF();
        // The clip area covers the full width and all but the bottom 2 pixels, so the last two
        // rows of src are left transparent.
        rectF.left = 0;
        rectF.right = w;
        rectF.top = 0;
        rectF.bottom = h-2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        //创建一个空的Bitmap
        Bitmap output = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
        //在这个Bitmap上面绘图
        Canvas canvas = new Canvas(output);
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, h/5.0f, h/5.0f, paint);
        //设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制原图片
        canvas.drawBitmap(src, 0, 0, paint);
        //绘制小图片，位置为矩形上面
        canvas.drawBitmap(small(watermark,(float)h/wh), 0, 0, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return output;
    }


    private void freshRedPoint() {
        // The dot is shown until m.b returns true for the key that the shortcut row's click passes
        // to m.a.
        redImgShortcut.setVisibility(m.b(this,"action.showgrouphomesetting")?View.GONE:View.VISIBLE);
    }

	public boolean hasShortcut(Activity activity, String title)
    {
        boolean result = false;
        try
        {
        	// The favorites table of the launcher's settings provider is queried for a row whose
        	// title equals the given title. Any row found means a shortcut exists.
        	String authority = "content://"+getAuthorityFromPermission(activity, "com.android.launcher.permission.READ_SETTINGS")+"/favorites?notify=true";
            Uri CONTENT_URI = Uri.parse(authority);
            Cursor c = activity.getContentResolver().query(CONTENT_URI, new String[]
                    { "title"}, "title=?",
                    new String[]{title}, null);
            if (c != null && c.moveToFirst())
            {
                c.close();
                result = true;
            }else{
            	if (c != null) c.close();
            	// When the first lookup finds nothing, a second provider matched by another
            	// launcher's read permission is tried. Any exception from either query leaves the
            	// result false.
            	result = hasShortcut2(activity,title);
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }
    
    public boolean hasShortcut2(Activity activity, String title)
    {
        boolean result = false;
        String authority = "content://"+getAuthorityFromPermission(activity, "com.meizu.flyme.launcher.permission.READ_SETTINGS")+"/favorites?notify=true";
        Uri CONTENT_URI = Uri.parse(authority);
        Cursor c = activity.getContentResolver().query(CONTENT_URI, new String[]
                { "title"}, "title=?",
                new String[]{title}, null);
        if (c != null && c.moveToFirst())
        {
            c.close();
            result = true;
        }else if (c != null){
            c.close();
        }
        return result;
    }
    /**
     * Returns the authority of the first provider, across all installed packages, that matches one
     * of three rules. The rules are a class name containing LauncherProvider with an authority
     * matching ".*launcher.*settings$", a read permission equal to the argument, or a write
     * permission equal to it. Returns null when nothing matches.
     */
    private String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null) return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {// 增加匹配规则
                        // The name rule is checked before the permission rules. A provider such as
                        // "com.android.launcher3.settings" is accepted whichever permission was
                        // asked for.
                        if (provider.name.contains("LauncherProvider") &&
                                Pattern.compile(".*launcher.*settings$").matcher(provider.authority).find()) {
                            return provider.authority;
                        }
                        if (permission.equals(provider.readPermission))
                            return provider.authority;
                        if (permission.equals(provider.writePermission))
                            return provider.authority;
                    }
                }
            }
        }
        return null;
    }

	
	@Override
	protected void onStop() {
		super.onStop();
		if(mHandler!=null && checkShortCutRunnable!=null)
		mHandler.removeCallbacks(checkShortCutRunnable);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver stops getting events after this
		// screen is destroyed.
		broadcastManager.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

    /**
     * Scales both axes by the same factor with filtering on; a scale of 0.5 halves a 96x96 bitmap
     * to 48x48.
     */
    private static Bitmap small(Bitmap bitmap,float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return resizeBmp;
    }
	
	/**
	 * Lists with fewer than two users are left unsorted. Before sorting, each user's index letter
	 * is set from the note nickname, or from the nickname when no note exists.
	 */
	private void sortlist() {
		if(userList!=null&&userList.size()>=2){
			for (SimpleUser simpleUser :userList) {
				 String note_name=simpleUser.getnote_nickname();
				 if(isNull(note_name)){
					 note_name=simpleUser.getNickname();
				 }	
				 simpleUser.setCharindex(BaseUtil.getLetter(note_name));
			}
			//按身份和名字首字母进行排序
			Collections.sort(userList, new Comparator<SimpleUser>() {
				
				@Override
				public int compare(SimpleUser lhs, SimpleUser rhs) {
					
					// Orders by role from highest to lowest, then by index letter in ascending
					// order. The owner (2) comes first, then admins (1), then members (0), and
					// within a role "A" comes before "B".
					int chat_boo = 1;
					
					if (rhs.getadmin_flag()>lhs.getadmin_flag()) {
						chat_boo = 1;
						
					}else if (rhs.getadmin_flag()==lhs.getadmin_flag()) {
						String str1=rhs.getCharindex();
						String str2=lhs.getCharindex();
						if (str1.compareTo(str2)>0) {     
							chat_boo = -1;  
			           }else if (str1.compareTo(str2)>=0){
			        	   chat_boo = 0;
			           }
						
					}else {
						chat_boo = -1;
					}
					
					return chat_boo;
					
				}
			});
		}
	
	}
	
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addShortCut(Context context, Bitmap iconbitmap,String shortcutname, Intent shortcutIntent) {
        ShortcutManager mShortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (mShortcutManager.isRequestPinShortcutSupported()) {
        	
        	Bitmap bitmap=iconbitmap;
        	Icon icon = Icon.createWithBitmap(bitmap);
        	// The group id is used as the shortcut id, so pin requests for the same group share
        	// one id.
        	String shortcutId=groupinfo.getGroup_id();
        	
    		ShortcutInfo pinShortcutInfo =
    			    new ShortcutInfo.Builder(context,shortcutId).
    			    setIcon(icon).setShortLabel(shortcutname).
    			    setIntent(shortcutIntent).
    			    build();
    		
    		Intent fakeIntent = new Intent(context,MyBootReceiver.class);
    		
    		// The launcher calls this PendingIntent back once the user confirms the pin,
    		// delivering a broadcast to MyBootReceiver. FLAG_UPDATE_CURRENT with request code 0
    		// reuses one PendingIntent across requests.
    		PendingIntent successCallback = PendingIntent.getBroadcast(context, 0 /* request code */,
    				fakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    		 // When pinning is not supported, no request is made and nothing is shown to the user.
    		 mShortcutManager.requestPinShortcut(pinShortcutInfo,
    				 successCallback.getIntentSender());
    			    		 
        }
    }  
	
}
