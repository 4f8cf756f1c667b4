package org.lanvavo.dingwork.activity;

/** The WeChat assistant (from the me tab). */
public class WeChatAssistantActivity extends SimpleScreenActivity {
	public WeChatAssistantActivity() {
		super("微信助手");
	}
}
