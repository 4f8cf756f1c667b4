// Stands for Umeng analytics' MobclickAgent under its renamed name (com.f.a.b): onEvent records nothing here.
package com.f.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class b {
    /** onEvent */
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** onEvent with attributes */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
