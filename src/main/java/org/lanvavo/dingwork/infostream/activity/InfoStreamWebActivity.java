/*
 * Shows one info-stream article in the inherited web view and adds native parts around it: a
 * source header with a follow button, a reply bar, search and share. The article id is recovered
 * from the page URL in onCreate. That id is then used by the empty-article broadcast, the share
 * reports and the in-app share payload. When a channelId is given, reading time is counted from
 * onResume to onPause into a per-day, per-channel JSON total. Push launches report the broadcast
 * click on create. On finish they either open FirstPageActivity or send a local broadcast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import xtom.frame.c.b;
import xtom.frame.d.l;
import xtom.frame.d.m;
import xtom.frame.d.p;

public class InfoStreamWebActivity extends CommonWebActivity {

	private Button careBtn;
	private ImageView searchImg;
	private ImageView moreImg;
	private ImageView sourceImg;
	private TextView sourceName;
	private TextView sourceFans;
	private String infoid;
	private String channelId;
	/**
	 * Zero means no timing is running. onResume sets it only for channel launches, and addTime
	 * does nothing while it is zero.
	 */
	private long startTime = 0;

	/**
	 * Opens the article with no channelId, so no reading time is counted for this launch.
	 */
	public static void startActivity(Context context,String id) {
		Intent intent = new Intent(context, InfoStreamWebActivity.class);
		String url = getUrlFormId(id);
		intent.putExtra("weburl",url );
		context.startActivity(intent);
	}
	/**
	 * NEW_TASK is added so the launch works from a context outside an activity task. onCreate
	 * reads frompush and broadcast_id to send the click report, and finish reads frompush to
	 * choose where to go next.
	 */
	public static void startActivityFromPush(Context context, String id,String broadcast_id) {
		Intent intent = new Intent(context, InfoStreamWebActivity.class);
		String url = getUrlFormId(id);
		intent.putExtra("weburl",url );
		intent.putExtra("frompush", true);
		intent.putExtra("broadcast_id", broadcast_id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * The channelId extra is what turns on per-channel reading-time tracking in onResume and
	 * onPause.
	 */
	public static void startActivity(Context context,String erverId,String channelId) {
		Intent intent = new Intent(context, InfoStreamWebActivity.class);
		String url = getUrlFormId(erverId);
		intent.putExtra("weburl",url );
		intent.putExtra("channelId", channelId);
		context.startActivity(intent);
	}
	
	/**
	 * A null or empty id gives the bare page URL. Otherwise, for example, id 57 gives
	 * articleDetail.html?id=57. onCreate relies on this same prefix to get the id back.
	 */
	public static String getUrlFormId(String id){
		String url = H5UrlFactory.getH5InfoStreamFullHttpUrl("articleDetail/articleDetail.html");
		if(!TextUtils.isEmpty(id)){
			url +="?id="+id;
		}
		return  url;
	}

	@Override
	protected void findView() {
		super.findView();
		sourceImg = (ImageView) findViewById(R.id.sourceimg);
		sourceName = (TextView) findViewById(R.id.sourcename);
		sourceFans = (TextView) findViewById(R.id.sourcefans);
		searchImg = (ImageView) findViewById(R.id.button_title_right2);
		moreImg = (ImageView) findViewById(R.id.button_title_right1);
		careBtn = (Button) findViewById(R.id.carebtn);
		viewStub_input = (ViewStub) findViewById(R.id.viewstub_input);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutResID = R.layout.infostream_web_activity;
		super.onCreate(savedInstanceState);
		init_bottom_view();

		// The id is whatever follows the prefix, built the same way as in getUrlFormId. For
		// example, a URL ending in ?id=57 gives infoid "57". A URL without the prefix leaves
		// infoid null, and that null is then carried into the share reports and the empty-article
		// broadcast.
		String urlPrefix = H5UrlFactory.getH5InfoStreamFullHttpUrl("articleDetail/articleDetail.html")+"?id=";
		if(url.startsWith(urlPrefix)){
			int len = urlPrefix.length();
			infoid = url.substring(len);
		}
		channelId = getIntent().getStringExtra("channelId");
		initMplatformActionListener();
        frompush = getIntent().getBooleanExtra("frompush", false);
        broadcast_id = getIntent().getStringExtra("broadcast_id");
        // Only push launches carry broadcast_id, so only they send the click report.
        if (!isNull(broadcast_id)) {
        	saveBdMsgClickNum();
		}
	}
	private boolean frompush;
	private String broadcast_id;
	@Override
	protected void onResume() {
		super.onResume();
		// Without a channelId, startTime stays zero and addTime returns at once.
		if(!isNull(channelId)){
			startTime = System.currentTimeMillis();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Each pause adds the time since the last resume to today's total for the channel.
		addTime();
	}
	/**
	 * 累计当天各频道的阅读时长，不足100毫秒的不计入
	 */
	private void addTime(){
		// The stored string is a JSON object keyed by the day string, and each day holds
		// channelId-to-milliseconds totals, for example {"<today>":{"<channel>":5000}}.
		if(isNull(channelId) || startTime==0){
			return;
		}
		long currentTime = System.currentTimeMillis();
		long time = currentTime - startTime;
		// Spans under 100 ms are thrown away and the start moves to now. For example, an 80 ms
		// span adds nothing.
		if(time<100){
			startTime = currentTime;
			return;
		}
		String today = CountInfoUtil.getTodayStr();
		String timeJsonStr = m.a(mappContext, "infoTimeJsonStr");
		try {
			if(!isNull(timeJsonStr)){
				JSONObject timejo = new JSONObject(timeJsonStr);
				// When today's entry exists, only the current channel's total is updated in place.
				// For example, a stored 5000 plus a 3000 ms span becomes 8000.
				if(timejo!=null && timejo.has(today)){
					JSONObject jo1 = timejo.getJSONObject(today);
					if(jo1.has(channelId)){
						jo1.put(channelId, jo1.getLong(channelId) + time);
					}else{
						jo1.put(channelId, time);
					}
					timeJsonStr = timejo.toString();
					m.a(mappContext, "infoTimeJsonStr",timeJsonStr);
					return;
				}
			}
			// Reached when the stored string is empty or has no entry for today. The replacement
			// object holds only today, so entries for earlier days are dropped.
			JSONObject timejo = new JSONObject();
			JSONObject jo1 = new JSONObject();
			jo1.put(channelId, time);
			timejo.put(today,jo1);
			timeJsonStr = timejo.toString();
			m.a(mappContext, "infoTimeJsonStr", timeJsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startTime = currentTime;
	}
	
	private void saveBdMsgClickNum() {
		// Sends the user token and the push broadcast id so the click on that broadcast is
		// recorded. The reply is parsed into an MResult of BaseResult.
		String serviceurl = addSysWebService("system_service.php?action=click_message_broadcast");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("token", getUser_2().getToken());
		hashMap.put("broadcast_id", broadcast_id);

		getDataFromServer(new b(404,serviceurl, hashMap) {

			@Override
			public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
				return new MResult<BaseResult>(jo) {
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
		// For push launches, if no FirstPageActivity is found, one is started with toInfo set to
		// true before this activity closes. Otherwise a local broadcast is sent and the activity
		// then finishes normally.
		if(frompush){
			if(xtom.frame.a_2.a(FirstPageActivity.class)==null){
				Intent intent = new Intent(mContext, FirstPageActivity.class);
				intent.putExtra("toInfo", true);
				startActivity(intent);
				super.finish();
				return;
			}else{
				Intent intent = new Intent("org.lanvavo.dingwork.school.h5goRecommendInfo");
				LocalBroadcastManager.getInstance(mappContext).sendBroadcast(intent);
			}
		}
		super.finish();
	}

	@Override
	protected void setListener() {
		super.setListener();
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext, SearchInfoActivity.class);
				// Opens search on the school search page with an empty keyword and a 50-character
				// limit, with no transition animation.
				intent.putExtra("search_url", H5UrlFactory.getH5SchoolFullHttpUrl("sousuo/sousuo.html?keyword="));
				intent.putExtra("max_searchlength", 50);
				startActivity(intent);
				overridePendingTransition(xtom.frame.R.anim.none, xtom.frame.R.anim.none);
			}
		});
		careBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The follow action is handled by the page through the JS bridge. The returned
				// value is only logged.
				webView.a("h5AttentionButtonPressed", null, new wendu.dsbridge.b() {
		            @Override
		            public void onValue(String retValue) {
		            	l.b("jsbridge", "call succeed,return value is " + retValue);
		            }
		        });
			}
		});
		moreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.a("h5ShareButtonPressed", null, new wendu.dsbridge.b() {
		            @Override
		            public void onValue(String retValue) {
		            	l.b("jsbridge", "call succeed,return value is " + retValue);
		            }
		        });
			}
		});
	}
	/**
	 * Empty override, so titles the page sends are ignored.
	 */
	@Override
	protected void setTitleFromH5(String title) {
	}
	
	@Override
	public void otherMothdForH5(String methodName,JSONObject jo) {
		if("h5ShowAttentionButton".equals(methodName)){
			h5ShowAttentionButton(jo);
		}else if("h5GetInputMessage".equals(methodName)){
			this.jo = jo;
            new Thread() {
                @Override
                public void run() {
                    handler.post(udpUIRunnable);
                }
            }.start();
		}else if("h5InforFlowDetailEmpty".equals(methodName)){
			h5InforFlowDetailEmpty();
		}else{
			super.otherMothdForH5(methodName, jo);
		}
	}

	/**
	 * When show is 0, the source header and the follow button are hidden and search is shown.
	 * Otherwise the header is filled in and search is hidden. Counts above 9999 are shown in whole
	 * ten-thousands (万), cut down rather than rounded; for example, 25600 becomes 2万粉丝. An
	 * attention value of 1 gives the already-followed style.
	 */
	private void h5ShowAttentionButton(JSONObject jo) {
		String avatar = getJsonString(jo, "avatar");
		String name = getJsonString(jo, "name");
		int fansnumber = getJsonInt(jo, "fansnumber");
		int show = getJsonInt(jo, "show");
		int attention = getJsonInt(jo, "attention");
		if (show == 0) {
			sourceImg.setVisibility(View.INVISIBLE);
			sourceName.setVisibility(View.INVISIBLE);
			sourceFans.setVisibility(View.INVISIBLE);
			careBtn.setVisibility(View.GONE);
			searchImg.setVisibility(View.VISIBLE);
		} else {
			loadImageOval(avatar, sourceImg);
			sourceName.setText(name);
			if (fansnumber < 10000) {
				sourceFans.setText(fansnumber + "粉丝");
			} else {
				int i = fansnumber / 10000;
				sourceFans.setText(i + "万粉丝");
			}
			if (attention == 1) {
				careBtn.setBackgroundResource(R.drawable.infostream_hascare_bg);
				careBtn.setText("已关注");
				careBtn.setTextColor(0xffaaaaaa);
			} else {
				careBtn.setBackgroundResource(R.drawable.infostream_care_bg);
				careBtn.setText("关注");
				careBtn.setTextColor(0xffffffff);
			}
			sourceImg.setVisibility(View.VISIBLE);
			sourceName.setVisibility(View.VISIBLE);
			sourceFans.setVisibility(View.VISIBLE);
			careBtn.setVisibility(View.VISIBLE);
			searchImg.setVisibility(View.INVISIBLE);
		}
	}
	
	private JSONObject jo;
	private ViewStub viewStub_input;
	private View input_bottom, view_bottom;
	private EditText et_sendmessage;
	private TextView btn_send;

	/**
	 * Inflating a ViewStub removes it from the view tree, so this must run only once. onCreate is
	 * the only caller.
	 */
	private void init_bottom_view() {
		input_bottom = viewStub_input.inflate();
		view_bottom = input_bottom.findViewById(R.id.view_bottom);
		et_sendmessage = (EditText) input_bottom.findViewById(R.id.et_sendmessage);
		btn_send = (TextView) input_bottom.findViewById(R.id.btn_send);

		et_sendmessage.addTextChangedListener(watcher);
		// Tapping view_bottom closes the bar: the keyboard is hidden, the field is cleared, and
		// the page's input callback receives send "0".
		view_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View v1 = getWindow().peekDecorView();
				if (v1 != null) {
					mInputMethodManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);
				}
				input_bottom.setVisibility(View.GONE);
				et_sendmessage.setText("");
				JSONObject jo = new JSONObject();
				try {
					jo.put("send", "0");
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
				// Blank or whitespace-only text is refused with a message. Otherwise the untrimmed
				// text is sent back with send "1" before the field is cleared, because clearing
				// first would lose it. Then the keyboard and the bar are hidden.
				final String flag = et_sendmessage.getText().toString().trim();
				if (isNull(flag)) {
					p.b(mContext, "回复不能为空");
				} else {
					JSONObject jo = new JSONObject();
					try {
						jo.put("inputMsg", et_sendmessage.getText().toString());
						jo.put("send", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsApi.getCompleteHandler_h5GetInputMessage().a(jo.toString());
					View view = getWindow().peekDecorView();
					if (view != null) {
						mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					input_bottom.setVisibility(View.GONE);
					et_sendmessage.setText("");
				}
			}
		});

	}
	
	/**
	 * Send is enabled for any non-empty text. At 200 characters or more a warning is shown, but
	 * sending stays allowed.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			int textLen = text.length();
			if (textLen == 0) {
				btn_send.setEnabled(false);
			} else {
				if (textLen >= 200) {
					p.b(mContext, "评论不能超过200字");
				}
				btn_send.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};
	/**
	 * Created while the activity is built on the main thread, so the runnables it posts run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Works only when the bar is hidden. It shows the bar after 200 ms with replyName as the hint
	 * and focuses the field. If get throws JSONException, it is logged and the bar stays hidden.
	 */
	Runnable udpUIRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				final String string = get(jo, "replyName");
				if (input_bottom.getVisibility() == View.GONE) {
					input_bottom.postDelayed(new Runnable() {
						@Override
						public void run() {
							input_bottom.setVisibility(View.VISIBLE);
							et_sendmessage.setFocusable(true);
							et_sendmessage.setFocusableInTouchMode(true);
							et_sendmessage.requestFocus();
							et_sendmessage.setHint(string);
						}
					}, 200);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Tells local listeners that this article is empty, passing infoid, which may be null.
	 */
	private void h5InforFlowDetailEmpty() {
		Intent intent = new Intent("org.lanvavo.dingwork.infoflow.empty");
		intent.putExtra("infoid", infoid);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);		
	}

	private void initMplatformActionListener() {
		// Each outcome is passed back to the page's share callback. QQ, Wechat and WechatMoments
		// map to codes 4, 3 and 2, and any other platform gives an empty code to the server and 0
		// to the page.
		mplatformActionListener =  new PlatformActionListener() {				
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				shareResult(platform, false);
			}				
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				String type = platform.getName();
				String share_type = "";
				if("QQ".equals(type)){
					share_type ="4";
				}else if("Wechat".equals(type)){
					share_type ="3";
				}else if("WechatMoments".equals(type)){
					share_type ="2";
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "2");
				map.put("item_id", infoid);
				map.put("share_type", share_type);
				// Only completed shares are reported to the server, with type 2 and the article
				// id.
				getDataFromServer(new b(420, "https://flow.example/flow/system/click", map) {
					@Override
					public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
						return new MResult<BaseResult>(jo) {
							@Override
							public BaseResult parse(JSONObject jo) throws xtom.frame.a.a_2 {
								return new BaseResult(jo);
							}						
						};
					}
				});
				shareResult(platform, true);
			}
			@Override
			public void onCancel(Platform platform, int action) {
				shareResult(platform, false);				
			}
			private void shareResult(Platform platform,boolean result) {
				wendu.dsbridge.a_2 callBack = jsApi.getCompleteHandler_h5ShowShareView();
				// If the page has no pending share callback, the result is not sent to the page.
				if(callBack==null)
					return;
				String type = platform.getName();
				int share_type = 0;
				if("QQ".equals(type)){
					share_type =4;
				}else if("Wechat".equals(type)){
					share_type =3;
				}else if("WechatMoments".equals(type)){
					share_type =2;
				}
				// A success becomes share_result 1; errors and cancels become 0.
				int rs = result?1:0;
				JSONObject jo = new JSONObject();
				try {
					jo.put("share_type", share_type);
					jo.put("share_result", rs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callBack.a(jo.toString());
			}
		};
	}
	@Override
	protected void shareToDd() {
		// The in-app share carries infocategory 1, plus infoid when it is known. A JSON error is
		// ignored, and the share still starts.
		ShareMessageContent content = ShareMessageContent.obtain(shareTitle, shareUrl,shareImageurl);
		try {
			JSONObject jo = new JSONObject();
			jo.put("infocategory", 1);
			if (infoid != null) {
				jo.put("infoid", infoid);
			}
			content.setDdsendinfo(jo.toString());
		} catch (JSONException e) {
		}
		DdShareManager.startShare2(mContext,
				content,
				getUser_2().getId(),
				39,"分享",
				"分享",false, ddShareCallBack
				); 
	}
	
	/**
	 * In-app shares use share_type 1. The page callback and the server report are both sent only
	 * when the page has a pending share callback.
	 */
	private DdShareCallBack  ddShareCallBack = new DdShareCallBack() {
		@Override
		 public void onSendMessage(){
			wendu.dsbridge.a_2 h5ShowShareView = jsApi.getCompleteHandler_h5ShowShareView();
			if(h5ShowShareView != null){
				JSONObject jo = new JSONObject();
				try {
					jo.put("share_type", 1);
					jo.put("share_result", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				h5ShowShareView.a(jo.toString());
				//count
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("type", "2");
				map1.put("item_id", infoid);
				map1.put("share_type", "1");
				getDataFromServer(new b(420, "https://flow.example/flow/system/click", map1) {
					@Override
					public Object parse(JSONObject jo) throws xtom.frame.a.a_2 {
						return new MResult<BaseResult>(jo) {
							@Override
							public BaseResult parse(JSONObject jo) throws xtom.frame.a.a_2 {
								return new BaseResult(jo);
							}						
						};
					}
				});
			}			
		};
	};

}
