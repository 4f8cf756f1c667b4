/*
 * Lists location entries for a preview screen, one row each, showing the entry's caption and
 * distance. An icon and text colour mark one selected row. The selected index starts at 0.
 * setselectpos changes it without redrawing, while resetitemsimg also calls notifyDataSetChanged.
 * A new row is inflated by get, which stores a ViewHolder under the R.id.TAG key. Recycled rows
 * are refilled through setData from that tag.
 */
package org.lanvavo.dingwork.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lanvavo.dingwork.BaseActivity;

import xtom.frame.R;
import xtom.frame.b_2;

public class AttendancePreviewLocationAdapter extends b_2 {
    private List<AttendancePreviewLocationActivity.Location> poiitems;
    private BaseActivity mActivity;
    private int selected_position = 0;
    private View fatherView;

    public AttendancePreviewLocationAdapter(Context ctx, List<AttendancePreviewLocationActivity.Location> list, View fatherView) {
        super(ctx);
        poiitems = list;
        // The context is cast to BaseActivity, so passing any other kind of context throws
        // ClassCastException here.
        mActivity = (BaseActivity) ctx;
        this.fatherView = fatherView;
    }

    /**
     * Only the reference is replaced, with no notification. The caller must refresh the list view
     * afterwards.
     */
    public void setListData(List<AttendancePreviewLocationActivity.Location> list) {
        poiitems = list;
    }

    public void setselectpos(int pos) {
        selected_position = pos;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty one.
        return this.poiitems == null ? 0 : this.poiitems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public void resetitemsimg(int pos) {
        selected_position = pos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get ignores its argument, so every row uses the same layout and holder. This is why any
        // recycled view can be reused.
        if (convertView == null)
            convertView = get(0);
        AttendancePreviewLocationActivity.Location obj = poiitems.get(position);
        setData(convertView, position, obj, obj.getCaption());
        return convertView;
    }

    private static class ViewHolder {
        TextView poi_address;
        TextView poi_distance;
        ImageView poi_ico;
    }

    /**
     * The parameter named distance receives the caption, which goes into poi_address. getDistance
     * goes into poi_distance, with "km" appended unless isNull rejects it. For example, "1.2"
     * shows as "1.2km".
     */
    private void setData(View convertView, int position, AttendancePreviewLocationActivity.Location poiItem, String distance) {
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
        String address = poiItem.getDistance();
        holder.poi_address.setText(distance);
        if (!isNull(address)) {
            address = address + "km";
        }
        holder.poi_distance.setText(address);
        // Until another index is set, row 0 is the highlighted one. An index outside the list
        // highlights no row.
        if (position == selected_position) {
            holder.poi_ico.setImageResource(org.lanvavo.dingnews.R.drawable.attendance_location_left_selected);
            holder.poi_address.setTextColor(mContext.getResources().getColor(R.color.gray55));
        } else {
            holder.poi_ico.setImageResource(org.lanvavo.dingnews.R.drawable.attendance_location_left_normal);
            holder.poi_address.setTextColor(mContext.getResources().getColor(R.color.grayAA));
        }
    }

    private View get(int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertView = inflater.inflate(org.lanvavo.dingnews.R.layout.listitem_attendace_preview_location_item, null);
        ViewHolder element = new ViewHolder();
        findView(element, convertView);
        convertView.setTag(R.id.TAG, element);
        return convertView;
    }

    private void findView(ViewHolder element, View layout) {
        element.poi_distance = (TextView) layout.findViewById(org.lanvavo.dingnews.R.id.distance);
        element.poi_address = (TextView) layout.findViewById(org.lanvavo.dingnews.R.id.poi_address);
        element.poi_ico = (ImageView) layout.findViewById(org.lanvavo.dingnews.R.id.loc_img);
    }
}
