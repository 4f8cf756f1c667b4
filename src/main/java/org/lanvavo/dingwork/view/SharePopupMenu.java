/*
 * A bottom share sheet with three platform buttons, an optional extra button and a cancel button.
 * A platform tap records that platform name, closes the sheet and calls OnShareBtnClickListener.
 * The caller then calls share(), which sends title, link and text through ShareSDK's OnekeyShare
 * to the recorded platform. The outcome goes to the PlatformActionListener.
 */
package org.lanvavo.dingwork.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.lanvavo.dingnews.R;

/**
 * The share menu at the bottom of the screen: WeChat Moments, WeChat, QQ and, once set, one more
 * button of the caller's. A platform button tells the listener its platform name; {@link #share}
 * then shares to the platform last tapped, with the outcome going to the action listener.
 */
public class SharePopupMenu {
	public interface OnShareBtnClickListener {
		void onShareBtnCLick(String platform);
	}

	private final Activity activity;
	/**
	 * Used only as the view whose window the sheet is shown in.
	 */
	private final View anchor;
	private final PopupWindow popupWindow;
	private final TextView otherView;
	private PlatformActionListener actionListener;
	private OnShareBtnClickListener onShareBtnClickListener;
	/**
	 * Holds the ShareSDK platform name of the last tapped button; share() reads it.
	 */
	private String platform = "";

	public SharePopupMenu(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
		View view = LayoutInflater.from(activity).inflate(R.layout.share_popup_menu, null);
		// The sheet spans the full width and is focusable, so back and outside touches can close
		// it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		platformButton(view, R.id.share_popup_moments, "WechatMoments");
		platformButton(view, R.id.share_popup_wechat, "Wechat");
		platformButton(view, R.id.share_popup_qq, "QQ");
		// The extra button gets no listener here. Its click neither records a platform nor closes
		// the sheet unless the caller's listener does so.
		otherView = (TextView) view.findViewById(R.id.share_popup_other);
		view.findViewById(R.id.share_popup_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmiss();
			}
		});
	}

	private void platformButton(View view, int id, final String name) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The platform is stored before the listener runs, so a share() called from inside
				// the listener already targets this platform.
				platform = name;
				dissmiss();
				if (onShareBtnClickListener != null)
					onShareBtnClickListener.onShareBtnCLick(name);
			}
		});
	}

	public void setActionListener(PlatformActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setOnShareBtnClickListener(OnShareBtnClickListener listener) {
		this.onShareBtnClickListener = listener;
	}

	public void setOnOtherBtnClickListener(View.OnClickListener listener) {
		otherView.setOnClickListener(listener);
	}

	/** Shows the extra button with its text and icon. */
	public void setOtherShareView(String text, int icon) {
		otherView.setText(text);
		otherView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		otherView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call builds a fresh OnekeyShare. The url serves as both the title's link and the shared
	 * link. The callback is whatever action listener is set at that moment.
	 */
	public void share(String title, String url, String content) {
		OnekeyShare share = new OnekeyShare();
		share.setPlatform(platform);
		share.setTitle(title);
		share.setTitleUrl(url);
		share.setText(content);
		share.setUrl(url);
		share.setCallback(actionListener);
		share.show(activity);
	}

	public void show() {
		// Gravity.BOTTOM with zero offsets places the sheet at the bottom edge of the anchor's
		// window.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}
}
