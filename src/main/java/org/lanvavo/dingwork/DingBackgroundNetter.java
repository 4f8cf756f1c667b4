package org.lanvavo.dingwork;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.lanvavo.dingwork.entity.NewWorkParam;

import xtom.frame.a.a_2;
import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;

/**
 * The background sender of new works: each NewWorkParam row with stopped 0 is sent with its stored
 * request. Sent, the row goes (the server's work takes the place of its list rows); not sent, it is
 * stopped (1) and its rows show as failed until a resend clears that. Each change is broadcast
 * (SENDING_CHANGE), for the Work tab to load again.
 */
public class DingBackgroundNetter {
	public static final String SENDING_CHANGE = "org.lanvavo.dingwork.sending.change";
	private static final DingBackgroundNetter INSTANCE = new DingBackgroundNetter();
	/** The rows on their way now. */
	private final Set<Long> sending = new HashSet<Long>();

	public static DingBackgroundNetter getInstance() {
		return INSTANCE;
	}

	/** Wakes the sender for the rows waiting to be sent. */
	public synchronized void addNetRequest() {
		for (final NewWorkParam param : LitePal.where("stopped = ?", "0").find(NewWorkParam.class)) {
			if (!sending.add(param.getBaseObjId())) {
				continue;
			}
			c runner = new c(DingdingApplication.getmAppContext(), 1);
			runner.a(new c_2() {
				public void onPreExecute(c r, b request) {
				}

				public void onExecuteSuccess(c r, b request, Object result) {
					done(param, ((BaseResult) result).isSuccess());
				}

				public void onExecuteFailed(c r, b request, int failedType) {
					done(param, false);
				}

				public void onPostExecute(c r, b request) {
				}
			});
			runner.a(new b(0, param.getUrl(), param.getParams()) {
				public Object parse(JSONObject json) throws a_2 {
					return new BaseResult(json);
				}
			});
		}
		changed();
	}

	private synchronized void done(NewWorkParam param, boolean sent) {
		sending.remove(param.getBaseObjId());
		if (sent) {
			param.delete();
		} else {
			param.setStopped(1);
			param.save();
		}
		changed();
	}

	private void changed() {
		LocalBroadcastManager.getInstance(DingdingApplication.getmAppContext()).sendBroadcast(new Intent(SENDING_CHANGE));
	}
}
