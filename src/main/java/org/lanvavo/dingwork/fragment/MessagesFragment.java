package org.lanvavo.dingwork.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragment;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.adapter.ChatAllHistoryAdapter;
import org.lanvavo.dingwork.db.GroupListDBClient;

/**
 * The home's Messages tab: the IM's conversations, the most recent first, with unread counts and the
 * last message (ChatAllHistoryAdapter); a tap opens that chat. Refreshed each time the tab shows.
 */
public class MessagesFragment extends BaseFragment {
	private ListView listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_messages);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		listview = (ListView) rootView.findViewById(xtom.frame.R.id.listview);
		listview.setEmptyView(rootView.findViewById(R.id.messages_empty));
	}

	@Override
	protected void setListener() {
		listview.setOnItemClickListener((parent, view, position, id) -> {
			Conversation conversation = (Conversation) view.getTag();
			String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
			if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
				RongIM.getInstance().startGroupChat(getActivity(), conversation.getTargetId(), name);
			} else {
				DingdingApplication.startPrivateChat(getActivity(), conversation.getTargetId(), name);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				ChatAllHistoryAdapter adapter = new ChatAllHistoryAdapter(getActivity(), conversations,
						GroupListDBClient.get(getActivity()).select(getUser().getId()));
				adapter.setmyuid(getUser().getId());
				adapter.setnote_names(((DingdingApplication) mappContext).getnote_names());
				listview.setAdapter(adapter);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

}
