// Stands for RongCloud IMKit's RongIM (io.rong.imkit): hands on to the in-process io.rong.imlib.RongIMClient and
// opens chats through the kit's conversation link.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    private static RongIMClient c() {
        return RongIMClient.getInstance();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        c().setCurrentUserInfo(userInfo);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        c().getLatestMessages(type, targetId, count, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        c().getConversationList(callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        c().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        c().sendMessage(type, targetId, content, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message m) {
            }

            // Unlike IMKit, where resultCallback reports the message as soon as it is stored
            // locally and before it is sent, here it runs only on success, just before callback,
            // and never when sending fails.
            public void onSuccess(Message m) {
                if (resultCallback != null) resultCallback.onSuccess(m);
                if (callback != null) callback.onSuccess(m.getMessageId());
            }

            public void onError(Message m, RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(m.getMessageId(), e);
            }
        });
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages,
                                     RongIMClient.OperationCallback callback) {
        c().deleteRemoteMessages(type, targetId, messages, callback);
    }

    /** Opens the group's chat screen (the kit's rong://<package>/conversation/group link). */
    public void startGroupChat(Context context, String groupId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", groupId).appendQueryParameter("title", title).build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no chat screen registered
        }
    }
}
