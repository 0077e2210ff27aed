/*
 * Keeps one row per app package of virus-scan results in a local SQLite database and converts
 * those rows to and from AppVirusScanInfo. A single, lazily created instance owns a
 * VirusDbOpenHelper for "mssdk.dat" at version 1, which calls back into createTables and
 * upgradeTables. Every database access locks on the class object, so writes, upserts and
 * multi-step transactions from different threads run one at a time. Rows are identified by the
 * package-name column "b": upsertRow looks up its _id to choose between insert and update, and
 * batch work is handed as a DbTransaction to runInTransaction, which commits only if the task
 * throws nothing.
 */
package com.ali.money.shield.mssdk.virusdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppVirusDBHelper {

    /**
     * volatile, so the double-checked read in getInstance sees a fully constructed helper.
     */
    private static volatile AppVirusDBHelper instance = null;
    private SQLiteOpenHelper dbHelper;
    private boolean opened;

    /**
     * Private; callers go through getInstance. Passing this lets the open helper forward schema
     * callbacks back to this object.
     */
    private AppVirusDBHelper(Context context) {
        dbHelper = new VirusDbOpenHelper(this, context, "mssdk.dat", null, 1);
        opened = false;
    }

    /**
     * Returns the _id of the first row whose "b" equals packageName, or -1 when there is no match,
     * the cursor is null or the query throws; the finally block closes any cursor that was opened.
     */
    private int findRowId(String table, String packageName) {
        Cursor cursor = null;
        try {
            cursor = queryRows(table, new String[] { "_id" }, "b=?", new String[] { packageName }, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return -1;
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } catch (Exception exception) {
            return -1;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Package-private so DeleteAppsTask can call it; returns the number of rows removed, or 0 when
     * no writable database is available.
     */
    int deleteRows(String table, String whereClause, String whereArgs[]) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
            if (sqlitedatabase != null) return sqlitedatabase.delete(table, whereClause, whereArgs);
        }
        return 0;
    }

    /**
     * Returns the new row id, or -1 when no database is available; SQLiteDatabase.insert also
     * returns -1 on failure.
     */
    private long insertRow(String table, ContentValues contentvalues) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
            if (sqlitedatabase != null) return sqlitedatabase.insert(table, null, contentvalues);
        }
        return -1L;
    }

    private long updateRow(String table, ContentValues contentvalues, String whereClause, String whereArgs[]) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
            if (sqlitedatabase != null) return sqlitedatabase.update(table, contentvalues, whereClause, whereArgs);
        }
        return -1L;
    }

    /**
     * Reads also go through getWritableDatabase; the caller owns the returned cursor and must
     * close it.
     */
    private Cursor queryRows(String table, String columns[], String selection, String selectionArgs[], String groupBy, String having,
                             String orderBy) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
            Cursor cursor;
            if (sqlitedatabase != null)
                cursor = sqlitedatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            else cursor = null;
            return cursor;
        }
    }

    /**
     * Double-checked locking: the unlocked read handles the common case, and the second read
     * inside the lock keeps two threads from both constructing a helper.
     */
    public static AppVirusDBHelper getInstance(Context context) {
        AppVirusDBHelper result = instance;
        if (result == null) {
            synchronized (AppVirusDBHelper.class) {
                result = instance;
                if (result == null)
                    instance = result = new AppVirusDBHelper(context);
            }
        }

        return result;
    }

    /**
     * Called by VirusDbOpenHelper.onCreate the first time the database file is created.
     */
    void createTables(SQLiteDatabase sqlitedatabase) {
        VirusDbSchema.create(sqlitedatabase);
    }

    /**
     * Called by VirusDbOpenHelper.onUpgrade with the old and new version numbers, which are logged
     * before the schema is migrated.
     */
    void upgradeTables(SQLiteDatabase sqlitedatabase, int i, int j) {
        SdkLogger.log("MS-SDK", (new StringBuilder()).append("SQLiteDatabase onUpgrade old=").append(i).append(", new=").append(j).toString());
        VirusDbSchema.upgrade(sqlitedatabase, i, j);
    }

    /**
     * Any exception from the task is printed and turned into false; endTransaction then rolls
     * back, because setTransactionSuccessful was never reached. The class lock is held for the
     * whole task, and the locked helper methods the task calls re-enter the same monitor.
     */
    private boolean runInTransaction(DbTransaction transaction) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            try {
                transaction.run(this);
                sqlitedatabase.setTransactionSuccessful();
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            } finally {
                sqlitedatabase.endTransaction();
            }
        }
    }

    // Inserts the row, or updates the existing row with the same package name ("b")
    final long upsertRow(String table, ContentValues contentvalues) {
        // Stays -1 when nothing was written.
        long rowId = -1L;
        // The lookup and the write run under one lock, so another thread cannot insert the same
        // package between them. E.g. if package "x" already has _id 7, the row is updated by
        // "_id=?" and 7 is returned; if that update touches no row, -1 is returned.
        synchronized (AppVirusDBHelper.class) {
            if (dbHelper.getWritableDatabase() != null) {
                int id = findRowId(table, contentvalues.getAsString("b"));
                if (-1 == id)
                    rowId = insertRow(table, contentvalues);
                else if (updateRow(table, contentvalues, "_id=?", new String[]{Integer.toString(id)}) > 0L)
                    rowId = (long) id;
            }
            return rowId;
        }
    }

    /**
     * Maps each field to its one-letter column and stores booleans as 1/0 integers; a null info
     * gives null, which saveAppInfo treats as nothing to save.
     */
    final ContentValues toContentValues(AppVirusScanInfo info) {
        if (info != null) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("a", info.appName);
            contentvalues.put("b", info.pkgName);
            contentvalues.put("c", info.sourceDir);
            contentvalues.put("d", Integer.valueOf(info.verCode));
            contentvalues.put("f", Long.valueOf(info.firstInstallTime));
            contentvalues.put("g", Long.valueOf(info.latestUpdateTime));
            contentvalues.put("h", info.fileMD5String);
            contentvalues.put("i", info.sigMD5String);
            contentvalues.put("k", Long.valueOf(info.fileSize));
            contentvalues.put("l", Integer.valueOf(info.isVirus ? 1 : 0));
            contentvalues.put("n", Integer.valueOf(info.virusType));
            contentvalues.put("o", Integer.valueOf(info.virusLevel));
            contentvalues.put("p", info.virusName);
            contentvalues.put("q", info.genuinePkgName);
            contentvalues.put("r", info.virusDesc);
            contentvalues.put("s", Long.valueOf(info.checkTime));
            contentvalues.put("m", Integer.valueOf(info.isCtu ? 1 : 0));
            contentvalues.put("j", info.fileSHA1String);
            contentvalues.put("e", info.verName);
            return contentvalues;
        } else {
            return null;
        }
    }

    /**
     * Returns the inserted or updated row id, or -1 for a null info or a failed write.
     */
    public long saveAppInfo(AppVirusScanInfo info) {
        long l;
        ContentValues contentvalues;
        l = -1L;
        contentvalues = toContentValues(info);
        if (contentvalues != null) {
            l = upsertRow("a", contentvalues);
            SdkLogger.log("MS-SDK", (new StringBuilder()).append("insert value ").append(l).toString());
        }
        return l;
    }

    /**
     * Reads every row of table "a" back into objects and turns the 1/0 columns into booleans. A
     * failure is logged, and whatever rows were read so far are returned, so the list may be
     * partial but is never null; the timing log covers the whole read.
     */
    public List<AppVirusScanInfo> getAllApps() {
        Cursor cursor;
        long l;
        ArrayList arraylist = new ArrayList();
        cursor = null;
        l = System.currentTimeMillis();

        try {
            cursor = queryRows("a", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppVirusScanInfo info = new AppVirusScanInfo();
                    info.appName = cursor.getString(cursor.getColumnIndex("a"));
                    info.pkgName = cursor.getString(cursor.getColumnIndex("b"));
                    info.sourceDir = cursor.getString(cursor.getColumnIndex("c"));
                    info.verCode = cursor.getInt(cursor.getColumnIndex("d"));
                    info.verName = cursor.getString(cursor.getColumnIndex("e"));
                    info.firstInstallTime = cursor.getLong(cursor.getColumnIndex("f"));
                    info.latestUpdateTime = cursor.getLong(cursor.getColumnIndex("g"));
                    info.fileMD5String = cursor.getString(cursor.getColumnIndex("h"));
                    info.sigMD5String = cursor.getString(cursor.getColumnIndex("i"));
                    info.fileSize = cursor.getLong(cursor.getColumnIndex("k"));
                    info.isVirus = cursor.getInt(cursor.getColumnIndex("l")) != 0;
                    info.virusType = cursor.getInt(cursor.getColumnIndex("n"));
                    info.virusLevel = cursor.getInt(cursor.getColumnIndex("o"));
                    info.virusName = cursor.getString(cursor.getColumnIndex("p"));
                    info.genuinePkgName = cursor.getString(cursor.getColumnIndex("q"));
                    info.virusDesc = cursor.getString(cursor.getColumnIndex("r"));
                    info.checkTime = cursor.getLong(cursor.getColumnIndex("s"));
                    info.isCtu = cursor.getInt(cursor.getColumnIndex("m")) != 0;
                    info.fileSHA1String = cursor.getString(cursor.getColumnIndex("j"));
                    arraylist.add(info);
                }
            }
        } catch (Exception e) {
            SdkLogger.log("MS-SDK", (new StringBuilder()).append("queryAllInstalledApps exception ").append(e.getMessage()).toString());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        SdkLogger.log("MS-SDK", (new StringBuilder()).append("AppVirusDBHelper.getAllInstalledApps cost: ").append(System.currentTimeMillis() - l).append("ms, count: ").append(arraylist.size()).toString());
        return arraylist;
    }

    /**
     * Deletes the row of every listed package in one transaction; a null or empty list does
     * nothing, and the transaction's result is discarded.
     */
    public void saveApps(List<AppVirusScanInfo> list) {
        if (list != null && list.size() != 0)
            runInTransaction(new DeleteAppsTask(this, list));
    }

    /**
     * Returns false for a null or empty map without touching the database; otherwise returns
     * whether UpsertAppsTransaction ran without throwing.
     */
    public boolean upsertApps(Map<String, AppVirusScanInfo> map) {
        if (map != null && map.size() != 0)
            return runInTransaction(new UpsertAppsTransaction(this, map));
        return false;
    }

    /**
     * Closes the database and clears the singleton, so the next getInstance builds a new helper; a
     * second call does nothing because instance is already null.
     */
    public void close() {
        synchronized (AppVirusDBHelper.class) {
            if (instance != null) {
                if (dbHelper != null)
                    dbHelper.close();
                instance = null;
            }
            return;
        }

    }


}
