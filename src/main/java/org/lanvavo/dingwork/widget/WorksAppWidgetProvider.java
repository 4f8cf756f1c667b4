package org.lanvavo.dingwork.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import org.lanvavo.dingwork.DingdingApplication;

/** The home-screen works widget: placed, it loads today's works, or says to sign in first. */
public class WorksAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DingdingApplication app = (DingdingApplication) context.getApplicationContext();
		WorksRemoteViews views = new WorksRemoteViews(context);
		if (app.getUser_2() == null) {
			views.set_empty_notlogin();
		} else {
			views.loading();
			app.getTodayWork();
		}
	}
}
