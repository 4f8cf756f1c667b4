/*
 * Keeps the chats on offer in targets, which the adapter mirrors row for row through refresh, so a
 * row's position indexes targets. fill loads them, and a subclass may override it to load others.
 * send posts the message through the IM, and only on success records the chat as recent, tells the
 * callback and closes. The layout is set before super.onCreate, so the extras are read before
 * findView uses share_title, and the adapter exists before fill runs.
 */
package com.brirobex.share.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirobex.share.DdShareCallBack;
import com.brirobex.share.DdShareManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.db.RecentDbClient;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Share into a chat, from the chats last shared into ("more" opens {@link DdShareSelActivity}). A tap
 * asks, sends the content (extra messageContent) there through the IM, remembers the chat, tells the
 * DdShareManager's callback and returns RESULT_OK. Extras share_title (the title) and share_word (the
 * confirm button).
 */
public class DdShareRecentActivity extends BaseActivity {
	/**
	 * Shared with the subclass, which adds to it; refresh must follow any change so the rows stay
	 * in step.
	 */
	protected final List<RecentDbClient.Recent> targets = new ArrayList<RecentDbClient.Recent>();
	protected TextView moreView;
	private MessageContent messageContent;
	private String shareTitle;
	private String shareWord;
	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dd_share);
		super.onCreate(savedInstanceState);
		fill();
	}

	/** Lists the recent chats. */
	protected void fill() {
		targets.addAll(RecentDbClient.get(this, uid()).select(uid()));
		refresh();
	}

	protected void refresh() {
		// Clears first, so calling refresh again rebuilds the rows rather than appending; team
		// chats get the [团队] prefix.
		adapter.clear();
		for (RecentDbClient.Recent r : targets)
			adapter.add(("GROUP".equals(r.type) ? "[团队] " : "") + r.name);
	}

	protected String uid() {
		return getUser_2().getId();
	}

	@Override
	protected void getExras() {
		messageContent = mIntent.getParcelableExtra("messageContent");
		shareTitle = mIntent.getStringExtra("share_title");
		shareWord = mIntent.getStringExtra("share_word");
	}

	@Override
	protected void findView() {
		setTitleBar(isNull(shareTitle) ? "分享" : shareTitle);
		findViewById(R.id.button_title_right).setVisibility(View.GONE);
		moreView = (TextView) findViewById(R.id.dd_share_more);
		listView = (ListView) findViewById(R.id.dd_share_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this screen's own extras on, so the other screen shares the same content
				// with the same labels; request code 1 is checked in onActivityResult.
				startActivityForResult(new Intent(mContext, DdShareSelActivity.class).putExtras(mIntent), 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final RecentDbClient.Recent r = targets.get(position);
				// The dialog asks first; only its confirm button sends. The button is labelled
				// with share_word when that is set, else 发送.
				new AlertDialog.Builder(mContext).setMessage("发送给：" + r.name).setNegativeButton("取消", null)
						.setPositiveButton(isNull(shareWord) ? "发送" : shareWord, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								send(r);
							}
						}).show();
			}
		});
	}

	private void send(final RecentDbClient.Recent r) {
		// r.type becomes the conversation type by enum name, so it has to match a constant such as
		// GROUP or PRIVATE, or valueOf throws IllegalArgumentException.
		Message message = Message.obtain(r.targetId, Conversation.ConversationType.valueOf(r.type), messageContent);
		RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message message) {
			}

			@Override
			public void onSuccess(Message message) {
				// The chat is stored as recent only after a successful send; a failure shows 发送失败
				// and keeps the screen open for another try.
				RecentDbClient.get(mContext, uid()).insert(uid(), r);
				DdShareCallBack callBack = DdShareManager.getDdShareCallBack();
				if (callBack != null)
					callBack.onSendMessage();
				p.b(mContext, "已发送");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				p.b(mContext, "发送失败");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A share finished in the picker screen closes this one too with RESULT_OK, so the caller
		// gets a single result.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}




	@Override
	public void callBackForServerFailed(b request, BaseResult result) {
		// Shows the message the server returned with a failed reply.
		p.b(mContext, result.getMsg());
	}
}
