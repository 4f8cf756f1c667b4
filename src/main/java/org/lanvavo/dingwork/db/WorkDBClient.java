package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.WorkList;

/** Each user's tasks, in work.db: one row per task with its id, deleted flag and the whole WorkList. */
public class WorkDBClient extends SQLiteOpenHelper {
	private static WorkDBClient mClient;
	private final Context app;
	private final Gson gson = new Gson();

	public static synchronized WorkDBClient get(Context context, String uid) {
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new WorkDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private WorkDBClient(Context app) {
		super(app, "work.db", null, 1);
		this.app = app;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table work (uid text, id integer, is_delete text, data text, primary key (uid, id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the task for uid, replacing the one kept under its id. */
	public void insert(String uid, WorkList work) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("id", work.id);
		values.put("is_delete", work.is_delete);
		values.put("data", gson.toJson(work));
		getWritableDatabase().insertWithOnConflict("work", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** uid's tasks that are not deleted, newest (highest id) first when desc. */
	public ArrayList<WorkList> select_notdel(String uid, boolean desc) {
		ArrayList<WorkList> works = new ArrayList<WorkList>();
		Cursor cursor = getReadableDatabase().query("work", new String[] { "data" },
				"uid = ? and (is_delete is null or is_delete != '1')", new String[] { uid }, null, null,
				desc ? "id desc" : "id");
		while (cursor.moveToNext()) {
			works.add(gson.fromJson(cursor.getString(0), WorkList.class));
		}
		cursor.close();
		return works;
	}
}
