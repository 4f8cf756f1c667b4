/*
 * Sends one punch request for each start command and turns the reply into a popup. Success opens
 * the dialog with the data's time, group, status and type. Failure opens the error dialog with the
 * server's text or a network message. startActionFoo starts the service with the user and team
 * ids. The request adds the token, time and sign from BaseUtil.signParams, and each start is
 * stopped once its request ends.
 */
package org.lanvavo.dingwork.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.attendance.AttErrorDialogActivity;
import org.lanvavo.dingwork.attendance.AttSignSuccessDialogActivity;
import org.lanvavo.dingwork.util.BaseUtil;

import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;

/**
 * Punches the user in or out of an attendance group (the sign service's sign/punch) and shows the
 * outcome: the success popup with time, group, status and type, or the error popup with the reason.
 */
public class PunchSignService extends Service {
	/**
	 * This is both the request's path and part of the signed string, so the two stay in step.
	 */
	private static final String PATH = "sign/punch";

	public static void startActionFoo(Context context, String userId, String teamId) {
		context.startService(new Intent(context, PunchSignService.class).putExtra("user_id", userId).putExtra("team_id", teamId));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final DingdingApplication app = (DingdingApplication) getApplicationContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", intent.getStringExtra("user_id"));
		params.put("team_id", intent.getStringExtra("team_id"));
		c runner = new c(app, 1);
		runner.a(new c_2() {
			public void onPreExecute(c r, b request) {
			}

			public void onServerData(c r, b request, String reply) {
			}

			public void onExecuteSuccess(c r, b request, Object result) {
				JSONObject json = (JSONObject) result;
				JSONObject data = json.optJSONObject("data");
				// Success needs errcode 0 and a data object, and a missing errcode counts as 1.
				// Otherwise data's text is shown, or 打卡失败 when data is absent.
				if (json.optInt("errcode", 1) == 0 && data != null) {
					AttSignSuccessDialogActivity.startAction(app, data.optString("time"), data.optString("group"),
							data.optInt("status"), data.optString("type"));
				} else {
					error(app, json.optString("data", "打卡失败"));
				}
			}

			public void onExecuteFailed(c r, b request, int failedType) {
				error(app, "网络请求失败，请稍后再试");
			}

			public void onPostExecute(c r, b request) {
				// stopSelf(startId) stops the service only if no later start has come in, so
				// overlapping punches each finish.
				stopSelf(startId);
			}
		});
		runner.a(new b(0, app.webService("sign_web_service", PATH), BaseUtil.signParams(app, params, PATH)) {
			@Override
			public Object parse(JSONObject json) {
				return json;
			}
		});
		// If the service is killed it is not restarted, so a lost punch is not retried.
		return START_NOT_STICKY;
	}

	private static void error(Context context, String message) {
		// A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(context, AttErrorDialogActivity.class).putExtra("message", message)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
