/*
 * Reads the chat's kind, peer and title from the intent's link, then clears the chat's unread
 * state and loads its latest messages into a string list. The shown list holds the Message objects
 * in the same order as the adapter's rows, so a tapped row's position maps back to its message.
 * Every send, whether typed or from a picked file, goes through send, which builds the JSON extra
 * and then reloads the whole list with show.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.User;
import org.lanvavo.dingwork.util.BaseUtil;

/**
 * A plain chat (the IM's rong://<package>/conversation/{private|group}?targetId=&title= link): the
 * conversation's messages, oldest first, and a box to send text. Opening it marks the chat read. Sent
 * messages carry the extra the conversation list reads (from/to names and avatars, or the group's).
 * Files picked in FileManagerActivity are sent as a text naming each file. In a group chat a tap on
 * one of my messages shows who has not read it (NoReadPeopleActivity).
 */
public class ConversationActivity extends BaseActivity {
	/**
	 * GROUP only when the link's last path segment is exactly "group"; any other segment is
	 * treated as a private chat.
	 */
	private Conversation.ConversationType type;
	private String targetId;
	private String title;
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter's rows: index i here is row i on screen, because show clears and
	 * refills both together.
	 */
	private final List<Message> shown = new ArrayList<Message>();
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_conversation);
		super.onCreate(savedInstanceState);
		// type and targetId are used here after super.onCreate, so they rely on getExras having
		// filled them by then; no callback observes the result.
		RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
		show();
	}

	@Override
	protected void getExras() {
		Uri uri = mIntent.getData();
		type = "group".equals(uri.getLastPathSegment()) ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
		targetId = uri.getQueryParameter("targetId");
		title = uri.getQueryParameter("title");
	}

	@Override
	protected void findView() {
		// Starts empty; show fills it once the messages arrive.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(xtom.frame.R.id.listview)).setAdapter(adapter);
		input = (EditText) findViewById(R.id.search_input);
	}

	@Override
	protected void setListener() {
		setTitleBar(title);
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		// The text is trimmed, so blank or all-space input sends nothing and stays in the box; the
		// box is cleared only after a send.
		findViewById(R.id.search_btn).setOnClickListener(v -> {
			String text = input.getText().toString().trim();
			if (!text.isEmpty()) {
				send(text);
				input.setText("");
			}
		});
		// Request code 1 is how onActivityResult recognises the picker's answer.
		findViewById(R.id.conversation_file).setOnClickListener(v -> startActivityForResult(new Intent(this, FileManagerActivity.class), 1));
		((ListView) findViewById(xtom.frame.R.id.listview)).setOnItemClickListener((parent, view, position, id) -> {
			// position indexes shown, which stays aligned with the adapter's rows.
			Message message = shown.get(position);
			// Acts only in group chats and only on messages whose sender id equals my own id; any
			// other tap does nothing.
			if (type == Conversation.ConversationType.GROUP && getUser_2().getId().equals(message.getSenderUserId())) {
				startActivity(new Intent(this, NoReadPeopleActivity.class).putExtra("groupidstr", targetId).putExtra("message", message));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker sends nothing. Each picked path becomes its own send, and so its own
		// reload.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			for (String path : data.getStringArrayListExtra("files")) {
				send(getString(R.string.entry_file_sent, new File(path).getName()));
			}
		}
	}

	private void send(String text) {
		User me = getUser_2();
		TextMessage message = TextMessage.obtain(text);
		try {
			// JSONObject.put throws only for a null key or a non-finite number, neither of which
			// can occur with these literal keys and string values. show reads fromninkname back as
			// the sender's label.
			JSONObject extra = new JSONObject().put("fromninkname", me.getNickname()).put("fromavatar", me.getAvatar());
			if (type == Conversation.ConversationType.GROUP) {
				// A group chat carries the group's id and uses the title as its name; a private
				// chat uses the title as the recipient's name.
				extra.put("groupid", targetId).put("groupname", title);
			} else {
				extra.put("toninkname", title);
			}
			message.setExtra(extra.toString());
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		// All callbacks are null, so the send's outcome is not observed, and show runs straight
		// after without waiting for it.
		RongIM.getInstance().sendMessage(type, targetId, message, null, null, null, null);
		show();
	}

	/** The conversation's last 50 messages, oldest first, each as "sender: text". */
	private void show() {
		// The loop below walks the result backwards, so the library's order is reversed on screen.
		RongIM.getInstance().getLatestMessages(type, targetId, 50, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> messages) {
				// Both lists are cleared together so that row positions keep matching messages.
				adapter.clear();
				shown.clear();
				for (int i = messages.size() - 1; i >= 0; i--) {
					shown.add(messages.get(i));
					MessageContent content = messages.get(i).getContent();
					String from = null;
					// A missing extra or one that is not valid JSON throws. The exception is
					// caught, and the label falls back to the sender's user id.
					try {
						from = BaseUtil.jsonget_str(new JSONObject(content.getExtra()), "fromninkname");
					} catch (Exception noExtra) {
						from = messages.get(i).getSenderUserId();
					}
					// Messages that are not text show their class name in brackets, for example
					// "[ImageMessage]".
					adapter.add(from + ": " + (content instanceof TextMessage ? ((TextMessage) content).getContent() : "[" + content.getClass().getSimpleName() + "]"));
				}
			}

			// On error the list is left as it was.
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

}
