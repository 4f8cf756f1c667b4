/*
 * Feeds a list of PbUser contacts grouped under first-letter headers. Each row shows a nickname,
 * an avatar or colored initials, and an icon for users with a positive uid. getView inflates a row
 * only when no recycled view is given, and rebinds it every time through setData and setDataText.
 * setDataText compares each row's first pinyin letter with the previous row's and shows a header
 * only where a new letter starts, so the list is expected in pinyin order. Row clicks reach the
 * item listener, which finds the user in infolay's plain tag.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.PbUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class MyContactListAdapter3 extends b_2 {


    private ArrayList<PbUser> userList;
    private XtomListView mListView;
    private int list_type;
    private View.OnClickListener yaoqclicklistener;
    private View.OnClickListener addclicklistener;
    private View.OnClickListener itemlistener;
    DisplayImageOptions options;
    private int size;

    public MyContactListAdapter3(Context context, ArrayList<PbUser> list, XtomListView view, int type) {
        super(context);
        mListView = view;
        list_type = type;
        setList(list);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headtest)
                .showImageForEmptyUri(R.drawable.headtest)
                .showImageOnFail(R.drawable.headtest)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

    }


    /**
     * Replaces the list; a null list gives a count of 0 and no rows.
     */
    public void setList(ArrayList<PbUser> list) {
        userList = list;
        if (list == null)
            size = 0;
        else {
            size = list.size();
        }
    }

    public void setyaoqlisener(View.OnClickListener yaoqclicklistener) {
        this.yaoqclicklistener = yaoqclicklistener;
    }

    public void setaddlisener(View.OnClickListener addclicklistener) {
        this.addclicklistener = addclicklistener;
    }

    public void setItemLisener(View.OnClickListener itemlistener) {
        this.itemlistener = itemlistener;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position; listeners find the user through the view tags written
        // in setDataText.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        View view = null;
        int pos = getItemViewType(arg0);
        if (arg1 != null) {
            view = arg1;
        } else {
            view = get(pos);
        }
        PbUser news = userList.get(arg0);
        setData(pos, view, news, arg0);
        view.setTag(news);
        return view;
    }

    /**
     * Inflates without a parent, looks up the child views once and stores the holder under a keyed
     * tag so that later bindings reuse it.
     */
    private View get(int pos) {
        View view = null;
        view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_mycontact3, null);
        ViewHolder holder = new ViewHolder();
        findViewText(holder, view);
        view.setTag(R.id.TAG, holder);

        return view;
    }

    private void setData(int pos, View convertView, PbUser user, int arg0) {
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
        setDataText(holder, user, pos, arg0);
        // The row view ends up carrying its user as the plain tag and its position under
        // R.id.index.
        convertView.setTag(R.id.index, arg0);
    }

    private static class ViewHolder {
        TextView name;
        ImageView avator;
        View bottom_view;
        View infolay;
        ImageView lineimg;
        ImageView lastimg;
        View color_avatar;
        ImageView color_img;
        TextView avatar_name;
        ImageView ddicon;
        View first_word_layout;
        TextView first_word;
    }

    private void setDataText(ViewHolder holder, PbUser user, int pos, int arg0) {
        holder.name.setText(user.getPhone_nickname());
        int size = getCount();
        boolean tupian = true;
        // Only the final row shows bottom_view.
        if (arg0 == size - 1) {
            holder.bottom_view.setVisibility(View.VISIBLE);
        } else
            holder.bottom_view.setVisibility(View.GONE);
        // Each uid must parse as an int, or NumberFormatException ends the binding. A positive uid
        // shows ddicon and, when an avatar URL exists, the loaded image.
        int uistate = Integer.parseInt(user.getUid());
        if (uistate > 0 ) {
            holder.ddicon.setVisibility(View.VISIBLE);
            String url = user.getAvatar();
            if (!isNull(url)) {
                holder.avator.setVisibility(View.VISIBLE);
                holder.color_avatar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avator, options, null);
                tupian = true;
            } else
                tupian = false;

        } else {
            // Users without a positive uid never load an avatar and always get the colored circle.
            holder.ddicon.setVisibility(View.GONE);

            tupian = false;
        }
        if (!tupian) {
            // no avatar: colored circle picked by uid or last mobile digit, with the last two name chars
            holder.avator.setVisibility(View.INVISIBLE);
            holder.color_avatar.setVisibility(View.VISIBLE);
            int s;
            // A uid of 45 selects bg_oval_5. Otherwise the last character of the phone mobile must
            // be a digit, and an empty mobile makes substring throw.
            if (uistate > 0) {
                s = uistate % 10;
            } else {
                String mob = user.getPhone_mobile();
                int si = mob.length();
                String stmp = mob.substring(si - 1);
                s = Integer.parseInt(stmp);
            }
            switch (s) {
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

                default:
                    break;
            }
            String cuname = user.getPhone_nickname();
            int len = cuname.length();
            // Names longer than two characters keep only their last two; shorter names show in
            // full.
            if (len > 2) {
                cuname = cuname.substring(len - 2);
            }
            holder.avatar_name.setText(cuname);
        }

        holder.avator.setTag(R.id.TAG, user);
        holder.infolay.setTag(user);
        holder.infolay.setOnClickListener(itemlistener);
        // Always false in this list, so a listener reading this keyed tag never sees a row flagged
        // as new.
        holder.infolay.setTag(org.lanvavo.dingnews.R.id.infolay, false);
        // show the pinyin section header only when the first letter changes
        String last_char;
        String this_char;
        // Example: pinyin li, liu, wang gives header l at index 0, no header at index 1 because
        // its l matches the row before, and header w at index 2.
        if (arg0 > 0) {

            // Each pinyin must be non-empty, or substring(0, 1) throws; the comparison is exact,
            // so l and L would start separate headers.
            last_char = userList.get(arg0 - 1).getPinyin()
                    .substring(0, 1);

        } else
            last_char = null;
        this_char = user.getPinyin().substring(0, 1);
        if (last_char != null && last_char.equals(this_char)) {
            holder.first_word_layout.setVisibility(View.GONE);
        } else {
            holder.first_word_layout.setVisibility(View.VISIBLE);
            holder.first_word.setText(this_char);
        }
    }

    /**
     * Must run once on each freshly inflated row before setDataText, because binding reads every
     * holder field it fills.
     */
    private void findViewText(ViewHolder holder, View view) {
        holder.name = (TextView) view
                .findViewById(org.lanvavo.dingnews.R.id.list_member_name);

        holder.avator = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.list_member_img);
        holder.ddicon = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.ddicon);
        holder.lineimg = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.lineimg);
        holder.lastimg = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.lastimg);
        holder.color_avatar = view
                .findViewById(org.lanvavo.dingnews.R.id.color_avatar);
        holder.color_img = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.color_img);
        holder.avatar_name = (TextView) view
                .findViewById(org.lanvavo.dingnews.R.id.avatar_name);

        holder.bottom_view = view.findViewById(org.lanvavo.dingnews.R.id.bottom_view);
        holder.infolay = view.findViewById(org.lanvavo.dingnews.R.id.infolay);
        holder.first_word_layout = view.findViewById(org.lanvavo.dingnews.R.id.pinyin_first_word);
        holder.first_word = (TextView) view.findViewById(org.lanvavo.dingnews.R.id.first_word_tx);
    }

}
