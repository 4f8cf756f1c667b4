/*
 * Collects a team or company name on a two-stage screen and passes it to the member-selection
 * screen, along with the current user and any location fix. The first stage shows a guide image
 * and the second shows the name form. Location arrives asynchronously: onCreate registers a
 * receiver for the location broadcast, then either asks for fine-location permission or starts a
 * location request, and handleEvent stores the coordinates or marks the fix as failed. sel_members
 * forwards whatever has arrived by the time Next is pressed. Server callbacks for tasks 9 and 122
 * show and hide a progress dialog, and a successful task 122 stores the new group locally and
 * announces it before leaving.
 */
package org.lanvavo.dingwork.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f.a.b;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.UpImages;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.view.DDPopupMenu;

import xtom.frame.d.p;

public class CreatTeamNameActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton back;
	private TextView title;
	private EditText name;
	private Button next;
	private String nickName;
	private String phone;
	private AlertDialog dlg;
	private DDPopupMenu mPopupMenu;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	private String lng; //经度
	private String lat; //纬度
	private String pos_site; //位置信息
	/**
	 * Set true when permission is refused or a location broadcast reports failure. Nothing in this
	 * class clears it again, and sel_members forwards it as loc_fail.
	 */
	private boolean mloc_fail=false;
	private GroupListDBClient mGroupClient;
	private boolean fromreg;//是否从注册再次进入

	private TextView creattxt;
	private int cancreatnum = 0;
	private String uids;
	private boolean gotoed_selpersion=false;	//是否已经进行过选人
	private ImageView guidImg;
	private View nicknameLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creatteaminfo);
		
		super.onCreate(savedInstanceState);
		mGroupClient = GroupListDBClient.get(this);
		// After recreation, restores the typed name and the value saved under sessionID. An empty
		// or missing entry leaves the current state untouched.
		if(savedInstanceState!=null){
			nickName = savedInstanceState.getString("nickName");
			if(!isNull(nickName))
			{
				name.setText(nickName);
			}
			String strAccessToken = savedInstanceState.getString("sessionID");
			if(!isNull(strAccessToken)){
				xtom.frame.c.a_2.a = strAccessToken; 
			}
		}
		
		// The receiver stays registered from here until onDestroy, so a location result that
		// arrives at any point while the screen exists is captured.
		mFilter = new IntentFilter("org.lanvavo.dingwork.location");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}
		};
		
		registerReceiver(mReceiver, mFilter);

        // Without the permission, location waits on the user's answer. Request code 100 is matched
        // in onRequestPermissionsResult, which starts location on a grant or sets mloc_fail
        // otherwise.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        } else {
            getApplicationContext().nowgetlocation();
		}
		b.a(mContext, "linkman_add_workgroup");


	// 按内容区域尺寸设置按钮边距
	next.post(new Runnable(){
            @Override
            public void run() {
                RelativeLayout layout_content=(RelativeLayout)findViewById(R.id.content_layout);
                int layout_conent_h=layout_content.getHeight();
                int width=layout_content.getWidth();
                // Integer math: a content area 1080 wide and 1600 high gives side margins of 162
                // and a bottom margin of 64.
                int btn_margin=15*width/100;
                int btn_margin_button=4*layout_conent_h/100;

                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) next.getLayoutParams();
                params.setMargins(btn_margin,0,btn_margin,btn_margin_button);
                next.setLayoutParams(params);
            }
        });
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {

            // An empty grantResults array, which happens when the request is interrupted, is
            // treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getApplicationContext().nowgetlocation();
            } else {
                mloc_fail = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	private void handleEvent(Intent intent) {
		if ("org.lanvavo.dingwork.location".equals(intent.getAction())) {
			
			// A missing success extra reads as false and so counts as a failure. The coordinates
			// come from getPosition, not from the broadcast.
			boolean suc = intent.getBooleanExtra("success", false); 
			log_w("org.lanvavo.dingwork.location"+" suc ="+suc);
			if(suc){

				Position po = getPosition();

				lng = po.getLng();
				lat = po.getLat();
				pos_site = po.getSitename();
			}else {
				mloc_fail = true;
			}
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The untrimmed text is saved only when non-empty. The session value is always saved so
		// onCreate can put it back.
		nickName = name.getText().toString();
		if(!isNull(nickName))
		{
			outState.putString("nickName", nickName);
		}
		outState.putString("sessionID",xtom.frame.c.a_2.a);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		
		// Nulling the field keeps the receiver from being unregistered twice, which would throw
		// IllegalArgumentException.
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	private void nextbtn(){
		// The name is trimmed, so a name made only of spaces counts as empty and stops here with a
		// message.
		nickName = name.getText().toString().trim();
		if(isNull(nickName)){
			p.b(mappContext, "团队/公司名不能为空");
			return;
		}
		sel_members();
		gotoed_selpersion = true;
	}
	
	
	@Override
	protected boolean onKeyBack() {
		// Returning true consumes the back key, so leaving always goes through the confirmation
		// dialog.
		show_exit_dialog();

		return true;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		name = (EditText) findViewById(xtom.frame.R.id.nickname);
		next = (Button) findViewById(R.id.nextstep);
		creattxt = (TextView) findViewById(R.id.creatnum);
		guidImg = (ImageView) findViewById(R.id.guide_img);
		nicknameLayout = (View) findViewById(R.id.nickname_layout);


	}

	@Override
	protected void getExras() {
		// Missing extras default to 0 and false. fromreg later decides where a successful task 122
		// navigates.
		cancreatnum = mIntent.getIntExtra("cancreatnum", 0);
		fromreg = mIntent.getBooleanExtra("fromreg", false);
		
	}
	@Override
	protected void setListener() {
		title.setText("创建团队");
		back.setOnClickListener(this);
		next.setText(R.string.next);
		next.setOnClickListener(this);
		name.setHint("团队/公司名字");
		creattxt.setText("每人最多可创建3个团队， 当前还可创建"+ cancreatnum+"个团队");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case xtom.frame.R.id.button_title_left:
			show_exit_dialog();
			break;
		case R.id.nextstep:
			// The same button serves both stages. While the guide image shows, a press only swaps
			// it for the name form; the next press validates the name and moves on.
			if(guidImg.getVisibility() == View.VISIBLE){//引导页
				b.a(mContext, "linkman_add_workgroup_step1");
				guidImg.setVisibility(View.GONE);
				nicknameLayout.setVisibility(View.VISIBLE);
				title.setText("设置团队信息");
			}else{
				nextbtn();
				b.a(mContext, "linkman_add_workgroup_step2");
			}
			break;
		}
	}
	@Override
	protected void callBeforeDataBack(xtom.frame.c.b task) {
		switch (task.getId()) {
		case 9:
			showProgressDialog(R.string.uploading);
			break;
		case 122:
			showProgressDialog("请稍后");
			break;
		}
	}
	@Override
	protected void callAfterDataBack(xtom.frame.c.b task) {

		switch(task.getId()){
		case 9:
			cancelProgressDialog();
			break;
		case 122:
			cancelProgressDialog();
			break;
		}
	}
	@Override
	public void callBackForServerSucess(xtom.frame.c.b task, BaseResult result) {
		switch (task.getId()) {
		case 9:
             UpImages ddImage = (UpImages)((MResult) result).getObjects().get(0);
			sel_members();

			break;
		case 122:
			// The new group is the first parsed object. It is registered with the application
			// along with its workmate uids and phone user names, then stored in the local group
			// table under the current user's id.
			Group group=(Group)((MResult)result).getObjects().get(0);
			getApplicationContext().add_group_after(group.getGroup_id(), group.getadd_workmate_uids(), group.getphone_usernames());
			mGroupClient.insert(group, getUser_2().getId());
			// From registration, the flow continues to FirstPageActivity with the group.
			// Otherwise, listeners of the creatgroup local broadcast receive the group, the caller
			// gets RESULT_OK with the launching intent, and this screen closes.
			if(fromreg){
				xtom.frame.a_2.c();
				Intent intent = new Intent(mappContext,FirstPageActivity.class);
				intent.putExtra("fromreg_creatteam", true);
				intent.putExtra("groupinfo", group);
				
				startActivity(intent);
			}else{
				Intent it=new Intent();
				it.setAction("org.lanvavo.dingwork.creatgroup");
				it.putExtra("addedgroup", group);
				LocalBroadcastManager.getInstance(this).sendBroadcast(it);
				
				setResult(BaseActivity.RESULT_OK, mIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void callBackForServerFailed(xtom.frame.c.b task,BaseResult result) {
		switch (task.getId()) {
		case 9:
			// Both failures only show the server's message, and the screen stays open so the user
			// can try again.
			p.b(mappContext, result.getMsg());
			break;
		case 122:
			p.b(mappContext, result.getMsg());
			break;
		}
	}


	private void sel_members(){

		// lng, lat and pos_site stay null unless a location broadcast has already succeeded.
		// loc_fail lets the next screen tell a failed fix from one that has not yet arrived.
		Intent intent=new Intent(mappContext, SelMemberFragmentActivity.class);
		intent.putExtra("list_type", 2);
		intent.putExtra("creat_team", true);
		intent.putExtra("lng", lng);
		intent.putExtra("lat", lat);
		intent.putExtra("pos_site", pos_site);
		intent.putExtra("loc_fail", mloc_fail);
		intent.putExtra("group_name", nickName);
		// The list starts with the current user, so the creator is preselected as a member. The
		// fourth SimpleUser field is passed empty.
		ArrayList<SimpleUser> userselList=new ArrayList<SimpleUser>();
	
		User myOwner=getUser_2();
		userselList.add(new SimpleUser(myOwner.getId(),myOwner.getusercode(),myOwner.getNickname(),"",myOwner.getMobile(),myOwner.getAvatar(),myOwner.getAvatarbig()));
		intent.putExtra("userselList", userselList);
		startActivity(intent);
		
	
	}
	
	protected void show_exit_dialog(){
		// show() must come before setContentView on the window, because showing the dialog
		// installs AlertDialog's own layout, which would replace the custom one.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();	
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setWindowAnimations(xtom.frame.R.style.dialog_style);
		window.setContentView(R.layout.dialog_my2);			
		TextView text_msg = (TextView) window.findViewById(R.id.msg);
		text_msg.setText("确定要放弃创建团队吗？");

		TextView text_cancel = (TextView) window.findViewById(R.id.cancel);
		text_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();					
			}
		});
		TextView text_ok = (TextView) window.findViewById(R.id.ok);
		text_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();	
				finish();
			}		
		});
	}
}
