// Stands for LitePal's LitePalSupport (org.litepal.crud): a model saved as a row of its class's table.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set by LitePal when the row is read. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts the row, or updates it once saved; true when it was written. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.db(getClass());
            String table = LitePal.table(getClass());
            if (baseObjId > 0) {
                return db.update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = db.insert(table, null, LitePal.values(this));
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** Removes the saved row; the number of rows removed. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.db(getClass()).delete(LitePal.table(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
