// Stands for LitePal's FluentQuery (org.litepal): a query with a where clause ("column = ?", then its values).
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> type) {
        return find(type, null);
    }

    public <T> T findFirst(Class<T> type) {
        List<T> l = find(type, "1");
        return l.isEmpty() ? null : l.get(0);
    }

    private <T> List<T> find(Class<T> type, String limit) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> out = new ArrayList<>();
        // Rows always come back in id order here, whereas LitePal adds no order unless order() is
        // called, and this class has no order().
        try (Cursor c = LitePal.db(type).query(LitePal.table(type), null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) out.add(LitePal.read(c, type));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
