/*
 * Stores approval records in SQLite through one shared helper, with one table per user named
 * approve followed by that user's id. Callers get the helper from get and then pass a uid to each
 * method. Each data method sets the shared namestr field from that uid inside a block locked on
 * one static object, runs its statement, and closes the database before it returns normally.
 * Inserts create the user's table on demand. Most reads report no rows, a missing table and errors
 * alike as null, zero or an empty string.
 */
package org.lanvavo.dingwork.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.lanvavo.dingwork.entity.Approve;

/**
 * SQLiteOpenHelper subclass whose single file holds one table per user. The version passed to
 * super is 4, so files created at a lower version go through onUpgrade when first opened.
 */
public class ApproveDBClient extends SQLiteOpenHelper {

	/**
	 * The one instance handed out by get. It is built on the first call and reused afterwards, so
	 * the uid passed on later calls is never stored.
	 */
	private static ApproveDBClient mClient;
	/**
	 * Lock shared by every data method, so only one of them touches the database at a time,
	 * whichever caller or thread it comes from.
	 */
	private static Object obj = new Object();
	
	/**
	 * Changing this name opens a separate, empty database file.
	 */
	private static final String DBNAME = "approve4.db";
	/**
	 * Prefix of every per-user table name; onUpgrade also uses it to choose which tables to drop.
	 */
	protected static final String APPROVE = "approve"; 
	/**
	 * Column list appended after a table name to form a create statement. It has 19 columns in
	 * this order, and both the positional cursor reads below and the v1 migration's select *,''
	 * depend on that order.
	 */
	protected static final String CREATETABLE = " (id integer,post_uid text,approve_status text,title text,post_nickname text,create_time text,deal_time text,is_delete integer,status integer,do_uid text, do_nickname text, do_user_num integer, back1 text,is_filed integer,filed_time text,local_creat_time text,copy_from_uid text,copy_nickname text,back3 text)";
	
	/**
	 * Overwritten with the newest context on every call to get.
	 */
	private static Context mContext;
	/**
	 * Uid given when the instance was built; only onCreate and onUpgrade read it.
	 */
	String myuid;
	/**
	 * Current table name, shared by all methods. Each data method rewrites it from its uid
	 * argument inside the lock before building SQL with it.
	 */
	String namestr = APPROVE;//表名
	
    /**
     * Example: get(ctx, "a") followed by get(ctx, "b") returns the helper built with "a" both
     * times. Each method still works on whatever uid it is passed.
     */
    public static ApproveDBClient get(Context mContext,String id) {
    	ApproveDBClient.mContext = mContext;
        if (mClient == null) {
            mClient = new ApproveDBClient(mContext,id);
        }
        return mClient;
    }
	
	private ApproveDBClient(Context context,String uid) {
		// On first open, a new file triggers onCreate and a file at a lower version triggers
		// onUpgrade.
		super(context, DBNAME, null, 4);
		this.myuid = uid;
	}

	
	// 繼承于 sqliteOpenHelper必须實現的方法
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates only the constructing user's table. Tables for other uids appear when insert or
		// replace_Servier first runs for them.
		namestr = APPROVE + myuid;
		db.execSQL("create table " + namestr + CREATETABLE);
	}

	// 繼承于 sqliteOpenHelper必须實現的方法
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Labeled so that the existence check below can leave only this migration branch.
		upgradeFromV1: if(oldVersion == 1){
			namestr = APPROVE + myuid;
			
			String tempTable = namestr + "_temp";
			boolean bsave = false;
			
			// Lists every table in the file to find out whether this user's table exists.
			Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
			while (cursor.moveToNext()) {
				String tablename = cursor.getString(0);
				if(tablename.equals(namestr)){
					bsave = true;
				}
			}
			cursor.close();
			
			// Without this user's table there is nothing to migrate, so the rest of this branch
			// is skipped; the drop loop after it still runs.
			if(bsave == false){
				break upgradeFromV1;
			}
			
			// Rename, recreate, copy: the rows move into a table with the current column layout.
			db.execSQL("alter table " + namestr + " rename to " + tempTable);
			db.execSQL("create table " + namestr + CREATETABLE);
			// Copies by position with no column list, so the old table must have exactly 18
			// columns; the appended empty string fills the 19th column, back3. Any other column
			// count makes this statement throw.
			db.execSQL("insert into "+namestr+" select *,'' from "+tempTable);
			
			// Every migrated row gets copy_from_uid "0", the key value that set_filed_status and
			// replace_Servier match on.
			db.execSQL("update "+namestr+" set copy_from_uid=?", new Object[]{"0"});
			
			
			ArrayList<String> allnotename=new ArrayList<String>();
			// Collects every other approve-prefixed table, including the _temp copy just made, so
			// that all of them are dropped.
			Cursor cursor2 = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
			while (cursor2.moveToNext()) {
				String tablename = cursor2.getString(0);
				Log.w("NoteDB", "find tablename = "+tablename);
				if(!tablename.equals(namestr)){
					if(tablename.startsWith(APPROVE)){
						allnotename.add(tablename);
					}
				}
			}
			cursor2.close();
			if(allnotename.size()>0){
				for (String string : allnotename) {
					Log.w("APPROVEDB", "del  tablename = "+string);
					db.execSQL("drop table "+string);
				}
			}
			
			
		}	
		
		
		// Runs for every old version, after the v1 branch. Each table whose name starts with
		// approve is collected and then dropped; for example, both approve7 and approve7_temp
		// match. A user's table exists again only once insert or replace_Servier runs create table
		// if not exists for that uid.
		ArrayList<String> allnotename=new ArrayList<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
		while (cursor.moveToNext()) {
			String tablename = cursor.getString(0);
			Log.w("NoteDB", "find tablename = "+tablename);
			if(tablename.startsWith(APPROVE)){
				allnotename.add(tablename);
			}
		}
		cursor.close();
		
		//删除所有原保存的审批表
		if(allnotename.size()>0){
			for (String string : allnotename) {
				Log.w("APPROVEDB", "del  tablename = "+string);
				db.execSQL("drop table "+string);
			}
		}
		
		
		
		
	}
	

	/**
	 * 删除
	 * @param id
	 */
	public boolean delete(String id,String uid) {

		// Deletes every row with this id, whatever its copy_from_uid. Returns false when the
		// statement throws SQLException, for example when the user's table does not exist.
		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				db.execSQL("delete from " + namestr + " where id=?", new Object[] {id});
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.close();
			return true;
		}

	}
	
	/**
	 * 设置为已删除
	 * @return
	 */
	public boolean set_delete(int id,String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				// The id is embedded as a quoted text literal. Because id has integer affinity,
				// SQLite converts '5' to 5 before comparing, so rows with id 5 match. Every such
				// row gets is_delete=1, the flag that select_nodel and select_deled filter on.
				db.execSQL("update " + namestr + " set is_delete=? where id='" + id + "'",new Object[] {1});
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.close();
			return true;
		}

	}
	
	/**
	 * 设置审批的处理状态
	 * @return
	 */
	public boolean set_approve_status(int id,String approve_status,String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				// Matches ids the same way as set_delete and changes only approve_status, on every
				// row with that id.
				db.execSQL("update " + namestr + " set approve_status=? where id='" + id + "'",new Object[] {approve_status});
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.close();
			return true;
		}

	}
	
	/**
	 * 设置归档状态
	 * @return
	 */
	public boolean set_filed_status(int id,int is_filed,String filed_time,String uid,String copy_from_uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				// Matches on both id and copy_from_uid, so when one id is stored under two
				// copy_from_uid values, only the row with the given value is updated.
				db.execSQL("update " + namestr + " set is_filed=?,filed_time=? where id='" + id + "' and copy_from_uid=?",new Object[] {is_filed,filed_time,copy_from_uid});
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.close();
			return true;
		}

	}

	/**
	 * 增加一条审批
	 * @param note
	 * @return
	 */
	public boolean insert(Approve note,String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				// Creating the table when needed lets the first insert for a new uid succeed
				// without any earlier setup for that uid.
				db.execSQL("create table if not exists " + namestr + CREATETABLE);
				// The content from getcontent goes into back1, and back3 is left null. The table
				// has no key, so a repeated id is stored as another row.
				db.execSQL("insert into "
						+ namestr
						+ "(id,post_uid,approve_status,title,post_nickname,create_time,deal_time,is_delete,status,do_uid,do_nickname,do_user_num,back1,is_filed,filed_time,local_creat_time,copy_from_uid,copy_nickname) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { note.getId(),
								note.getpost_uid(), note.getapprove_status(), note.gettitle(),
								note.getpost_nickname(), note.getcreate_time(), note.getdeal_time(),
								note.getis_delete(),
								note.getstatus(),
								note.getdo_uid(), note.getdo_nickname(),
								note.getdo_user_num(),
								note.getcontent(),
								note.getis_filed(),
								note.getfiled_time(),
								note.local_create_time,
								note.getCopy_from_uid(),
								note.getCopy_nickname()});
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.close();
			return true;
		}
	}
	
	
	/**
	 * 增加多条审批
	 * @param list
	 * @return
	 */
	public boolean insert(ArrayList<Approve> list,String uid) {
		// Null or empty input returns false without opening the database.
		if(list==null||list.size()==0) return false;
		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				db.execSQL("create table if not exists " + namestr + CREATETABLE);
			} catch (SQLException e) {
				db.close();
				return false;
			}
			// All rows share one transaction. If any insert throws, endTransaction runs without
			// setTransactionSuccessful and rolls back the whole batch; for example, a failure on
			// row 3 of 5 leaves none of the 5 stored.
			db.beginTransaction();
			for (Approve note : list) {
				try {
					db.execSQL("insert into "
							+ namestr
							+ "(id,post_uid,approve_status,title,post_nickname,create_time,deal_time,is_delete,status,do_uid,do_nickname,do_user_num,back1,is_filed,filed_time,local_creat_time,copy_from_uid,copy_nickname) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { note.getId(),
									note.getpost_uid(), note.getapprove_status(), note.gettitle(),
									note.getpost_nickname(), note.getcreate_time(), note.getdeal_time(),
									note.getis_delete(),
									note.getstatus(),
									note.getdo_uid(), note.getdo_nickname(),
									note.getdo_user_num(),
									note.getcontent(),
									note.getis_filed(),
									note.getfiled_time(),
									note.local_create_time,
									note.getCopy_from_uid(),
									note.getCopy_nickname()});
				} catch (SQLException e) {
					db.endTransaction();
					db.close();
					return false;
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return true;
		}
	}
	
	/**
	 * 增加多条审批（服务器用）
	 * @param list
	 * @return
	 */
	public boolean replace_Servier(ArrayList<Approve> list,String uid) {
		if(list==null||list.size()==0) return false;
		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				db.execSQL("create table if not exists " + namestr + CREATETABLE);
			} catch (SQLException e) {
				db.close();
				return false;
			}
			db.beginTransaction();
			// Each record is either updated or inserted, keyed on the pair of id and
			// copy_from_uid.
			for (Approve note : list) {
				Cursor cursor = null;
				try {
					// Looks for an existing row with the same id and copy_from_uid; the row count
					// alone decides between update and insert.
					cursor=  db.rawQuery("select post_uid from "+namestr+" where id='"+ note.getId()+"' and copy_from_uid=?", new String[] {String.valueOf(note.getCopy_from_uid())});
					if(cursor!=null&&cursor.getCount()>0){
						// Rewrites every column except id and copy_from_uid, which form the match
						// key.
						db.execSQL("update "
								+ namestr +
								" set post_uid=?,approve_status=?,title=?,post_nickname=?,create_time=?,deal_time=?,is_delete=?,status=?,do_uid=?,do_nickname=?,do_user_num=?,back1=?,is_filed=?,filed_time=?,local_creat_time=?,copy_nickname=? where id='"+ note.getId()+"' and copy_from_uid=?",
								new Object[] { note.getpost_uid(), note.getapprove_status(), 
										note.gettitle(),
										note.getpost_nickname(), note.getcreate_time(), note.getdeal_time(),
										note.getis_delete(),
										note.getstatus(),
										note.getdo_uid(), note.getdo_nickname(),
										note.getdo_user_num(),
										note.getcontent(),
										note.getis_filed(),
										note.getfiled_time(),
										note.local_create_time,
										note.getCopy_nickname(),
										String.valueOf(note.getCopy_from_uid())
										});
					}else{
						// With no matching row, the record is inserted with the same column
						// mapping as insert uses.
						db.execSQL("insert into "
								+ namestr
								+ "(id,post_uid,approve_status,title,post_nickname,create_time,deal_time,is_delete,status,do_uid,do_nickname,do_user_num,back1,is_filed,filed_time,local_creat_time,copy_from_uid,copy_nickname) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { note.getId(),
										note.getpost_uid(), note.getapprove_status(), note.gettitle(),
										note.getpost_nickname(), note.getcreate_time(), note.getdeal_time(),
										note.getis_delete(),
										note.getstatus(),
										note.getdo_uid(), note.getdo_nickname(),
										note.getdo_user_num(),
										note.getcontent(),
										note.getis_filed(),
										note.getfiled_time(),
										note.local_create_time,
										note.getCopy_from_uid(),
										note.getCopy_nickname()});
					}
					if(cursor!=null) cursor.close();
				} catch (SQLException e) {
					Log.w("DB", "insert  e="+e);
					if(cursor!=null) cursor.close();
					// On failure the transaction is still marked successful, so records written
					// before the failing one are committed. For example, a failure on record 3 of
					// 5 keeps records 1 and 2, yet the method returns false.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
					return false;
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return true;
		}
	}

/**
 * 清空数据库
 * @return
 */
	public void clear(String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			try {
				// Drops the user's whole table. Both exception types are swallowed, so the caller
				// is not told whether the drop worked. The next insert recreates the table empty.
				db.execSQL("drop table if exists " + namestr);
			} catch (SQLiteException e) {

			} catch (SQLException e) {

			}
			db.close();
		}

	}

	/**
	 * 表是否为空
	 * @return
	 */
	public boolean isEmpty(String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			// Counts rows by fetching them all. No exception is caught here, so a failing query,
			// such as one on a missing table, reaches the caller.
			Cursor cursor = db.rawQuery("select * from " + namestr, null);
			
			int _count = cursor.getCount();
			cursor.close();

			db.close();
			return _count == 0 ? true : false;
		}

	}

	/**
	 * 查询所有审批
	 * @param uid
	 * @return
	 */
	public ArrayList<Approve> select(String uid) {

		synchronized (obj) {
			// Stays null until rows are read, so the caller gets null rather than an empty list
			// when there are no rows or the query fails.
			ArrayList<Approve> list = null;
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			try {
				// A missing table makes rawQuery throw, and the catch below leaves list null. An
				// error partway through the loop returns the rows built so far.
				cursor = db.rawQuery("select * from " + namestr, null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}
				list = new ArrayList<Approve>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// Reads columns by their position in CREATETABLE and skips 15,
					// local_creat_time, and 18, back3.
					list.add(new Approve(cursor.getInt(0),  // 获得第一列的值,第一列的索引从0开始
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getInt(11),
							cursor.getString(12),//正文
							cursor.getInt(13),//is_filed
							cursor.getString(14),//filed_time
							cursor.getString(16),//copy_from_uid
							cursor.getString(17)//copy_nickname
							));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return list;
		}

	}
	
	/**
	 * 查询未删除的所有审批
	 * @param uid
	 * @return
	 */
	public ArrayList<Approve> select_nodel(String uid) {

		synchronized (obj) {
			ArrayList<Approve> list = null;
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			try {
				// is_delete is compared with the text '0', which integer affinity converts, so
				// rows with is_delete 0 match and rows where it is null do not.
				cursor = db.rawQuery("select * from " + namestr + " where is_delete =\'0\'", null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}
				list = new ArrayList<Approve>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					list.add(new Approve(cursor.getInt(0),  // 获得第一列的值,第一列的索引从0开始
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getInt(11),
							cursor.getString(12),//正文
							cursor.getInt(13),//is_filed
							cursor.getString(14),//filed_time
							cursor.getString(16),//copy_from_uid
							cursor.getString(17)//copy_nickname
							));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return list;
		}

	}
	
	/**
	 * 获取未删除的所有审批的数量
	 * @param uid
	 * @return
	 */
	public int getnum_nodel(String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			int num=0;
			try {
				// Counts the rows that are not deleted by fetching them; a failed query leaves num
				// at 0.
				cursor = db.rawQuery("select * from " + namestr + " where is_delete =\'0\'", null);
				if (cursor != null ) {
					num=cursor.getCount();
				}
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return num;
		}

	}	
	
	/**
	 * Returns the title of the row with the greatest create_time. It returns an empty string when
	 * the table is empty or missing, or when that greatest time is empty.
	 */
	public String getlast_content(String uid) {

		synchronized (obj) {

			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			String maxtime=null;
			String dd="";
			try {
				// create_time is text, so max compares strings, and "9" ranks above "10".
				cursor = db.rawQuery("select create_time from " + namestr + " where create_time = (select max(create_time) from " + namestr + ")", null);
				if (cursor != null&& cursor.getCount() > 0) {
					cursor.moveToFirst();
					maxtime=cursor.getString(0);
					cursor.close();
				} else if (cursor != null) {
					cursor.close();
				}
				if(!TextUtils.isEmpty(maxtime)){
					// A second query uses the time just found; if several rows share it, the first
					// row returned supplies the title.
					cursor = db.rawQuery("select title from " + namestr + " where create_time =?", new String[] {maxtime});
					
					if (cursor != null&& cursor.getCount() > 0) {
						cursor.moveToFirst();
						dd=cursor.getString(0);
						cursor.close();
					}
				}
				
			} catch (Exception e) {
			}

			db.close();
			return dd;
		}

	}
	
	/**
	 * 查询删除的所有审批
	 * @param uid
	 * @return
	 */
	public ArrayList<Approve> select_deled(String uid) {

		synchronized (obj) {
			ArrayList<Approve> list = null;
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			try {
				// Same mapping as select, limited to rows that set_delete has flagged.
				cursor = db.rawQuery("select * from " + namestr + " where is_delete =\'1\'", null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}
				list = new ArrayList<Approve>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					list.add(new Approve(cursor.getInt(0),  // 获得第一列的值,第一列的索引从0开始
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getInt(11),
							cursor.getString(12),//正文
							cursor.getInt(13),//is_filed
							cursor.getString(14),//filed_time
							cursor.getString(16),//copy_from_uid
							cursor.getString(17)//copy_nickname
						));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return list;
		}

	}
	/**
	 * 查询符合条件的审批
	 * @param uid
	 * @param str
	 * @return
	 */
	public ArrayList<Approve> select_search(String uid,String str) {

		synchronized (obj) {
			ArrayList<Approve> list = null;
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			Cursor cursor =null;
			try {
				// The search text is wrapped in % and matched against title and against the
				// content in back1. Results come newest first by create_time, in text order. An
				// empty str matches every row, and any % or _ inside str acts as a wildcard.
				cursor = db.rawQuery("select * from " + namestr + " where title like ? or back1 like ? order by create_time desc", new String[] {"%"+str+"%", "%"+str+"%"});
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}
				list = new ArrayList<Approve>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					list.add(new Approve(cursor.getInt(0),  // 获得第一列的值,第一列的索引从0开始
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getInt(11),
							cursor.getString(12),//正文
							cursor.getInt(13),//is_filed
							cursor.getString(14),//filed_time
							cursor.getString(16),//copy_from_uid
							cursor.getString(17)//copy_nickname
							));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return list;
		}

	}

	/**
	 * 查询单个审批
	 * 
	 * @param noteid
	 * @return
	 */
	public Approve selectone(int noteid,String uid) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			
			Cursor cursor =null;
			
			try {
				// When the id repeats, for example under different copy_from_uid values, only the
				// first matching row is returned.
				cursor = db.rawQuery("select * from " + namestr + " where id='" + noteid + "'", null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}

				cursor.moveToFirst();
				Approve item = new Approve(cursor.getInt(0), 
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getInt(7),
						cursor.getInt(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getInt(11),
						cursor.getString(12),//正文
						cursor.getInt(13),//is_filed
						cursor.getString(14),//filed_time
						cursor.getString(16),//copy_from_uid
						cursor.getString(17)//copy_nickname
						);
				cursor.close();
				db.close();
				return item;
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return null;
		}
	}
	
	/**
	 * 根据创建时间查询审批
	 * 
	 * @param local_create_time
	 * @return
	 */
	public Approve select_bytime(String uid,long local_create_time) {

		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			
			Cursor cursor =null;
			
			try {
				// The long is written as its decimal digits in quotes, so it matches only rows
				// whose local_creat_time text is exactly that number.
				cursor = db.rawQuery("select * from " + namestr + " where local_creat_time =\'" + local_create_time + "\'", null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return null;
				}

				cursor.moveToFirst();
				Approve item = new Approve(cursor.getInt(0), 
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getInt(7),
						cursor.getInt(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getInt(11),
						cursor.getString(12),//正文
						cursor.getInt(13),//is_filed
						cursor.getString(14),//filed_time
						cursor.getString(16),//copy_from_uid
						cursor.getString(17)//copy_nickname
						);
				cursor.close();
				db.close();
				return item;
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return null;
		}
	}
	
	public String getmaxdeal_time(String uid) {
		synchronized (obj) {
			SQLiteDatabase db = getWritableDatabase();
			namestr = APPROVE + uid;
			
			Cursor cursor =null;
			String str="";
			try {
				// As in getlast_content, max compares text. The empty string is returned when
				// there are no rows or the query fails.
				cursor = db.rawQuery("select deal_time from " + namestr + " where deal_time = (select max(deal_time) from "+namestr+")", null);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
					return str;
				}

				cursor.moveToFirst();
				str=cursor.getString(0);
				cursor.close();
				db.close();
				return str;
			} catch (Exception e) {
			}

			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return str;
		}
		}

}
