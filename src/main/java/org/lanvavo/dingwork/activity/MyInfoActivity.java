/*
 * Runs the "my info" profile screen. The user can view and edit the nickname, company and job,
 * change the avatar, view a QR code and check authentication status. Edits made on other screens
 * come back as local broadcasts to handleEvent. A new avatar goes through picker or album, then
 * crop, into tempPath. nextBtnClick uploads that file when it exists and then calls saveuserinfo
 * (request 96). Its success handler updates the stored user, the local database, the IM user info
 * and other screens. formset, read in getExras, picks between the edit flow and the registration
 * flow.
 */
package org.lanvavo.dingwork.activity;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brirobex.photopicker.activity.PictureSelActivity;
import com.google.zxing.WriterException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.PersionDBClient;
import org.lanvavo.dingwork.entity.Avatarpath;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.view.DDPopupMenu;

import xtom.frame.c.b;
import xtom.frame.d.e;
import xtom.frame.d.i;
import xtom.frame.d.p;

public class MyInfoActivity extends BaseActivity {
	private ImageButton back;
	private TextView title, name, ddcodetxt,companytxt,jobtxt;
	private View companylay,joblay;
	private RelativeLayout namelay, qrcodelay, headlay;
	private Button next;
	private ImageView headimg,authenticationArrow,authenticationIconIv;
	private RelativeLayout authenticationLayRl;
	private TextView authenticationNameTv;
	private View color_avatar;
	private ImageView color_img;
	private TextView avatar_name;
	private DDPopupMenu mPopupMenu;
	/**
	 * Request codes for the album chooser and the camera. Case 3 is the crop result, and
	 * PIC_SEL_REQUEST_CODE is the in-app picture selector.
	 */
	private int albumRequestCode = 1;
	private int cameraRequestCode = 2;

	private String imagePathByCamera;
	/**
	 * Path of the cropped avatar file. getTempFile sets it just before each crop, and case 3 of
	 * onActivityResult and nextBtnClick later read it.
	 */
	private String tempPath ;
	/**
	 * Avatar URL of the current user, loaded only when formset is true. With tempPath it decides
	 * whether handleEvent must redraw the placeholder avatar.
	 */
	private String oldavatorPath;
	private String nickName;
	private String avatar;
	private String avatar_large;
	private String jobstr,companystr,ddcodestr;
	/**
	 * Becomes true whenever addHeadPic shows a real picture, including the old avatar.
	 * nextBtnClick therefore also checks tempPath before uploading.
	 */
	private boolean imgFlag = false;
	/**
	 * True when the screen edits an existing profile. It sends is_reg "0" instead of "1", changes
	 * the button text, and on save returns RESULT_OK instead of opening InviteMemberActivity.
	 */
	private boolean formset = false;
	private String ddcode, mobile;
	private PersionDBClient mDdClient;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager broadcastManager;
	private AlertDialog dlg;
	/**
	 * Set by any received broadcast or finished crop. Back then saves through nextBtnClick instead
	 * of just finishing.
	 */
	private boolean isPersonInfoChange = false;
	private final int PIC_SEL_REQUEST_CODE = 100;
	@Override
	protected void onCreate(Bundle bundle) {
		// The layout is set before super.onCreate. name and next are used right after it, so they
		// must already be bound by then.
		setContentView(R.layout.activity_myinfo);
		super.onCreate(bundle);

		// Restores the state written in onSaveInstanceState. A restored nickName overrides the one
		// set from the intent.
		if (bundle != null) {
			imagePathByCamera = bundle.getString("imagePathByCamera");
			tempPath = bundle.getString("tempPath");
			oldavatorPath = bundle.getString("oldavatorPath");
			nickName = bundle.getString("nickName");
			imgFlag = bundle.getBoolean("imgFlag", false);
			formset = bundle.getBoolean("formset", false);
			if (!isNull(nickName))
				name.setText(nickName);
			String sid = bundle.getString("sessionID");
			if (!isNull(sid))
				xtom.frame.c.a_2.a = sid;
		}
		
		if (formset) {
			next.setText("完成");
		} 
		
		checkAuthentication();
		
		// Listens for the four change actions through the local broadcast manager. The receiver is
		// unregistered in onDestroy.
		mFilter = new IntentFilter("org.lanvavo.dingwork.change.myname");
		mFilter.addAction("org.lanvavo.dingwork.change.company");
		mFilter.addAction("org.lanvavo.dingwork.change.job");
		mFilter.addAction("org.lanvavo.dingwork.change.anthenticaiton");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleEvent(intent);
			}
		};
		broadcastManager = LocalBroadcastManager.getInstance(mappContext);
		broadcastManager.registerReceiver(mReceiver, mFilter);

		mDdClient = PersionDBClient.get(mappContext);
	}

	/**
	 * Every handled action marks the profile as changed, even one with an empty value. Leaving the
	 * screen then saves.
	 */
	private void handleEvent(Intent paramIntent) {
		String action = paramIntent.getAction();
		isPersonInfoChange = true;
		if ("org.lanvavo.dingwork.change.myname".equals(action)) {
			String newname = paramIntent.getStringExtra("newname");
			if(!isNull(newname)){
				name.setText(newname);
				nickName=newname;
				// With no avatar picture at all, the placeholder shows the last two characters of
				// the name. It is redrawn so it follows the new name.
				if(isNull(tempPath)&&isNull(oldavatorPath)){
					addHeadPic(null);
				}
			}
			
		} else if("org.lanvavo.dingwork.change.company".equals(action)){
			String newname = paramIntent.getStringExtra("newname");
			companytxt.setText(newname);
			companystr=newname;
		}else if("org.lanvavo.dingwork.change.job".equals(action)){
			String newname = paramIntent.getStringExtra("newname");
			jobtxt.setText(newname);
			jobstr=newname;
		} else if ("org.lanvavo.dingwork.change.anthenticaiton".equals(action)) {
			checkAuthentication();
		}
	}

	@Override
	protected void onDestroy() {
		broadcastManager.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (!isNull(imagePathByCamera)) {
			outState.putString("imagePathByCamera", imagePathByCamera);
		}
		if (!isNull(tempPath)) {
			outState.putString("tempPath", tempPath);
		}
		if (!isNull(oldavatorPath)) {
			outState.putString("oldavatorPath", oldavatorPath);
		}
		// Reads the name from the view, not the field, so the value saved matches what is
		// displayed.
		nickName = name.getText().toString();
		if (!isNull(nickName)) {
			outState.putString("nickName", nickName);
		}
		outState.putBoolean("imgFlag", imgFlag);
		outState.putString("sessionID", xtom.frame.c.a_2.a);
		outState.putBoolean("formset", formset);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Request 439 asks whether the current user is authenticated. The raw reply is handled in
	 * callBackForServerData, and uid is null when there is no user.
	 */
	private void checkAuthentication(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", getUser_2() == null ? null : getUser_2().getId());
		getDataFromServer(new b(439, "https://auth.example/aliauth/check.php",
				params) {

			@Override
			public Object parse(JSONObject jobject) throws xtom.frame.a.a_2 {
				BaseResult mResult = new BaseResult(jobject);
				return mResult;
			}
		});
	}
	
	/**
	 * code defaults to -1 when missing, so any reply without code 0 counts as not authenticated.
	 * The row then opens AuthenticationActivity with type "0" instead of "1".
	 */
	@Override
	public void callBackForServerData(b parser, String result) {
		switch (parser.getId()) {
		case 439:
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null) {
					int code = -1;
					if (!jsonObject.isNull("code")) {
						code = jsonObject.getInt("code");
					}
					log_i("--------------------------------------code:"+code);
					if(code==0){
						authenticationIconIv.setImageResource(R.drawable.authentication_icon);
						// The authenticated name is shown only when the reply carries data.name.
						// Otherwise the text view keeps its previous content.
						if(!jsonObject.isNull("data")){
							JSONObject dataObj = jsonObject.getJSONObject("data");
							if(!dataObj.isNull("name")){
								String name = dataObj.getString("name");
								authenticationNameTv.setText(name);
							}
						}
						
						authenticationLayRl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoAuthentication("1");
								
							}
						});
					}else{
						authenticationIconIv.setImageResource(R.drawable.authentication_icon_normal);
						authenticationLayRl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoAuthentication("0");
								
							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Success of saveuserinfo. The same nickname, job and company are written to the user object,
	 * the local database record, the app context and the IM user info. A changemyinfo broadcast
	 * then goes out.
	 */
	@Override
	public void callBackForServerSucess(b parser, BaseResult result) {
		switch (parser.getId()) {
		case 96:
			// avatar comes from the server reply. The stored avatar fields change only when both
			// it and avatar_large, the uploaded object key, are non-empty. So a save without a new
			// picture keeps the old avatar.
			avatar = ((MResult<Avatarpath>) result).getObjects().get(0).getAvatar();
			String newname = name.getText().toString();
			User auser = getUser_2();
			auser.setNickname(newname);
			auser.setUserjob(jobstr);
			auser.setcompany(companystr);
			if (!isNull(avatar) && !isNull(avatar_large)) {
				auser.setAvatar(avatar);
				auser.setAvatarbig(avatar_large);
			}
			String auid = getUser_2().getId();
			if (mDdClient != null) {
				// The local record is updated only when a row for this uid already exists. None is
				// inserted here.
				SimpleUser su = mDdClient.getuserbyuid(auid);
				if (su != null) {
					su.setNickname(newname);
					if (!isNull(avatar) && !isNull(avatar_large))
						su.setAvatar(avatar);
					su.setjob(jobstr);
					su.setcompany(companystr);
					mDdClient.update(su);
				}
			}
			getApplicationContext().setUser(auser);
			getApplicationContext().setnote_name(newname, auid);

			String portraitUri = auser.getAvatar();
			Uri imguri = null;
			if (!isNull(portraitUri))
				imguri = Uri.parse(portraitUri);
			UserInfo userInfo = new UserInfo(auid, newname, imguri);
			RongIM.getInstance().setCurrentUserInfo(userInfo);
			LocalBroadcastManager lm = LocalBroadcastManager.getInstance(mappContext);
			Intent intent = new Intent();
			intent.setAction("org.lanvavo.dingwork.changemyinfo");
			lm.sendBroadcast(intent);
			// In the edit flow the caller gets changed=true and this screen closes. In the
			// registration flow InviteMemberActivity is opened with fromreg and this screen stays
			// on the back stack.
			if (formset) {
				mIntent.putExtra("changed", true);
				this.setResult(RESULT_OK, mIntent);
				finish();
			}else{
				Intent entertomain = new Intent(mContext,
						InviteMemberActivity.class);
				entertomain.putExtra("fromreg", true);
				startActivity(entertomain);
			}
			break;
		}
	}

	/**
	 * For the upload request 9 and the save request 96, the server message is shown as a toast.
	 */
	@Override
	public void callBackForServerFailed(b parser, BaseResult result) {
		switch (parser.getId()) {
		case 9:
			p.b(mappContext, result.getMsg());
			break;
		case 96:
			p.b(mappContext, result.getMsg());
			break;
		}
	}

	/**
	 * Sends the text currently in the three views. avatar_large is added only after a successful
	 * upload, and the parsed reply is a list whose first Avatarpath holds the new avatar.
	 */
	private void saveuserinfo() {
		String path = addSysWebService("webservice.php?m=Webservice&c=User&a=save_user");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("nickname", name.getText().toString());
		params.put("corporation", companytxt.getText().toString());
		params.put("job", jobtxt.getText().toString());
		if (!isNull(avatar_large))
			params.put("avatar_large", avatar_large);
		if (formset) {
			params.put("is_reg", "0");
		} else {
			params.put("is_reg", "1");
		}
		params.put("v", getVersionString());

		getDataFromServer(new b(96, path, params) {
			@Override
			public Object parse(JSONObject jobject) throws xtom.frame.a.a_2 {
				MResult<Avatarpath> mResult = new MResult<Avatarpath>(jobject) {
					@Override
					public Avatarpath parse(JSONObject jobject)
							throws xtom.frame.a.a_2 {
						return new Avatarpath(jobject);
					}
				};
				return mResult;
			}
		});
	}

	/**
	 * An open popup menu is only closed on back. Otherwise back follows the same save-or-finish
	 * path as the title back button.
	 */
	@Override
	protected boolean onKeyBack() {
		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			mPopupMenu.dimiss();
		} else {
			exitAndSaveInfo();
		}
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
		headimg = (ImageView) findViewById(R.id.headimg);
		name = (TextView) findViewById(xtom.frame.R.id.nickname);
		next = (Button) findViewById(R.id.okbtn);
		qrcodelay = (RelativeLayout) findViewById(R.id.qrcodelay);
		headlay = (RelativeLayout) findViewById(R.id.headlay);
		namelay = (RelativeLayout) findViewById(R.id.namelay);
		color_avatar = findViewById(R.id.color_avatar);
		color_img = (ImageView) findViewById(R.id.color_img);
		avatar_name = (TextView) findViewById(R.id.avatar_name);
		companylay = findViewById(R.id.companylay);
		joblay = findViewById(R.id.joblay);
		companytxt = (TextView) findViewById(R.id.companytxt);
		jobtxt = (TextView) findViewById(R.id.jobtxt);
		ddcodetxt = (TextView) findViewById(R.id.ddcode);
		authenticationArrow = (ImageView) findViewById(R.id.authenticationArrow);
		authenticationIconIv = (ImageView) findViewById(R.id.authenticationIconIv);
		authenticationNameTv = (TextView) findViewById(R.id.authenticationNameTv);
		authenticationLayRl = (RelativeLayout) findViewById(R.id.authenticationLayRl);
	}

	/**
	 * Only the edit flow preloads the current user's values. In the registration flow every field
	 * stays null, so the form starts empty.
	 */
	@Override
	protected void getExras() {
		formset = mIntent.getBooleanExtra("formset", false);
		if (formset) {
			User auser = getUser_2();
			nickName = auser.getNickname();
			jobstr = auser.getUserjob();
			companystr = auser.getcompany();
			ddcodestr = auser.getusercode();
			oldavatorPath = auser.getAvatar();
			ddcode = auser.getusercode();
			mobile = auser.getMobile();
		}
	}

	/**
	 * Chain for a new avatar: album (1), camera (2) or selector (100) leads to a crop started with
	 * code 3. Case 3 then shows the cropped file. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				album(data);
				break;
			case 2:
				camera();
				break;
			case 3:
				isPersonInfoChange = true;
				// tempPath is a plain file path, so it is wrapped in the image loader's file
				// scheme before loading.
				addHeadPic(ImageDownloader.Scheme.FILE.wrap(tempPath));
				break;
			case PIC_SEL_REQUEST_CODE:
				ArrayList<Uri> smlist = data
						.getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
				dealImages(smlist);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Fills the views from the fields loaded in getExras and draws either the old avatar or the
	 * placeholder. It then wires every row.
	 */
	@Override
	protected void setListener() {
		title.setText("我的资料");
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitAndSaveInfo();
			}
		});

		if (!isNull(nickName)) {
			name.setText(nickName);
		}
		if (!isNull(jobstr)) {
			jobtxt.setText(jobstr);
		}
		if (!isNull(companystr)) {
			companytxt.setText(companystr);
		}
		ddcodetxt.setText(ddcodestr);
		
		addHeadPic(oldavatorPath);
		headlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Avatar editing is refused without a network connection, since the new picture
				// must be uploaded before saving.
				if (!hasNetWork()) {
					p.b(mappContext, "无网络连接，不能编辑头像。");
				} else {
					showPopupMenu();
				}
			}
		});
		qrcodelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String usercode = getUser_2().getusercode();
				String avatar = getUser_2().getAvatar();
				// The QR content is the site URL with the user code appended, for example site +
				// "?usercode=12345".
				String qrcodeurl = getSysInitInfo().getsys_website_url()
						+ "?usercode=" + usercode;
				creatteamdialog(qrcodeurl, avatar);
			}
		});

		namelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEditname();
			}
		});
		companylay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEditCompany();
			}
		});
		joblay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEditJob();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextBtnClick();
			}
		});

	}

	/**
	 * Four outcomes: a blank name (after trim) only shows a toast. No new picture saves directly.
	 * A missing or zero-length crop file also saves directly. Otherwise the file is uploaded under
	 * "avatar/" and saved afterwards.
	 */
	private void nextBtnClick() {
		nickName = name.getText().toString().trim();
		if (isNull(nickName)) {
			p.b(mappContext, R.string.nonickname);
		} else if (!imgFlag || isNull(tempPath)) {
			saveuserinfo();
		} else {
			File fpic = new File(tempPath);
			boolean exists = fpic.exists();
			long len = fpic.length();
			// getTempFile creates an empty file before cropping, so length 0 means the crop wrote
			// nothing. The save then goes ahead without an upload.
			if (!exists || len == 0) {
				saveuserinfo();
			} else {
				showProgressDialog(R.string.uploading);
					sendFileToOss("avatar/", tempPath,
							new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
								@Override
								public void onSuccess(final PutObjectRequest request,
										PutObjectResult result) {
									// On the UI thread, as in onFailure: this callback may arrive off it.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											cancelProgressDialog();
											String objectKey = request.getObjectKey();
											// The uploaded object key becomes avatar_large, which
											// saveuserinfo sends and the success handler uses to
											// decide whether to update the avatar.
											avatar_large = objectKey;
											saveuserinfo();
											log_w("send file ok");
										}
									});
								}

								@Override
								public void onFailure(
										PutObjectRequest request, ClientException clientException,
										ServiceException serviceException) {
									// On failure nothing is saved. The progress dialog closes, the
									// user sees a network message and both exceptions are logged
									// when present.
									cancelProgressDialog();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											p.b(mContext, "无网络连接，请检查网络设置");
										}
									});
									// Request exception
									if (clientException != null) {
										log_w("clientExcepion =" + clientException.getMessage());
									}
									if (serviceException != null) {
										log_w("serviceException =" + serviceException.getMessage());
									}
								}
							});
			}
		}
	}

	/**
	 * Shows a progress dialog before requests 96 and 9. callAfterDataBack closes it for the same
	 * ids and for 4.
	 */
	@Override
	protected void callBeforeDataBack(b parser) {
		switch (parser.getId()) {
		case 96:
			showProgressDialog("请稍后");
			break;
		case 9:
			showProgressDialog(R.string.uploading);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(b parser) {
		switch (parser.getId()) {
		case 4:
			cancelProgressDialog();
			break;
		case 96:
			cancelProgressDialog();
			break;
		case 9:
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a chooser over the external image store. Its result comes back as request 1 and goes
	 * to album.
	 */
	private void gotoalbum() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		/* 取得相片后返回本画面 */
		Intent wrapperIntent = Intent.createChooser(intent, getResources()
				.getString(R.string.select_pic));
		mContext.startActivityForResult(wrapperIntent, albumRequestCode);
		overridePendingTransition(xtom.frame.R.anim.bottom_in, xtom.frame.R.anim.none);
	}

	/**
	 * Opens the in-app selector limited to one picture. The result returns as PIC_SEL_REQUEST_CODE
	 * and goes to dealImages.
	 */
	private void showPopupMenu() {
		Intent it = new Intent(mappContext, PictureSelActivity.class);
		it.putExtra("maxselnum", 1);
		startActivityForResult(it, PIC_SEL_REQUEST_CODE);
		overridePendingTransition(xtom.frame.R.anim.bottom_in, xtom.frame.R.anim.none);
	}

	/**
	 * Crops the camera picture. Passing 0 for both sizes selects the default 640 output.
	 */
	private void camera() {
		editImage(imagePathByCamera, 3, 0, 0);
	}

	private void editImage(String path, int code, int w, int h) {
		Uri uri = Uri.fromFile(new File(path));
		startPhotoZoom(uri, code, w, h);
	}

	/**
	 * Asks the system crop screen for a square image written to a fresh temp file. return-data is
	 * false, so case 3 reads the picture from tempPath and gets no bitmap back.
	 */
	private void startPhotoZoom(Uri uri, int code, int w, int h) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());// save file
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// w/h
		intent.putExtra("aspectY", 1);
		// The output side is 640 when a size is unknown. Otherwise it is the smaller side capped
		// at 640: 480x800 gives 480, and 1080x1920 gives 640.
		if (w == 0 || h == 0) {
			intent.putExtra("outputX", 640);// 保存后图片的大小
			intent.putExtra("outputY", 640);
		} else {
			int pw = w <= h ? w : h;
			if (pw < 640) {
				intent.putExtra("outputX", pw);// px
				intent.putExtra("outputY", pw);
			} else {
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 640);
			}
		}
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false); // 不返回图片Bitmap
		startActivityForResult(intent, code);
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Sets tempPath as a side effect, so every crop writes to its own new file. The directory is
	 * created when missing. A failure to create the empty file is ignored.
	 */
	private File getTempFile() {
		String path = i.a(mContext);
		File mfile = new File(path);
		if (!mfile.exists())
			mfile.mkdirs();
		tempPath = path + e.a() + ".jpg";
		File file = new File(tempPath);
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	private void album(Intent data) {
		if (data != null) {
			Uri mG = data.getData();
			// File URIs carry the path directly. Content URIs are looked up in the media store for
			// their DATA path.
			if (mG.getScheme().startsWith("file")) {
				editImage(mG.getPath(), 3, 0, 0);
			} else {
				// On API 16 and above, width and height are read too, so the crop size follows the
				// picture. Without a cursor, a second query reads only the path.
				if (Build.VERSION.SDK_INT >= 16) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.WIDTH,
							MediaStore.Images.Media.HEIGHT };
					Cursor cursor = getContentResolver().query(mG,
							filePathColumn, null, null, null);
					if (cursor != null) {
						int picturePath = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						int widthpath = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
						int heightpath = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
						cursor.moveToFirst();
						String path = cursor.getString(picturePath);
						int width = cursor.getInt(widthpath);
						int hefigt = cursor.getInt(heightpath);
						cursor.close();
						editImage(path, 3, width, hefigt);
					} else {
						String[] filePathColumn2 = { MediaStore.Images.Media.DATA, };
						Cursor cursor2 = getContentResolver().query(mG,
								filePathColumn2, null, null, null);
						int picturePath2 = cursor2
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor2.moveToFirst();
						String path = cursor2.getString(picturePath2);
						cursor2.close();
						editImage(path, 3, 0, 0);
					}
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(mG,
							filePathColumn, null, null, null);
					int picturePath = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(picturePath);
					cursor.close();
					editImage(path, 3, 0, 0);
				}
			}
		}
	}

	/**
	 * Only the first selected picture is used, which matches the limit of one set in
	 * showPopupMenu.
	 */
	private void dealImages(List<Uri> paths) {
		if (paths != null && paths.size() != 0) {
			Uri mG = paths.get(0);
			if (mG.getScheme().startsWith("file")) {
				editImage(mG.getPath(), 3, 0, 0);
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(mG, filePathColumn,
						null, null, null);
				int picturePath = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(picturePath);
				cursor.close();
				editImage(path, 3, 0, 0);
			}
		}
	}

	/**
	 * A non-empty path loads a rounded picture. Otherwise a colored circle is picked by the last
	 * digit of ddcode, falling back to mobile. For "100237" the digit is 7 and bg_oval_7 is used.
	 * With neither value the digit is -1, so no case matches and color_img keeps its current
	 * drawable.
	 */
	private void addHeadPic(String path) {
		if (!isNull(path)) {
			loadImageround_all(path, R.drawable.avator_up_img, headimg);
			headimg.setVisibility(View.VISIBLE);
			color_avatar.setVisibility(View.GONE);
			imgFlag = true;
		} else {
			headimg.setVisibility(View.INVISIBLE);
			color_avatar.setVisibility(View.VISIBLE);
			if (isNull(ddcode))
				ddcode = mobile;
			int leng = isNull(ddcode) ? 0 : ddcode.length();
			String substring = leng == 0 ? "-1" : ddcode.substring(leng - 1);
			int parseInt = Integer.parseInt(substring);
			switch (parseInt) {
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
			String temp_name = "";
			// A missing nickName leaves the text empty. Names longer than two characters show their last
			// two, so "Alexander" shows "er".
			int size = isNull(nickName) ? 0 : nickName.length();
			if (size > 2) {
				temp_name = nickName.substring(size - 2);
			} else {
				temp_name = nickName;
			}
			avatar_name.setText(temp_name);
		}
	}
	
	/**
	 * statu is "1" for an authenticated user and "0" otherwise, as chosen in
	 * callBackForServerData.
	 */
	private void gotoAuthentication(String statu) {
		Intent intent = new Intent(this, AuthenticationActivity.class);
		intent.putExtra("type", statu);
		startActivity(intent);
	}

	private void gotoqrcodeactivity() {
		Intent myerweima = new Intent(this, MyErweimaActivity.class);
		myerweima.putExtra("type", 0);
		myerweima.putExtra("avapath", getUser_2().getAvatar());
		startActivity(myerweima);
	}
	

	/**
	 * Name, company and job share EditNameActivity. type 1 means company, type 2 means job, and no
	 * type means name. Each is started without a result, so changes come back only through the
	 * actions registered in onCreate.
	 */
	private void gotoEditname() {
		Intent editname = new Intent(this, EditNameActivity.class);
		editname.putExtra("name", nickName);
		startActivity(editname);
	}
	private void gotoEditCompany() {
		Intent editname = new Intent(this, EditNameActivity.class);
		editname.putExtra("company", companystr);
		editname.putExtra("type", 1);
		startActivity(editname);
	}
	private void gotoEditJob() {
		Intent editname = new Intent(this, EditNameActivity.class);
		editname.putExtra("job", jobstr);
		editname.putExtra("type", 2);
		startActivity(editname);
	}
	
	/**
	 * Unchanged profiles just close. Changed ones go through the full validation, upload and save
	 * path, which closes the screen only in the edit flow.
	 */
	private void exitAndSaveInfo() {
		if (isPersonInfoChange) {
			nextBtnClick();
		} else {
			finish();
		}
	}

	/**
	 * show() runs before setContentView, so the dialog window exists when its whole content is
	 * replaced by the QR layout.
	 */
	private void creatteamdialog(String url, final String avatarpath) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		// 使用window.setContentView,替换整个对话框窗口的布局
		window.setWindowAnimations(xtom.frame.R.style.dialog_style);
		window.setContentView(R.layout.dialog_teamqrcode);
		ImageView codeim = (ImageView) window.findViewById(R.id.iv_qr_image);
		ImageView avpath = (ImageView) window.findViewById(R.id.avatar);

		TextView temptxt = (TextView) window.findViewById(R.id.temptxt);
		temptxt.setText("扫一扫，加我为盯友");
		// A tap on the code opens the full QR screen with sharing (gotoqrcodeactivity was unused).
		codeim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				gotoqrcodeactivity();
			}
		});

		// The URL is re-decoded as UTF-8 before encoding. If encoding fails, the exception is only
		// logged and the code view stays empty.
		try {
			Bitmap bit = com.zxing.encoding.QRCodeEncoder.encodeAsBitmap(
					new String(url.getBytes(), "utf-8"),
					165, 37);
			codeim.setImageBitmap(bit);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The user's avatar is drawn only when one exists. Otherwise the layout's own image stays.
		if (!isNull(avatarpath)) {
			loadImageround(avatarpath, R.drawable.small_launcher, avpath);
		}
	}
}
