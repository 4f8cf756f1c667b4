/*
 * Feeds a contact list in which each InviteUser row is one of three kinds: a user who can be
 * added, a user who must be invited, or a user who is already a workmate. setList sorts the users
 * into these kinds once and keeps a count for the first two. setDataText then compares the row
 * index with those counts to pick each row's section header, divider and button, so the list must
 * arrive ordered as addable users, then invitees, then workmates. getView inflates a row only when
 * no recycled view is given and rebinds it every time, so every branch resets each widget's
 * visibility. The add, invite and row click listeners are stored by setters and attached during
 * binding, and each clickable view carries its user in its tag.
 */
package org.lanvavo.dingwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.InviteUser;

import xtom.frame.R;
import xtom.frame.b_2;
import xtom.frame.view.XtomListView;

public class MyContactListAdapter2 extends b_2 {

    /**
     * Pairs a client id with a selection flag; instances reach the adapter only through
     * setuserselList.
     */
    public static class Userselinfo {
        public String client_id;
        public boolean sel;

        public Userselinfo(String clientid, boolean sel) {
            client_id = clientid;
            this.sel = sel;
        }
    }

    private ArrayList<InviteUser> userList;
    private ArrayList<Userselinfo> userselList;
    private Activity mActivity;
    private XtomListView mListView;
    private int list_type;
    /**
     * The listeners are null until their setters run, and binding attaches whatever is stored at
     * that moment, so a listener set after rows are drawn reaches only rows bound later.
     */
    private View.OnClickListener yaoqclicklistener;
    private View.OnClickListener addclicklistener;
    private View.OnClickListener itemlistener;
    DisplayImageOptions options;
    private int size;
    /**
     * Sizes of the addable and invite sections, recomputed by setList; setDataText uses them as
     * index boundaries between sections.
     */
    private int yaoqingsize;
    private int addsize;
    /**
     * Rows with an index below this get the new-user mark; it stays 0, so no marks, until
     * setnewaddnum is called.
     */
    private int newaddnum;

    public MyContactListAdapter2(Context context, ArrayList<InviteUser> list, XtomListView view, int type) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mListView = view;
        list_type = type;
        setList(list);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Shared image options: one placeholder for loading, for an empty URL and for failure,
        // RGB_565 bitmaps without alpha, memory and disk caching, and corners rounded with radius
        // 6.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headtest)
                .showImageForEmptyUri(R.drawable.headtest)
                .showImageOnFail(R.drawable.headtest)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

    }

    public void setuserselList(ArrayList<Userselinfo> userseltmep) {
        userselList = userseltmep;
    }

    /**
     * Replaces the list and recounts both sections from zero; a null list gives zero counts.
     * Example: A activated with uid 5 and not a workmate counts as addable; B not activated and C
     * activated with uid 0 count as invitees; D activated with uid 7 and a workmate counts in
     * neither, so addsize is 1 and yaoqingsize is 2.
     */
    public void setList(ArrayList<InviteUser> list) {
        addsize = 0;
        yaoqingsize = 0;
        userList = list;
        if (list == null)
            size = 0;
        else {
            size = list.size();
            if (size > 0) {
                // count users that can be added and users that need an invitation
                for (InviteUser user : list) {
                    // Each uid must parse as an int, otherwise NumberFormatException leaves
                    // setList with the list replaced and the counts only partly rebuilt.
                    int uistate = Integer
                            .parseInt(user.getuid());
                    boolean zhuce = "1".equals(user
                            .getis_activated());
                    if (!zhuce) {
                        yaoqingsize++;
                    } else {
                        // An activated user without a positive uid is counted as an invitee, the
                        // same way setDataText treats it.
                        if (uistate > 0) {
                            boolean nwork = "1".equals(user
                                    .getis_workmate());
                            if (!nwork)
                                addsize++;
                        } else
                            yaoqingsize++;
                    }

                }
            }

        }
    }

    /**
     * Only read while rows are bound, so it must be set before the list redraws.
     */
    public void setnewaddnum(int i) {
        newaddnum = i;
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
        InviteUser news = userList.get(arg0);
        setData(pos, view, news, arg0);
        view.setTag(news);
        return view;
    }

    /**
     * Inflates without a parent, looks up the child views once and stores the holder under a keyed
     * tag so that later bindings skip the lookups.
     */
    private View get(int pos) {
        View view = null;
        view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.listitem_mycontact2, null);
        ViewHolder holder = new ViewHolder();
        findViewText(holder, view);
        view.setTag(R.id.TAG, holder);

        return view;
    }

    private void setData(int pos, View convertView, InviteUser user, int arg0) {
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
        setDataText(holder, user, pos, arg0);
        // The row view ends up carrying both its user as the plain tag and its position under
        // R.id.index.
        convertView.setTag(R.id.index, arg0);
    }

    private static class ViewHolder {
        TextView name;
        ImageView avator;
        ImageButton addbtn;
        ImageView redimg;
        ImageView sel_img;
        View top_1;
        View top_2;
        View bottom_view;
        View infolay;
        TextView yaoqingbtn;
        TextView havetxt;
        TextView user_id;
        ImageView lineimg;
        ImageView lastimg;
        View color_avatar;
        ImageView color_img;
        TextView avatar_name;
    }

    private void setDataText(ViewHolder holder, InviteUser user, int pos, int arg0) {
        holder.name.setText(user.getuser_nickname());
        holder.user_id.setText(user.getmobile());
        int size = getCount();
        boolean tupian = true;
        // Only the final row shows bottom_view, whatever its section.
        if (arg0 == size - 1) {
            holder.bottom_view.setVisibility(View.VISIBLE);
        } else
            holder.bottom_view.setVisibility(View.GONE);
        int uistate = Integer.parseInt(user.getuid());
        boolean zhuce = "1".equals(user.getis_activated());
        // only newly added users that can be added are flagged
        boolean butable = false;
        // These conditions match the counting in setList, so the section boundaries line up:
        // activated with a positive uid splits into workmate and addable, and everything else
        // becomes an invite row.
        if (uistate > 0 && zhuce) {
            boolean nwork = "1".equals(user.getis_workmate());
            if (nwork) {
                holder.havetxt.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.GONE);
                holder.yaoqingbtn.setVisibility(View.GONE);
                holder.redimg.setVisibility(View.GONE);
                // Workmates start right after the addable and invite sections, so the first one
                // gets the second header; with addsize 1 and yaoqingsize 2 that is index 3.
                if (arg0 == addsize + yaoqingsize)
                    holder.top_2.setVisibility(View.VISIBLE);
                else
                    holder.top_2.setVisibility(View.GONE);
                holder.top_1.setVisibility(View.GONE);
                if (arg0 == getCount() - 1) {
                    holder.lastimg.setVisibility(View.VISIBLE);
                    holder.lineimg.setVisibility(View.GONE);
                } else {
                    holder.lastimg.setVisibility(View.GONE);
                    holder.lineimg.setVisibility(View.VISIBLE);
                }
            } else {
                holder.havetxt.setVisibility(View.GONE);
                holder.addbtn.setVisibility(View.VISIBLE);
                holder.yaoqingbtn.setVisibility(View.GONE);
                // The addable section starts at index 0, so the first newaddnum addable users get
                // the red mark and butable true.
                if (arg0 < newaddnum) {
                    holder.redimg.setVisibility(View.VISIBLE);
                    butable = true;
                } else {
                    holder.redimg.setVisibility(View.GONE);
                    butable = false;
                }
                if (arg0 == 0)
                    holder.top_1.setVisibility(View.VISIBLE);
                else
                    holder.top_1.setVisibility(View.GONE);
                holder.top_2.setVisibility(View.GONE);
                // The last addable row, at index addsize - 1, swaps the divider line for the end
                // image.
                if (arg0 == addsize - 1) {
                    holder.lastimg.setVisibility(View.VISIBLE);
                    holder.lineimg.setVisibility(View.GONE);
                } else {
                    holder.lastimg.setVisibility(View.GONE);
                    holder.lineimg.setVisibility(View.VISIBLE);
                }
            }
            // Avatars load only for activated users with a positive uid; invite rows always fall
            // through to the colored circle.
            String url = user.getavatar();
            if (!isNull(url)) {
                holder.avator.setVisibility(View.VISIBLE);
                holder.color_avatar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(user.getavatar(), holder.avator, options, null);
                tupian = true;
            } else
                tupian = false;

        } else {
            holder.havetxt.setVisibility(View.GONE);
            holder.addbtn.setVisibility(View.GONE);
            holder.yaoqingbtn.setVisibility(View.VISIBLE);
            holder.redimg.setVisibility(View.GONE);
            // The invite section runs from index addsize to addsize + yaoqingsize - 1; with
            // addsize 1 and yaoqingsize 2 it shows top_2 at index 1 and the end image at index 2.
            if (arg0 == addsize)
                holder.top_2.setVisibility(View.VISIBLE);
            else
                holder.top_2.setVisibility(View.GONE);
            holder.top_1.setVisibility(View.GONE);
            tupian = false;
            if (arg0 == addsize + yaoqingsize - 1) {
                holder.lastimg.setVisibility(View.VISIBLE);
                holder.lineimg.setVisibility(View.GONE);
            } else {
                holder.lastimg.setVisibility(View.GONE);
                holder.lineimg.setVisibility(View.VISIBLE);
            }
        }
        if (!tupian) {
            // no avatar: colored circle picked by uid or last mobile digit, with the last two name chars
            holder.avator.setVisibility(View.INVISIBLE);
            holder.color_avatar.setVisibility(View.VISIBLE);
            int s;
            // A uid of 23 gives 3 and so bg_oval_3. Without a positive uid the last character of
            // the mobile is used: one ending in 7 picks bg_oval_7. A non-digit ending throws
            // NumberFormatException and an empty mobile makes substring throw.
            if (uistate > 0) {
                s = uistate % 10;
            } else {
                String mob = user.getmobile();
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
            String cuname = user.getuser_nickname();
            int len = cuname.length();
            // Names longer than two characters keep only their last two, so a five-character name
            // shows its final two; shorter names show in full.
            if (len > 2) {
                cuname = cuname.substring(len - 2);
            }
            holder.avatar_name.setText(cuname);
        }

        // The avatar carries the user under the keyed R.id.TAG tag, while the two buttons and
        // infolay carry it as their plain tag for the click listeners.
        holder.avator.setTag(R.id.TAG, user);
        holder.addbtn.setTag(user);
        holder.yaoqingbtn.setTag(user);
        holder.infolay.setTag(user);
        holder.addbtn.setOnClickListener(addclicklistener);
        // The add_btn keyed tag tells the add listener whether this row is a new one; it is
        // written on every bind because the view may be recycled from another row.
        if (butable) {
            holder.addbtn.setTag(org.lanvavo.dingnews.R.id.add_btn, true);
        } else
            holder.addbtn.setTag(org.lanvavo.dingnews.R.id.add_btn, false);
        holder.yaoqingbtn.setOnClickListener(yaoqclicklistener);
        holder.infolay.setOnClickListener(itemlistener);
        // The infolay keyed tag carries the same new-row flag for the item listener.
        if (butable) {
            holder.infolay.setTag(org.lanvavo.dingnews.R.id.infolay, true);
        } else
            holder.infolay.setTag(org.lanvavo.dingnews.R.id.infolay, false);

    }

    /**
     * Must run once on each freshly inflated row before setDataText. user_id is looked up through
     * xtom.frame.R, and the other views through the app's own R.
     */
    private void findViewText(ViewHolder holder, View view) {
        holder.name = (TextView) view
                .findViewById(org.lanvavo.dingnews.R.id.list_member_name);
        holder.user_id = (TextView) view
                .findViewById(R.id.list_member_id);
        holder.avator = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.list_member_img);
        holder.sel_img = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.sel_img);
        holder.addbtn = (ImageButton) view
                .findViewById(org.lanvavo.dingnews.R.id.addbtn);
        holder.yaoqingbtn = (TextView) view
                .findViewById(org.lanvavo.dingnews.R.id.yaoqingbtn);
        holder.havetxt = (TextView) view
                .findViewById(org.lanvavo.dingnews.R.id.havetxt);
        holder.redimg = (ImageView) view
                .findViewById(org.lanvavo.dingnews.R.id.redimg);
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
        holder.top_1 = view.findViewById(org.lanvavo.dingnews.R.id.top_1);
        holder.top_2 = view.findViewById(org.lanvavo.dingnews.R.id.top_2);
        holder.bottom_view = view.findViewById(org.lanvavo.dingnews.R.id.bottom_view);
        holder.infolay = view.findViewById(org.lanvavo.dingnews.R.id.infolay);
    }

}
