package org.lanvavo.dingwork.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.brirobex.share.DdShareManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.rongIM.widget.provider.ShareMessageContent;
import org.lanvavo.dingwork.view.SharePopupMenu;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.a_2;

/**
 * The app's H5 screens: a title bar (the page's title) over the page at extra weburl; with extra
 * web_intop the page fills the screen from the top, with no title bar. A subclass may set layoutResID
 * before onCreate (its layout has the title bar's ids and web_container). The page calls the app
 * through {@link JsApi}: h5ShowShareView opens the share menu (other apps, or a chat in the app by
 * {@link #shareToDd}); the page's other calls go to {@link #otherMothdForH5} on the main thread.
 */
public class CommonWebActivity extends BaseActivity {
	protected int layoutResID = R.layout.activity_common_web;
	protected String url;
	protected boolean web_intop;
	protected DWebView webView;
	protected JsApi jsApi = new JsApi();
	protected String shareTitle;
	protected String shareUrl;
	protected String shareImageurl;
	private String shareContent;
	protected PlatformActionListener mplatformActionListener;
	protected InputMethodManager mInputMethodManager;
	private TextView titleView;
	private SharePopupMenu shareMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layoutResID);
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initwebparame();
		webView.loadUrl(xtom.frame.c.c.a(this, url));
	}

	@Override
	protected void getExras() {
		url = mIntent.getStringExtra("weburl");
		web_intop = mIntent.getBooleanExtra("web_intop", false);
	}

	@Override
	protected void findView() {
		titleView = (TextView) findViewById(R.id.text_title);
		findViewById(R.id.button_title_right).setVisibility(View.GONE);
		if (web_intop)
			((View) titleView.getParent()).setVisibility(View.GONE);
		webView = new DWebView(this);
		((ViewGroup) findViewById(R.id.web_container)).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitleFromH5(title);
			}
		});
		webView.addJavascriptObject(jsApi, null);
	}

	protected void initwebparame() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	protected void setTitleFromH5(String title) {
		titleView.setText(title);
	}

	/** A call of the page that this screen does not know: nothing to do. */
	public void otherMothdForH5(String methodName, JSONObject jo) {
		log_i("h5 call not handled: " + methodName);
	}

	/** Shares the page into a chat of the app. */
	protected void shareToDd() {
		DdShareManager.startShare(mContext, ShareMessageContent.obtain(shareTitle, shareUrl, shareImageurl),
				getUser_2().getId(), 39, "分享", "分享");
	}

	private void showShareView(JSONObject jo) {
		shareTitle = getJsonString(jo, "title");
		shareUrl = getJsonString(jo, "url");
		shareImageurl = getJsonString(jo, "imageurl");
		shareContent = getJsonString(jo, "content");
		if (shareMenu == null) {
			shareMenu = new SharePopupMenu(this, webView);
			shareMenu.setActionListener(mplatformActionListener);
			shareMenu.setOnShareBtnClickListener(new SharePopupMenu.OnShareBtnClickListener() {
				@Override
				public void onShareBtnCLick(String platform) {
					shareMenu.share(shareTitle, shareUrl, shareContent);
				}
			});
			shareMenu.setOtherShareView("盯盯好友", R.drawable.small_launcher);
			shareMenu.setOnOtherBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareMenu.dissmiss();
					shareToDd();
				}
			});
		}
		shareMenu.show();
	}

	protected String getJsonString(JSONObject jo, String key) {
		return jo == null || jo.isNull(key) ? "" : jo.optString(key);
	}

	protected int getJsonInt(JSONObject jo, String key) {
		return jo == null ? 0 : jo.optInt(key, 0);
	}

	protected String get(JSONObject jo, String key) throws JSONException {
		return jo.getString(key);
	}

	/** Shows the picture at url in a circle. */
	protected void loadImageOval(String url, ImageView iv) {
		loadImageround_all(url, R.drawable.avator_up_img, iv);
	}

	@Override
	protected boolean onKeyBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/** What the page may call (dsBridge.call). The asynchronous calls keep their handler until the app answers. */
	public class JsApi {
		private a_2 completeHandler_h5GetInputMessage;
		private a_2 completeHandler_h5ShowShareView;

		public a_2 getCompleteHandler_h5GetInputMessage() {
			return completeHandler_h5GetInputMessage;
		}

		public a_2 getCompleteHandler_h5ShowShareView() {
			return completeHandler_h5ShowShareView;
		}

		/** Share: {title, url, imageurl, content}; answered with {share_type, share_result}. */
		@JavascriptInterface
		public void h5ShowShareView(Object data, a_2 handler) {
			completeHandler_h5ShowShareView = handler;
			final JSONObject jo = json(data);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showShareView(jo);
				}
			});
		}

		/** The comment box: {replyName}; answered with {send, inputMsg}. */
		@JavascriptInterface
		public void h5GetInputMessage(Object data, a_2 handler) {
			completeHandler_h5GetInputMessage = handler;
			other("h5GetInputMessage", data);
		}

		/** The source's header: {avatar, name, fansnumber, show, attention}. */
		@JavascriptInterface
		public void h5ShowAttentionButton(Object data) {
			other("h5ShowAttentionButton", data);
		}

		/** The article is gone. */
		@JavascriptInterface
		public void h5InforFlowDetailEmpty(Object data) {
			other("h5InforFlowDetailEmpty", data);
		}

		/** A source followed or not: {id, attention}. */
		@JavascriptInterface
		public void h5AttentionAction(Object data) {
			other("h5AttentionAction", data);
		}

		private void other(final String method, Object data) {
			final JSONObject jo = json(data);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					otherMothdForH5(method, jo);
				}
			});
		}

		private JSONObject json(Object data) {
			try {
				return data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
			} catch (JSONException e) {
				return new JSONObject();
			}
		}
	}
}
