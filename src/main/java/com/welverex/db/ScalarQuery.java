/*
 * Runs a query and returns the first column of its first row as an int, or 0 when there are no
 * rows, closing the cursor and connection afterwards.
 */
package com.welverex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ScalarQuery {
    public static int queryInt(String sql) {
        int result = 0;
        SQLiteDatabase db = Database.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);

        }
        cursor.close();
        db.close();
        return result;
    }
}
