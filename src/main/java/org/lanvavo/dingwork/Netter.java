package org.lanvavo.dingwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;

/**
 * Sends a screen's requests and hands each step back to it: before, the raw reply, success or
 * failure as the reply says, after; a call that fails gives callBackForGetDataFailed, and
 * noNetWork when the device has no network.
 */
abstract class Netter implements c_2 {
	private final Context context;
	/** Requests sent and not yet finished. */
	int running;

	Netter(Context context) {
		this.context = context;
	}

	void send(b request) {
		running++;
		c runner = new c(context, 5);
		runner.a(this);
		runner.a(request);
	}

	abstract void before(b request);

	abstract void data(b request, String reply);

	abstract void success(b request, BaseResult result);

	abstract void failed(b request, BaseResult result);

	abstract void after(b request);

	abstract void getDataFailed(int failedType, int requestId);

	abstract void noNetWork();

	@Override
	public void onPreExecute(c runner, b request) {
		before(request);
	}

	@Override
	public void onServerData(c runner, b request, String reply) {
		data(request, reply);
	}

	@Override
	public void onExecuteSuccess(c runner, b request, Object result) {
		if (!(result instanceof BaseResult)) {
			return;
		}
		BaseResult baseResult = (BaseResult) result;
		if (baseResult.isSuccess()) {
			success(request, baseResult);
		} else {
			failed(request, baseResult);
		}
	}

	@Override
	public void onExecuteFailed(c runner, b request, int failedType) {
		getDataFailed(failedType, request.getId());
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			noNetWork();
		}
	}

	@Override
	public void onPostExecute(c runner, b request) {
		running--;
		after(request);
	}
}
