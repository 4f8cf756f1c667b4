/* Stand-in for the renamed base framework (xtom.frame): runs requests over HTTP on a worker thread
 * and reports on the main thread. A URL's host is looked up in the app's server setting
 * (assets/servers.properties); a host found there is reached at the address it gives. */
package xtom.frame.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c {
	public static final int FAILED_NETWORK = 1;
	public static final int FAILED_PARSE = 2;

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
	private static Properties servers;

	private final Context context;
	private final int tryTimes;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private c_2 listener;

	public c(Context context, int tryTimes) {
		this.context = context.getApplicationContext();
		this.tryTimes = Math.max(1, tryTimes);
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	public void a(final b request) {
		listener.onPreExecute(this, request);
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				for (int i = 0; i < tryTimes && reply == null; i++) {
					reply = post(request);
				}
				final String got = reply;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(request, got);
					}
				});
			}
		});
	}

	private void deliver(b request, String reply) {
		if (reply == null) {
			listener.onExecuteFailed(this, request, FAILED_NETWORK);
		} else {
			listener.onServerData(this, request, reply);
			try {
				listener.onExecuteSuccess(this, request, request.parse(new JSONObject(reply)));
			} catch (Exception e) {
				listener.onExecuteFailed(this, request, FAILED_PARSE);
			}
		}
		listener.onPostExecute(this, request);
	}

	private String post(b request) {
		try {
			URL original = new URL(request.getUrl());
			HttpURLConnection conn = (HttpURLConnection) new URL(a(context, request.getUrl())).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("X-Original-Host", original.getHost());
			if (a_2.a != null) {
				conn.setRequestProperty("Cookie", "PHPSESSID=" + a_2.a);
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			conn.disconnect();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** The address that url is reached at: its host looked up in assets/servers.properties. */
	public static String a(Context context, String url) {
		try {
			URL u = new URL(url);
			String base = servers(context).getProperty(u.getHost());
			return base == null ? url : base + u.getFile();
		} catch (Exception e) {
			return url;
		}
	}

	/** A setting from assets/servers.properties, such as the system API's base address. */
	public static String setting(Context context, String key) {
		return servers(context).getProperty(key);
	}

	private static synchronized Properties servers(Context context) {
		if (servers == null) {
			servers = new Properties();
			try {
				InputStream in = context.getAssets().open("servers.properties");
				servers.load(in);
				in.close();
			} catch (Exception e) {
				// no setting: every host is called as written
			}
		}
		return servers;
	}
}
