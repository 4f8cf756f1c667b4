/*
 * Feeds a ListView with team notices, and each notice gets one of three row layouts filled from
 * its fields. getView asks getItemViewType for the row kind. It inflates a layout only when no
 * recycled view is given, caching that layout's views in a TextHolder tagged under R.id.TAG. It
 * then hands the holder to setDataText through setData. Pending notices get agree and reject
 * buttons wired to the listeners set through setAgreeListener and setRefuseListener. The avatar
 * image and its coloured fallback both open HomePageActivity for the sender. The constructor casts
 * its context to TeamNoticeActivity, so the adapter has to be built from that activity.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.TeamNoticeActivity;
import org.lanvavo.dingwork.entity.Notice;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.d.m;

/**
 * 团队通知信息适配器
 */
public class TeamNoticeListAdapter extends b_2 {

    /**
     * Read by getCount, getItemViewType and getView; setList swaps it without notifying the list
     * view, so the caller has to refresh the list.
     */
    private ArrayList<Notice> noticeList;

    private View.OnClickListener refuselistener;
    private View.OnClickListener agresslistener;
    private TeamNoticeActivity mActivity;
    private ListView mListView;

    private String myid = null;// 自己的id
    private int size;
    private int keytype;
    private int checktype;
    private String nickName;


    /**
     * Row kinds from getItemViewType: 0 is a notice whose status is 0, 1 is any other status, and
     * 2 is any notice whose notice_type is 0, whatever its status; setDataText tests the raw
     * numbers 0 and 1 against these.
     */
    private static final int VIEWTYPE1 = 0;
    private static final int VIEWTYPE2 = 1;
    private static final int VIEWTYPE3 = 2;

    public TeamNoticeListAdapter(Context context,
                                 ArrayList<Notice> noticeList, ListView mlistView) {
        super(context);

        this.noticeList = noticeList;
        // Throws ClassCastException unless the context is a TeamNoticeActivity; mActivity is later
        // used to load avatars and start HomePageActivity.
        this.mActivity = (TeamNoticeActivity) context;
        this.mListView = mlistView;

        this.size = noticeList.size();
        nickName = m.a(context, "nickName");
    }


    public void setList(ArrayList<Notice> arrayList) {
        this.noticeList = arrayList;
        this.size = arrayList.size();
    }

    public void setAgreeListener(View.OnClickListener agresslistener) {
        this.agresslistener = agresslistener;
    }

    public void setRefuseListener(View.OnClickListener refuselistener) {
        this.refuselistener = refuselistener;
    }


    /**
     * A null list counts as zero rows, so the list shows empty instead of failing here.
     */
    public int getCount() {
        int num;
        if (noticeList == null)
            num = 0;
        else
            num = noticeList.size();
        log_w("num = " + String.valueOf(num));
        return num;
    }


    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Both strings go through Integer.parseInt, so a null or non-numeric notice_type or status
        // throws here. For example, notice_type "1" with status "0" gives VIEWTYPE1, while
        // notice_type "0" gives VIEWTYPE3 whatever the status.
        keytype = Integer.parseInt(noticeList.get(position).getnotice_type());
        checktype = Integer.parseInt(noticeList.get(position).getstatus());
        if (keytype == 0)
            return VIEWTYPE3;
        else if (checktype == 0)
            return VIEWTYPE1;
        else
            return VIEWTYPE2;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType can return, so the ListView keeps one recycle
        // pool per layout and never passes a row of one layout back for another type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled view comes from the pool of the same type and already carries the matching
        // holder, so only brand-new rows are inflated.
        if (convertView == null) {

            convertView = get(type);
        }

        Notice notice = noticeList.get(position);
        setData(type, convertView, notice);
        // The plain tag holds the Notice, while the holder sits under the R.id.TAG key, so the two
        // never overwrite each other.
        convertView.setTag(notice);
        return convertView;
    }

    /**
     * Inflates the layout for the type, looks up its views once and stores the holder under
     * R.id.TAG; the default branch returns null, but getItemViewType never yields another value.
     */
    private View get(int type) {
        View convertView = null;
        switch (type) {
            case VIEWTYPE1:
                convertView = LayoutInflater.from(mContext).inflate(
                        org.lanvavo.dingnews.R.layout.noticetype1, null);
                TextHolder holder1 = new TextHolder();
                findViewText(holder1, convertView);
                convertView.setTag(xtom.frame.R.id.TAG, holder1);
                break;
            case VIEWTYPE2:
                convertView = LayoutInflater.from(mContext).inflate(
                        org.lanvavo.dingnews.R.layout.noticetype2, null);
                TextHolder holder2 = new TextHolder();
                findViewText(holder2, convertView);
                convertView.setTag(xtom.frame.R.id.TAG, holder2);
                break;
            case VIEWTYPE3:
                convertView = LayoutInflater.from(mContext).inflate(
                        org.lanvavo.dingnews.R.layout.noticetype3, null);
                TextHolder holder3 = new TextHolder();
                findViewText(holder3, convertView);
                convertView.setTag(xtom.frame.R.id.TAG, holder3);
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Each case fetches the cached holder and delegates, passing the type on so setDataText knows
     * which parts of the row to fill.
     */
    private void setData(int type, View convertView, Notice notice) {
        switch (type) {
            case VIEWTYPE1:
                TextHolder holder1 = (TextHolder) convertView.getTag(xtom.frame.R.id.TAG);
                setDataText(holder1, notice, type);
                break;
            case VIEWTYPE2:
                TextHolder holder2 = (TextHolder) convertView.getTag(xtom.frame.R.id.TAG);
                setDataText(holder2, notice, type);
                break;
            case VIEWTYPE3:
                TextHolder holder3 = (TextHolder) convertView.getTag(xtom.frame.R.id.TAG);
                setDataText(holder3, notice, type);
                break;

            default:
                break;
        }

    }

    /**
     * Nickname, content and formatted time are set for every type; the branches below add what
     * only some layouts carry.
     */
    private void setDataText(TextHolder holder, Notice notice, int viewtype) {

        holder.notice_nickname.setText(notice.getnickname());
        holder.notice_content.setText(notice.getcontent());
        String pushtime = notice.getcreate_time();
        holder.notice_time.setText(BaseUtil.TransTime(pushtime));
        // Handled notices: status "1" shows the agreed text, "2" the ignored text; any other
        // status leaves notice_checktype as it was.
        if (viewtype == 1) {
            holder.notice_img.setTag(notice.getavatar());
            if (notice.getstatus().equals("1"))// 同意
                holder.notice_checktype
                        .setText(org.lanvavo.dingnews.R.string.agreed);
            else if (notice.getstatus().equals("2"))// 忽略
                holder.notice_checktype
                        .setText(org.lanvavo.dingnews.R.string.huluoed);

        }
        // Pending notices: each button carries the Notice as its plain tag so the shared listeners
        // can tell which row was tapped; if a setter has not been called yet, null is attached.
        if (viewtype == 0) {
            holder.notice_img.setTag(notice.getavatar());

            holder.notice_reject.setTag(notice);
            holder.notice_reject.setOnClickListener(refuselistener);

            holder.notice_agree.setTag(notice);
            holder.notice_agree.setOnClickListener(agresslistener);

        }

        // Origin codes 1 to 7 each show a source label and 0 hides it; any other code leaves the
        // view's visibility and text unchanged.
        if (viewtype == 0 || viewtype == 1) {
            int origin = notice.getorigin();
            if (origin == 0) {

                holder.notice_fromtype.setVisibility(View.GONE);
            } else if (origin == 1) {
                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 搜索");

            } else if (origin == 2) {

                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 附近盯友");
            } else if (origin == 3) {

                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 手机通讯录");
            } else if (origin == 4) {

                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 扫一扫");
            } else if (origin == 5) {
                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 附近团队");
            } else if (origin == 6) {
                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 好友邀请");
            } else if (origin == 7) {
                holder.notice_fromtype.setVisibility(View.VISIBLE);
                holder.notice_fromtype.setText("来源: 名片分享");

            }

            // The attachment line is always shown, falling back to "无" when isNull reports the
            // message missing.
            String message = notice.getattachment();
            if (!isNull(message)) {
                holder.notice_attachment.setText("附加消息: " + message);
            } else {
                holder.notice_attachment.setText("附加消息: 无");
            }
            holder.notice_attachment.setVisibility(View.VISIBLE);

        }
        // With an avatar URL the round image loads over the headtest placeholder and the coloured
        // fallback hides. Otherwise notice_img goes INVISIBLE, still holding its space, and the
        // oval with name initials shows.
        if (!isNull(notice.getavatar())) {
            mActivity.loadImageround(notice.getavatar(),
                    R.drawable.headtest, holder.notice_img);
            holder.notice_img.setVisibility(View.VISIBLE);
            holder.color_avatar.setVisibility(View.GONE);
        } else {
            holder.notice_img.setVisibility(View.INVISIBLE);
            holder.color_avatar.setVisibility(View.VISIBLE);
            String avatar_code_string = notice.getusercode();
            if (isNull(avatar_code_string)) {
                avatar_code_string = notice.getfrom_uid();
            }
            // The last digit of usercode, or of from_uid when usercode is empty, picks one of ten
            // ovals, e.g. a code ending in 7 gives bg_oval_7. An empty string or a non-digit
            // ending picks none.
            int usercode = isNull(avatar_code_string) ? -1 : Character.digit(avatar_code_string.charAt(avatar_code_string.length() - 1), 10);
            switch (usercode) {
                case 0:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_0);
                    break;
                case 1:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_1);
                    break;
                case 2:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_2);
                    break;
                case 3:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_3);
                    break;
                case 4:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_4);
                    break;
                case 5:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_5);
                    break;
                case 6:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_6);
                    break;
                case 7:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_7);
                    break;
                case 8:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_8);
                    break;
                case 9:
                    holder.color_img.setImageResource(xtom.frame.R.drawable.bg_oval_9);
                    break;
            }
            // getnickname must not return null here, since length() is called on it. A
            // three-character name keeps its last two characters, and a name of one or two
            // characters is shown whole.
            String nickname = notice.getnickname();
            //截取名字后缀显示
            int nicklth = nickname.length();
            if (nicklth > 2) {
                nickname = nickname.substring(nicklth - 2);
            }
            holder.avatar_name.setText(nickname);
        }
        // Both avatar views get the Notice under R.id.TAG, the key avatarclicklistener reads;
        // notice_img's plain tag still holds the avatar URL for types 0 and 1.
        holder.notice_img.setTag(xtom.frame.R.id.TAG, notice);
        holder.notice_img.setOnClickListener(avatarclicklistener);
        holder.color_avatar.setTag(xtom.frame.R.id.TAG, notice);
        holder.color_avatar.setOnClickListener(avatarclicklistener);

    }

    /**
     * Views a layout lacks come back null from findViewById. setDataText touches the buttons only
     * for type 0, notice_checktype only for type 1, and fromtype and attachment only for types 0
     * and 1.
     */
    private void findViewText(TextHolder holder, View convertView) {
        holder.notice_nickname = (TextView) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_nickname);
        holder.notice_content = (TextView) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_content);
        holder.notice_img = (ImageView) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_img);
        holder.notice_reject = (Button) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_reject);
        holder.notice_agree = (Button) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_agree);
        holder.notice_checktype = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.notice_checktype);
        holder.notice_time = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.notice_time);
        holder.notice_attachment = (TextView) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_attachment);
        holder.notice_fromtype = (TextView) convertView
                .findViewById(org.lanvavo.dingnews.R.id.notice_fromtype);
        holder.color_avatar = convertView.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
        holder.color_img = (ImageView) convertView.findViewById(org.lanvavo.dingnews.R.id.color_img);
        holder.avatar_name = (TextView) convertView.findViewById(org.lanvavo.dingnews.R.id.avatar_name);

    }

    /**
     * One per inflated row, kept on the row under R.id.TAG so rebinding skips findViewById.
     */
    private static class TextHolder {
        TextView notice_nickname;
        TextView notice_content;
        ImageView notice_img;
        Button notice_reject;
        Button notice_agree;
        TextView notice_fromtype;
        TextView notice_checktype;
        TextView notice_time;
        TextView notice_attachment;
        View color_avatar;
        ImageView color_img;
        TextView avatar_name;
    }

    //头像点击监听
    private View.OnClickListener avatarclicklistener = new View.OnClickListener() {

        // Shared by both avatar views of every row; it reads the Notice from the tapped view's
        // R.id.TAG and passes the sender's avatar, nickname, from_uid, usercode and large avatar
        // to HomePageActivity.
        public void onClick(View v) {
            Notice notice = (Notice) v.getTag(xtom.frame.R.id.TAG);
            Intent intent = new Intent(mActivity
                    .getApplicationContext(), HomePageActivity.class);// 进入个人主页
            intent.putExtra("useravatorstr", notice.getavatar());
            intent.putExtra("usernamestr", notice.getnickname());
            intent.putExtra("useridstr", notice.getfrom_uid());
            intent.putExtra("usercode", notice.getusercode());
            intent.putExtra("useravatar_large", notice.getavatar_large());

            mActivity.startActivity(intent);
        }
    };


}
