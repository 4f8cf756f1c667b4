package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;
import org.lanvavo.dingwork.entity.UidInfo;

/**
 * The members of every group the user knows, kept per user in alluser.db: one row per group and
 * member with the member's leader flag and the whole SimpleUser.
 */
public class AllUserDBClient extends SQLiteOpenHelper {
	private static AllUserDBClient mClient;
	private final Context app;
	private final Gson gson = new Gson();

	public static synchronized AllUserDBClient get(Context context, String uid) {
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new AllUserDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private AllUserDBClient(Context app) {
		super(app, "alluser.db", null, 1);
		this.app = app;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table alluser (uid text, group_id text, client_id text, leader_flag integer, data text,"
				+ " primary key (uid, group_id, client_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The members of groupid, as uid knows them, become members. */
	public void replace(String uid, String groupid, List<SimpleUser> members) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("alluser", "uid = ? and group_id = ?", new String[] { uid, groupid });
			for (SimpleUser user : members) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("group_id", groupid);
				values.put("client_id", user.getClient_id());
				values.put("leader_flag", user.getLeader_flag());
				values.put("data", gson.toJson(user));
				db.insertWithOnConflict("alluser", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private ArrayList<SimpleUser> query(String where, String... args) {
		ArrayList<SimpleUser> users = new ArrayList<SimpleUser>();
		Cursor cursor = getReadableDatabase().query("alluser", new String[] { "data" }, where, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			users.add(gson.fromJson(cursor.getString(0), SimpleUser.class));
		}
		cursor.close();
		return users;
	}

	public ArrayList<SimpleUser> getGroupUers_s(String uid, String groupid) {
		return query("uid = ? and group_id = ?", uid, String.valueOf(groupid));
	}

	/** The members of groupid for the member grids: id, the name I gave them or their own, avatar. */
	public ArrayList<UidInfo> getGroupUers_uidInfo(String uid, String groupid) {
		ArrayList<UidInfo> infos = new ArrayList<UidInfo>();
		for (SimpleUser user : getGroupUers_s(uid, groupid)) {
			UidInfo info = new UidInfo();
			info.uid = user.getClient_id();
			String note = user.getnote_nickname();
			info.nickname = note == null || note.length() == 0 ? user.getNickname() : note;
			info.avatar = user.getAvatar();
			infos.add(info);
		}
		return infos;
	}

	/** The leaders (leader_flag above 0) among the members of groupid. */
	public ArrayList<SimpleUser> getDepartmentLeader(String uid, String groupid) {
		return query("uid = ? and group_id = ? and leader_flag > 0", uid, String.valueOf(groupid));
	}

	/** The ids of everyone who is a member of one of the departments. */
	public ArrayList<String> getCompanyUersList(String uid, ArrayList<Group> departments) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Group group : departments) {
			for (SimpleUser user : getGroupUers_s(uid, group.getGroup_id())) {
				if (!ids.contains(user.getClient_id())) {
					ids.add(user.getClient_id());
				}
			}
		}
		return ids;
	}

	public boolean isInGroup(String uid, String groupid) {
		Cursor cursor = getReadableDatabase().query("alluser", new String[] { "client_id" },
				"uid = ? and group_id = ? and client_id = ?", new String[] { uid, String.valueOf(groupid), uid }, null, null, null);
		boolean in = cursor.moveToFirst();
		cursor.close();
		return in;
	}

	/**
	 * The groups of the list that uid is a member of (as the stored members say, or, for a group whose
	 * members are not stored, as the group says: is_added); none for a null list.
	 */
	public ArrayList<Group> getJoinedGroups(String uid, ArrayList<Group> groups) {
		ArrayList<Group> joined = new ArrayList<Group>();
		if (groups != null) {
			for (Group group : groups) {
				boolean known = !getGroupUers_s(uid, group.getGroup_id()).isEmpty();
				if (known ? isInGroup(uid, group.getGroup_id()) : group.getis_added() == 1) {
					joined.add(group);
				}
			}
		}
		return joined;
	}
}
