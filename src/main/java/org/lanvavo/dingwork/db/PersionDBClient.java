/*
 * Caches people in persion.db keyed by client_id, each row holding the whole SimpleUser as Gson
 * JSON. update writes or overwrites a person, and getuserbyuid reads one back or returns null.
 */
package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.lanvavo.dingwork.entity.SimpleUser;

/** The people the app has met, by uid, in persion.db: one row each with the whole SimpleUser. */
public class PersionDBClient extends SQLiteOpenHelper {
	private static PersionDBClient mClient;
	private final Context app;
	private final Gson gson = new Gson();

	public static synchronized PersionDBClient get(Context context) {
		// One shared instance for the app, rebuilt only when the application context differs.
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new PersionDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private PersionDBClient(Context app) {
		super(app, "persion.db", null, 1);
		this.app = app;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key allows at most one row per person, which lets update replace the row
		// instead of adding another.
		db.execSQL("create table persion (client_id text primary key, data text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored person, or null. */
	public SimpleUser getuserbyuid(String uid) {
		Cursor cursor = getReadableDatabase().query("persion", new String[] { "data" }, "client_id = ?",
				new String[] { String.valueOf(uid) }, null, null, null);
		SimpleUser user = cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), SimpleUser.class) : null;
		cursor.close();
		return user;
	}

	/** Stores the person, replacing what was kept for that uid. */
	public void update(SimpleUser user) {
		ContentValues values = new ContentValues();
		values.put("client_id", user.getClient_id());
		values.put("data", gson.toJson(user));
		// On a clash with an existing client_id the old row is deleted and the new one inserted,
		// so every field is rewritten.
		getWritableDatabase().insertWithOnConflict("persion", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
