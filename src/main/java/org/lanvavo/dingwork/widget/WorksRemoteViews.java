package org.lanvavo.dingwork.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.lanvavo.dingnews.R;

/**
 * The works widget (WorksAppWidgetProvider): today's works listed by WorksWidgetService, and
 * commands (open the app, refresh, light call, report, task, check-in) that TempService carries out;
 * a tapped work goes to TempService too. Each state change is pushed to every works widget.
 */
public class WorksRemoteViews extends RemoteViews {
	private static final String ACTION = "org.lanvavo.dingwork.action.APPWIDGET_";
	private final Context mContext;

	public WorksRemoteViews(Context context) {
		super(context.getPackageName(), R.layout.layout_widget_works);
		mContext = context.getApplicationContext();
		click(R.id.works_logo, "JUMP_LOGO");
		click(R.id.works_refresh, "REFRESH_MANUAL");
		click(R.id.works_call, "CREATE_CALL");
		click(R.id.works_report, "CREATE_REPORT");
		click(R.id.works_task, "CREATE_TASK");
		click(R.id.works_sign, "CREATE_SIGN");
		setRemoteAdapter(R.id.works_list, new Intent(mContext, WorksWidgetService.class));
		setEmptyView(R.id.works_list, R.id.works_empty);
		setPendingIntentTemplate(R.id.works_list, PendingIntent.getService(mContext, R.id.works_list,
				command("JUMP_LISTITEM"), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private Intent command(String name) {
		return new Intent(mContext, TempService.class).putExtra("action", ACTION + name);
	}

	private void click(int viewId, String name) {
		setOnClickPendingIntent(viewId, PendingIntent.getService(mContext, viewId, command(name), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public void loading() {
		setTextViewText(R.id.works_state, "加载中…");
		update();
	}

	public void loadComplete() {
		setTextViewText(R.id.works_state, "");
		update();
	}

	/** Signed out: the widget shows no one's works. */
	public void set_empty_notlogin() {
		TodayWorksProvider.get(mContext).clear();
		setTextViewText(R.id.works_empty, "登录后查看今日工作");
		update();
		notifyAppWidgetViewDataChanged();
	}

	/** The list reads the works again. */
	public void notifyAppWidgetViewDataChanged() {
		AppWidgetManager.getInstance(mContext).notifyAppWidgetViewDataChanged(ids(), R.id.works_list);
	}

	private int[] ids() {
		return AppWidgetManager.getInstance(mContext).getAppWidgetIds(new ComponentName(mContext, WorksAppWidgetProvider.class));
	}

	private void update() {
		AppWidgetManager.getInstance(mContext).updateAppWidget(ids(), this);
	}
}
