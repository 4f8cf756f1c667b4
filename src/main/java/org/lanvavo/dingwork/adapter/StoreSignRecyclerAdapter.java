/*
 * Renders a list of AttendanceInfo entries as day-grouped rows, using the same row layout as the
 * report list. setData_Report shows a date header when a row's date differs from the row above. It
 * styles the row by whether the entry is enabled, and shows a divider when the next row shares the
 * date. The list is held by reference and read on every bind. Tapping a row reads the
 * AttendanceInfo from the row's tag and opens AttendanceSignActionActivity with its ids and
 * schedule.
 */
package org.lanvavo.dingwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.lanvavo.dingwork.attendance.AttendanceSignActionActivity;
import org.lanvavo.dingwork.db.ReportDBClient;
import org.lanvavo.dingwork.entity.AttendanceInfo;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;
import xtom.frame.d.o;

/**
 *  考勤
 *
 */
public class StoreSignRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final static int VIEWTYPE_WORK_TWO = 0;
	private final static int VIEWTYPE_WORK_THREE = 1;
	/**
	 * Held by reference. Entries of one date must be adjacent for headers and dividers to group
	 * correctly.
	 */
	private ArrayList<AttendanceInfo> allAttendancesList;
	private SimpleDateFormat dateFormat;
	private LayoutInflater mInflater;
	protected Context mContext;
	private String myuid;
	private ArrayList<NoteName> note_names;
	private String nowtime, yestodaystr, todaystr;

	private ReportDBClient mreportClient;

	public StoreSignRecyclerAdapter(Context context, ArrayList<AttendanceInfo> list, String uid) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.myuid = uid;
		allAttendancesList = list;
		// todaystr comes from o.a with a 年/月/日 pattern. Bind compares it with each date through
		// equal_str with length 10, so the dates must begin in that same form.
		todaystr = o.a("yyyy年MM月dd日");
		yestodaystr = BaseUtil.getYestodaystr();
		nowtime = BaseUtil.getnowdaytimestr();
		mreportClient = ReportDBClient.get(mContext, myuid);
	}

	/**
	 * Only swaps the reference; the caller must notify the adapter.
	 */
	public void setListData(ArrayList<AttendanceInfo> list) {
		allAttendancesList = list;
	}

	public void setnote_names(ArrayList<NoteName> list) {
		note_names = list;
	}

	private View.OnClickListener itemclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The entry's own id goes out as team_id, its team id as group_id and its schedule as
			// team_name. from is always 1.
			AttendanceInfo attendance = (AttendanceInfo) v.getTag(R.id.TAG);
			Intent intent = null;
			intent = new Intent(mContext, AttendanceSignActionActivity.class);
			intent.putExtra("team_id", attendance.getId());
			intent.putExtra("team_name", attendance.getSchedule());
			intent.putExtra("group_id", attendance.getTeam_id());
			intent.putExtra("from", 1);
			mContext.startActivity(intent);
		}
	};
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Every row uses the same layout, whatever the view type.
		return new ViewHolder1(mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_daywork_approve, arg0, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		if (arg0 instanceof ViewHolder1) {
			setData_Report((ViewHolder1) arg0, arg1);
		}
	}

	/***
	 * 设置数据
	 * 
	 * @param holder
	 * @param pos
	 */
	private void setData_Report(ViewHolder1 holder, int pos) {
		AttendanceInfo attendance = allAttendancesList.get(pos);
		// 是否显示日期头部
		boolean isRecodShowTop;

		// The first row always gets a header. Later rows get one only when their date differs from
		// the previous entry's.
		if (pos == 0) {
			isRecodShowTop = true;
		} else {
			AttendanceInfo preview_attendance = allAttendancesList.get(pos - 1);
			if (!BaseUtil.equal_str(attendance.getDate(), preview_attendance.getDate(), 10)) {
				isRecodShowTop = true;
			} else {
				isRecodShowTop = false;
			}
		}

		if (isRecodShowTop) {
			holder.datetxt.setVisibility(View.VISIBLE);
		} else {
			holder.datetxt.setVisibility(View.GONE);
		}

		String attendTime = attendance.getDate();
		
		// For today, the first 10 characters go to TransWeekFormat with the matching pattern after
		// a "今日 " prefix. Other dates go whole to TransMothAndDay.
		if (BaseUtil.equal_str(attendTime, todaystr, 10)) {
			attendTime = "今日 " + BaseUtil.TransWeekFormat(attendTime.substring(0, 10),"yyyy年MM月dd");
			holder.datetxt.setTextColor(0xff1cb49d);
		} else {
			attendTime = BaseUtil.TransMothAndDay(attendTime);
			holder.datetxt.setTextColor(0xffa3a3a3);
		}
		holder.datetxt.setText(attendTime);
		
		// The two branches differ only in the icon, the content color and task_status visibility.
		// An enabled entry keeps its txt2 label INVISIBLE, still taking space, while a disabled
		// one shows it. Both set every view they touch, so recycled rows are fully restyled.
		if (attendance.isEnabled()) {// 可用
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_attendance);
			holder.workcontent.setTextColor(0xff222222);
			holder.workcontent.setText(attendance.getSchedule());
			holder.time.setTextColor(mContext.getResources().getColor(R.color.grayC3));
			holder.time.setText(attendance.getTxt1());
			holder.secondcontent.setVisibility(View.GONE);
			holder.task_status.setVisibility(View.INVISIBLE);
			holder.task_status.setTextColor(mContext.getResources().getColor(R.color.grayC3));
			holder.task_status.setText(attendance.getTxt2());
		} else {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_attendance2);
			holder.workcontent.setTextColor(0xff999999);
			holder.workcontent.setText(attendance.getSchedule());
			holder.time.setTextColor(mContext.getResources().getColor(R.color.grayC3));
			holder.time.setText(attendance.getTxt1());
			holder.secondcontent.setVisibility(View.GONE);
			holder.task_status.setVisibility(View.VISIBLE);
			holder.task_status.setTextColor(mContext.getResources().getColor(R.color.grayC3));
			holder.task_status.setText(attendance.getTxt2());
		}

		// 是否显示分割线
		boolean isWorkDevideShow = false;

		// A divider shows only when the next entry has the same date, so each date's last row and
		// the final row have none.
		if (pos < allAttendancesList.size() - 1) {
			AttendanceInfo next_attendance = allAttendancesList.get(pos + 1);
			if (BaseUtil.equal_str(attendance.getDate(), next_attendance.getDate(), 10)) {
				isWorkDevideShow = true;
			} else {
				isWorkDevideShow = false;
			}
		} else {
			isWorkDevideShow = false;
		}

		if (isWorkDevideShow) {
			holder.work_devide.setVisibility(View.VISIBLE);
		} else {
			holder.work_devide.setVisibility(View.GONE);
		}
		// Re-tagged on every bind so a recycled row opens its current entry.
		holder.work_lay.setTag(R.id.TAG, attendance);
		holder.work_lay.setOnClickListener(itemclicklistener);
	}

	/**
	 * Caches the row views once per holder.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder {
		TextView workcontent, secondcontent, time, task_status, datetxt;
		ImageView icon_type;
		View work_lay;
		ImageView work_devide;

		public ViewHolder1(View v) {
			super(v);
			icon_type = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.icon_type);
			workcontent = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.workcontent);
			secondcontent = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.secondcontent);
			time = (TextView) v.findViewById(R.id.time);
			task_status = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.task_status);
			datetxt = (TextView) v.findViewById(org.lanvavo.dingnews.R.id.datetxt);
			work_devide = (ImageView) v.findViewById(org.lanvavo.dingnews.R.id.work_devide);
			work_lay = v.findViewById(org.lanvavo.dingnews.R.id.work_lay);
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return allAttendancesList != null ? allAttendancesList.size() : 0;
	}

	/**
	 * True for null or the empty string.
	 */
	protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * Plain value for callers, set and read only through the accessors below.
	 */
	private String entrance;

	public String getEntrance() {
		return entrance;
	}

	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}

}
