/*
 * Opens a share screen for a message, choosing the recent-contacts screen or the selection screen
 * depending on whether the user's recent records are empty. The content and labels go along as
 * extras. A callback is kept in a static field that the opened screens can read back through the
 * getter.
 */
package com.brirobex.share;

import android.app.Activity;
import android.content.Intent;

import com.brirobex.share.activity.DdShareRecentActivity;
import com.brirobex.share.activity.DdShareSelActivity;

import io.rong.imlib.model.MessageContent;

import org.lanvavo.dingwork.db.RecentDbClient;

import xtom.frame.R;

public class DdShareManager {

	/**
	 * Shared by all calls: each startShare2 call replaces it, and startShare sets it to null.
	 */
	private static DdShareCallBack ddShareCallBack;

	public static void startShare(Activity activity, MessageContent messageContent, String userId, int requestCode, String share_title, String share_word){
		startShare2(activity, messageContent, userId, requestCode, share_title, share_word, false, null);
	}

	public static void startShare2(Activity activity, MessageContent messageContent, String userId, int requestCode, String share_title, String share_word, boolean rightin, DdShareCallBack ddShareCallBack){
		DdShareManager.ddShareCallBack = ddShareCallBack;
		boolean isEmpty = RecentDbClient.get(activity, userId).isEmpty(userId);
		// When records exist the recent screen opens, otherwise the selection screen; both
		// branches pass the same extras and animations.
		if(!isEmpty){
			Intent intent = new Intent(activity, DdShareRecentActivity.class);
			if(messageContent != null){
				intent.putExtra("messageContent", messageContent);
			}
			if(share_title != null){
				intent.putExtra("share_title", share_title);
			}
			if(share_word != null){
				intent.putExtra("share_word", share_word);
			}

			intent.putExtra("rightin", rightin);
			activity.startActivityForResult(intent, requestCode);
			// Called right after startActivityForResult so it sets this launch's transition: slide
			// from the right when rightin is true, else from the bottom.
			if(rightin){
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else{
				activity.overridePendingTransition(R.anim.bottom_in, R.anim.none);
			}
		}else{
			Intent intent = new Intent(activity, DdShareSelActivity.class);
			if(messageContent != null){
				intent.putExtra("messageContent", messageContent);
			}
			if(share_title != null){
				intent.putExtra("share_title", share_title);
			}
			if(share_word != null){
				intent.putExtra("share_word", share_word);
			}

			intent.putExtra("rightin", rightin);
			activity.startActivityForResult(intent, requestCode);

			if(rightin){
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else{
				activity.overridePendingTransition(R.anim.bottom_in, R.anim.none);
			}
		}

	}

	/**
	 * Returns the callback from the latest startShare2 call, or null if there was none.
	 */
	public static DdShareCallBack getDdShareCallBack(){
		return ddShareCallBack;
	}

}
