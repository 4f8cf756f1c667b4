/*
 * Feeds a grid of group member avatars that begins with one add cell. getCount caps the members
 * shown at maxnum - 1, so with the add cell the grid holds at most maxnum cells. Position 0 is the
 * add cell, and each later position p shows users element p - 1. get inflates one of two layouts,
 * and setData binds a member cell either to an avatar image or, without an avatar URL, to a
 * coloured circle with the last two characters of the nickname. Click handling comes from the
 * caller through setImgListener and setAddListener.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.b_2;

public class GroupmemGridAdapter extends b_2 {
    private List<SimpleUser> users;
    private Context mContext;
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    private static final int VIEWTYPE_NORAML = 0;
    private static final int VIEWTYPE_ADD = 1;
    private View.OnClickListener imglistener;
    private View.OnClickListener addlistener;
    private int maxnum = 0;
    private boolean bmanager;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. users must be
     * non-null, since getCount calls size() on it.
     */
    public GroupmemGridAdapter(Context mContext, List<SimpleUser> users, int maxnum) {
        this.mContext = mContext;
        this.users = users;
        this.maxnum = maxnum;
        this.mActivity = (BaseActivity) mContext;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list reference only; the grid reflects it on the next getCount and getView calls.
     */
    public void setUsers(List<SimpleUser> users) {
        this.users = users;
    }

    public void setImgListener(View.OnClickListener imglistener) {
        this.imglistener = imglistener;
    }

    /**
     * Must be set before the add cell is first inflated, because get() attaches it at inflation
     * and later calls do not reach an existing add cell.
     */
    public void setAddListener(View.OnClickListener addlistener) {
        this.addlistener = addlistener;
    }


    @Override
    public int getCount() {
        // Caps members at maxnum - 1 and adds the add cell. With maxnum 10, 15 users give 9 + 1 =
        // 10 cells and 3 users give 3 + 1 = 4. With maxnum 0 and no users, 0 >= 0 gives -1 + 1 = 0
        // cells.
        int size = users.size();
        if (size >= maxnum) {
            size = maxnum - 1;
        }
        return size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = VIEWTYPE_NORAML;
        // Only position 0 is the add cell; all other positions are members.
        if (position == 0) {
            viewtype = VIEWTYPE_ADD;
        }
        return viewtype;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewtype = getItemViewType(position);
        View v = convertView;
        if (v == null) {
            v = get(viewtype);
        }
        // The add cell binds no user, so user stays null for it.
        SimpleUser user = null;
        if (viewtype == VIEWTYPE_NORAML) {
            // Shift past the add cell: position 1 reads users index 0.
            user = users.get(position - 1);
        }
        setData(position, viewtype, v, user);
        return v;
    }

    /**
     * Member cells get a ViewHolder as their plain tag. The add cell gets none, only its image's
     * click listener, and setData leaves it untouched.
     */
    private View get(int viewtype) {
        View view = null;
        switch (viewtype) {
            case VIEWTYPE_NORAML:
                view = mInflater.inflate(
                        R.layout.listitem_gallery_team2, null);
                ViewHolder holder = new ViewHolder();
                holder.mImage = (ImageView) view
                        .findViewById(xtom.frame.R.id.imageview);
                holder.color_avatar = view.findViewById(R.id.color_avatar);
                holder.color_img = (ImageView) view.findViewById(R.id.color_img);
                holder.avatar_name = (TextView) view.findViewById(R.id.avatar_name);
                view.setTag(holder);
                break;
            case VIEWTYPE_ADD:
                view = mInflater.inflate(
                        R.layout.listitem_gallery_add2, null);
                ImageView addimg = (ImageView) view
                        .findViewById(xtom.frame.R.id.imageview);
                addimg.setOnClickListener(addlistener);
                break;
        }
        return view;
    }

    private void setData(int position, int viewtype, View view,
                         SimpleUser user) {
        switch (viewtype) {
            case VIEWTYPE_NORAML:
                ViewHolder holder = (ViewHolder) view.getTag();
                if (!isNull(user.getAvatar())) {
                    holder.mImage.setVisibility(View.VISIBLE);
                    holder.color_avatar.setVisibility(View.GONE);
                    // Options are rebuilt on each bind: the headtest placeholder, corners rounded
                    // with radius 6, and memory and disk caching.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(xtom.frame.R.drawable.headtest)
                            .showImageForEmptyUri(xtom.frame.R.drawable.headtest)
                            .showImageOnFail(xtom.frame.R.drawable.headtest)
                            .displayer(new RoundedBitmapDisplayer(6))
                            .cacheInMemory(true).cacheOnDisk(true)
                            .build();
                    ImageLoader.getInstance().displayImage(user.getAvatar(), holder.mImage, options, null);
                } else {
                    holder.mImage.setVisibility(View.INVISIBLE);
                    holder.color_avatar.setVisibility(View.VISIBLE);
                    // The colour key falls back from user code to mobile, then to client id.
                    // Whichever is used should end in a digit: "12345" picks bg_oval_5. Otherwise
                    // bg_oval_0 is used.
                    String code = user.getusercode();
                    if (isNull(code)) {
                        code = user.getmobile();
                    }
                    if (isNull(code)) {
                        code = user.getClient_id();
                    }
                    // A key that fails isNull contributes an empty string, which parseInt rejects,
                    // so it falls to 0 just as a non-digit last character does: "A7" picks
                    // bg_oval_7 and "AB" picks bg_oval_0.
                    String strlast = isNull(code) ? "" : code.substring(code.length() - 1);
                    int num = 0;
                    try {
                        num = Integer.parseInt(strlast);
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    switch (num) {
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
                    // Initials are the last two characters of the nickname: "ABCDE" shows "DE",
                    // and shorter nicknames are shown whole.
                    String nickname = user.getNickname();
                    int nlength = nickname.length();
                    if (nlength > 2) {
                        nickname = nickname.substring(nlength - 2);
                    }

                    holder.avatar_name.setText(nickname);

                }
                // The caller's imglistener reads the user back from xtom.frame.R.id.TAG when the
                // cell is tapped.
                view.setTag(xtom.frame.R.id.TAG, user);
                view.setOnClickListener(imglistener);
                break;
        }

    }

    /**
     * Cached child views of a member cell, filled once in get() when the cell is inflated.
     */
    private static class ViewHolder {
        private ImageView mImage;
        View color_avatar;
        ImageView color_img;
        TextView avatar_name;
    }


}
