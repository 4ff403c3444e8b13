package com.welverex.db;

import android.database.Cursor;

public final class ScalarQuery {
    /**
     * Returns the first column of the first row as an int, or 0 when the query returns no rows.
     */
    public static int queryInt(String sql) {
        int result = 0;
        Cursor cursor = Database.getDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);

        }
        return result;
    }
}
