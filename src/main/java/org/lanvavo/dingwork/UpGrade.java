package org.lanvavo.dingwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import xtom.frame.d.m;

/**
 * The new-version dialogs: a mandatory one (no way out but updating) or an optional one; "更新"
 * opens the download address, "安装" installs the package already downloaded (prefs saveappdir and
 * saveappname).
 */
public class UpGrade {
	private final Activity activity;

	public UpGrade(Activity activity) {
		this.activity = activity;
	}

	/** Mandatory: download the new version. */
	public void alertmust(String log, String size, final String url) {
		dialog("发现新版本", log, size, false).setPositiveButton("立即更新", download(url)).show();
	}

	/** Mandatory: the new version is downloaded, install it. */
	public void alertmust_2(String log, String size) {
		dialog("新版本已下载", log, size, false).setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(m.a(activity, "saveappdir"), m.a(activity, "saveappname"));
				activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive"));
			}
		}).show();
	}

	/** Optional: the new version is downloaded. */
	public void alert3(DialogInterface.OnClickListener install, DialogInterface.OnClickListener cancel, String log,
			String size, String url) {
		dialog("新版本已下载", log, size, true).setPositiveButton("立即安装", install).setNegativeButton("以后再说", cancel).show();
	}

	/** Optional: version ver can be downloaded. */
	public void alert2(DialogInterface.OnClickListener cancel, String log, String size, String url, String ver) {
		dialog("发现新版本 " + ver, log, size, true).setPositiveButton("立即更新", download(url))
				.setNegativeButton("以后再说", cancel).show();
	}

	private AlertDialog.Builder dialog(String title, String log, String size, boolean cancelable) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(log + "\n大小：" + size).setCancelable(cancelable);
	}

	private DialogInterface.OnClickListener download(final String url) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
	}
}
