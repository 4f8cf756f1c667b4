/*
 * Collects a company's full name and an optional short name of at most 8 characters. It sends both
 * to the server with any location fix, then opens a screen for the created group. onCreate
 * registers a receiver for the location broadcast and starts a location request at once;
 * handleEvent stores the coordinates or marks the fix as failed. creatCompany sends whatever has
 * arrived by then as task 316. On success, the returned group is marked as type 2 and opened
 * either in the guide follow-up or on the group home page, and this screen finishes.
 */
package org.lanvavo.dingwork.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f.a.b;

import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.GroupListDBClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.UpImages;
import org.lanvavo.dingwork.view.DDPopupMenu;

import xtom.frame.d.e;
import xtom.frame.d.p;

public class CreateCompany1Activity extends BaseActivity implements View.OnClickListener{
	private ImageButton back;
	private TextView title;
	private EditText name;
	private EditText notename;	//化名
	private Button next;
	private String nickName;
	/**
	 * Starts empty and stays empty when the field is left blank, so the request always carries a
	 * short_name value, possibly an empty one.
	 */
	private String notenickName = "";
	private String phone;
	private AlertDialog dlg;
	private DDPopupMenu mPopupMenu;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	private String lng; //经度
	private String lat; //纬度
	private String pos_site; //位置信息
	private boolean mloc_fail=false;
	private GroupListDBClient mGroupClient;
	private boolean fromreg;//是否从注册再次进入

	private TextView creattxt;
	private int cancreatnum = 0;
	private String uids;
	private boolean gotoed_selpersion=false;	//是否已经进行过选人
	private ImageView guidImg;
	private View nicknameLayout;
	/**
	 * Read from the launching intent; it chooses which screen opens after the company is created.
	 */
	private boolean from_guide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creatcompany_1);
		
		super.onCreate(savedInstanceState);
		mGroupClient = GroupListDBClient.get(this);
		// After recreation, restores the full name and the value saved under sessionID. The
		// short-name field is not restored here.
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
		
		mFilter = new IntentFilter("org.lanvavo.dingwork.location");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}
		};
		
		registerReceiver(mReceiver, mFilter);
		// The location request starts right away, and its outcome arrives through handleEvent via
		// the receiver registered above.
		getApplicationContext().nowgetlocation();

		b.a(mContext, "linkman_add_company");


	// 按内容区域尺寸设置按钮边距
	next.post(new Runnable(){
            @Override
            public void run() {
                RelativeLayout layout_content=(RelativeLayout)findViewById(R.id.content_layout);
                int layout_conent_h=layout_content.getHeight();
                int width=layout_content.getWidth();
                int btn_margin=15*width/100;
                int btn_margin_button=4*layout_conent_h/100;

                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) next.getLayoutParams();
                params.setMargins(btn_margin,0,btn_margin,btn_margin_button);
                next.setLayoutParams(params);
            }
        });
	}
	
	
	private void handleEvent(Intent intent) {
		if ("org.lanvavo.dingwork.location".equals(intent.getAction())) {
			
			boolean suc = intent.getBooleanExtra("success", false); 
			log_w("org.lanvavo.dingwork.location"+" suc ="+suc);
			// A missing success extra reads as false. On success, the coordinates come from
			// getPosition, not from the broadcast.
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
		// The untrimmed name is saved only when non-empty; the session value is always saved.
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
		
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	private void nextbtn(){
		// The name is trimmed, so blank input counts as empty.
		nickName = name.getText().toString().trim();
		if(isNull(nickName)){
			p.b(mappContext, "请输入企业名称");
			return;
		}
		notenickName = notename.getText().toString().trim();
		// length() counts UTF-16 units, so each Chinese character counts as one: 8 characters pass
		// and 9 are rejected. An empty short name passes.
		if(notenickName.length()>8)
		{
			p.b(CreateCompany1Activity.this, "企业简称最多不超过8个字");
			return;
		}
		// Reached only when both checks pass, so the request always has a non-empty name.
		creatCompany();
	}
	
	
	@Override
	protected boolean onKeyBack() {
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
		notename = (EditText) findViewById(R.id.notename);
		next = (Button) findViewById(R.id.nextstep);
		creattxt = (TextView) findViewById(R.id.creatnum);
		guidImg = (ImageView) findViewById(R.id.guide_img);
		nicknameLayout = (View) findViewById(R.id.nickname_layout);


	}

	@Override
	protected void getExras() {
		cancreatnum = mIntent.getIntExtra("cancreatnum", 0);
		from_guide = mIntent.getBooleanExtra("from_guide", false);
		
	}
	@Override
	protected void setListener() {
		title.setText("创建企业");
		back.setOnClickListener(this);
		next.setText(R.string.next);
		next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case xtom.frame.R.id.button_title_left:
			show_exit_dialog();
			break;
		case R.id.nextstep:
			// The first press only swaps the guide image for the form and relabels the button
			// "完成"; the next press validates and submits.
			if(guidImg.getVisibility() == View.VISIBLE){//引导页
				b.a(mContext, "linkman_add_company_step1");
				guidImg.setVisibility(View.GONE);
				nicknameLayout.setVisibility(View.VISIBLE);
				title.setText("设置企业名称");
				next.setText("完成");
			}else{
				nextbtn();
				b.a(mContext, "linkman_add_company_step2");
			}
			break;
		}
	}
	@Override
	protected void callBeforeDataBack(xtom.frame.c.b task) {
		// Task 316 shows a progress dialog before the request and callAfterDataBack closes it;
		// other task ids are ignored.
		switch (task.getId()) {
		case 9:
			showProgressDialog(R.string.uploading);
			break;
		case 316:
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
		case 316:
			cancelProgressDialog();
			break;
		}
	}
	@Override
	public void callBackForServerSucess(xtom.frame.c.b task, BaseResult result) {
		switch (task.getId()) {
		case 9:
             UpImages ddImage = (UpImages)((MResult) result).getObjects().get(0);

			break;
		case 316:
			// The returned group is tagged as type 2 before it is passed on. Both branches end in
			// finish(), so going back does not return to the form.
			Group group=(Group)((MResult)result).getObjects().get(0);
			group.setGroup_type(2);
			if (from_guide){
				Intent intent=new Intent(mContext, NewGuideAddGroupActivity.class);
				intent.putExtra("create", true);
				intent.putExtra("group_id", group.getGroup_id());
				startActivity(intent);
			}else{
				Intent intent=new Intent(mContext,GroupHomePageActivity.class);	//跳转到群首页
				intent.putExtra("groupidstr", group.getGroup_id());
				// The company's name (the short name may be empty).
				intent.putExtra("groupnamestr", nickName);
				intent.putExtra("groupinfo", group);
				intent.putExtra("type", 2);
				intent.putExtra("fromcreate",true);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void callBackForServerFailed(xtom.frame.c.b task,BaseResult result) {
		// Failures only show the server's message, and the form stays open so the user can retry.
		switch (task.getId()) {
		case 9:
			p.b(mappContext, result.getMsg());
			break;
		case 316:
			p.b(mappContext, result.getMsg());
			break;
		}
	}



	
	protected void show_exit_dialog(){
		// show() comes first because showing the dialog installs AlertDialog's own layout, which
		// would overwrite a custom one set earlier.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();	
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setWindowAnimations(xtom.frame.R.style.dialog_style);
		window.setContentView(R.layout.dialog_my2);			
		TextView text_msg = (TextView) window.findViewById(R.id.msg);
		text_msg.setText("确定要放弃创建企业吗？");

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
	
	

	private void creatCompany() {
		// Every parameter is sent as a string. lng, lat and location are null if no location
		// broadcast succeeded before the press.
		String url=addSysWebService("webservice.php?m=Webservice&c=Company&a=add_company");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", getUser_2().getToken());
		map.put("group_name", nickName);
		map.put("short_name", notenickName);
		map.put("lng", lng);  		//## 加入经纬度
		map.put("lat", lat);  		//## 加入经纬度
		map.put("location", pos_site);
		String versionName="1.0";
		// If the lookup throws NameNotFoundException, the default 1.0 is sent.
		try {
			versionName=e.a(mappContext);
		} catch (PackageManager.NameNotFoundException nameNotFound) {
			// 取不到版本号时使用默认值
		}
		map.put("v", versionName);
		// Task id 316 ties this request to the callbacks above, which manage the progress dialog
		// and the result. Each parsed item becomes a Group.
		getDataFromServer(new xtom.frame.c.b(316, url,map){
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<Group>(json){
					public Group parse(JSONObject json) throws xtom.frame.a.a_2 {
						return new Group(json);
					}
				};
			}
		});
	}
}
