/*
 * Keeps work reports per user in report.db, each row holding the id, the create_time and the Gson
 * JSON. save deletes any row with the same uid and id before inserting, so that pair holds at most
 * one report even though the table has no key. select returns the reports sorted by create_time,
 * newest first. setCopyIsRead loads one report, sets its status and saves it back through save.
 */
package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.lanvavo.dingwork.entity.Report;

import java.util.ArrayList;

/** The work reports kept on the device, per user: one row of JSON per report, newest first. */
public class ReportDBClient extends SQLiteOpenHelper {
	private final Gson gson = new Gson();
	private static ReportDBClient mClient;
	private final Context app;

	public static synchronized ReportDBClient get(Context context, String uid) {
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new ReportDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private ReportDBClient(Context context) {
		super(context, "report.db", null, 1);
		this.app = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key: uniqueness of uid and id comes only from save deleting first.
		db.execSQL("create table report (uid text, id integer, create_time text, json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the reports, each in place of the one with its id. */
	public void replace(ArrayList<Report> list, String uid) {
		SQLiteDatabase db = getWritableDatabase();
		for (Report report : list) {
			save(db, report, uid);
		}
	}

	private void save(SQLiteDatabase db, Report report, String uid) {
		// Deleting first turns the insert into a replace; without it, saving the same report again
		// would leave two rows.
		db.delete("report", "uid = ? and id = ?", new String[]{uid, String.valueOf(report.id)});
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("id", report.id);
		values.put("create_time", report.getcreate_time());
		values.put("json", gson.toJson(report));
		db.insert("report", null, values);
	}

	public ArrayList<Report> select(String uid) {
		ArrayList<Report> list = new ArrayList<Report>();
		// create_time is a text column, so "newest first" means descending text order.
		Cursor cursor = getReadableDatabase().rawQuery("select json from report where uid = ? order by create_time desc", new String[]{uid});
		while (cursor.moveToNext()) {
			list.add(gson.fromJson(cursor.getString(0), Report.class));
		}
		cursor.close();
		return list;
	}

	/** Marks a report copied to me as read. */
	public void setCopyIsRead(int id, String uid) {
		Cursor cursor = getReadableDatabase().rawQuery("select json from report where uid = ? and id = ?", new String[]{uid, String.valueOf(id)});
		// An id with no stored row changes nothing.
		if (cursor.moveToFirst()) {
			Report report = gson.fromJson(cursor.getString(0), Report.class);
			// "1" is the status this code writes to mark a report as read; the rest of the report
			// is saved unchanged.
			report.setWorkreport_status("1");
			save(getWritableDatabase(), report, uid);
		}
		cursor.close();
	}
}
