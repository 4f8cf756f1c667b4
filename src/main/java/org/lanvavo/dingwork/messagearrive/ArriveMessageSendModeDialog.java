/*
 * Lets the user choose how an arrive message (the "[必达]" card) is delivered, in-app and/or by
 * phone, then registers it with a server and posts the card through RongIM. One shared instance
 * holds the state for each send: the text, the conversation message, the list of unread users and
 * the two checkbox flags. Callers set this state through the chained setters and
 * sendMessageDialog. Tapping send dismisses the chooser and calls sendArriveMessageToserver. When
 * the reply's errcode is 0, the returned id goes to the two-argument sendArriveMessageContent,
 * which posts the card and then shows a success dialog that closes itself after 1.5 seconds.
 */
package org.lanvavo.dingwork.messagearrive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.activity.WalletActivity;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.rongIM.widget.provider.ArriveMessageContentEx;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.a.a_2;
import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;
import xtom.frame.d.l;
import xtom.frame.d.m;
import xtom.frame.d.p;

/**
 * 必达消息发送方式选择对话框
 */
public class ArriveMessageSendModeDialog {
    private static final String TAG = "ArriveMessage";
    /**
     * Holds whichever dialog was created last, either the mode chooser from sendMessageDialog or
     * the dialog from success_dialog, so dissMiss, freshDialog and runnable act on that current
     * one.
     */
    private AlertDialog dlg;
    private Context mContext;
    private String messageContent;
    /**
     * When true, the phone checkbox cannot become selected: touching it opens WalletActivity
     * instead, and the R.id.disable view is shown.
     */
    private boolean disablePhone = false;//false 允许发短信  true 不允许发送短信
    /**
     * Together with phoneCheckedValue, these hold the user's choice; the send button refuses to
     * proceed while both are false.
     */
    private boolean innerCheckedValue = false;
    private boolean phoneCheckedValue = false;
    /**
     * Client ids from this list become the "users" request parameter and, in the group path of the
     * three-argument send, the private recipients of the card.
     */
    private ArrayList<SimpleUser> noReadPeopleList = new ArrayList<>();
    private Message mMessage;
    private int info_type=1;
    /**
     * When null or empty, the UId of mMessage is sent as info_id instead.
     */
    private String info_id;
    /**
     * JSON array text of receiver ids, rebuilt by each server request and copied into the card as
     * arrive_accept_users; it stays null when the list is empty.
     */
    private String receiverUsers;
    /**
     * Counts the private sends still outstanding in the three-argument send; the success dialog
     * appears only when it drops to zero.
     */
    private int size;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile ArriveMessageSendModeDialog sInstance = null;

    private ArriveMessageSendModeDialog() {
    }

    /**
     * singleton
     */
    public static ArriveMessageSendModeDialog getInstance() {
        // The outer check avoids taking the lock once the instance exists, and the inner check
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (ArriveMessageSendModeDialog.class) {
                if (sInstance == null) {
                    sInstance = new ArriveMessageSendModeDialog();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取短信条数
     */
    public void getArrivePhoneCounts(final Context mContext) {
        c messageInfoAsyncTask = new c(mContext, 5);
        messageInfoAsyncTask.a(new c_2() {
            @Override
            public void onPreExecute(c asyncTask, b request) {

            }

            @Override
            public void onPostExecute(c asyncTask, b request) {

            }

            @Override
            public void onExecuteSuccess(c asyncTask, b request, Object result) {
                BaseResult baseResult = (BaseResult) result;
                baseResult.getJsonString();

                // Redraws the R.id.disable marker from disablePhone while the chooser is open; it
                // does nothing if no dialog exists yet.
                freshDialog();
            }

            @Override
            public void onExecuteFailed(c asyncTask, b request, int errCode) {
                p.b(mContext, "网络请求失败");
            }
        });

        HashMap<String, String> par = new HashMap<String, String>();
        par.put("token", "");
        par.put("v", "");
        par.put("survey_id", "1");
        b request;
        // parse wraps the JSON reply in a BaseResult, and that object is what onExecuteSuccess
        // casts back.
        request = new b(0, "", par, "") {
            @Override
            public Object parse(JSONObject json) throws a_2 {
                BaseResult result = new BaseResult(json);
                return result;
            }
        };


        messageInfoAsyncTask.a(request);
    }

    /**
     * 向服务端发送消息体
     */
    public void sendArriveMessageToserver(final Context context) {
        // Reads mMessage, messageContent, info_id, info_type, the phone flag and noReadPeopleList,
        // so setConversationMessage must have been called first; a null mMessage throws when the
        // parameters are built.
        c messageInfoAsyncTask = new c(context, 5);
        messageInfoAsyncTask.a(new c_2() {
            @Override
            public void onPreExecute(c asyncTask, b request) {

            }

            @Override
            public void onPostExecute(c asyncTask, b request) {

            }

            @Override
            public void onExecuteSuccess(c asyncTask, b request, Object result) {
                BaseResult baseResult = (BaseResult) result;
                String logInfoJson = baseResult.getJsonString();
                l.b(TAG, logInfoJson);
                try {
                    JSONObject json = new JSONObject(logInfoJson);
                    // A reply such as {"errcode":0,"data":"57"} sends the card with arriveId "57";
                    // if data is missing, the card is still sent, with an empty id.
                    if (json.getInt("errcode") == 0) {
                        String arriveId = json.has("data") ? json.getString("data") : "";
                        sendArriveMessageContent(arriveId, messageContent);

                    } else {
                        p.b(context, "发送失败");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks errcode, is reported the same
                    // way as a non-zero errcode.
                    e.printStackTrace();
                    p.b(context, "发送失败");
                }
            }

            @Override
            public void onExecuteFailed(c asyncTask, b request, int errCode) {
                p.b(context, "网络请求失败");
            }
        });

        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", m.a(context, "userId"));
        par.put("content", messageContent);
        if (info_id == null || info_id.isEmpty())
            par.put("info_id", String.valueOf(mMessage.getUId()));
        else
            par.put("info_id", info_id);
        par.put("info_type", String.valueOf(info_type));
        // "2" is sent whenever the phone box is selected, even if in-app is also selected; "1"
        // means in-app only.
        par.put("type", phoneCheckedValue ? "2" : "1");
        // Cleared first so that a list from an earlier send is never embedded in this card.
        receiverUsers = null;
        if (noReadPeopleList != null && !noReadPeopleList.isEmpty()) {
            JSONArray array = new JSONArray();
            for (SimpleUser user : noReadPeopleList)
                try {
                    // Ids that do not parse as integers are dropped silently; for example, client
                    // ids "12", "x" and "7" give [12,7].
                    array.put(Integer.parseInt(user.getClient_id()));
                } catch (Exception e) {
                }
            // Stored before the request is sent because sendArriveMessageContent reads it later,
            // inside the success callback.
            receiverUsers=array.toString();
            par.put("users", array.toString());
        }
        par.put("accept_id", mMessage.getTargetId());
        // Any conversation type other than GROUP is reported as 1.
        par.put("accept_type", mMessage.getConversationType() == Conversation.ConversationType.GROUP ? "2" : "1");
        b request;
        request = new b(442, "http://bida.app.example/mustarrive/add", par, "arrive") {
            @Override
            public Object parse(JSONObject json) throws a_2 {
                BaseResult result = new BaseResult(json);
                return result;
            }
        };
        messageInfoAsyncTask.a(request);
    }


    /**
     * 必达消息内容发送至对方角色的
     *
     * @param arriveId        必达消息id
     * @param arriveContent   必达消息的具体内容
     * @param noReadPeopleIds 未查看的用户id列表
     */
    private void sendArriveMessageContent(String arriveId, String arriveContent, ArrayList<SimpleUser> noReadPeopleIds) {
        // This card carries only the id and the text, without the original UId or the receiver
        // list that the two-argument version adds.
        JSONObject json = new JSONObject();
        try {
            json.put("arrive_id", arriveId);
            json.put("arrive_message", arriveContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArriveMessageContentEx msgContentEX = ArriveMessageContentEx.obtain("[必达]", json.toString());
        // In a group, each listed user gets a private copy and the group also gets the card; any
        // other conversation gets one private message to the target. A null list sends nothing at
        // all.
        if (Conversation.ConversationType.GROUP == mMessage.getConversationType()) {
            if (noReadPeopleIds != null) {
            // Each successful private send decrements the count. If 3 users are listed and one
            // send fails, the count stops at 1 and no success dialog appears.
            size=noReadPeopleIds.size();
                for (final SimpleUser id : noReadPeopleIds) {
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, id.getClient_id(), msgContentEX, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }
                        @Override
                        public void onSuccess(Message message) {
                            l.b(TAG, message.getMessageId()+"发送成功");
                            // After each private copy succeeds, it is removed from the server's
                            // stored history of that private chat.
                            RongIM.getInstance().deleteRemoteMessages(Conversation.ConversationType.PRIVATE,id.getClient_id(),new Message[]{message},null);//删除远端的该条消息
                            size--;
                            if (size==0)
                            success_dialog(mContext,"发送成功");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            l.b(TAG, errorCode.getMessage()+"发送失败"+errorCode.getValue());
                        }
                    });
                }
                // This local mMessage shadows the field, so the group target is read through
                // this.mMessage.
                Message mMessage = Message.obtain(this.mMessage.getTargetId(), Conversation.ConversationType.GROUP, msgContentEX);
                RongIM.getInstance().sendMessage(mMessage, "", "", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }
                    @Override
                    public void onSuccess(Message message) {
                        l.b(TAG, message.getMessageId()+"发送成功");
                    }
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        l.b(TAG, errorCode.getMessage()+"发送失败"+errorCode.getValue());
                    }
                });
            }
        } else {
            // The private path shows success after its single send, without using the counter.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, mMessage.getTargetId(), msgContentEX, null, null,null, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            l.b(TAG, errorCode.getMessage()+"发送失败"+errorCode.getValue());
                        }

                        @Override
                        public void onSuccess(Message message) {
                            l.b(TAG, message.getMessageId()+"发送成功");
                            success_dialog(mContext,"发送成功");
                        }
                    }
            );

        }
    }


    /**
     * 必达消息内容发送至对方角色的
     *
     * @param arriveId      必达消息id
     * @param arriveContent 必达消息的具体内容
     */
    private void sendArriveMessageContent(String arriveId, String arriveContent) {
        // The card records which message it refers to through arrive_original_message_uid; when
        // receiverUsers is null, JSONObject.put leaves arrive_accept_users out.
        JSONObject json = new JSONObject();
        try {
            json.put("arrive_id", arriveId);
            json.put("arrive_message", arriveContent);
            json.put("arrive_original_message_uid", mMessage.getUId());
            json.put("arrive_accept_users", receiverUsers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArriveMessageContentEx msgContentEX = ArriveMessageContentEx.obtain("[必达]", json.toString());
        // The card goes back into the same conversation type as the original message, either a
        // group or the private target.
        if (Conversation.ConversationType.GROUP == mMessage.getConversationType()) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, mMessage.getTargetId(), msgContentEX, null, null,null, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            l.b(TAG, e.getMessage()+"发送失败"+e.getValue());
                            // Only the group branch passes a failure text to p.b; the private
                            // branch's onError calls only l.b.
                            p.b(mContext, "发送失败");
                        }

                        @Override
                        public void onSuccess(Message message) {
                            l.b(TAG,message.getMessageId()+"发送成功");
                            success_dialog(mContext, "发送成功");
                        }
                    }
            );
        } else {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, mMessage.getTargetId(), msgContentEX, null, null,null, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            l.b(TAG, errorCode.getMessage()+"发送失败"+errorCode.getValue());
                        }

                        @Override
                        public void onSuccess(Message message) {
                            l.b(TAG, message.getMessageId()+"发送成功");
                            success_dialog(mContext, "发送成功");
                        }
                    }
            );

        }
    }

    private void freshDialog() {
        if (dlg != null) {
            dlg.getWindow().findViewById(R.id.disable).setVisibility(disablePhone ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 初始化对话框
     */
    public ArriveMessageSendModeDialog sendMessageDialog(final Context context) {
        // Kept for success_dialog, which the send callbacks call after this chooser has already
        // been dismissed.
        mContext = context;
        // Resets both flags and replaces the list, so setNoReadPeopleList must be called after
        // this method or its list is lost.
        initParams();
        dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(true);
        // The window's custom layout is set after show(), and the views below are looked up on
        // that window, so they exist only after setContentView.
        dlg.show();
        Window window = dlg.getWindow();
        window.setWindowAnimations(xtom.frame.R.style.dialog_style);
        window.setContentView(R.layout.dialog_send_arrive_message_mode);
        final CheckBox innerMode = (CheckBox) window.findViewById(R.id.inner_message_mode);
        final CheckBox phoneMode = (CheckBox) window.findViewById(R.id.phone_mode);

        innerMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BaseUtil.setUmengEvent(context, "bida_yingyongnei");
                innerCheckedValue = b;
                // The drawable is swapped by hand so the custom check image follows the checked
                // state.
                innerMode.setButtonDrawable(b ? R.drawable.arrive_check_checked : R.drawable.arrive_check_normal);
            }
        });
        phoneMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BaseUtil.setUmengEvent(context, "bida_phone");
                // In this state the flag is forced false and the normal image is kept, so a send
                // can only go ahead if in-app is selected.
                if (disablePhone) {//不发送短信
                    phoneCheckedValue = false;
                    phoneMode.setButtonDrawable(R.drawable.arrive_check_normal);
                    context.startActivity(new Intent(context,WalletActivity.class));
                } else {//发送短信
                    phoneCheckedValue = b;
                    phoneMode.setButtonDrawable(b ? R.drawable.arrive_check_checked : R.drawable.arrive_check_normal);

                }
            }
        });
        window.findViewById(R.id.disable).setVisibility(disablePhone ? View.VISIBLE : View.INVISIBLE);
        window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        window.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A send with no delivery mode selected is refused with a toast, and the chooser
                // stays open.
                if (!(phoneCheckedValue || innerCheckedValue))
                    Toast.makeText(context, "至少选择一项", Toast.LENGTH_SHORT).show();
                else {
                    // The chooser closes before the request is sent; the request then reads the
                    // choices from the fields set by the listeners.
                    dlg.dismiss();
                    sendArriveMessageToserver(context);
                }
            }
        });
        // Returned so that setters such as setNoReadPeopleList can be chained after opening the
        // dialog.
        return this;
    }

    /**
     * Because one instance serves every call, choices from the previous dialog would otherwise
     * carry over into the next one.
     */
    private void initParams() {
        innerCheckedValue = false;
        disablePhone = false;
        phoneCheckedValue = false;
        // A new list: the previous caller's list (kept by this singleton) stays as it is.
        noReadPeopleList = new ArrayList<>();
    }

    public void dissMiss() {
        // Checks for both a null and a hidden dialog, so it can be called at any time.
        if (dlg != null)
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
    }

    public String getMessageContent() {
        return messageContent;
    }

    public ArriveMessageSendModeDialog setMessageContent(String messageContent) {
        this.messageContent = messageContent;
        return this;
    }

    public ArrayList<SimpleUser> getNoReadPeopleList() {
        return noReadPeopleList;
    }

    public ArriveMessageSendModeDialog setNoReadPeopleList(ArrayList<SimpleUser> noReadPeopleList) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it are
        // seen when the request is built.
        this.noReadPeopleList = noReadPeopleList;
        return this;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Dismisses whatever dlg refers to when the delay ends, which is normally the success
            // dialog.
            if (dlg != null)
                dlg.dismiss();
        }
    };

    protected void success_dialog(Context context, String content) {
        // Replaces dlg, so a later dissMiss closes this dialog rather than the chooser; touching
        // outside does not close it.
        dlg = new AlertDialog.Builder(context, xtom.frame.R.style.defdialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setWindowAnimations(xtom.frame.R.style.dialog_style);
        window.setContentView(R.layout.dialog_add_success);
        TextView title = (TextView) window.findViewById(xtom.frame.R.id.title);
        title.setText(content);
        // Posting on the title view runs the dismissal on that view's thread 1500 ms later,
        // closing the dialog without any user action.
        title.postDelayed(runnable, 1500);
    }

    public ArriveMessageSendModeDialog setConversationMessage(Message message) {
        // The conversation type, target id and UId of this message decide where the card goes and
        // which info_id is sent.
        mMessage = message;
        return this;
    }

    /**
     * 删除必达消息
     */
    public void deleteArriveMessage(final Context context, String id) {
        // Sends the current user's uid and the given id; the success callback is empty, so the
        // reply is not read and only a failure produces a message.
        c messageInfoAsyncTask = new c(context, 5);
        messageInfoAsyncTask.a(new c_2() {
            @Override
            public void onPreExecute(c asyncTask, b request) {

            }

            @Override
            public void onPostExecute(c asyncTask, b request) {

            }

            @Override
            public void onExecuteSuccess(c asyncTask, b request, Object result) {
            }

            @Override
            public void onExecuteFailed(c asyncTask, b request, int errCode) {
                p.b(context, "网络请求失败");
            }
        });

        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", m.a(context,"userId"));
        par.put("id", id);
        b request;
        request = new b(443, "http://bida.app.example/mustarrive/delete",par, "arrive") {
            @Override
            public Object parse(JSONObject json) throws a_2 {
                BaseResult result = new BaseResult(json);
                return result;
            }
        };


        messageInfoAsyncTask.a(request);
    }
}
