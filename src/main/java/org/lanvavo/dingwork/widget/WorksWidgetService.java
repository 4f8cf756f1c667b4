/*
 * Supplies the rows of the works widget's list. Each factory takes a snapshot of
 * TodayWorksProvider's rows when the framework reports a data change, then builds one row per
 * position with a type label, a text and a time. Each row's fill-in extras merge into the template
 * PendingIntent that WorksRemoteViews sets on works_list, so a tap reaches TempService with that
 * work's fields.
 */
package org.lanvavo.dingwork.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.entity.WorkList;
import org.lanvavo.dingwork.util.BaseUtil;

import java.util.ArrayList;

/** The rows of the works widget's list, from TodayWorksProvider; a tap carries what TempService opens the work by. */
public class WorksWidgetService extends RemoteViewsService {
	/**
	 * Parallel to LABELS: a category at index i here is labelled LABELS[i]. For example, "11" sits
	 * at index 4 and shows "OKR", so both arrays must keep the same length and order.
	 */
	private static final String[] CATEGORIES = { "6", "7", "8", "9", "11", "12", "16", "17", "18" };
	private static final String[] LABELS = { "审批", "汇报", "备忘", "公告", "OKR", "投票", "考勤", "打卡", "客户" };

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new Factory(getApplicationContext());
	}

	static class Factory implements RemoteViewsFactory {
		private final Context context;
		/**
		 * Starts empty, so getCount is 0 until the first onDataSetChanged replaces it with the
		 * provider's rows.
		 */
		private ArrayList<WorkList> rows = new ArrayList<WorkList>();

		Factory(Context context) {
			this.context = context;
		}

		@Override
		public void onDataSetChanged() {
			rows = TodayWorksProvider.get(context).rows();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			TodayWorksProvider provider = TodayWorksProvider.get(context);
			WorkList work = rows.get(position);
			// A category missing from CATEGORIES, null included, gives -1 and the label "任务".
			int type = java.util.Arrays.asList(CATEGORIES).indexOf(work.category);
			boolean multi = provider.group(work) != null;
			RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.layout_widget_works_item);
			row.setTextViewText(R.id.works_item_type, type < 0 ? "任务" : LABELS[type]);
			// Categories 6 and 7 show period_summary_name when it is non-empty. Otherwise category
			// 17 shows period_schedule_val, and every other row, including an untitled 6 or 7,
			// shows content.
			boolean titled = ("6".equals(work.category) || "7".equals(work.category)) && !isEmpty(work.period_summary_name);
			row.setTextViewText(R.id.works_item_content, titled ? work.period_summary_name : "17".equals(work.category)
					? work.period_schedule_val : work.content);
			row.setTextViewText(R.id.works_item_time, BaseUtil.TransTime(work.create_time));
			// multi_task_id falls back to the work's own id when it is 0. bmultiwork is true only
			// when provider.group returns non-null for this work.
			row.setOnClickFillInIntent(R.id.works_item, new Intent()
					.putExtra("category", work.category).putExtra("id", work.id)
					.putExtra("work_creattime", work.local_create_time).putExtra("bmultiwork", multi)
					.putExtra("multi_task_id", work.multi_task_id != 0 ? work.multi_task_id : work.id)
					.putExtra("workcontent", work.content).putExtra("workgroup_id", work.workgroup_id)
					.putExtra("team_id", work.do_uid).putExtra("period_summary_name", work.period_summary_name)
					.putExtra("bmultireport", provider.multiReport(work)));
			return row;
		}

		private static boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public RemoteViews getLoadingView() {
			// Null lets the widget host use its default loading row.
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions and hasStableIds is false, so after a change rows are not matched
			// to earlier ones by id.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDestroy() {
		}
	}
}
