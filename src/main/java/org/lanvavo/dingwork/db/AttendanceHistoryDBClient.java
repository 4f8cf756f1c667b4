/*
 * Caches attendance records per user in attendance_history.db, one row per record holding its Gson
 * JSON. insert only appends and there is no key, so callers replace a history by calling clear and
 * then insert. select reads the rows back in the order they were inserted.
 */
package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.lanvavo.dingwork.entity.AttendanceInfo;

import java.util.ArrayList;

/** The attendance history last loaded, per user, in order: one row of JSON per record. */
public class AttendanceHistoryDBClient extends SQLiteOpenHelper {
	private final Gson gson = new Gson();
	private static AttendanceHistoryDBClient mClient;
	private final Context app;

	public static synchronized AttendanceHistoryDBClient get(Context context, String uid) {
		// One shared instance, rebuilt only when the application context differs; all users share
		// one database file, and the uid column keeps their rows apart.
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new AttendanceHistoryDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private AttendanceHistoryDBClient(Context context) {
		super(context, "attendance_history.db", null, 1);
		this.app = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With no key, inserting the same record twice stores it twice.
		db.execSQL("create table history (uid text, json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<AttendanceInfo> select(String uid) {
		ArrayList<AttendanceInfo> list = new ArrayList<AttendanceInfo>();
		// rowid order is insertion order, so records come back as they were given to insert.
		Cursor cursor = getReadableDatabase().rawQuery("select json from history where uid = ? order by rowid", new String[]{uid});
		while (cursor.moveToNext()) {
			list.add(gson.fromJson(cursor.getString(0), AttendanceInfo.class));
		}
		cursor.close();
		return list;
	}

	public void clear(String uid) {
		getWritableDatabase().delete("history", "uid = ?", new String[]{uid});
	}

	/**
	 * Appends the rows in list order and keeps what uid already has; an empty list writes nothing.
	 */
	public void insert(ArrayList<AttendanceInfo> list, String uid) {
		SQLiteDatabase db = getWritableDatabase();
		for (AttendanceInfo info : list) {
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("json", gson.toJson(info));
			db.insert("history", null, values);
		}
	}
}
