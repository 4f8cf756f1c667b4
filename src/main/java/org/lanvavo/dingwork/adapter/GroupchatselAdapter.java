/*
 * Feeds a list view whose first row shows one group and whose other rows show that group's users,
 * one row per SimpleUser. getCount and getItemViewType split positions at groupsize (1). Position
 * 0 is the group row, filled by setData_0, and each later position p shows userList element p - 1
 * through setData_2 and setDataText. get inflates one of two layouts and stores a holder as the
 * view's plain tag, so a recycled view skips its findViewById lookups; keyed tags then carry the
 * bound Group or SimpleUser, plus an index, for the click listeners. Tapping the group row opens a
 * group chat, and tapping a user row opens a private chat with that user.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.activity.HomePageActivity;
import org.lanvavo.dingwork.activity.ShowLargePicActivity;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class GroupchatselAdapter extends b_2 {
    /**
     * View-type codes returned by getItemViewType; they must stay below getViewTypeCount (2) so
     * the list can recycle views per type.
     */
    private static final int VIEWTYPE_0 = 0;
    private static final int VIEWTYPE_1 = 1;
    private ArrayList<SimpleUser> userList;
    /**
     * Optional note names; when one's uid equals a user's client id, setDataText shows that note
     * name instead of the nickname.
     */
    private ArrayList<NoteName> note_names;
    /**
     * User avatar options: the headtest placeholder while loading, on an empty URI and on failure,
     * RGB_565 bitmaps, memory and disk caching, and corners rounded with radius 6.
     */
    DisplayImageOptions options;
    private Activity mActivity;
    private XtomListView mListView;
    private Group group;
    private int size;
    /**
     * Number of header rows before the users; getItemViewType compares positions against it, and
     * getView and setData_2 subtract it to reach list indexes.
     */
    private int groupsize = 1;
    /**
     * Same settings as options but with the team_image placeholder, used for the group avatar.
     */
    DisplayImageOptions options2;


    /**
     * The context must be an Activity, because it is cast to one here and any other Context throws
     * ClassCastException. A null list is accepted and counts as zero users.
     */
    public GroupchatselAdapter(Context context,
                               ArrayList<SimpleUser> list, Group group,
                               XtomListView mListView) {
        super(context);
        this.userList = list;
        mActivity = (Activity) context;
        this.mListView = mListView;
        this.group = group;
        if (userList == null) {
            size = 0;
        } else {
            size = userList.size();
        }
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headtest)
                .showImageForEmptyUri(R.drawable.headtest)
                .showImageOnFail(R.drawable.headtest)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team_image)
                .showImageForEmptyUri(R.drawable.team_image)
                .showImageOnFail(R.drawable.team_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
    }

    /**
     * Swaps in a new user list, where null means empty; it refreshes no views itself, so rows
     * change on the next getCount and getView calls.
     */
    public void setList(ArrayList<SimpleUser> list) {
        this.userList = list;
        if (userList == null) {
            size = 0;
        } else {
            size = userList.size();
        }
    }

    public void setnote_names(ArrayList<NoteName> note_names) {
        this.note_names = note_names;
    }

    @Override
    public int getCount() {
        // Counts the list afresh instead of reading the size field, giving one group row plus one
        // row per user: 3 users give 4 rows, and a null list gives 1.
        int size = userList == null ? 0 : userList.size();
        return size + groupsize;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions below groupsize (only position 0) are the group row, type 0; every other
        // position is a user row, type 1.
        if (position < groupsize) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = convertView;
        // A null convertView gets a freshly inflated view with its holder. A non-null one was
        // already built for this type, since getViewTypeCount reports both types.
        if (v == null) {
            v = get(type);
        }
        if (type == 1) {
            // Shift past the header row: position 1 reads userList index 0.
            final SimpleUser user = userList.get(position - groupsize);
            setData_2(type, v, user, position);
            // Keyed tags leave the holder stored by get() in place; chatclicklistener reads this
            // user back on a tap.
            v.setTag(R.id.TAG, user);
        } else if (type == 0) {
            // Type 0 views were tagged with a ViewHolder0 in get(), so this cast matches.
            ViewHolder0 holder = (ViewHolder0) v.getTag();
            setData_0(holder, group, type, position);
            v.setTag(R.id.TAG, group);
            v.setTag(R.id.index, position);
            // groupchatlistener reads the Group from the R.id.TAG tag set just above.
            v.setOnClickListener(groupchatlistener);
        }
        return v;
    }


    /**
     * Inflates the layout for the type and caches its child views in a holder stored as the plain
     * tag; an unknown type returns null.
     */
    private View get(int type) {
        View view = null;
        switch (type) {
            case VIEWTYPE_0:
                view = LayoutInflater.from(mContext)
                        .inflate(org.lanvavo.dingnews.R.layout.listitem_group, null);
                ViewHolder0 holder0 = new ViewHolder0();
                findViewText0(holder0, view);
                view.setTag(holder0);
                break;
            case VIEWTYPE_1:
                view = LayoutInflater.from(mContext)
                        .inflate(org.lanvavo.dingnews.R.layout.listitem_lianxi_groupchat, null);
                ViewHolder2 holder2 = new ViewHolder2();
                findViewText2(holder2, view);
                view.setTag(holder2);
                break;
        }
        return view;
    }


    /**
     * Binds one user row and stores its list index under R.id.index, which is position minus
     * groupsize, so position 1 stores 0.
     */
    private void setData_2(int type, View view, SimpleUser user, int position) {
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        setDataText(holder, user, type, position);
        view.setTag(R.id.index, position - groupsize);
        // A tap on the row opens a private chat with the user that getView stores under R.id.TAG.
        view.setOnClickListener(chatclicklistener);
    }

    /**
     * Fills a user row. Each visibility is set in both branches of its check, so a recycled row
     * keeps no visibility left over from the user it showed before.
     */
    private void setDataText(ViewHolder2 holder, SimpleUser user, int type,
                             int position) {
        //设置昵称
        String nickname = user.getNickname();
        // The first note name whose uid equals the user's client id wins; with no match, or with
        // no note names, the nickname stays.
        if (note_names != null && note_names.size() > 0) {
            for (NoteName note_name : note_names) {
                if (note_name.getuid().equals(user.getClient_id())) {
                    nickname = note_name.getnote_name();
                    break;
                }
            }
        }
        holder.name.setText(nickname);
        // Position 1 is the first user row, directly under the group row, so only it shows the
        // view_emp spacer.
        if (position == 1) {
            holder.view_emp.setVisibility(View.VISIBLE);
        } else {
            holder.view_emp.setVisibility(View.GONE);
        }

        //分割线显示
        if (position == getCount() - 1) {
            holder.lastimg.setVisibility(View.VISIBLE);
            holder.lineimg.setVisibility(View.GONE);
            holder.bottomview.setVisibility(View.VISIBLE);
        } else {
            holder.lastimg.setVisibility(View.GONE);
            holder.lineimg.setVisibility(View.VISIBLE);
            holder.bottomview.setVisibility(View.GONE);
        }
        String code = user.getusercode();

        int is_activated = user.getis_activated();
        // A user with no code, or with is_activated of 0, is shown as not activated and gets no
        // chat button or middle line. Otherwise the chat button shows, and the id label is filled
        // but stays hidden.
        if (isNull(code) || is_activated == 0) {
            holder.user_id.setText("未激活 ");
            holder.user_id.setVisibility(View.VISIBLE);
            holder.chat_btn.setVisibility(View.GONE);
            holder.mid_line.setVisibility(View.GONE);
        } else {
            String id = "盯盯号: " + code;
            holder.user_id.setText(id);
            holder.user_id.setVisibility(View.GONE);
            holder.chat_btn.setVisibility(View.VISIBLE);
            holder.mid_line.setVisibility(View.VISIBLE);
        }
        // The avatar view holds the URL as its plain tag and the user under R.id.TAG.
        holder.avator.setTag(user.getAvatar());
        holder.avator.setTag(R.id.TAG, user);
        // With an avatar URL the image loads through options; without one, a coloured circle with
        // initials stands in.
        if (!isNull(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
            holder.avator.setVisibility(View.VISIBLE);
            holder.color_avatar.setVisibility(View.GONE);
        } else {

            holder.avator.setVisibility(View.INVISIBLE);
            holder.color_avatar.setVisibility(View.VISIBLE);
            // An unactivated user may have no code, so the mobile number picks the colour instead.
            if (isNull(code)) {
                code = user.getmobile();
            }
            // The last digit picks the colour: code "12345" gives 5 and bg_oval_5. An empty
            // string or a non-digit last character picks none.
            int num = isNull(code) ? -1 : Character.digit(code.charAt(code.length() - 1), 10);
            switch (num) {
                case 0:
                    holder.color_img.setImageResource(R.drawable.bg_oval_0);
                    break;
                case 1:
                    holder.color_img.setImageResource(R.drawable.bg_oval_1);
                    break;
                case 2:
                    holder.color_img.setImageResource(R.drawable.bg_oval_2);
                    break;
                case 3:
                    holder.color_img.setImageResource(R.drawable.bg_oval_3);
                    break;
                case 4:
                    holder.color_img.setImageResource(R.drawable.bg_oval_4);
                    break;
                case 5:
                    holder.color_img.setImageResource(R.drawable.bg_oval_5);
                    break;
                case 6:
                    holder.color_img.setImageResource(R.drawable.bg_oval_6);
                    break;
                case 7:
                    holder.color_img.setImageResource(R.drawable.bg_oval_7);
                    break;
                case 8:
                    holder.color_img.setImageResource(R.drawable.bg_oval_8);
                    break;
                case 9:
                    holder.color_img.setImageResource(R.drawable.bg_oval_9);
                    break;
            }
            // Initials use the raw nickname, not a note name, and take its last two characters:
            // "ABCDE" shows "DE", while a nickname of two or fewer characters is shown whole.
            nickname = user.getNickname();
            int nlength = nickname.length();
            if (nlength > 2) {
                nickname = nickname.substring(nlength - 2);
            }

            holder.avatar_name.setText(nickname);

        }
        // The call-and-message row is hidden on every user row.
        holder.callandmsglay.setVisibility(View.GONE);
    }

    public void setzhuanlisener(View.OnClickListener listener) {
    }

    public void setaddlisener(View.OnClickListener listener) {
    }

    public void setdellisener(View.OnClickListener listener) {
    }

    /**
     * Binds the single group row. For group_type 2 a non-empty short name replaces the nickname.
     * The row always shows the end image without a separator, hides the chat button and loads the
     * group avatar with options2.
     */
    private void setData_0(ViewHolder0 holder, Group group, int type,
                           int position) {
        String nickname = group.getNickname();
        int group_type = group.getGroup_type();
        if (group_type == 2) {
            String shortnamestr = group.getShort_name();
            if (!isNull(shortnamestr)) {
                nickname = shortnamestr;
            }
        }
        holder.name.setText(nickname);
        holder.lastimg.setVisibility(View.VISIBLE);
        holder.lineimg.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(group.getgroup_avatar(), holder.group_avatar, options2, null);
        holder.chat_btn.setVisibility(View.GONE);
    }

    /**
     * Cached child views of a user row, filled by findViewText2 once per inflated view.
     */
    private static class ViewHolder2 {
        TextView name;
        TextView user_id;
        ImageView avator;
        ImageButton call_btn;
        ImageButton chat_btn;
        ImageView sel_img;
        ImageView mid_line;

        ImageView lineimg;
        ImageView lastimg;
        View bottomview;
        View view_emp;
        LinearLayout callandmsglay;
        View color_avatar;
        ImageView color_img;
        TextView avatar_name;
    }

    /**
     * Cached child views of the group row, filled by findViewText0 once per inflated view.
     */
    private static class ViewHolder0 {
        TextView name;
        ImageView group_avatar;
        ImageView lineimg;
        ImageView lastimg;
        ImageButton chat_btn;
        ImageView sel_img;
    }

    /**
     * Looks up each user-row child once; the user_id id comes from xtom.frame.R, and the other ids
     * come from org.lanvavo.dingnews.R.
     */
    private void findViewText2(ViewHolder2 holder2, View view) {
        holder2.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
        holder2.user_id = (TextView) view.findViewById(R.id.list_member_id);
        holder2.avator = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_img);
        holder2.call_btn = (ImageButton) view.findViewById(org.lanvavo.dingnews.R.id.call_btn);
        holder2.sel_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);
        holder2.view_emp = view.findViewById(org.lanvavo.dingnews.R.id.view_emp);
        holder2.callandmsglay = (LinearLayout) view.findViewById(org.lanvavo.dingnews.R.id.callandmsglay);
        holder2.chat_btn = (ImageButton) view.findViewById(org.lanvavo.dingnews.R.id.chat_btn);
        holder2.mid_line = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.mid_line);
        holder2.lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
        holder2.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
        holder2.bottomview = view.findViewById(org.lanvavo.dingnews.R.id.bottomview);
        holder2.color_avatar = view.findViewById(org.lanvavo.dingnews.R.id.color_avatar);
        holder2.color_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.color_img);
        holder2.avatar_name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.avatar_name);
    }

    private void findViewText0(ViewHolder0 holder0, View view) {
        holder0.name = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.list_member_name);
        holder0.group_avatar = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.group_avatar);
        holder0.lineimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lineimg);
        holder0.lastimg = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.lastimg);
        holder0.chat_btn = (ImageButton) view.findViewById(org.lanvavo.dingnews.R.id.chat_btn);
        holder0.sel_img = (ImageView) view.findViewById(org.lanvavo.dingnews.R.id.sel_img);
    }

    private View.OnClickListener callclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SimpleUser tempuser = (SimpleUser) v.getTag(R.id.TAG);
            String phonenum = tempuser.getmobile();
            Intent intent = new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phonenum)
            );

            mContext.startActivity(intent);
        }
    };

    /**
     * Bound to every user row in setData_2; it reads the SimpleUser from R.id.TAG and opens a
     * private chat using its client id and nickname.
     */
    private View.OnClickListener chatclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SimpleUser tempuser = (SimpleUser) v.getTag(R.id.TAG);
            DingdingApplication.startPrivateChat(mContext, tempuser.getClient_id(), tempuser.getNickname());
        }
    };

    private View.OnClickListener groupchatclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Group temp_group = (Group) v.getTag(R.id.TAG);
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startGroupChat(mContext, temp_group.getGroup_id(), temp_group.getNickname());
            }
        }
    };

    private View.OnClickListener homeclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SimpleUser tempuser = (SimpleUser) v.getTag(R.id.TAG);
            int index = Integer.valueOf((Integer) v.getTag(R.id.index));
            Intent intent = new Intent(
                    mContext,
                    HomePageActivity.class
            );
            intent.putExtra("useravatorstr", tempuser.getAvatar());
            intent.putExtra("useravatar_large", tempuser.getAvatar_large());
            intent.putExtra("usernamestr", tempuser.getNickname());
            intent.putExtra("useridstr", tempuser.getClient_id());
            intent.putExtra("usercode", tempuser.getusercode());
            intent.putExtra("userjob", tempuser.getjob());
            intent.putExtra("usercompany", tempuser.getcompany());
            intent.putExtra("index", index);
            mActivity.startActivityForResult(intent, 1);
        }
    };

    /**
     * Bound to the group row in getView; it opens a group chat with the tagged Group's id and
     * nickname, and does nothing when RongIM.getInstance() returns null.
     */
    private View.OnClickListener groupchatlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Group temp_group = (Group) v.getTag(R.id.TAG);
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startGroupChat(mContext, temp_group.getGroup_id(), temp_group.getNickname());
            }
        }
    };

    // 单击显示头像
    private View.OnClickListener imgclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SimpleUser user = (SimpleUser) v.getTag(R.id.TAG);
            Intent intent = new Intent(mContext, ShowLargePicActivity.class);
            ArrayList<String> imagelist = new ArrayList<String>();
            imagelist.add(user.getAvatar_large());
            intent.putStringArrayListExtra("imagelist", imagelist);
            intent.putExtra("position", 0);
            mContext.startActivity(intent);
        }
    };


}
