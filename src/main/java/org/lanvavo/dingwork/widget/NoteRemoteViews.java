/*
 * Widget layout whose create-note button broadcasts NoteAppWidgetProvider.ACTION_CREATE_NOTE to
 * that provider; the provider builds it during onUpdate.
 */
package org.lanvavo.dingwork.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.lanvavo.dingnews.R;

/**
 * Remote Views
 * 小工具UI布局
 */
public class NoteRemoteViews extends RemoteViews {
    private Context mContext;

    public NoteRemoteViews(Context context) {
        // The layout is loaded from this app's own package.
        super(context.getPackageName(), R.layout.layout_widget_note_create);
        init(context);
    }

    private void init(Context paramContext) {
        mContext = paramContext;
    }

    private Class<? extends AppWidgetProvider> getAppWidgetProvider() {
        return NoteAppWidgetProvider.class;
    }

    private Intent getProviderIntent() {
        return new Intent(mContext, getAppWidgetProvider());
    }

    //点击创建日记按钮时向小部件发送广播
    public void setOnWorkTypeClickPendingIntent() { //创建广播Intent
        Intent localIntent = getProviderIntent();
        localIntent.setAction(NoteAppWidgetProvider.ACTION_CREATE_NOTE);
        // The explicit intent targets the provider class. Request code 0 and the fixed action make
        // every call resolve to the same PendingIntent.
        this.setOnClickPendingIntent(R.id.create_note_tx, PendingIntent.getBroadcast(mContext, 0, localIntent, 0));
    }
}
