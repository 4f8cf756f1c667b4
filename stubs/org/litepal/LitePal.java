// Stands for the LitePal ORM (org.litepal.LitePal) on SQLite: each model class (a LitePalSupport) is a table of
// its simple fields, created on first use. The app calls initialize(context) once before any query.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    /**
     * Unlike LitePal, no litepal.xml is read: the database is always litepal.db, with no version,
     * and any class becomes a table when it is first used.
     */
    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        db = null; // opened again, for this context, on first use
        created.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The fields stored for a model: its own and inherited simple fields, except id. */
    static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Any field named id, in any case, is skipped, so unlike LitePal a model's own id
                // field is never filled on read. Date, byte[] and other types are not stored at
                // all.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equalsIgnoreCase("id")
                        || f.getName().equals("baseObjId")) continue;
                if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == String.class || t == Boolean.class) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The database, with the model's table in place. */
    public static synchronized SQLiteDatabase db(Class<?> type) {
        if (db == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // Tables are only created, never altered, so a field added to a model later gets no column
        // in an existing database, whereas LitePal upgrades the schema by version.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                boolean real = t == float.class || t == double.class || t == Float.class || t == Double.class;
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : real ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(model.getClass())) {
            Object o = f.get(model);
            if (o instanceof Boolean) o = (Boolean) o ? 1 : 0;
            if (o == null) v.putNull(f.getName());
            else if (o instanceof String) v.put(f.getName(), (String) o);
            else if (o instanceof Float || o instanceof Double) v.put(f.getName(), ((Number) o).doubleValue());
            else v.put(f.getName(), ((Number) o).longValue());
        }
        return v;
    }

    static <T> T read(Cursor c, Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        T model = ctor.newInstance();
        for (Field f : columns(type)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            Object o;
            if (t == String.class) o = c.getString(i);
            else if (t == int.class || t == Integer.class) o = c.getInt(i);
            else if (t == long.class || t == Long.class) o = c.getLong(i);
            else if (t == short.class || t == Short.class) o = c.getShort(i);
            else if (t == byte.class || t == Byte.class) o = (byte) c.getInt(i);
            else if (t == boolean.class || t == Boolean.class) o = c.getInt(i) != 0;
            else if (t == float.class || t == Float.class) o = c.getFloat(i);
            else o = c.getDouble(i);
            f.set(model, o);
        }
        ((org.litepal.crud.LitePalSupport) model).assignBaseObjId(c.getLong(c.getColumnIndex("id")));
        return model;
    }
}
