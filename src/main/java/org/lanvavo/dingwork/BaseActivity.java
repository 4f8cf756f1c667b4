package org.lanvavo.dingwork;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.brirobex.photopicker.activity.ShowPicAnimationActivity;
import com.brirobex.photopicker.entity.ImageInfos;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.SysInitInfo;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.XtomActivity;
import xtom.frame.a.a_2;
import xtom.frame.c.b;
import xtom.frame.d.l;

/**
 * The base of the app's screens. super.onCreate reads the extras; the views are found and the
 * listeners set once the layout is there: in onCreate when the subclass set its layout before it, else
 * in setContentView. Requests go through
 * {@link #getDataFromServer} and come back through the callBack… methods.
 */
public abstract class BaseActivity extends XtomActivity {
	private static final String OSS_ENDPOINT = "https://oss.app.example";
	protected Activity mContext;
	protected Context mappContext;
	protected Intent mIntent;
	protected InputMethodManager mInputMethodManager;
	private ProgressDialog progressDialog;
	private int outAnimation;
	private boolean created;
	private boolean contentSet;
	private final Netter netter = new Netter(this) {
		void before(b request) { callBeforeDataBack(request); }
		void data(b request, String reply) { callBackForServerData(request, reply); }
		void success(b request, BaseResult result) { callBackForServerSucess(request, result); }
		void failed(b request, BaseResult result) { callBackForServerFailed(request, result); }
		void after(b request) { callAfterDataBack(request); }
		void getDataFailed(int failedType, int requestId) { callBackForGetDataFailed(failedType, requestId); }
		void noNetWork() { BaseActivity.this.noNetWork(); }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mappContext = getApplicationContext();
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setStatusBar();
		getExras();
		created = true;
		if (contentSet) {
			findView();
			setListener();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		contentSet = true;
		if (created) {
			findView();
			setListener();
		}
	}

	protected abstract void findView();

	protected void getExras() {
	}

	protected abstract void setListener();

	/** The back key: true when the screen handled it. */
	protected boolean onKeyBack() {
		return false;
	}

	/** The menu key: true when the screen handled it. */
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack() || keyCode == KeyEvent.KEYCODE_MENU && onKeyMenu()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public DingdingApplication getApplicationContext() {
		return (DingdingApplication) super.getApplicationContext();
	}

	public void getDataFromServer(b request) {
		netter.send(request);
	}

	/** Whether every request this screen sent has finished. */
	public boolean isNetTasksFinished() {
		return netter.running == 0;
	}

	protected void callBeforeDataBack(b request) {
	}

	public void callBackForServerData(b request, String reply) {
	}

	public void callBackForServerSucess(b request, BaseResult result) {
	}

	public void callBackForServerFailed(b request, BaseResult result) {
	}

	protected void callAfterDataBack(b request) {
	}

	/** A call failed: failedType is xtom.frame.c.c.FAILED_NETWORK or FAILED_PARSE. */
	protected void callBackForGetDataFailed(int failedType, int requestId) {
	}

	public boolean hasNetWork() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void noNetWork() {
		xtom.frame.d.p.b(this, "无网络连接，请检查网络设置");
	}

	public String addSysWebService(String path) {
		return getApplicationContext().webService("sys_web_service", path);
	}

	public String addWebSignService(String path) {
		return getApplicationContext().webService("sign_web_service", path);
	}

	/** Adds the sign service's common parameters: user, token, time, and a signature over them. */
	public HashMap<String, String> setSignCommonData(HashMap<String, String> params, String path) {
		return BaseUtil.signParams(getApplicationContext(), params, path);
	}

	/** Saves a new password (request 358); code is the SMS code where one was asked for. */
	public void setPassword(String oldPassword, String newPassword, String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		params.put("code", code);
		getDataFromServer(new b(358, addSysWebService("system_service.php?action=set_password"), params) {
			@Override
			public Object parse(JSONObject json) throws a_2 {
				return new BaseResult(json);
			}
		});
	}

	/**
	 * Uploads the file at path to the app's object store under prefix, named by its content. The
	 * keys are short-lived ones that the app's server hands the signed-in user; none ships in the app.
	 */
	public void sendFileToOss(String prefix, String path, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		OSSClient oss = new OSSClient(getApplicationContext(), xtom.frame.c.c.a(this, OSS_ENDPOINT),
				new OSSAuthCredentialsProvider(xtom.frame.c.c.a(this, addSysWebService("oss/sts?token=" + getToken()))));
		String name = BaseUtil.md5(path + System.currentTimeMillis()) + path.substring(Math.max(0, path.lastIndexOf('.')));
		oss.asyncPutObject(new PutObjectRequest("dingding", prefix + name, path), callback);
	}

	/** The web address of a file that sendFileToOss stored. */
	public String ossFileUrl(PutObjectRequest request) {
		return xtom.frame.c.c.a(this, OSS_ENDPOINT) + "/" + request.getBucketName() + "/" + request.getObjectKey();
	}

	public boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public User getUser_2() {
		return getApplicationContext().getUser_2();
	}

	public String getToken() {
		return getUser_2() == null ? "" : getUser_2().getToken();
	}

	public SysInitInfo getSysInitInfo() {
		return getApplicationContext().getSysInitInfo();
	}

	public Position getPosition() {
		return getApplicationContext().getPosition();
	}

	public String getVersionString() {
		return BaseUtil.getVersionString(this);
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void showProgressDialog(int msgId) {
		showProgressDialog(getString(msgId));
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void loadImageround(String url, ImageView view) {
		loadImageround(url, 0, view);
	}

	public void loadImageround(String url, int placeholder, ImageView view) {
		DingdingApplication.displayImage(url, view, placeholder, 8);
	}

	/** Round all over: the picture in a circle. */
	public void loadImageround_all(String url, int placeholder, ImageView view) {
		DingdingApplication.displayImage(url, view, placeholder, 1000);
	}

	/** The picture in an oval (a circle for a square picture). */
	protected void loadImageOval(String url, ImageView view) {
		loadImageOval(url, 0, view);
	}

	public void loadImageOval(String url, int placeholder, ImageView view) {
		DingdingApplication.displayImage(url, view, placeholder, 1000);
	}

	public void loadImageOval2(String url, int placeholder, ImageView view) {
		loadImageOval(url, placeholder, view);
	}

	/** Whether url is a file already in the object store (a web address), not one on this device. */
	public boolean isUploadedOssFile(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** The picture shown from view: its large and small addresses. */
	public ImageInfos getImageInfos(ImageView view, String bigImageUrl, String thumbnailUrl) {
		return new ImageInfos(bigImageUrl, thumbnailUrl);
	}

	/** Shows the pictures full screen from index; without animation the viewer just appears. */
	public void startToShowPicAnimationActivity(int index, ArrayList<ImageInfos> pictures, boolean animation) {
		ShowPicAnimationActivity.startAcvity(this, index, pictures);
		if (!animation) {
			overridePendingTransition(0, 0);
		}
	}

	/** Tells the app's screens that the user's teams changed. */
	public void workGroupChanged() {
		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("org.lanvavo.dingwork.workgroup.change"));
	}

	/** Shows title in the title bar, whose back button closes this screen. */
	protected void setTitleBar(CharSequence title) {
		((TextView) findViewById(xtom.frame.R.id.text_title)).setText(title);
		findViewById(xtom.frame.R.id.button_title_left).setOnClickListener(v -> finish());
	}

	/** The next screen comes in from the right as this one leaves to the left. */
	public void rightInLeftOut() {
		overridePendingTransition(xtom.frame.R.anim.right_in, xtom.frame.R.anim.left_out);
	}

	/** How this screen leaves when it finishes: 1 fades it out, 2 without animation, else as usual. */
	public void setoutanimation(int style) {
		outAnimation = style;
	}

	@Override
	public void finish() {
		super.finish();
		if (outAnimation == 1) {
			overridePendingTransition(0, org.lanvavo.dingnews.R.anim.anim_pop_alaphout);
		} else if (outAnimation == 2) {
			overridePendingTransition(0, 0);
		}
	}

	protected void setStatusBar() {
	}

	/** The system-UI flags with dark or light status-bar icons. */
	public int setStatusBarDarkFont(int flags, boolean dark) {
		if (Build.VERSION.SDK_INT >= 23) {
			return dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		return flags;
	}

	/** The light call (轻呼) to user (id uid; type "2" from the apps panel): the phone's dialer with the user's number. */
	public void gotocall(String uid, String type, org.lanvavo.dingwork.entity.SimpleUser user) {
		startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + user.getmobile())));
	}

	/** The dictation dialog, made by initRecognizer. */
	protected com.iflytek.cloud.ui.RecognizerDialog iatDialog;

	/** Makes the dictation dialog and starts listening; results go to the listener the screen sets. */
	public void initRecognizer() {
		iatDialog = new com.iflytek.cloud.ui.RecognizerDialog(this, null);
		iatDialog.show();
	}

	public void log_i(String msg) {
		l.b(getClass().getSimpleName(), msg);
	}

	public void log_w(String msg) {
		l.a(getClass().getSimpleName(), msg);
	}
}
