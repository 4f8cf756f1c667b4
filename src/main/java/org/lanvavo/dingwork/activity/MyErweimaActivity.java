/*
 * Shows a QR code for one of three targets chosen by the "type" extra, and lets the user share the
 * code's frame through a slide-down menu. getExras sets type and groupinfo. onCreate builds the
 * text to encode from them, draws the bitmap, sets the title and hint, and loads the round avatar.
 * Tapping the title's share button builds the popup once and plays fade and slide-in animations; a
 * menu item closes it with fade and slide-out animations and opens the OnekeyShare dialog for one
 * platform. MobclickAgent events record which entry was tapped and, through the shared callback,
 * which platform completed.
 */
package org.lanvavo.dingwork.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.zxing.encoding.QRCodeEncoder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.entity.Group;

import xtom.frame.c.b;

public class MyErweimaActivity extends BaseActivity{
	
	private int type = 0;        //0 代表个人二维码   1代表群聊二维码 2代表盯盯二维码
	private ImageButton back,share;
	private TextView title,hinttxt;
	
	private Bitmap qrCodeBitmap;         //用于保存生成的二维码图片的bitmap
	private ImageView qrImgImageView , avatar;
	private FrameLayout erweimalay;
	
	private ViewGroup mViewGroup; 
	private PopupWindow sharepopmenmnu;
	private LinearLayout bgContainerLayout,shareContentLayout;
	private View upview;
	/**
	 * True from the start to the end of the close animation; while it is set, back presses and
	 * menu taps are ignored, so the close cannot start twice.
	 */
	private boolean isShareMenuDissing = false;
	
	/**
	 * Filled from the "groupinfo" parcelable extra; read only when type is 1, both here and in
	 * showShare's second branch.
	 */
	private Group groupinfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
		String text ="";
		String avatars = "";
		// type and groupinfo must already hold the intent extras at this point. Types 0 and 1
		// append the user or group code as a query parameter to the site URL from the system info.
		// Type 2 encodes a fixed download link and sets no avatar. Any other type leaves the text
		// and both labels unset.
		if(type == 0){
			String usernumber = getUser_2().getusercode();
			text =  getSysInitInfo().getsys_website_url() +"?usercode="+usernumber;
			avatars = getUser_2().getAvatar();
			
			hinttxt.setText("扫一扫上面的二维码, 加我盯盯");
			title.setText("我的二维码");
		}else if(type == 1){
			String groupnumber = groupinfo.getGroup_usercode();
			
			text =  getSysInitInfo().getsys_website_url() +"?group_code="+groupnumber;
			avatars = groupinfo.getgroup_avatar();
			hinttxt.setText("扫一扫上面的二维码, 加入"+groupinfo.getNickname());
			title.setText(groupinfo.getNickname()+"二维码");
		}else if(type == 2){
			text =  "http://a.app.qq.com/o/simple.jsp?pkgname=org.lanvavo.dingwork&g_f=991653";
			hinttxt.setText("扫一扫上面的二维码图案, 下载盯盯");
			title.setText("盯盯二维码");
		}
		
		log_w("qrtext ="+text);
		// Either checked exception is only logged, so qrCodeBitmap stays null and the image view
		// shows no code.
		try {
			String toEncode = new String(text.getBytes(), "utf-8");
			qrCodeBitmap = QRCodeEncoder.encodeAsBitmap(toEncode, 240, 54);
			qrImgImageView.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(!isNull(avatars)){
			loadImageround(avatars, R.drawable.small_launcher, avatar);
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before the window goes away. Setting the bitmap field to null
		// afterwards keeps later code from touching a recycled bitmap.
		if (sharepopmenmnu != null && sharepopmenmnu.isShowing())
			sharepopmenmnu.dismiss();
		if (qrCodeBitmap != null) // null when the QR code could not be made
			qrCodeBitmap.recycle();
		qrCodeBitmap = null;
		super.onDestroy();
	}

	@Override
	public void callBackForServerSucess(b dataBack,BaseResult mBaseResult) {

		
	}

	@Override
	public void callBackForServerFailed(b dataBack,BaseResult mBaseResult) {

		
	}

	@Override
	protected void callBeforeDataBack(b dataBack) {

	}

	@Override
	protected void callAfterDataBack(b dataBack) {

	}

	@Override
	protected boolean onKeyBack() {
		// An open menu is closed with its animation and the key is consumed. With no menu shown,
		// or while the close animation runs, false is returned, so the key is not handled here.
		if(sharepopmenmnu != null && sharepopmenmnu.isShowing() && !isShareMenuDissing){
			popmenuAnimationDissmiss();
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		share = (ImageButton) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		hinttxt = (TextView) findViewById(R.id.hinttxt);
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		erweimalay = (FrameLayout) findViewById(R.id.erweimalay);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	@Override
	protected void getExras() {
		
		type = mIntent.getIntExtra("type", 0); 
		groupinfo = (Group) mIntent.getParcelableExtra("groupinfo");
	}

	@Override
	protected void setListener() {
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The menu opens for every type, but the "button" entry event is logged only for type 2.
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showshareMenu(v);
				if(type == 2){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("entry","button");
					MobclickAgent.onEvent(mappContext, "share_dingding", map);
				}
			}
		});
	}    
	
	/**
	 * Both showShare branches use this callback. onComplete logs a "success" event keyed by the
	 * platform name; other platform names, errors and cancels log nothing.
	 */
	private PlatformActionListener mplatformActionListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {

		}
		
		@Override
		public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
			String platformnameString = platform.getName();
			if("QQ".equals(platformnameString)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("success","qq");
				MobclickAgent.onEvent(mappContext, "share_dingding", map);
			}else if("Wechat".equals(platformnameString)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("success","weixin");
				MobclickAgent.onEvent(mappContext, "share_dingding", map);
			}else if("WechatMoments".equals(platformnameString)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("success","wechatcircle");
				MobclickAgent.onEvent(mappContext, "share_dingding", map);
			}
			
		}
		
		@Override
		public void onCancel(Platform platform, int action) {

		}
	};
	
	// 指定分享
	private void showShare(boolean silent, String platform, boolean captureView,boolean issocialHelperdefaultview) {
		// The first branch builds the invite title from the user's nickname. The second uses a
		// group invite when type is 1 and group info is present, and the system share content
		// otherwise. Both share the QR frame view, run in dialog mode, hide the favourite platform
		// and preselect platform when it is not null.
		if(issocialHelperdefaultview){
			OnekeyShare oks = new OnekeyShare();
			getSysInitInfo().getsys_share_content();
			oks.setTitle(String.format(getResources().getString(R.string.share_invite_tile), getUser_2().getNickname()));
			oks.setTitleUrl("http://www.app-home.example/");
			oks.setText(getResources().getString(R.string.share_invite_content));
			oks.setUrl("http://www.app-home.example/");
			oks.setVenueName("ShareSDK");
			oks.setVenueDescription("This is a beautiful place!");
			oks.setSilent(silent);
			oks.setViewToShare(erweimalay);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			
			if (platform != null) {
				oks.setPlatform(platform);
			}
			oks.setDialogMode(true);
			oks.addHiddenPlatform("WechatFavorite");//微信收藏加入隐藏列表
			oks.setInstallUrl("http://www.mob.com");
			oks.setExecuteUrl("kakaoTalkTest://starActivity");
			oks.setCallback(mplatformActionListener);
			oks.show(this);
			
		}else{
			OnekeyShare oks = new OnekeyShare();
			String shareContent;
			if(type == 1 && groupinfo != null){
				shareContent = "盯盯小伙伴 "+"\""+getUser_2().getNickname()+"\""+"邀请你加入团队 "+"\""+groupinfo.getNickname()+"\""+"，抓紧扫描加入吧~";
			}else{
				shareContent = getSysInitInfo().getsys_share_content();
			}
			
			oks.setTitle(shareContent);
			oks.setTitleUrl("http://www.app-home.example/");
			oks.setText(shareContent);
			oks.setUrl("http://www.app-home.example/");
			oks.setSilent(silent);
			oks.setViewToShare(erweimalay);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			oks.addHiddenPlatform("WechatFavorite");//微信收藏加入隐藏列表
			oks.setCallback(mplatformActionListener);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			oks.setDialogMode(true);
			oks.show(this);
		}
		
	}
	
	
	/**
	 * Builds the full-screen popup on the first call only and reuses it afterwards; each call
	 * reshows it and restarts the show animations. The popup is shown below v and shifted up by
	 * v's height, so its top lines up with the anchor's top.
	 */
	private void showshareMenu(View v){
		if (sharepopmenmnu == null){ 
			sharepopmenmnu = new PopupWindow(this); 
			sharepopmenmnu.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			sharepopmenmnu.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			sharepopmenmnu.setBackgroundDrawable(new BitmapDrawable());
			sharepopmenmnu.setFocusable(false);
			
			mViewGroup = (ViewGroup) LayoutInflater.from(mappContext).inflate(R.layout.popupshare2, null);
	        mViewGroup.setFocusable(true); // 这个很重要
	        
	        View shareview1 =  mViewGroup.findViewById(R.id.temp1);		//朋友圈
	        View shareview2 =  mViewGroup.findViewById(R.id.temp2);		//微信好友
	        View shareview3 =  mViewGroup.findViewById(R.id.temp3);		//QQ
	        
	        shareview1.setOnClickListener(shareviewListener);
	        shareview2.setOnClickListener(shareviewListener);
	        shareview3.setOnClickListener(shareviewListener);
	        
	        
	        bgContainerLayout = (LinearLayout) mViewGroup.findViewById(R.id.pop_layout_bg);
	        shareContentLayout = (LinearLayout) mViewGroup.findViewById(R.id.share_content_layout);
	        
	        upview = mViewGroup.findViewById(R.id.upview);
	        
	        // The tap disables itself at once so repeated taps cannot restart the close;
	        // showshareMenu makes it clickable again on the next show.
	        upview.setOnClickListener(new View.OnClickListener() {    
				@Override
				public void onClick(View v) {
					v.setClickable(false);
					popmenuAnimationDissmiss();
				}
			});
	        
	        sharepopmenmnu.setAnimationStyle(xtom.frame.R.style.PopdownAnimation); // 动画效果
			sharepopmenmnu.setOnDismissListener(mDismissListener);
			//添加定义的视图到弹出窗体  
			sharepopmenmnu.setContentView(mViewGroup);
		} 
		
		int translationY = (int) v.getTranslationY();
		 
		int[] location = new int[2];
	    v.getLocationOnScreen(location);
		int ypos = location[1];
		
		// The half-transparent background is set on every show because the close resets it to
		// transparent.
		bgContainerLayout.setBackgroundColor(getResources().getColor(xtom.frame.R.color.transhalf));
		sharepopmenmnu.showAsDropDown(v, 0, 0 - v.getHeight());
		
	    bgContainerLayout.setVisibility(View.VISIBLE); 
	    Animation alpha_in = AnimationUtils.loadAnimation(this, xtom.frame.R.anim.alpha_in); 
	    bgContainerLayout.setAnimation(alpha_in);
	    
	    shareContentLayout.setVisibility(View.VISIBLE); 
	    upview.setClickable(true);
	    Animation top_in = AnimationUtils.loadAnimation(this, xtom.frame.R.anim.top_in2); 
	    top_in.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// After the slide-in ends, the content is animated from a 5-pixel offset back to 0
				// over 500 ms.
				ObjectAnimator.ofFloat(shareContentLayout, "translationY", 5,0).setDuration(500).start();
			}
		});
	    shareContentLayout.setAnimation(top_in);
	}

	private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			
		}
	};
	
	
	 /**
	  * Both layouts become invisible at once while their animations still play. The popup is
	  * dismissed only when the fade-out ends, and isShareMenuDissing covers that span so a second
	  * close is refused.
	  */
	 private void popmenuAnimationDissmiss(){
		 
		 Animation alpha_out = AnimationUtils.loadAnimation(mContext, xtom.frame.R.anim.alpha_out); 
		 alpha_out.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isShareMenuDissing = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isShareMenuDissing = false;
				bgContainerLayout.setBackgroundColor(getResources().getColor(xtom.frame.R.color.transparent));
				sharepopmenmnu.dismiss();
			}
		});
		 
		 shareContentLayout.setVisibility(View.INVISIBLE);
		 Animation top_out2 = AnimationUtils.loadAnimation(mContext, xtom.frame.R.anim.top_out2);
		 shareContentLayout.setAnimation(top_out2);
		 
		 bgContainerLayout.setVisibility(View.INVISIBLE);
		 bgContainerLayout.setAnimation(alpha_out);
	 }
	 
		
	 /**
	  * Taps are ignored while a close is running. Each item closes the menu and opens the share
	  * dialog for its platform name, with silent set and the first showShare branch. It then logs
	  * an "entry" event that names the item.
	  */
	 private View.OnClickListener shareviewListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShareMenuDissing){
					return;
				}
				switch (v.getId()) {
				case R.id.temp1:       //朋友圈
					if (sharepopmenmnu != null)
						popmenuAnimationDissmiss();
					showShare(true, "WechatMoments", true, true);
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("entry","wechatcircle");
					MobclickAgent.onEvent(mappContext, "share_dingding", maps);
					break;
				case R.id.temp2:       //微信好友
					if (sharepopmenmnu != null)
						popmenuAnimationDissmiss();
					showShare(true, "Wechat", true, true);
					maps = new HashMap<String, String>();
					maps.put("entry","weixin");
					MobclickAgent.onEvent(mappContext, "share_dingding", maps);
					break;
				case R.id.temp3:       //QQ好友
					if (sharepopmenmnu != null)
						popmenuAnimationDissmiss();
					showShare(true, "QQ", true, true);
					maps = new HashMap<String, String>();
					maps.put("entry","qq");
					MobclickAgent.onEvent(mappContext, "share_dingding", maps);
					break;
				}
			}
		};
}
