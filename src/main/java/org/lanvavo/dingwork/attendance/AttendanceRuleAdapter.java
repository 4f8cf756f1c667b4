/*
 * Binds attendance rule entities to RecyclerView rows. Each row shows a title, content, a delete
 * icon and an unread dot. setDataList only swaps the list reference, so the caller has to trigger
 * a refresh. getItemCount treats a null list as empty.
 */
package org.lanvavo.dingwork.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.lanvavo.dingnews.R;

/**
 * Adapter for attendance rules. Row and delete clicks set actionType to "click" or "delete" on the
 * rule and hand it to EventBus.getDefault().post. The adapter itself removes nothing.
 */
public class AttendanceRuleAdapter extends RecyclerView.Adapter<AttendanceRuleAdapter.RuleHolder> {

    private List<AttendanceRuleEntity> allRulesList;
    private AttendanceTypeChooseActivity activity;

    public AttendanceRuleAdapter(AttendanceTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout parameters from
        // the XML. RecyclerView then attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_rule, parent, false);
        return new RuleHolder(view);
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        AttendanceRuleEntity rule = allRulesList.get(position);
        holder.titleView.setText(rule.getTitle());
        holder.contentView.setText(rule.getContent());
        // Null or empty type means the content gets the location icon on its left. Empty content
        // is replaced by a fixed Chinese text saying punch location is not limited. getContent
        // must not be null here, or isEmpty throws.
        if (null == rule.getType() || rule.getType().isEmpty()) {
            if (rule.getContent().isEmpty()) {
                holder.contentView.setText("不限打卡位置");
            }
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attendance_location_left_normal, 0, 0, 0);
        } else {
            // Clearing all four drawables removes an icon left on a recycled holder by the other
            // branch.
            holder.contentView.setCompoundDrawables(null, null, null, null);
        }
        // Only a value of exactly 1 shows the icon or dot. 0 or any other value uses GONE.
        holder.delImgView.setVisibility(1 == rule.canBeDel() ? View.VISIBLE : View.GONE);
        holder.redPointView.setVisibility(1 == rule.getIsUnread() ? View.VISIBLE : View.GONE);
        // The container carries the rule object itself, and the click reads it back from this tag.
        holder.container.setTag(rule);
        // The delete icon stores the bound position instead, and the click looks the rule up in
        // allRulesList when tapped. The list must not change between binding and the tap without a
        // rebind.
        holder.delImgView.setTag(xtom.frame.R.id.TAG, position);
        holder.delImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(xtom.frame.R.id.TAG);
                AttendanceRuleEntity rule = allRulesList.get(position);
                rule.setActionType("delete");
                EventBus.getDefault().post(rule);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceRuleEntity rule = (AttendanceRuleEntity) v.getTag();
                rule.setActionType("click");
                EventBus.getDefault().post(rule);
            }
        });
        // Only the last row shows its bottom line. With 5 rules, position 4 shows it and positions
        // 0 to 3 use GONE.
        holder.bottomLine.setVisibility(getItemCount() - 1 == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return allRulesList == null ? 0 : allRulesList.size();
    }

    public void setDataList(List<AttendanceRuleEntity> allRulesList) {
        this.allRulesList = allRulesList;
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        TextView titleView, contentView;
        ImageView redPointView, delImgView;
        View container, bottomLine;

        public RuleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(xtom.frame.R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
            redPointView = (ImageView) itemView.findViewById(R.id.red_point);
            delImgView = (ImageView) itemView.findViewById(R.id.del_img);
            container = itemView.findViewById(R.id.container_layout);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
