/*
 * Renders a list of Report entries as day-grouped rows, all built from one row layout. For each
 * row, setData_Report replaces the poster, copier and doer nicknames with note names from the list
 * given to setnote_names. It then picks the date header, the read-state styling, the text for the
 * report's status and the divider by comparing create_time with the rows on either side. Both
 * lists are held by reference and read on every bind, so after setListData or setnote_names the
 * caller must refresh the adapter. Tapping a row reads the Report stored as the row's tag, may
 * mark a copied report read through ReportDBClient, and opens ReportInfoNewActivity.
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

import org.lanvavo.dingwork.activity.ReportInfoNewActivity;
import org.lanvavo.dingwork.db.ReportDBClient;
import org.lanvavo.dingwork.entity.NoteName;
import org.lanvavo.dingwork.entity.Report;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.R;

/**
 * 工作日志
 *
 */
public class StoreReportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final static int VIEWTYPE_WORK_TWO = 0;
	private final static int VIEWTYPE_WORK_THREE = 1;
	/**
	 * Held by reference, not copied. Rows of one day must sit next to each other, because headers
	 * and dividers are decided only by comparing neighbouring entries.
	 */
	private ArrayList<Report> allreports;
	private SimpleDateFormat dateFormat;
	private LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * Current user's uid. It opens the per-user ReportDBClient and is passed again when a copied
	 * report is marked read.
	 */
	private String myuid;
	/**
	 * Optional uid-to-note-name pairs. When this is null or empty, the nicknames from the report
	 * are shown unchanged.
	 */
	private ArrayList<NoteName> note_names;
	/**
	 * todaystr is what each bind compares create_time against to choose the today label and
	 * colors.
	 */
	private String nowtime, yestodaystr, todaystr;

	private ReportDBClient mreportClient;

	public StoreReportRecyclerAdapter(Context context, ArrayList<Report> list, String uid) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.myuid = uid;
		allreports = list;
		todaystr = BaseUtil.getnowdaytimestr();
		yestodaystr = BaseUtil.getYestodaystr();
		nowtime = BaseUtil.getnowdaytimestr();
		// The client is kept only for the click handler's read-marking.
		mreportClient = ReportDBClient.get(mContext, myuid);
	}

	/**
	 * Only swaps the reference; nothing redraws until the caller notifies the adapter.
	 */
	public void setListData(ArrayList<Report> list) {
		allreports = list;
	}

	public void setnote_names(ArrayList<NoteName> list) {
		note_names = list;
	}

	/**
	 * One listener shared by every row. It finds the tapped report through the R.id.TAG tag that
	 * setData_Report writes on each bind.
	 */
	private View.OnClickListener itemclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Report report = (Report) v.getTag(R.id.TAG);
			// Only a copied report (status "3") whose work status is still "0" is marked read. The
			// database write, the in-memory change to "1" and the full refresh together restyle
			// the row before the detail screen opens.
			if (report.getStatus().equals("3") && report.getWorkreport_status().equals("0")) {
				// 抄送的设置为已读
				mreportClient.setCopyIsRead(report.id, myuid);
				report.setWorkreport_status("1");
				notifyDataSetChanged();
			}
			Intent intent = null;
			intent = new Intent(mContext, ReportInfoNewActivity.class);
			intent.putExtra("report_id", report.id);
			intent.putExtra("copy_from_uid", report.getCopy_from_uid());
			mContext.startActivity(intent);
		}
	};

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// The view type is ignored; every row uses the same layout.
		return new ViewHolder1(mInflater.inflate(org.lanvavo.dingnews.R.layout.listitem_daywork_approve, arg0, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		if (arg0 instanceof ViewHolder1) {
			setData_Report((ViewHolder1) arg0, arg1);
		}
	}

	/**
	 * 给日志设置数据
	 * 
	 * @param holder
	 * @param pos
	 */
	private void setData_Report(ViewHolder1 holder, int pos) {
		Report entity = allreports.get(pos);
		String from_id = entity.getpost_uid();
		String mnick = entity.getpost_nickname();
		// Each of the three passes below returns the first note name whose uid matches the poster,
		// copier or doer uid. If nothing matches, the nickname already on the report stays.
		if (note_names != null && note_names.size() > 0) {
			for (NoteName name : note_names) {
				if (name.getuid().equals(entity.getpost_uid())) {
					mnick = name.getnote_name();
					break;
				}
			}
		}
		String copy_nick = entity.getCopy_nickname();
		if (note_names != null && note_names.size() > 0) {
			for (NoteName name : note_names) {
				if (name.getuid().equals(entity.getCopy_from_uid())) {
					copy_nick = name.getnote_name();
					break;
				}
			}
		}
		String doer = entity.getdo_nickname();
		if (note_names != null && note_names.size() > 0) {
			for (NoteName name : note_names) {
				if (name.getuid().equals(entity.getdo_uid())) {
					doer = name.getnote_name();
					break;
				}
			}
		}
		// 是否显示日期头部
		boolean isRecodShowTop;

		// A header shows on the first row, or when equal_str, given a length of 10, finds this
		// create_time differs from the previous row's.
		if (pos == 0) {
			isRecodShowTop = true;
		} else {
			Report preview_entity = allreports.get(pos - 1);
			if (!BaseUtil.equal_str(entity.getcreate_time(), preview_entity.getcreate_time(), 10)) {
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

		String timestr = entity.getcreate_time();
		// For a create_time shaped "yyyy-MM-dd HH:mm:ss", substring(5,11) gives "MM-dd ", which
		// becomes "MM.dd ". Appending substring(11,16) gives "MM.dd HH:mm", 11 characters long.
		// create_time must therefore be at least 16 characters.
		String datestr = timestr.substring(5, 11).replace('-', '.') + timestr.substring(11, 16);
		String createtime = entity.getcreate_time();
		// Today's rows show the last five characters ("HH:mm") as the time. Other days show the
		// first five ("MM.dd") and label the header through TransMothAndDay.
		if (BaseUtil.equal_str(createtime, todaystr, 10)) {
			createtime = "今日 " + BaseUtil.TransWeek(createtime.substring(0, 10));
			holder.datetxt.setTextColor(0xff1cb49d);
			holder.time.setText(datestr.substring(datestr.length() - 5, datestr.length()));
		} else {
			createtime = BaseUtil.TransMothAndDay(createtime);
			holder.datetxt.setTextColor(0xffa3a3a3);
			holder.time.setText(datestr.substring(0, 5));
		}
		holder.datetxt.setText(createtime);
		// 日志已阅设置
		String work_status = entity.getWorkreport_status();
		// The four handled values set the icon, three text colors and the label. Any other value
		// leaves those views as the recycled holder last had them.
		if (work_status.equals("-1")) {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
			holder.workcontent.setTextColor(0xff222222);
			holder.secondcontent.setTextColor(0xff8a8a8a);
			holder.time.setTextColor(0xffcccccc);
			holder.task_status.setTextColor(0xfffc686a);
			holder.task_status.setText("未阅");
		} else if (work_status.equals("0")) {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
			holder.workcontent.setTextColor(0xff222222);
			holder.secondcontent.setTextColor(0xff8a8a8a);
			holder.time.setTextColor(0xffc3c3c3);
			holder.task_status.setTextColor(0xffc3c3c3);
			holder.task_status.setText("等待阅读");
		} else if (work_status.equals("1")) {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
			holder.workcontent.setTextColor(0xff999999);
			holder.secondcontent.setTextColor(0xffc3c3c3);
			holder.time.setTextColor(0xffc3c3c3);
			holder.task_status.setTextColor(0xffc3c3c3);
			holder.task_status.setText("已阅");
		} else if (work_status.equals("3")) {
			holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
			holder.workcontent.setTextColor(0xff999999);
			holder.secondcontent.setTextColor(0xffc3c3c3);
			holder.time.setTextColor(0xffc3c3c3);
			holder.task_status.setTextColor(0xffc3c3c3);
			holder.task_status.setText("已撤销");
		}

		String status = entity.getStatus();
		// Status picks the row text. "0" shows who the report went to plus its title, and the
		// reader's label stays visible.
		if (status.equals("0")) { // 日志
			String workcontent = "汇报给" + doer;
			holder.workcontent.setText(workcontent);
			String secondcontent = entity.getTitle();
			holder.secondcontent.setText(secondcontent);
			holder.secondcontent.setVisibility(View.VISIBLE);
			holder.task_status.setVisibility(View.VISIBLE);
		} else if (status.endsWith("1")) { // 审批
			String workcontent = mnick + "：" + entity.getTitle();
			holder.workcontent.setText(workcontent);
			holder.secondcontent.setVisibility(View.GONE);
			holder.task_status.setVisibility(View.VISIBLE);
		} else if (status.equals("3")) {// 日志抄送
			// 日志已阅设置
			if (work_status.equals("0")) {
				// For a copy, states "0" and "1" re-apply the unread or read icon and colors on
				// top of the work-status styling above.
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report);
				holder.workcontent.setTextColor(0xff222222);
				holder.secondcontent.setTextColor(0xff8a8a8a);
			} else if (work_status.equals("1")) {
				holder.icon_type.setImageResource(org.lanvavo.dingnews.R.drawable.icon_report2);
				holder.workcontent.setTextColor(0xff999999);
				holder.secondcontent.setTextColor(0xffc3c3c3);
			}
			holder.time.setTextColor(0xffc3c3c3);
			String workcontent = "由" + copy_nick + "抄送";
			holder.workcontent.setText(workcontent);
			String secondcontent = mnick + "：" + entity.getTitle();
			holder.secondcontent.setText(secondcontent);
			holder.secondcontent.setVisibility(View.VISIBLE);
			// INVISIBLE hides the label but keeps its space, so the row's layout does not shift.
			holder.task_status.setVisibility(View.INVISIBLE);
		}

		// 是否显示分割线
		boolean isWorkDevideShow = false;

		// A divider shows only when the next row has the same day. The last row of each day and
		// the last row overall get none.
		if (pos < allreports.size() - 1) {
			Report next_entity = allreports.get(pos + 1);
			if (BaseUtil.equal_str(entity.getcreate_time(), next_entity.getcreate_time(), 10)) {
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
		// Both the listener and the tag are set on every bind, because a recycled holder would
		// otherwise carry an older report.
		holder.work_lay.setOnClickListener(itemclicklistener);
		holder.work_lay.setTag(R.id.TAG, entity);

	}

	/**
	 * Caches the views of listitem_daywork_approve so binding avoids repeated lookups.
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
		// A null list counts as zero rows.
		return allreports != null ? allreports.size() : 0;
	}

	/**
	 * True for null or the empty string.
	 */
	protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}

}
