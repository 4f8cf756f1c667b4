package com.brirobex.share;

/** Told by the share screens once the content was sent into a chat. */
public interface DdShareCallBack {
	void onSendMessage();
}
