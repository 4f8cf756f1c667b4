/*
 * Binds news feed rows of four view types (1, 2, 3 and 0) for a multi-type RecyclerView adapter,
 * loads their pictures through Universal Image Loader, and colours search keywords in titles when
 * in search mode. Each row's close button carries its layout position as a tag. Tapping it refills
 * a shared tag list with three fixed reasons plus up to three of the item's own tags, then shows
 * one of two pre-inflated popups: below the row in the top half of the screen, above it otherwise.
 * The popup grid is a CloseTagAdapter over that list, and its toggles switch the popup button's
 * label. Pressing the button removes the row, renumbers later rows, and reports the tag list and
 * item id to the not-interested listener.
 */
package org.lanvavo.dingwork.infostream.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lanvavo.dingwork.entity.InfoNews;
import org.lanvavo.dingwork.interface2.InoInterestListener;
import org.lanvavo.dingwork.util.BaseUtil;
import org.lanvavo.dingwork.util.TimeUtil;
import org.lanvavo.dingwork.view.CustomPopWindow;

import xtom.frame.R;

public class NewsAdapter extends BaseMultiItemQuickAdapter<InfoNews.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list passed to the base adapter, and the confirm handler removes from it by
     * position, so it has to stay the list the rows are bound from.
     */
    private List<InfoNews.DataBean> data;
    private View.OnClickListener itemOnClickListener;
    private DisplayImageOptions options1;
    private DisplayImageOptions options2;
    private DisplayImageOptions options3;
    /**
     * Refilled on each close tap and handed to every CloseTagAdapter, so only the most recently
     * opened popup's tags are current.
     */
    private List<Tag> taglist = new ArrayList<Tag>();
    /**
     * Screen height in pixels, read once in initView; the close listener compares the button's
     * on-screen y against half of it.
     */
    private int screenheight;
    private CustomPopWindow popWindow;
    /**
     * Popup content used when the popup opens below a row; view_down is the content used when it
     * opens above.
     */
    private View view;
    private View view_down;
    RecyclerView rv_grid1, rv_grid2;
    /**
     * Latest tag adapter created by the close listener; the confirm handler reads its data when
     * reporting.
     */
    CloseTagAdapter adapter;
    private InoInterestListener inoInterestListener;
    /**
     * Decides whether convert colours keywords; set through setType with INDEX or SEARCH, and
     * starts as INDEX.
     */
    public int type = INDEX;
    public static int INDEX = 1;
    public static int SEARCH = 2;
    private int popviewheight;

    public NewsAdapter(List<InfoNews.DataBean> data, Context context) {
        super(data);
        this.data = data;
        this.mContext = context;
        addItemType(1, org.lanvavo.dingnews.R.layout.item_info_type1);
        addItemType(2, org.lanvavo.dingnews.R.layout.item_info_type2);
        addItemType(3, org.lanvavo.dingnews.R.layout.item_info_type3);
        // Type 0 reuses the type 3 layout, so convert finds the same view ids for both and only
        // hides the pictures for type 0.
        addItemType(0, org.lanvavo.dingnews.R.layout.item_info_type3);
        initView();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNointerestListener(InoInterestListener inoInterestListener) {
        this.inoInterestListener = inoInterestListener;
    }

    public void setItemOnClickListener(View.OnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /**
     * Runs once from the constructor: caches the screen height, pre-inflates both close popups so
     * each tap only swaps adapters, and builds the image options used by convert.
     */
    private void initView() {
        // 得到屏幕高度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        screenheight = disp.getHeight();

        // Inflated without a parent because they become popup window content, not children of the
        // list.
        view = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.popwindow_info_close, null);
        view_down = LayoutInflater.from(mContext).inflate(org.lanvavo.dingnews.R.layout.popwindow_info_close2, null);
        rv_grid1 = (RecyclerView) view.findViewById(org.lanvavo.dingnews.R.id.rv_grid);
        rv_grid2 = (RecyclerView) view_down.findViewById(org.lanvavo.dingnews.R.id.rv_grid);
        setListAdapter(rv_grid1);
        setListAdapter(rv_grid2);

        // Uses the small placeholder for loading, empty URI and failure; RGB_565 takes two bytes
        // per pixel instead of four, results are cached in memory and on disk, and corners are
        // rounded with radius 6.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(org.lanvavo.dingnews.R.drawable.img_bg_small)
                .showImageForEmptyUri(org.lanvavo.dingnews.R.drawable.img_bg_small)
                .showImageOnFail(org.lanvavo.dingnews.R.drawable.img_bg_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6)).build();

        // Same settings with the mid-size placeholder, used for the single large picture of type 3
        // rows.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(org.lanvavo.dingnews.R.drawable.img_bg_mid)
                .showImageOnFail(org.lanvavo.dingnews.R.drawable.img_bg_mid)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6)).build();

        options3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(org.lanvavo.dingnews.R.drawable.img_bg_big)
                .showImageOnFail(org.lanvavo.dingnews.R.drawable.img_bg_big)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6)).build();

    }

    /**
     * Gives a popup grid two columns, so tags lay out in pairs; for example, six tags fill three
     * rows.
     */
    private void setListAdapter(RecyclerView rv_grid) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rv_grid.setLayoutManager(manager);
    }

    /**
     * Called by the base adapter for each bound row: the switch fills the type-specific pictures,
     * and the code after it sets title, source, time, view count, keyword colour and row click.
     */
    @Override
    protected void convert(BaseViewHolder holder, InfoNews.DataBean bean) {

        ImageView iv_close = holder.getView(org.lanvavo.dingnews.R.id.iv_close);
        TextView tv_title = holder.getView(io.rong.imkit.R.id.tv_title);
        TextView tv_from = holder.getView(org.lanvavo.dingnews.R.id.tv_from);
        TextView tv_time = holder.getView(org.lanvavo.dingnews.R.id.tv_time);


        TextView tv_browsecount = holder.getView(org.lanvavo.dingnews.R.id.tv_browsecount);
        switch (holder.getItemViewType()) {
            case 1:
                ImageView imageView = holder.getView(org.lanvavo.dingnews.R.id.iv_right);
                // Stores the bind-time position, which closeItemListener reads back; this is why a
                // removal has to rebind the rows after it.
                iv_close.setTag(R.id.index, holder.getLayoutPosition());
                iv_close.setOnClickListener(closeItemListener);
                imageView.setVisibility(View.VISIBLE);
                /**  下载图片  **/
                ImageLoader.getInstance().displayImage(bean.getPic().get(0), imageView, options1, null);
                break;
            case 2:
                iv_close.setTag(R.id.index, holder.getLayoutPosition());
                iv_close.setOnClickListener(closeItemListener);
                ImageView imageView1 = holder.getView(org.lanvavo.dingnews.R.id.imageView1);
                ImageView imageView2 = holder.getView(org.lanvavo.dingnews.R.id.imageView2);
                ImageView imageView3 = holder.getView(org.lanvavo.dingnews.R.id.imageView3);

                // Three or more pictures fill all three slots and ignore any extras; exactly two
                // leave the third INVISIBLE, which still takes space unlike GONE; fewer than two
                // hide all three.
                if (bean.getPic().size() >= 3) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bean.getPic().get(0), imageView1, options1, null);
                    ImageLoader.getInstance().displayImage(bean.getPic().get(1), imageView2, options1, null);
                    ImageLoader.getInstance().displayImage(bean.getPic().get(2), imageView3, options1, null);
                } else if (bean.getPic().size() >= 2) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(bean.getPic().get(0), imageView1, options1, null);
                    ImageLoader.getInstance().displayImage(bean.getPic().get(1), imageView2, options1, null);
                } else {
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                }
                break;
            case 3:
                iv_close.setTag(R.id.index, holder.getLayoutPosition());
                iv_close.setOnClickListener(closeItemListener);
                ImageView iv_big = holder.getView(org.lanvavo.dingnews.R.id.imageView1);
                ImageView iv_video = holder.getView(org.lanvavo.dingnews.R.id.imageView5);
                // With at least one picture, shows the first in iv_big along with iv_video; with
                // none, both views collapse.
                if (bean.getPic().size() > 0) {
                    ImageLoader.getInstance().displayImage(bean.getPic().get(0), iv_big, options2, null);
                    iv_big.setVisibility(View.VISIBLE);
                    iv_video.setVisibility(View.VISIBLE);
                } else {
                    iv_big.setVisibility(View.GONE);
                    iv_video.setVisibility(View.GONE);
                }

                break;
            case 0:
                iv_close.setTag(R.id.index, holder.getLayoutPosition());
                iv_close.setOnClickListener(closeItemListener);
                ImageView iv_big1 = holder.getView(org.lanvavo.dingnews.R.id.imageView1);
                ImageView iv_video1 = holder.getView(org.lanvavo.dingnews.R.id.imageView5);
                iv_video1.setVisibility(View.GONE);
                iv_big1.setVisibility(View.GONE);
                break;

        }
        tv_title.setText(bean.getTitle());
        tv_from.setText(bean.getInfoPlatform());
        // Multiplying by 1000L turns the seconds value into milliseconds in long arithmetic; for
        // example, 1,600,000,000 becomes 1,600,000,000,000 for Date.
        tv_time.setText(TimeUtil.getTimeFormatText(new Date(bean.getCreatetime() * 1000L)));


        Drawable drawable_browsecount = mContext.getResources().getDrawable(org.lanvavo.dingnews.R.drawable.icon_browsecount);
        tv_browsecount.setCompoundDrawablesWithIntrinsicBounds(drawable_browsecount, null, null, null);
        // Converts 6 dp to pixels for the gap between the icon and the count.
        tv_browsecount.setCompoundDrawablePadding(BaseUtil.dip2px(mContext, 6));
        // Concatenating with "" hands setText a String, so a numeric count is never taken as a
        // resource id.
        tv_browsecount.setText(bean.getView() + "");


        // Only search mode recolours the title; in INDEX mode the plain title set above stays.
        if (type == SEARCH) {
            //给标题中与搜索关键词相同的文字标色
            String[] title_tags = bean.getTitle_tags();
            SpannableStringBuilder sb = new SpannableStringBuilder(tv_title.getText()
                    .toString());
            for (int i = 0; i < title_tags.length; i++) {
                // Pattern.quote makes each tag match literally, so characters such as '.' or '+'
                // in a keyword are not regex operators.
                Pattern pattern = Pattern.compile(Pattern.quote(title_tags[i]));
                // Matches against the raw title, whose offsets equal those of sb because tv_title
                // was just set to that title; for example, tag "AI" in "AI news AI" colours 0–2
                // and 8–10.
                Matcher matcher = pattern.matcher(bean.getTitle());
                while (matcher.find()) {
                    ForegroundColorSpan fcs = null;

                    fcs = new ForegroundColorSpan(mContext.getResources().getColor(xtom.frame.R.color.appcolor));

                    // With INCLUSIVE_EXCLUSIVE, text inserted at a match's start takes the colour
                    // and text inserted at its end does not.
                    sb.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            tv_title.setText(sb);
        }


        // The row carries its bean as a tag so the shared listener can tell which item was
        // clicked; rows bound before the listener is set get no handler until they are rebound.
        if (itemOnClickListener != null) {
            holder.itemView.setTag(bean);
            holder.itemView.setOnClickListener(itemOnClickListener);
        }


    }

    /**
     * One listener serves every row's close button; it finds the item from the position tag rather
     * than from a captured bean.
     */
    private View.OnClickListener closeItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(R.id.index);
            List<String> tags = data.get(position).getTags();
            String author = data.get(position).getAuthor();
            final String id = data.get(position).getId();
            // Refilled each time with three fixed reasons first, then at most the first three item
            // tags; an item with five tags gives six entries and one with none gives three.
            taglist.clear();
            taglist.add(new Tag("标题党"));
            taglist.add(new Tag("内容质量差"));

            taglist.add(new Tag("拉黑作者"));
            for (int i = 0; i < (tags.size() > 3 ? 3 : tags.size()); i++) {
                taglist.add(new Tag(tags.get(i)));
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            final TextView textView;

            // 条目在屏幕上半部分时弹窗显示在下方，否则显示在上方
            if (location[1] < screenheight / 2) {


                textView = (TextView) NewsAdapter.this.view.findViewById(org.lanvavo.dingnews.R.id.tv_nointerest);
                // Resets the button label, which an earlier popup may have left as the confirm
                // text.
                textView.setText("不感兴趣");
                // A new tag adapter each time makes the grid rebind from the freshly filled
                // taglist.
                adapter = new CloseTagAdapter(textView);
                rv_grid1.setAdapter(adapter);
                popWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(NewsAdapter.this.view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setFocusable(true).setOutsideTouchable(true).create();
                // The x offset of -view.getLeft() shifts the full-width popup back to the left
                // edge of the button's parent.
                popWindow.showAsDropDown(view, -view.getLeft(), 0);


                ImageView iv_sj = (ImageView) NewsAdapter.this.view.findViewById(org.lanvavo.dingnews.R.id.iv_sanjiao);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_sj.getLayoutParams();
                // Sets iv_sj's left margin to the close button's left within its parent minus 20
                // dp.
                layoutParams.leftMargin = view.getLeft() - BaseUtil.dip2px(mContext,20);
                iv_sj.setLayoutParams(layoutParams);
            } else {
                textView = (TextView) view_down.findViewById(org.lanvavo.dingnews.R.id.tv_nointerest);

                adapter = new CloseTagAdapter(textView);
                textView.setText("不感兴趣");
                rv_grid2.setAdapter(adapter);
                popWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(view_down).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setFocusable(true).setOutsideTouchable(true).create();
                // A y offset of minus the anchor height plus the popup height lifts the popup from
                // below the button to above it.
                popWindow.showAsDropDown(view, 0, -(view.getHeight() + popWindow.getHeight()));


                ImageView iv_sj = (ImageView) view_down.findViewById(org.lanvavo.dingnews.R.id.iv_sanjiao);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_sj.getLayoutParams();
                layoutParams.leftMargin = view.getLeft() - BaseUtil.dip2px(mContext,20);
                iv_sj.setLayoutParams(layoutParams);

            }
            // The confirm handler uses the position and id captured when the popup opened.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.remove(position);
                    notifyItemRemoved(position);//删除动画
                    // After removal, data.size() is one less than before, so position equals it
                    // only when the last row went; otherwise later rows rebind so their close tags
                    // hold their new positions, e.g. removing 3 of 10 rebinds 3–8.
                    if (position != data.size()) { // 如果移除的是最后一个，忽略
                        notifyItemRangeChanged(position, data.size() - position);
                    }
                    // Reports the whole tag list with its selection flags, not just the selected
                    // tags, together with the item id.
                    inoInterestListener.onNoInterest(adapter.getData(), id);
                    popWindow.dissmiss();
                }
            });

        }
    };


    /**
     * One popup choice: a label plus a selection flag that stays false until toggled in the grid.
     */
    public class Tag {
        private String tagString;
        private boolean isSelected;

        public Tag(String tagString) {
            this.tagString = tagString;
        }

        public String getTagString() {
            return tagString;
        }

        public void setTagString(String tagString) {
            this.tagString = tagString;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Grid of reason tags for one popup, built over the outer taglist; tv_nointerest is that
     * popup's button, whose label it updates.
     */
    private class CloseTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

        TextView tv_nointerest;

        public CloseTagAdapter(TextView textView) {
            super(org.lanvavo.dingnews.R.layout.item_rv_pop_infoclose, NewsAdapter.this.taglist);
            this.tv_nointerest = textView;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Tag item) {
            final TextView textView = helper.getView(org.lanvavo.dingnews.R.id.tv_content);
            textView.setText(item.getTagString());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the view's selected state and copies it into the Tag, so the list the
                    // confirm handler reports carries the choice.
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        item.setSelected(false);
                    } else {
                        textView.setSelected(true);
                        item.setSelected(true);
                    }

                    // Each unselected tag sets the default label until the first selected one sets
                    // the confirm label and stops, so confirm shows only if any tag is selected;
                    // an empty list leaves the label unchanged.
                    List<Tag> list = getData();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected) {
                            tv_nointerest.setText("确定");
                            break;
                        } else {
                            tv_nointerest.setText("不感兴趣");
                        }
                    }


                }
            });
        }
    }


}
