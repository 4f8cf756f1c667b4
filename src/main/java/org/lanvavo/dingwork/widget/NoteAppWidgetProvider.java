/*
 * Handles the home-screen widget's broadcasts: onReceive catches the custom create-note action and
 * opens a note dialog, then hands every broadcast to the base class so standard widget events
 * reach onUpdate. onUpdate builds a NoteRemoteViews whose button sends ACTION_CREATE_NOTE back
 * here, closing the loop.
 */
package org.lanvavo.dingwork.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 桌面小部件
 */
public class NoteAppWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_CREATE_NOTE = "org.lanvavo.dingwork.action.APPWIDGET_CREATE_NOTE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The click broadcast from NoteRemoteViews arrives here. FLAG_ACTIVITY_NEW_TASK is
        // required because a receiver context is not an activity.
        if (ACTION_CREATE_NOTE.equals(intent.getAction())) {
            Intent startNoteDialogIntent = new Intent("android.intent.action.newnotedialog");
            startNoteDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startNoteDialogIntent);
        }
        // Called for every intent so update, delete, enable and disable broadcasts are still
        // routed to the overrides below.
        super.onReceive(context, intent);
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Below API level 14 no views or click handler are attached.
        if (Build.VERSION.SDK_INT >= 14) {
            NoteRemoteViews mainRemoteViews = new NoteRemoteViews(context);
            mainRemoteViews.setOnWorkTypeClickPendingIntent();

            appWidgetManager.updateAppWidget(appWidgetIds, mainRemoteViews);

            super.onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
