/*
 * Opens connections to the app's SQLite file at a fixed path built from AppUtils.appPackageName.
 * Every method first closes the handle held in the static db field, if open. getDatabase returns a
 * new handle without storing it, so its caller must close it; the other methods keep their new
 * handle in db.
 */
package com.welverex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welverex.util.AppUtils;

public final class Database {
    public static final String DB_PATH = "/data/data/" + AppUtils.appPackageName + "/databases/Invoicing.sqlite";
    public static SQLiteDatabase db;

    public static SQLiteDatabase getDatabase() {
        if (db != null && db.isOpen())
            db.close();
        return SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
    }

    public static Boolean executeSql(String sql) {
        if (db != null && db.isOpen())
            db.close();
        db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
        try {
            db.execSQL(sql);
        } catch (Exception exception) {
            // a failing statement is ignored
        }
        db.close();
        return true;
    }

    /**
     * The cursor's database stays open in db and is closed by the next call to any method here, so
     * read the cursor before calling again.
     */
    public static Cursor query(String sql) {
        if (db != null && db.isOpen())
            db.close();
        db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
        return db.rawQuery(sql, null);
    }

    /**
     * Returns "" when there are no rows; a SQL NULL in the first column becomes the text "null"
     * through string concatenation.
     */
    public static String queryString(String sql) {
        if (db != null && db.isOpen())
            db.close();
        db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
        Cursor cursor = db.rawQuery(sql, null);
        String temp = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            temp += cursor.getString(0);
        }
        cursor.close();
        db.close();
        return temp;
    }

}
