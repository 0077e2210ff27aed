/*
 * Keeps string settings as key and value rows in the preference table. insertValue looks the key
 * up first and then updates or inserts, all under one static lock, while queryValue reads without
 * the lock. Keys can also be removed in bulk by prefix.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;

import java.util.ArrayList;

public class PreferenceDB {
    private static final Object lock = new Object();
    public static final String K = "k";
    public static final String TABLE_NAME = "preference";
    public static final String V = "v";

    private static Cursor query(String sql, String[] args) {
        try {
            return DBHelper.getDBHelper().getWritableDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            UtilLog.debugLog(PreferenceDB.class, "query: " + e.getMessage());
            return null;
        }
    }

    private static boolean execSQL(String sql, Object[] args) {
        try {
            DBHelper.getDBHelper().getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (Exception e) {
            UtilLog.debugLog(PreferenceDB.class, "execSQL: " + e.getMessage());
            return false;
        }
    }

    public static void createTable(SQLiteDatabase database) {
    }

    /**
     * Appends % for LIKE, so the prefix user_ removes user_name and user_id. A % or _ inside the
     * prefix also acts as a wildcard, and SQLite compares ASCII letters without regard to case.
     */
    public static boolean deleteValueLike(String keyPrefix) {
        synchronized (lock) {
            return execSQL("delete from preference where k like ?", new Object[]{keyPrefix + "%"});
        }
    }

    /**
     * Upserts one key: an existing value is overwritten through updateValue, otherwise a new row
     * is inserted. A key stored with a null value, or a failed lookup, reads as absent and leads
     * to an insert. Java monitors are reentrant, so the nested updateValue call does not block on
     * the lock.
     */
    public static boolean insertValue(String key, String value) {
        synchronized (lock) {
            boolean result;
            if (queryValue(key) != null) {
                result = updateValue(key, value);
            } else {
                ContentValues values = new ContentValues();
                values.put("k", key);
                values.put("v", value);
                result = DBHelper.getDBHelper().insert("preference", values);
            }

            return result;
        }
    }

    /**
     * Hands the list to DBHelper.execTransaction while holding the lock, so it cannot interleave
     * with insertValue.
     */
    public static boolean insertValues(ArrayList list) {
        synchronized (lock) {
            return DBHelper.getDBHelper().execTransaction(list);
        }
    }

    /**
     * Returns the v column of the first row with this key, or null when there is none or the query
     * failed.
     */
    public static String queryValue(String key) {
        Cursor cursor = query("select * from preference where k=?", new String[]{key});
        String value;
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("v"));
        } else {
            value = null;
        }

        UtilIo.closeCursor(cursor);
        return value;
    }

    public static boolean updateValue(String key, String value) {
        synchronized (lock) {
            return execSQL("update preference set v=? where k=?", new Object[]{value, key});
        }
    }
}
