package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The chats each user last shared into (recent.db), newest first: the share screens' recent list. */
public class RecentDbClient extends SQLiteOpenHelper {
	private static RecentDbClient client;

	/** One chat: type is the conversation type's name (GROUP or PRIVATE). */
	public static class Recent {
		public String type;
		public String targetId;
		public String name;
		public String avatar;

		public Recent(String type, String targetId, String name, String avatar) {
			this.type = type;
			this.targetId = targetId;
			this.name = name;
			this.avatar = avatar;
		}
	}

	private RecentDbClient(Context context) {
		super(context.getApplicationContext(), "recent.db", null, 1);
	}

	public static synchronized RecentDbClient get(Context context, String uid) {
		if (client == null)
			client = new RecentDbClient(context);
		return client;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE recent (uid TEXT, type TEXT, target_id TEXT, name TEXT, avatar TEXT, time INTEGER,"
				+ " PRIMARY KEY (uid, type, target_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isEmpty(String uid) {
		return select(uid).isEmpty();
	}

	/** Records a share into the chat now (a chat shared into before moves to the top). */
	public void insert(String uid, Recent r) {
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("type", r.type);
		v.put("target_id", r.targetId);
		v.put("name", r.name);
		v.put("avatar", r.avatar);
		v.put("time", System.currentTimeMillis());
		getWritableDatabase().replace("recent", null, v);
	}

	public List<Recent> select(String uid) {
		List<Recent> list = new ArrayList<Recent>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT type, target_id, name, avatar FROM recent WHERE uid = ? ORDER BY time DESC", new String[] { uid });
		while (c.moveToNext())
			list.add(new Recent(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		c.close();
		return list;
	}
}
