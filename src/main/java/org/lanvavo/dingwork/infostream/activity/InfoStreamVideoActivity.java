/*
 * Hosts the info-stream video detail web page and adds native features around it: a reply input
 * bar the page can open, share reporting, push-click reporting and per-channel viewing-time
 * counting. The static starters build the detail URL from an item id and put it in the weburl
 * extra, and onCreate reads the id back out of url. Calls from the page arrive through
 * otherMothdForH5, which stores the page's JSON in jo for udpUIRunnable to read on the main
 * thread. Replies go back to the page through the jsApi completion handlers. onResume starts a
 * timer, and onPause adds the elapsed time to stored JSON keyed by day and channel.
 */
package org.lanvavo.dingwork.infostream.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brirobex.share.DdShareCallBack;
import com.brirobex.share.DdShareManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.activity.CommonWebActivity;
import org.lanvavo.dingwork.activity.FirstPageActivity;
import org.lanvavo.dingwork.rongIM.widget.provider.ShareMessageContent;
import org.lanvavo.dingwork.util.CountInfoUtil;
import org.lanvavo.dingwork.util.H5UrlFactory;
import org.lanvavo.dingwork.util.KeyBoardListener;

import xtom.frame.c.b;
import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * 信息流视频播放详情页
 * 
 */
public class InfoStreamVideoActivity extends CommonWebActivity{
	private EditText et_sendmessage;
	private View input_bottom;
	private View view_bottom;
	private ViewStub viewStub_input;
	private TextView btn_send;
	/**
	 * Parsed from url in onCreate and null when url lacks the detail prefix; sent as item_id in
	 * share reports and as infoid in the empty-detail broadcast and the Dd share payload.
	 */
	private String infoid;
	/**
	 * Read from the frompush extra; when true, finish either reopens FirstPageActivity or sends a
	 * broadcast instead of only closing.
	 */
	private boolean frompush;
	/** h5请求输入框时传来的参数*/
	private JSONObject jo;

	/** 从推送跳转时的记录id*/
	private String broadcast_id;
	
	/** 频道id 当该id存在时 进行时长统计*/
	private String channelId;
	/** 当可见时  开始进行计时*/
	private long startTime=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already on the intent when the superclass's
		// onCreate runs.
		getIntent().putExtra("web_intop", true);
		super.onCreate(savedInstanceState);
		// viewStub_input is assigned only in findView, so this call relies on findView having run;
		// a ViewStub can be inflated only once.
		init_bottom_view();
		KeyBoardListener.getInstance(this).init();
		String h5InfoStreamPor80HttpUrl = H5UrlFactory.getH5InfoStreamFullHttpUrl("videoDetail/videoDetail.html")+"?id=";
		// Example: with prefix P equal to the detail URL plus "?id=", a url of P + "42" gives
		// infoid "42"; any other url leaves infoid null.
		if(url.startsWith(h5InfoStreamPor80HttpUrl))
		{
			int urlcode = h5InfoStreamPor80HttpUrl.length();
			infoid = url.substring(urlcode);
		}
		channelId=getIntent().getStringExtra("channelId");
		initMplatformActionListener();
		frompush=getIntent().getBooleanExtra("frompush",false);
		broadcast_id=getIntent().getStringExtra("broadcast_id");
		// Only push launches carry broadcast_id, so only they report a click.
		if(!isNull(broadcast_id))
		{
			saveBdMsgClickNum();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a channel, startTime stays 0, and addTime treats 0 as not timing.
		if (!isNull(channelId))
		{
			startTime=System.currentTimeMillis();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// addTime runs on every pause, so each visible stretch is added on its own.
		addTime();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();

	/**
	 * Puts no channelId on the intent, so no viewing time is counted.
	 */
	public static void startActivity(Context context,String id) {
		Intent intent = new Intent(context, InfoStreamVideoActivity.class);
		intent.putExtra("weburl", getUrlFormId(id));
		context.startActivity(intent);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets an Application context start the activity; frompush and
	 * broadcast_id drive finish and the click report.
	 */
	public static void startActivityFromPush(Context context,String id,String broadcast_id) {
		Intent intent = new Intent(context, InfoStreamVideoActivity.class);
		intent.putExtra("weburl", getUrlFormId(id));
		intent.putExtra("frompush", true);
		intent.putExtra("broadcast_id", broadcast_id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//Note: 当context是Application时，必须手动添加这个flag
		context.startActivity(intent);
	}
	
	/**
	 * A null or empty id gives the bare page URL without ?id=, from which onCreate cannot recover
	 * an infoid.
	 */
	public static String getUrlFormId(String id)
	{
		String url = H5UrlFactory.getH5InfoStreamFullHttpUrl("videoDetail/videoDetail.html");
		if(!TextUtils.isEmpty(id))
		{
			url+="?id="+id;
		}
		return url;
	}
	
	/**
	 * Builds the same URL as getUrlFormId and adds channelId, which turns on viewing-time
	 * counting.
	 */
	public static void startActivity(Context context,String id,String channelId) {
		Intent intent = new Intent(context, InfoStreamVideoActivity.class);
		String url = H5UrlFactory.getH5InfoStreamFullHttpUrl("videoDetail/videoDetail.html");
		if(!TextUtils.isEmpty(id))
		{
			url+="?id="+id;
		}
		intent.putExtra("weburl", url);
		intent.putExtra("channelId", channelId);
		context.startActivity(intent);
	}
	
	//记录推送消息的点击
	private void saveBdMsgClickNum()
	{
		// Reports the push click with the user token and broadcast_id.
		String url = addSysWebService("system_service.php?action=click_message_broadcast");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getUser_2().getToken());
		map.put("broadcast_id", broadcast_id);

		getDataFromServer(new b(404, url,map) {

			@Override
			public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
				return new MResult<BaseResult>(jo)
				{
					@Override
					public BaseResult parse(JSONObject jo) throws xtom.frame.a.a_2 {
						return new BaseResult(jo);
					}
				};
			}
		});
	}
	@Override
	public void finish() {
		// A push launch has no screen of its own to return to, so closing either opens
		// FirstPageActivity or notifies the existing one.
		if(frompush)
		{
			//检查是否在首页
			if(xtom.frame.a_2.a(FirstPageActivity.class) == null)
			{
				//进来appmain
				Intent intent = new Intent(mContext, FirstPageActivity.class);
				intent.putExtra("toInfo", true);
				startActivity(intent);
				// Returns early so super.finish is not called a second time.
				super.finish();
				return;
			}
			else
			{
				// FirstPageActivity already exists, so a local broadcast is sent instead of
				// starting it again.
				Intent broadcastIntent = new Intent("org.lanvavo.dingwork.school.h5goRecommendInfo");
				LocalBroadcastManager.getInstance(mappContext).sendBroadcast(broadcastIntent);
			}
		}
		super.finish();
	}
	
	@Override
	protected void findView() {
		super.findView();
		// Looked up here so init_bottom_view can inflate it.
		viewStub_input = (ViewStub)findViewById(R.id.viewstub_input);
	}
	
	@Override
	protected void initwebparame() {
		super.initwebparame();
		// X5 video settings are applied only when the X5 extension is present; otherwise no video
		// parameters are set here.
		if (webView != null && webView.getX5WebViewExtension() != null)
		{
			// 设置X5视频播放参数
			Bundle data = new Bundle();
			data.putBoolean("standardFullScreen", true);
			data.putBoolean("supportLiteWnd", false);
			data.putInt("DefaultVideoScreen", 1);
			webView.getX5WebViewExtension().invokeMiscMethod(
					"setVideoParams", data);
		}


	}
	
	//判断h5跟信息流相关的方法
	@Override
	public void otherMothdForH5(String method, JSONObject jo)
	{
		// jo is stored before posting because udpUIRunnable reads the field later instead of
		// taking the JSON as an argument.
		if("h5GetInputMessage".endsWith(method))
		{
			this.jo=jo;
			new Thread() {
				@Override
				public void run() {
					handler.post(udpUIRunnable);
				}
			}.start();
		}
		else if("h5InforFlowDetailEmpty".equals(method))
		{
			h5InforFlowDetailEmpty();
		}else
		{
			// Methods not handled here go to the superclass.
			super.otherMothdForH5(method, jo);
		}
	}
	
	/**
	 * Reads replyName from the page's JSON and shows the reply bar with that hint; a JSONException
	 * from get is only logged.
	 */
	Runnable udpUIRunnable = new Runnable() {
		public void run() {
			try {
				final String replyName = get(jo, "replyName");
				// Runs only when the bar is hidden, so a second request while it is showing leaves
				// the hint unchanged.
				if (input_bottom.getVisibility() == View.GONE) {
					input_bottom.postDelayed(new Runnable() {

						@Override
						public void run() {
							input_bottom.setVisibility(View.VISIBLE);
							et_sendmessage.setFocusable(true);
							et_sendmessage.setFocusableInTouchMode(true);
							et_sendmessage.requestFocus();
							et_sendmessage.setHint(replyName);
						}
					}, 200);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private void init_bottom_view()
	{
		input_bottom = viewStub_input.inflate();
		view_bottom = input_bottom.findViewById(R.id.view_bottom);
		et_sendmessage = (EditText) input_bottom
				.findViewById(R.id.et_sendmessage);
		btn_send = (TextView) input_bottom.findViewById(R.id.btn_send);
		et_sendmessage.addTextChangedListener(watcher);
		// Tapping view_bottom dismisses the bar: it hides the keyboard, clears the field and tells
		// the page send is "0".
		view_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				View v = getWindow().peekDecorView();

				if (v != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
				}
				input_bottom.setVisibility(View.GONE);
				et_sendmessage.setText("");
				JSONObject jo = new JSONObject();
				try {
					jo.put("send",  "0");
					jo.put("inputMsg", et_sendmessage.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsApi.getCompleteHandler_h5GetInputMessage().a(jo.toString());
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text only decides emptiness; the untrimmed text is sent, so "  hi "
				// goes out as "  hi ".
				String msg = et_sendmessage.getText().toString().trim();

				if (isNull(msg)) {
					p.b(mContext, "回复不能为空");
				} else {
					JSONObject jo = new JSONObject();
					try {
						jo.put("inputMsg", et_sendmessage.getText().toString());
						jo.put("send", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent before the field is cleared below; clearing first would send an empty
					// string.
					jsApi.getCompleteHandler_h5GetInputMessage().a(jo.toString());

					View v_ = getWindow().peekDecorView();

					if (v_ != null) {
						mInputMethodManager.hideSoftInputFromWindow(
								v_.getWindowToken(), 0);
					}
					input_bottom.setVisibility(View.GONE);
					et_sendmessage.setText("");
				}
			}
		});
	}
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Length 0 disables send; at 200 or more a toast warns, but send stays enabled and the
			// text is not cut.
			int len = s.length();
			if (len == 0) {
				btn_send.setEnabled(false);
			} else {
				if (len >= 200) {
					p.b(mContext, "评论不能超过200字");
				}
				btn_send.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	
	/**
	 * After a Dd share, reports share_type 1 and share_result 1 to the page, then posts a click
	 * record with type 2 and item_id set to infoid.
	 */
	private DdShareCallBack ddShareCallBack = new DdShareCallBack() {
		@Override
		public void onSendMessage() {
			wendu.dsbridge.a_2 completeHandler_h5ShowShareView = jsApi.getCompleteHandler_h5ShowShareView();
			// With no share handler registered by the page, neither the page nor the server is
			// told.
			if(completeHandler_h5ShowShareView!=null)
			{
				JSONObject jo = new JSONObject();
				try {
					jo.put("share_type", 1);
					jo.put("share_result", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				completeHandler_h5ShowShareView.a(jo.toString());
				HashMap<String,String> params = new HashMap<>();
				params.put("type","2");
				params.put("item_id",infoid);
				params.put("share_type","1");

				getDataFromServer(new b(420,"https://flow.app.example/flow/system/click",params) {
					@Override
					public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
						return new MResult<BaseResult>(jo){
							@Override
							public BaseResult parse(JSONObject jo) throws xtom.frame.a.a_2 {
								return new BaseResult(jo);
							}
						};
					}
				});
			}
		}
	};

	@Override
	protected void shareToDd() {
		// Attaches infocategory 2, and infoid when known, as JSON on the share message; a
		// JSONException leaves the message without that info.
		ShareMessageContent shareMessageContent = ShareMessageContent.obtain(shareTitle, shareUrl, shareImageurl);
		try {
			// 附带信息流类别及id
			JSONObject dingdingsendinfoJo = new JSONObject();
			dingdingsendinfoJo.put("infocategory",2);
			if(infoid!=null)
			{
				dingdingsendinfoJo.put("infoid",infoid);
			}
			shareMessageContent.setDdsendinfo(dingdingsendinfoJo.toString());
		} catch (JSONException e) {

		}
		DdShareManager.startShare2(mContext,shareMessageContent,getUser_2().getId(),39,"分享","分享",false,ddShareCallBack);
	}
	
	//通知信息流详情为空
	private void h5InforFlowDetailEmpty()
	{
		Intent intent = new Intent("org.lanvavo.dingwork.infoflow.empty");
		intent.putExtra("infoid", infoid);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	// 打点后台分享
	private void initMplatformActionListener() {
		// Replaces the inherited share listener so completed shares are also recorded on the
		// server.
		mplatformActionListener = new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> hashMap) {
				String name = platform.getName();
				// Mapping: QQ gives "4", Wechat "3" and WechatMoments "2"; any other platform
				// sends an empty share_type.
				String share_type="";
				if("QQ".equals(name))
				{
					share_type="4";
				}
				else if("Wechat".equals(name))
				{
					share_type="3";
				}
				else if("WechatMoments".equals(name))
				{
					share_type="2";
				}

				HashMap<String,String> params = new HashMap<>();
				params.put("type","2");
				params.put("item_id",infoid);
				params.put("share_type",share_type);

				getDataFromServer(new b(420,"https://flow.app.example/flow/system/click",params) {
					@Override
					public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
						return new MResult<BaseResult>(jo){
							@Override
							public BaseResult parse(JSONObject jo) throws xtom.frame.a.a_2 {
								return new BaseResult(jo);
							}
						};
					}
				});
				// The page is told of success right after the report request is handed to
				// getDataFromServer.
				shareResult(platform, true);
			}

			// Errors and cancels report result 0 to the page and make no server record.
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				shareResult(platform, false);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				shareResult(platform, false);
			}

			// Uses the same mapping as onComplete but as ints, with 0 for other platforms; does
			// nothing when the page has no share handler.
			private void shareResult(Platform platform, boolean result) {
				wendu.dsbridge.a_2 completeHandler_h5ShowShareView = jsApi.getCompleteHandler_h5ShowShareView();
				if(completeHandler_h5ShowShareView!=null)
				{
					String name = platform.getName();
					int share_type=0;
					if("QQ".equals(name))
					{
						share_type=4;
					}
					else if("Wechat".equals(name))
					{
						share_type=3;
					}
					else if("WechatMoments".equals(name))
					{
						share_type=2;
					}
					JSONObject jo = new JSONObject();
					try {
						jo.put("share_type", share_type);
						jo.put("share_result", result ? 1 : 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					completeHandler_h5ShowShareView.a(jo.toString());
				}
			}
		};
	}
	
	/**
	 * Empty override, so page titles do not reach the superclass handling on this screen.
	 */
	@Override
	protected void setTitleFromH5(String title) 
	{
	
	}
	
	/**
	 * Adds the time since startTime to today's total for channelId and then moves startTime to
	 * now.
	 */
	private void addTime() 
	{
		if(isNull(channelId))
		{
			return;
		}
		if(startTime==0)
		{
			return ;
		}
		long time = System.currentTimeMillis() ;
		// Stretches under 100 ms are dropped, and startTime is reset so they are not counted later
		// either.
		if(time-startTime<100)
		{
			startTime=time;
			return;
		}
		
		// Stored shape is {day: {channelId: milliseconds}}, where day is the string from
		// CountInfoUtil.getTodayStr().
		String today = CountInfoUtil.getTodayStr();
		String jsonStr = m.a(mappContext, "infoTimeJsonStr");
		
		try
		{
			if (!isNull(jsonStr)) 
			{
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject != null && jsonObject.has(today)) {
					JSONObject obj = jsonObject.getJSONObject(today);
					// Example: a stored total of 12000, startTime 50000 and time 55000 write back
					// 17000.
					if (obj.has(channelId)) {
						long before = obj.getLong(channelId);
						before += time - startTime;
						obj.put(channelId, before);
					} else {
						obj.put(channelId, time - startTime);
					}
					jsonStr = jsonObject.toString();
					m.a(mappContext, "infoTimeJsonStr", jsonStr);
					return;
				} else {
					// With no entry for today, the whole object is replaced by one holding only
					// today, so entries for earlier days are dropped.
					jsonObject = new JSONObject();
					JSONObject obj = new JSONObject();
					obj.put(channelId, time - startTime);
					jsonObject.put(today, obj);
					jsonStr = jsonObject.toString();
					m.a(mappContext, "infoTimeJsonStr", jsonStr);
				}
			} else {
				JSONObject jsonObject = new JSONObject();
				JSONObject obj = new JSONObject();
				obj.put(channelId, time - startTime);
				jsonObject.put(today, obj);
				jsonStr = jsonObject.toString();
				m.a(mappContext, "infoTimeJsonStr", jsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after the no-entry-for-today or empty-string paths, or after a JSONException;
		// the next count then starts from now.
		startTime=time;
	};
}
