/*
 * Keeps announcement records (GongGao) in a local SQLite database, with one table per user whose
 * name is a fixed prefix plus the uid. The get method hands out a single shared helper. Each data
 * method takes a uid, rewrites the shared namestr field to pick that user's table, opens the
 * writable database, runs one statement or query, and closes the database again. Every one of
 * these methods synchronizes on one static lock, so no thread can change namestr or close the
 * database while another is using them. Reads map each row of select * to a GongGao by column
 * position, so the column order in the create statements must match the constructor's argument
 * order.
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

import org.lanvavo.dingwork.entity.GongGao;
import org.lanvavo.dingwork.entity.WorkList;

public class GongGaoDBClient extends SQLiteOpenHelper {
    private static final String DBNAME = "gonggao.db";
    /**
     * Prefix for the per-user table names; for example, uid "42" gives the table gonggao_42.
     */
    protected static final String GONGGAO = "gonggao_";

    /**
     * The single helper instance, created on the first call to get and reused afterwards.
     */
    private static GongGaoDBClient mClient = null;
    private static Object lock = new Object();
    private static Context mContext;
    /**
     * Shared table name. Every method overwrites it with prefix plus uid before building SQL, so
     * it is only meaningful inside the lock.
     */
    String namestr = GONGGAO;
    String myuid = null;


    private GongGaoDBClient(Context context, String uid) {
        // Schema version 3. Opening a database file written at version 1 or 2 runs onUpgrade.
        super(context, DBNAME, null, 3);
        this.myuid = uid;
    }

    /**
     * Returns the instance created by the first call. Later calls only replace mContext and ignore
     * their uid, so myuid always stays the first caller's uid.
     */
    public static GongGaoDBClient get(Context context, String uid) {
        mContext = context;
        if (mClient == null) {
            mClient = new GongGaoDBClient(mContext, uid);
            return mClient;
        } else {
            return mClient;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
        // Runs only when the database file is first created, and only creates the table for myuid.
        // Tables for other uids are created on demand by insert and replace_Servier.
        namestr = GONGGAO + myuid;
        arg0.execSQL("create table " + namestr + " (id integer primary key,workgroup_id text,create_uid text,title text, content text,create_nickname text,create_time text,is_read text,read_num text,deal_time text,is_filed integer,filed_time text,is_image text,sendstatus text, local_create_time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int oldversion, int newversion) {
        // Upgrading from version 1 or 2 drops the myuid table and ignores the error if it is
        // absent. The table is not recreated here; the next insert or replace_Servier rebuilds it
        // with the current columns, and until then the reads that catch errors return null or 0.
        if (oldversion == 1 || oldversion == 2) {
            try {
                namestr = GONGGAO + myuid;
                arg0.execSQL("drop table " + namestr);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the read flag and deal time on the row with this id. execSQL reports no row count, so
     * an id with no matching row still returns true; false only means an SQLException.
     */
    public boolean update(String isread, String deal_time, String uid, int id) {
        boolean tag = true;
        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            // The id is quoted, but because id is an integer primary key, SQLite converts '5' to
            // the number 5 for the comparison, so it matches row 5.
            String sql = "update " + namestr + " set is_read=?,deal_time=? where id='" + id + "'";
            Object bindArgs[] = {isread, deal_time};

            try {
                db.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                tag = false;
                // Each exit path closes the database itself, because the next call reopens it
                // through getWritableDatabase.
                db.close();
                return tag;
            }

            db.close();
            return tag;
        }
    }


    // 创建
    public boolean insert(GongGao data, String uid) {
        // Creates the table if it is missing, so the first insert for a new uid works. This is a
        // plain insert, so an id that already exists fails the primary key and returns false,
        // leaving the stored row unchanged.
        boolean tag = true;
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;

            try {
                db.execSQL("create table if not exists "
                        + namestr
                        + " (id integer primary key,workgroup_id text,create_uid text,title text, content text,create_nickname text,create_time text,is_read text,read_num text,deal_time text,is_filed integer,filed_time text,is_image text,sendstatus text, local_create_time text)");
                // Bound values follow the column list in order. is_filed is read from the public
                // field rather than a getter.
                db.execSQL(
                        "insert into "
                                + namestr
                                + "(id,workgroup_id,create_uid,title,content,create_nickname,create_time,is_read,read_num,deal_time,is_filed,filed_time,is_image,sendstatus,local_create_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{data.getid(), data.getworkgroup_id(), data.getcreate_uid(), data.gettitle(), data.getcontent(), data.getcreate_nickname(), data.getcreate_time(), data.getis_read(), data.getread_num(), data.getDeal_time(), data.is_filed, data.getFiled_time(), data.getis_image(), data.getSendstatus(), data.getLocal_create_time()});
            } catch (SQLException e) {
                tag = false;
            }

            db.close();
            return tag;
        }
    }


    /**
     * Removes the row with this id. An id with no row, like a successful delete, returns true;
     * false only on an SQLException.
     */
    public boolean delete(int id, String uid) {
        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            try {
                db.execSQL("delete from " + namestr + " where id='" + id + "'");
            } catch (SQLException e) {
                db.close();
                return false;
            }

            db.close();
            return true;

        }
    }

    /**
     * Bulk upsert of server data. A null or empty list returns false without opening the database.
     * "replace into" drops any existing row with the same id before inserting, so a list with ids
     * 3 and 7 overwrites rows 3 and 7 and leaves the others alone.
     */
    public boolean replace_Servier(ArrayList<GongGao> lw, String uid) {
        synchronized (lock) {
            if (lw == null || lw.size() == 0) {
                return false;
            } else {
                SQLiteDatabase db = this.getWritableDatabase();
                namestr = GONGGAO + uid;
                try {
                    // Table creation runs before the transaction, so a failure here returns false
                    // before any row is written.
                    db.execSQL("create table if not exists "
                            + namestr
                            + " (id integer primary key,workgroup_id text,create_uid text,title text, content text,create_nickname text,create_time text,is_read text,read_num text,deal_time text,is_filed integer,filed_time text,is_image text,sendstatus text, local_create_time text)");
                } catch (SQLException e) {
                    db.close();
                    return false;
                }
                // All rows are written in one transaction, so the list is stored completely or not
                // at all.
                db.beginTransaction();
                try {
                    for (GongGao data : lw) {
                        db.execSQL(
                                "replace into "
                                        + namestr
                                        + "(id,workgroup_id,create_uid,title,content,create_nickname,create_time,is_read,read_num,deal_time,is_filed,filed_time,is_image,sendstatus,local_create_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{data.getid(), data.getworkgroup_id(), data.getcreate_uid(), data.gettitle(), data.getcontent(), data.getcreate_nickname(), data.getcreate_time(), data.getis_read(), data.getread_num(), data.getDeal_time(), data.is_filed, data.getFiled_time(), data.getis_image(), data.getSendstatus(), data.getLocal_create_time()});

                    }
                } catch (SQLException e) {
                    // Ending without setTransactionSuccessful rolls back every row written so far
                    // in this call.
                    db.endTransaction();
                    Log.w("DB", "insert  e=" + e);
                    db.close();
                    return false;
                }
                // Must come before endTransaction; without it the rows would be rolled back
                // instead of committed.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                return true;
            }
        }

    }

    /**
     * Drops the user's whole table, both data and schema. Any error is ignored and nothing is
     * reported; the next insert or replace_Servier recreates the table.
     */
    public void clear(String uid) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            try {
                db.execSQL("drop table if exists " + namestr);
            } catch (SQLiteException e) {
            } catch (SQLException e) {
            }

            db.close();
        }
    }

    /**
     * True when the table has no rows. There is no try block, so an exception from rawQuery, for
     * example when the table does not exist, reaches the caller, whereas getnum returns 0 in that
     * case.
     */
    public boolean isEmpty(String uid) {

        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;

            Cursor cursor = null;
            cursor = db.rawQuery("select * from " + namestr, null);
            int count = cursor.getCount();

            cursor.close();
            db.close();
            if (count == 0) {
                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * Counts rows by loading them all with select *. Any error, including a missing table, yields
     * 0.
     */
    public int getnum(String uid) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;

            Cursor cursor = null;
            int num = 0;

            try {
                cursor = db.rawQuery("select * from " + namestr,
                        null);
                if (cursor != null) {

                    num = cursor.getCount();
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
     * Returns the first row with this id, or null when there is none or the query fails.
     */
    public GongGao getOneGongGao(String uid, int id) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            GongGao info = null;
            namestr = GONGGAO + uid;
            try {

                cursor = db.rawQuery("select * from " + namestr + " where id='"
                        + id + "'", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Indexes follow the create statement's column order: 0 is id and 10 is
                    // is_filed as ints, 14 is local_create_time as a long, and the rest are
                    // strings.
                    info = new GongGao(cursor.getInt(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14));
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return info;
        }
    }

    /**
     * Returns every row in table order. When there are no rows or an error occurs, the result is
     * null rather than an empty list, so callers must check for null.
     */
    public ArrayList<GongGao> select(String uid) {

        synchronized (lock) {
            ArrayList<GongGao> mylist = null;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;

            namestr = GONGGAO + uid;
            try {
                cursor = db.rawQuery("select * from " + namestr, null);
                if (cursor != null && cursor.getCount() > 0) {
                    mylist = new ArrayList<GongGao>();
                    cursor.moveToFirst();

                    // moveToFirst before the loop and moveToNext at the end of each pass visit
                    // each row exactly once.
                    for (int i = 0; i < cursor.getCount(); i++) {

                        mylist.add(new GongGao(cursor.getInt(0),
                                cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14)));

                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return mylist;
        }
    }


    /**
     * Returns the unfiled rows wrapped as WorkList items for this uid. The integer column converts
     * '0' to 0 for the comparison, and rows whose is_filed is null do not match.
     */
    public ArrayList<WorkList> select_no_filed(String uid) {
        synchronized (lock) {
            ArrayList<WorkList> mylist = null;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;

            namestr = GONGGAO + uid;
            try {
                cursor = db.rawQuery("select * from " + namestr + " where is_filed ='0'", null);
                if (cursor != null && cursor.getCount() > 0) {
                    mylist = new ArrayList<WorkList>();
                    cursor.moveToFirst();

                    for (int i = 0; i < cursor.getCount(); i++) {

                        GongGao info = new GongGao(cursor.getInt(0),
                                cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14));
                        WorkList item = new WorkList(info, uid);

                        mylist.add(item);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return mylist;
        }
    }

    public ArrayList<WorkList> select_search(String uid, String search) {
        synchronized (lock) {
            ArrayList<WorkList> mylist = null;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;

            namestr = GONGGAO + uid;
            try {
                // The term is bound as a parameter, so quotes in it are harmless, but any % or _
                // it contains still act as LIKE wildcards. For example, "abc" becomes "%abc%" and
                // matches any title or content containing abc.
                String pattern = "%" + search + "%";
                // create_time is a text column, so the descending order compares strings, not
                // numbers.
                cursor = db.rawQuery("select * from " + namestr + " where title like ? or content like ? order by create_time desc", new String[]{pattern, pattern});
                if (cursor != null && cursor.getCount() > 0) {
                    mylist = new ArrayList<WorkList>();
                    cursor.moveToFirst();

                    for (int i = 0; i < cursor.getCount(); i++) {

                        GongGao info = new GongGao(cursor.getInt(0),
                                cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14));
                        WorkList item = new WorkList(info, uid);

                        mylist.add(item);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return mylist;
        }
    }


    /**
     * Same row mapping as select, limited to one workgroup_id, and null when nothing matches.
     */
    public ArrayList<GongGao> selectbygroup(String uid, String group_id) {
        synchronized (lock) {
            ArrayList<GongGao> mylist = null;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;

            namestr = GONGGAO + uid;
            try {
                cursor = db.rawQuery("select * from " + namestr + " where workgroup_id=?", new String[]{String.valueOf(group_id)});
                if (cursor != null && cursor.getCount() > 0) {
                    mylist = new ArrayList<GongGao>();
                    cursor.moveToFirst();

                    for (int i = 0; i < cursor.getCount(); i++) {

                        mylist.add(new GongGao(cursor.getInt(0),
                                cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14)));

                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return mylist;
        }
    }

    // 修改
    public boolean set_status(String uid, long id, String sendstatus, int new_id) {
        // Finds the row by local_create_time (the long passed as id), then sets sendstatus and
        // moves the row to the primary key new_id. If another row already holds new_id, the key
        // conflict returns false.
        boolean tag = true;
        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            // local_create_time has text affinity, so the long stored by insert is kept as text
            // and the quoted form, for example '12345', matches it exactly.
            String sql = "update " + namestr + " set sendstatus=?,id=? where local_create_time='" + id + "'";
            Object bindArgs[] = {sendstatus, new_id};

            try {
                db.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                tag = false;
                db.close();
                return tag;
            }

            db.close();
            return tag;
        }
    }

    // 修改
    public boolean set_status(String uid, long id, String sendstatus) {
        // Same lookup by local_create_time, but changes only sendstatus and keeps the current id.
        boolean tag = true;
        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            String sql = "update " + namestr + " set sendstatus=? where local_create_time='" + id + "'";
            Object bindArgs[] = {sendstatus};

            try {
                db.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                tag = false;
                db.close();
                return tag;
            }

            db.close();
            return tag;
        }
    }

    /**
     * Returns the row whose local_create_time equals time, or null when none matches or the query
     * fails.
     */
    public GongGao select_bytime(String uid, long time) {

        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            GongGao info = null;
            namestr = GONGGAO + uid;
            try {
                cursor = db.rawQuery("select * from " + namestr + " where local_create_time='" + time + "'", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    info = new GongGao(cursor.getInt(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14));
                }

            } catch (Exception e) {
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return info;

        }
    }


    /**
     * Returns the title of the row with the greatest create_time. It gives "" (not null) when the
     * table is empty, missing, or the query fails.
     */
    public String getlast_content(String uid) {
        synchronized (lock) {
            String last_content = null;
            String title = "";
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            Cursor cursor_time = null;
            try {
                // max compares text, so "9" ranks above "10". When several rows share the maximum,
                // the second query takes the title of whichever row it returns first.
                cursor_time = db.rawQuery("select create_time from " + namestr + " where create_time = (select max(create_time) from " + namestr + ")", null);
                if (cursor_time != null && cursor_time.getCount() > 0) {
                    cursor_time.moveToFirst();
                    last_content = cursor_time.getString(0);
                }
                if (!TextUtils.isEmpty(last_content)) {
                    Cursor cursor = db.rawQuery("select title from " + namestr + " where create_time ='" + last_content + "'", null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        title = cursor.getString(0);
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            }
            if (cursor_time != null) {
                cursor_time.close();
            }

            db.close();
            return title;
        }
    }


    /**
     * Sets both the filed flag and the filed time for one id. A missing row still returns true.
     */
    public boolean set_filed_status(int id, int status, String filed_time, String uid) {
        boolean tag = true;
        synchronized (lock) {

            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            String sql = "update " + namestr + " set is_filed=?,filed_time=? where id='" + id + "'";
            Object bindArgs[] = {status, filed_time};

            try {
                db.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                tag = false;
                db.close();
                return tag;
            }

            db.close();
            return tag;
        }
    }

    /**
     * Runs one update per WorkList with no transaction, so if one fails, the rows already updated
     * keep the new status and the method returns false. An empty list returns true, and filed_time
     * is not changed.
     */
    public boolean set_filed_list_status(ArrayList<WorkList> worklists, int status, String uid) {
        boolean tag = true;
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            namestr = GONGGAO + uid;
            String sql;

            for (WorkList workList : worklists) {
                try {

                    sql = "update " + namestr + " set is_filed=? where id='" + workList.id + "'";
                    Object bindArgs[] = {status};
                    db.execSQL(sql, bindArgs);
                } catch (SQLException e) {
                    tag = false;
                    Log.w("DB", "insert  e=" + e);
                    db.close();
                    return tag;
                }
            }

            db.close();
            return tag;
        }
    }
}
