/*
 * Runs real-name verification. The start button, after camera and storage permissions on Android M
 * and later, asks the server for a token (request 440); RPSDK.start uses that token, and a passing
 * audit posts the saved ticket_id back (request 441). When the "type" extra is "1", the screen
 * instead asks for the stored result (request 439) and opens on the success panel. All three
 * responses reach callBackForServerData, which dispatches by request id, switches among the start,
 * success and error panels, and fills in the name, masked ID number and avatar. token and
 * ticket_id are shared state: the 440 response sets them, and the SDK call and the 441 request
 * read them later.
 */
package org.lanvavo.dingwork.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;

import xtom.frame.c.b;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton button_title_left;
	private Button button_title_right;
	private TextView text_title;
	private ImageView title_bottom_line;
	private FrameLayout title;
	private Button authenticationStartBt;
	private LinearLayout authenticationStartLl;
	private ImageView authenticationSuccessAvatarIv;
	private TextView authenticationSuccessNameTv;
	private TextView authenticationSuccessIdTv;
	private Button authenticationSuccessBackBt;
	private LinearLayout authenticationSuccessLl;
	private TextView authenticationErrorInfoTv;
	private Button authenticationErrorAgainBt;
	private LinearLayout authenticationErrorLl;
	
	/**
	 * Filled from the "type" intent extra in getExras; the value "1" makes onCreate go straight to
	 * the stored-result view.
	 */
	String type;
	private ImageView color_img;
	private TextView avatar_name;
	private View color_avatar;
	/**
	 * Its last character picks the fallback avatar colour; addHeadPic sets it from the user code,
	 * or from the mobile number when the user code is empty.
	 */
	private String ddcode;
	/**
	 * Set from the 440 response and passed to RPSDK.start; it keeps its earlier value, initially
	 * null, if the response lacks it.
	 */
	private String token;
	/**
	 * Set from the 440 response and sent back with the 441 request once the audit passes.
	 */
	private String ticket_id;
	
	/**
	 * Request code that onRequestPermissionsResult matches to recognise the answer to this
	 * permission request.
	 */
	int REQUEST_PERMISSION_CAMERA = 9;
	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and title_bottom_line and type, read just
		// below, are assigned only in findView and getExras.
		setContentView(R.layout.activity_authentication);
		super.onCreate(savedInstanceState);
		title_bottom_line.setVisibility(View.GONE);
		text_title.setText("实名认证"); 	
		// With type "1" the success panel shows at once and is filled in later, when the 439
		// response arrives.
		if("1".equals(type)){
			text_title.setText("");
			checkAuthentication();
			authenticationStartLl.setVisibility(View.GONE);
			authenticationErrorLl.setVisibility(View.GONE);
			authenticationSuccessLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		button_title_right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		text_title = (TextView) findViewById(xtom.frame.R.id.text_title);
		title_bottom_line = (ImageView) findViewById(R.id.title_bottom_line);
		title = (FrameLayout) findViewById(xtom.frame.R.id.title);
		authenticationStartBt = (Button) findViewById(R.id.authenticationStartBt);
		authenticationStartLl = (LinearLayout) findViewById(R.id.authenticationStartLl);
		authenticationSuccessAvatarIv = (ImageView) findViewById(R.id.authenticationSuccessAvatarIv);
		authenticationSuccessNameTv = (TextView) findViewById(R.id.authenticationSuccessNameTv);
		authenticationSuccessIdTv = (TextView) findViewById(R.id.authenticationSuccessIdTv);
		authenticationSuccessBackBt = (Button) findViewById(R.id.authenticationSuccessBackBt);
		authenticationSuccessLl = (LinearLayout) findViewById(R.id.authenticationSuccessLl);
		authenticationErrorInfoTv = (TextView) findViewById(R.id.authenticationErrorInfoTv);
		authenticationErrorAgainBt = (Button) findViewById(R.id.authenticationErrorAgainBt);
		authenticationErrorLl = (LinearLayout) findViewById(R.id.authenticationErrorLl);
		color_avatar = findViewById(R.id.color_avatar);
		color_img = (ImageView) findViewById(R.id.color_img);
		avatar_name = (TextView) findViewById(R.id.avatar_name);
	}

	@Override
	protected void getExras() {
		type = mIntent.getStringExtra("type");
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(this);
		authenticationStartBt.setOnClickListener(this);
		authenticationSuccessBackBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case xtom.frame.R.id.button_title_left:
			finish();
			break;
		case R.id.authenticationStartBt:
			// Runtime permissions exist only from Android M; on older versions the start goes
			// straight to the token request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] permissins = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
				// Both storage and camera must be granted. If either is missing, both are
				// requested and the flow resumes in onRequestPermissionsResult instead of here.
				if(ContextCompat.checkSelfPermission(this, permissins[0]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, permissins[1]) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(this, permissins, REQUEST_PERMISSION_CAMERA);
					return;
				}
			}
			goAuthenticationOpe();
			break;
		case R.id.authenticationSuccessBackBt:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == REQUEST_PERMISSION_CAMERA){
			// grantResults follows the order of permissins, so index 0 is storage and index 1 is
			// camera, and both must be granted to continue. The length checks cover the empty
			// arrays Android returns when a request is interrupted.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				if(grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
					goAuthenticationOpe();
				}else{
					// On refusal, the positive button opens this app's system details settings,
					// where the permissions can be enabled by hand; nothing retries afterwards, so
					// the user must press start again.
					new AlertDialog.Builder(AuthenticationActivity.this).setTitle("去设置").setMessage("需要开启相机及存储权限才能使用此功能").setPositiveButton("设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
									intent.setData(Uri.fromParts("package", getPackageName(), null));
									startActivity(intent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								// Cancel leaves verification unstarted, as the permissions were refused.
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				
				}
			}else{
				// The same dialog as above, for when storage was refused or the result arrays were
				// empty.
				new AlertDialog.Builder(AuthenticationActivity.this).setTitle("去设置").setMessage("需要开启相机及存储权限才能使用此功能").setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			
			}
		}
	}

	@Override
	public void callBackForServerSucess(b data, BaseResult baseResult) {

	}

	@Override
	public void callBackForServerFailed(b data, BaseResult baseResult) {

	}

	/**
	 * Asks for the current user's stored verification; id 439 routes the reply to the first case
	 * of callBackForServerData. With no logged-in user, uid is put as null.
	 */
	private void checkAuthentication() {
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", getUser_2() == null ? null : getUser_2().getId());
		getDataFromServer(new b(
				439, "https://dd.app.example/aliauth/check.php",params) {
					@Override
					public Object parse(JSONObject jsonMaps) throws xtom.frame.a.a_2 {
						return new BaseResult(jsonMaps);
					}
				});
	}

	/**
	 * Requests a verification token and ticket id, and is also what every retry button calls.
	 * callBeforeDataBack and callAfterDataBack wrap only this id, 440, with a progress dialog.
	 */
	private void goAuthenticationOpe() {
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", getUser_2() == null ? null : getUser_2().getId());
		getDataFromServer(new b(
				440, "https://dd.app.example/aliauth/token.php",params) {
					@Override
					public Object parse(JSONObject jsonMaps) throws xtom.frame.a.a_2 {
						return new BaseResult(jsonMaps);
					}
				});
	}
	
	/**
	 * Reports a passed audit with the ticket_id saved from the 440 response, so it depends on that
	 * reply having arrived earlier in this activity.
	 */
	private void goSaveAuthentication() {
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", getUser_2() == null ? null : getUser_2().getId());
		params.put("ticket_id", ticket_id);
		getDataFromServer(new b(
				441, "https://dd.app.example/aliauth/notify.php",params) {
					@Override
					public Object parse(JSONObject jsonMaps) throws xtom.frame.a.a_2 {
						return new BaseResult(jsonMaps);
					}
				});
	}
	
	/**
	 * Receives the raw response text and picks a handler by request id. A JSONException is only
	 * printed, which leaves the panels as they were.
	 */
	@Override
	public void callBackForServerData(b data, String baseResult) {
		JSONObject json = null;
		JSONObject dataJson = null;
		switch (data.getId()) {
		case 439:
				try {
					json = new JSONObject(baseResult);
					if(json!=null){
						int code = -100;
						String errmsg = null;
						if(!json.isNull("code")){
							code = json.getInt("code");
						}
						if(!json.isNull("errmsg")){
							errmsg = json.getString("errmsg");
						}
						if(!json.isNull("data")){
							dataJson = json.getJSONObject("data");
							if(!dataJson.isNull("identification_number")){
								String id = dataJson.getString("identification_number");
								// Keeps only the first and last characters of the ID number with a
								// fixed sixteen asterisks between them, so "A123456789" shows as
								// "A****************9" whatever the real length.
								authenticationSuccessIdTv.setText(id.substring(0,1) + "****************" + id.substring(id.length()-1,id.length()));
							}
							if(!dataJson.isNull("name")){
								String name = dataJson.getString("name");
								authenticationSuccessNameTv.setText(name);
							}
							if(!dataJson.isNull("avatar")){
								String avatar = dataJson.getString("avatar");
								// Without an avatar, the empty string sends addHeadPic to its
								// coloured-circle fallback.
								addHeadPic(avatar);
							}else{
								addHeadPic("");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
		case 440:
			try {
				json = new JSONObject(baseResult);
				if(json!=null){
					int code = -100;
					String errmsg = null;
					if(!json.isNull("code")){
						code = json.getInt("code");
					}
					if(!json.isNull("errmsg")){
						errmsg = json.getString("errmsg");
					}
					if(!json.isNull("data")){
						dataJson = json.getJSONObject("data");
						if(!dataJson.isNull("token")){
							token = dataJson.getString("token");
						}
						if(!dataJson.isNull("ticket_id")){
							ticket_id = dataJson.getString("ticket_id");
						}
						log_i("-------------------------------token received");
						// The SDK starts only when the response carries a data object; without
						// one, nothing follows after the progress dialog closes.
						goAuthenticationOpeNext();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 441:
			try {
				json = new JSONObject(baseResult);
				if(json!=null){
					int code = -1;// 0:成功 1002:身份信息已存在 1003:身份已认证
					String errmsg = null;
					if(!json.isNull("code")){
						code = json.getInt("code");
					}
					// Only code 0 shows success and sends the broadcast; 1002 and 1003 get their
					// own error panels, and any other code leaves the screen unchanged.
					if(code == 0){
						text_title.setText("");
						authenticationStartLl.setVisibility(View.GONE);
						authenticationErrorLl.setVisibility(View.GONE);
						authenticationSuccessLl.setVisibility(View.VISIBLE);
						//设置认证状态--------------------------------------------------
						LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mappContext);
						Intent intent = new Intent();
						intent.setAction("org.lanvavo.dingwork.change.anthenticaiton");  
						broadcastManager.sendBroadcast(intent);
						
						if(!json.isNull("errmsg")){
							errmsg = json.getString("errmsg");
						}
						if(!json.isNull("data")){
							dataJson = json.getJSONObject("data");
							if(!dataJson.isNull("name")){
								String name = dataJson.getString("name");
								authenticationSuccessNameTv.setText(name);
							}
							if(!dataJson.isNull("identification_number")){
								String id = dataJson.getString("identification_number");
								authenticationSuccessIdTv.setText(id.substring(0,1) + "****************" + id.substring(id.length()-1,id.length()));
							}
							if(!dataJson.isNull("avatar")){
								String avatar = dataJson.getString("avatar");
								addHeadPic(avatar);
							}else{
								addHeadPic("");
							}
						}
					}else if(code == 1002){
						text_title.setText("");
						authenticationStartLl.setVisibility(View.GONE);
						authenticationSuccessLl.setVisibility(View.GONE);
						authenticationErrorLl.setVisibility(View.VISIBLE);
						authenticationErrorInfoTv.setVisibility(View.VISIBLE);
						text_title.setText("");
						authenticationErrorInfoTv.setText("该身份信息已在其他账号完成认证");
						authenticationErrorAgainBt.setText("重新认证");
						// The retry button restarts from a fresh token request. setOnClickListener
						// replaces any earlier listener, so repeated errors don't stack handlers
						// on the one shared button.
						authenticationErrorAgainBt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goAuthenticationOpe();
							}
						});
					}else if(code == 1003){
						text_title.setText("");
						authenticationStartLl.setVisibility(View.GONE);
						authenticationSuccessLl.setVisibility(View.GONE);
						authenticationErrorLl.setVisibility(View.VISIBLE);
						authenticationErrorInfoTv.setVisibility(View.VISIBLE);
						authenticationErrorInfoTv.setText("账号已经实名认证，无需重复认证");
						authenticationErrorAgainBt.setText("返回");
						// Here the same shared button only closes the screen, replacing any retry
						// listener set earlier.
						authenticationErrorAgainBt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		break;
		default:
			break;
		}
	}
	
	private void goAuthenticationOpeNext(){
		// RPSDK.start hands the token to the verification flow and reports the outcome through
		// onAuditResult. Only a pass or a fail changes this screen; the other audit states leave
		// it as it is.
		RPSDK.start(token, AuthenticationActivity.this,new RPSDK.RPCompletedListener() {
			@Override
			public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
				// A pass only sends the result to the server; the success panel appears later,
				// when the 441 reply returns code 0.
				if(audit == RPSDK.AUDIT.AUDIT_PASS){
					//进行后续的业务操作
					goSaveAuthentication();
				}else if(audit == RPSDK.AUDIT.AUDIT_FAIL){
					text_title.setText("");
					authenticationStartLl.setVisibility(View.GONE);
					authenticationSuccessLl.setVisibility(View.GONE);
					authenticationErrorLl.setVisibility(View.VISIBLE);
					// A fail hides the error text, so only the retry button shows, and retrying
					// fetches a new token and ticket.
					authenticationErrorInfoTv.setVisibility(View.GONE);
					authenticationErrorAgainBt.setText("重新认证");
					authenticationErrorAgainBt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goAuthenticationOpe();
						}
					});
				}else if(audit == RPSDK.AUDIT.AUDIT_IN_AUDIT){

				}else if(audit == RPSDK.AUDIT.AUDIT_NOT){

				}else if(audit == RPSDK.AUDIT.AUDIT_EXCEPTION){

				}
			}
		});

	}

	/**
	 * 
	 * 显示头像或者颜色及姓名/圆角头像(外圆)
	 */
	private void addHeadPic(String url){
		// With a URL, the image loads rounded with a default placeholder. Otherwise a coloured
		// circle with part of the nickname takes its place.
		if(!isNull(url)){
			loadImageround_all(url, R.drawable.authentication_avatar_def, authenticationSuccessAvatarIv);
			authenticationSuccessAvatarIv.setVisibility(View.VISIBLE);
			color_avatar.setVisibility(View.GONE);
		}else{
			authenticationSuccessAvatarIv.setVisibility(View.INVISIBLE);
			color_avatar.setVisibility(View.VISIBLE);
			//无圆角头像-------------------------------------------------------------------------
			if(isNull(getUser_2().getusercode())){
				ddcode = getUser_2().getMobile();
			}else{
				ddcode = getUser_2().getusercode();
			}
			int count = ddcode.length();
			// The last character of the code must be a digit for parseInt, and it picks one of ten
			// oval backgrounds; for example, a code ending in 7 gets bg_oval_7.
			switch (Integer.parseInt(ddcode.substring(count-1))) {
			case 0:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
				break;
			case 1:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
				break;
			case 2:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
				break;
			case 3:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
				break;
			case 4:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
				break;
			case 5:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
				break;
			case 6:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
				break;	
			case 7:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
				break;
			case 8:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
				break;
			case 9:
				color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
				break;		
			}
			
			
			// Nicknames longer than two characters are cut to their last two, so "abcd" shows
			// "cd"; shorter ones show whole.
			count = getUser_2().getNickname().length();
			String ddname = "";
			if(count > 2){
				ddname = getUser_2().getNickname().substring(count-2);
			}else{
				ddname = getUser_2().getNickname();
			}
			avatar_name.setText(ddname);
		}
	}

	
	
	
	@Override
	protected void callBeforeDataBack(b data) {
		// Only the token request (440) gets a progress dialog; requests 439 and 441 run without
		// one.
		switch (data.getId()) {
		case 440:
			showProgressDialog("请稍后");
			break;
		}
		
	}

	@Override
	protected void callAfterDataBack(b data) {
		switch (data.getId()) {
		case 440:
			cancelProgressDialog();
			break;
		}
		
	}
}
