package org.lanvavo.dingwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lanvavo.dingwork.entity.Group;

/**
 * The groups (teams 0, departments 1, companies 2) each user belongs to, kept per user in grouplist.db:
 * one row per group with its type, its company and the whole Group.
 */
public class GroupListDBClient extends SQLiteOpenHelper {
	private static GroupListDBClient mClient;
	private final Context app;
	private final Gson gson = new Gson();

	public static synchronized GroupListDBClient get(Context context) {
		if (mClient == null || mClient.app != context.getApplicationContext()) {
			mClient = new GroupListDBClient(context.getApplicationContext());
		}
		return mClient;
	}

	private GroupListDBClient(Context app) {
		super(app, "grouplist.db", null, 1);
		this.app = app;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table grouplist (uid text, group_id text, group_type integer, company_id text, data text,"
				+ " primary key (uid, group_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds the group to uid's list, or replaces the stored one. */
	public void insert(Group group, String uid) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("group_id", group.getGroup_id());
		values.put("group_type", group.getGroup_type());
		values.put("company_id", group.getCompany_id());
		values.put("data", gson.toJson(group));
		getWritableDatabase().insertWithOnConflict("grouplist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** uid's list becomes groups. */
	public void replace(String uid, List<Group> groups) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("grouplist", "uid = ?", new String[] { uid });
			for (Group group : groups) {
				insert(group, uid);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private ArrayList<Group> query(String where, String... args) {
		ArrayList<Group> groups = new ArrayList<Group>();
		Cursor cursor = getReadableDatabase().query("grouplist", new String[] { "data" }, where, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			groups.add(gson.fromJson(cursor.getString(0), Group.class));
		}
		cursor.close();
		return groups;
	}

	public boolean isEmpty(String uid) {
		return query("uid = ?", uid).isEmpty();
	}

	/** All of uid's groups. */
	public ArrayList<Group> select(String uid) {
		return query("uid = ?", uid);
	}

	/** One of uid's groups, null when uid is not in it. */
	public Group select(String groupId, String uid) {
		ArrayList<Group> groups = query("uid = ? and group_id = ?", uid, groupId);
		return groups.isEmpty() ? null : groups.get(0);
	}

	public Set<String> selectall_id(String uid) {
		Set<String> ids = new HashSet<String>();
		for (Group group : select(uid)) {
			ids.add(group.getGroup_id());
		}
		return ids;
	}

	/** uid's company, null when uid is in none. */
	public Group getCompany(String uid) {
		ArrayList<Group> groups = query("uid = ? and group_type = 2", uid);
		return groups.isEmpty() ? null : groups.get(0);
	}

	/** uid's departments of the company companyId. */
	public ArrayList<Group> selectCompany(String uid, String companyId) {
		return query("uid = ? and group_type = 1 and company_id = ?", uid, companyId);
	}

	/** All of uid's departments. */
	public ArrayList<Group> selectDepartments(String uid) {
		return query("uid = ? and group_type = 1", uid);
	}
}
