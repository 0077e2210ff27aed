/*
 * Keeps a SQLite table that maps remote video URLs to cached files under ConfigProxy.BUFFERDIR,
 * and deletes those files along with their rows. insertRootUrl records a root URL as a type 1 row
 * with an expiry. insertVideoBlockUrlsAndData then adds a type 0 row for each block URL under the
 * same fileId, writes block data to BUFFERDIR/fileId/md5(url) and stores that path. Rows are found
 * by originalUrl, by localUrl (the URL minus scheme and host) or by fileId, and delFile or
 * delExpiredFiles drop a fileId's rows and its directory together. Writers share one static lock,
 * while most readers run without it.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.taobao.filecache.NotEnoughSpace;

import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.util.ArrayList;
import java.util.Iterator;

public class FileCacheDB {
    /**
     * Monitor held by each writing method of this class, so a check-then-write such as
     * insertRootUrl's lookup followed by its insert cannot interleave with another writer of this
     * class.
     */
    private static final Object lock = new Object();
    public static final String TABLE_NAME = "fileCache";

    /**
     * Turns any exception into a logged null, which is why every caller tests the cursor for null
     * before moveToFirst.
     */
    private static Cursor query(String sql, String[] args) {
        try {
            return DBHelper.getDBHelper().getWritableDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            UtilLog.debugLog(FileCacheDB.class, "query error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reports failure as false instead of throwing; delFile and deleteExpiredFile ignore that
     * result and delete the files either way.
     */
    private static boolean execSQL(String sql, Object[] args) {
        try {
            DBHelper.getDBHelper().getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (Exception e) {
            UtilLog.debugLog(FileCacheDB.class, "execSQL error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Acts only on the cursor's current row, which must already be positioned. If its expiredTime
     * is before now, every row sharing its fileId (the root and its block rows) is deleted, and
     * then the directory BUFFERDIR + fileId.
     */
    private static void deleteExpiredFile(Cursor cursor, long now) {
        if (cursor.getLong(cursor.getColumnIndex("expiredTime")) < now) {
            String fileId = cursor.getString(cursor.getColumnIndex("fileId"));
            String path = ConfigProxy.BUFFERDIR + fileId;
            execSQL("delete from fileCache where fileId=?", new Object[]{fileId});
            FileManager.delFileOrDir(path);
        }

    }

    /**
     * Adds a type 0 row for each block URL that has no row yet, all tied to the given fileId. A
     * URL that already has a row keeps it, so adding the same list again creates no duplicates and
     * never moves a block to another fileId. It runs on the caller's database so that the inserts
     * join the caller's transaction.
     */
    private static void insertUrls(String rootUrl, String fileId, ArrayList urls, SQLiteDatabase database) {
        Iterator iterator = urls.iterator();
        Cursor cursor = null;

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            // Closes the cursor from the previous pass before a new query replaces it, so at most
            // one is open at a time; the last one is closed after the loop.
            UtilIo.closeCursor(cursor);
            // relative urls are resolved against the directory of the root url
            if (!url.startsWith("http")) {
                url = rootUrl.substring(0, rootUrl.lastIndexOf("/") + 1) + url;
            }

            // Existence is judged by originalUrl, the table's primary key, so the insert below
            // does not collide with an existing key for this URL.
            cursor = database.rawQuery("select * from fileCache where originalUrl=?", new String[]{url});
            if (cursor == null || !cursor.moveToFirst()) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                // the local url is the url without scheme and host
                String localUrl = url.replace(scheme + "://" + host, "");
                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(0));
                values.put("originalUrl", url);
                values.put("localUrl", localUrl);
                values.put("fileId", fileId);
                database.insert("fileCache", (String) null, values);
            }
        }

        UtilIo.closeCursor(cursor);
    }

    /**
     * originalUrl is the primary key, so each URL has one row; localPath stays null until a
     * block's data is written, and insertUrls leaves expiredTime unset.
     */
    public static void createTable(SQLiteDatabase database) {
        synchronized (lock) {
            database.execSQL("create table if not exists fileCache ( originalUrl text primary key, localUrl text, fileId text, localPath text, type integer, expiredTime double)");
        }
    }

    /**
     * Scans root rows (type 1) with a positive expiry and removes each one whose expiry is before
     * now, together with its blocks and directory. Roots with an expiry of zero or less are never
     * removed here. The method returns true even if the query failed.
     */
    public static boolean delExpiredFiles(long now) {
        synchronized (lock) {
            Cursor cursor = DBHelper.getDBHelper().query("select * from fileCache where type=1 and expiredTime > 0");
            if (cursor != null && cursor.moveToFirst()) {
                deleteExpiredFile(cursor, now);

                // Visits the remaining rows; the first row was handled above because moveToFirst
                // had already positioned the cursor on it.
                for (; cursor.moveToNext(); deleteExpiredFile(cursor, now)) {
                }
            }

            UtilIo.closeCursor(cursor);
            return true;
        }
    }

    /**
     * Removes every row of one fileId, root and blocks alike, then that id's directory under
     * BUFFERDIR, whether or not the row delete succeeded.
     */
    public static void delFile(String fileId) {
        synchronized (lock) {
            // stored under the md5 of an id that is a URL, as insertRootUrl keeps it
            if (fileId != null && fileId.startsWith("http")) {
                fileId = UtilMd5.md5(fileId);
            }
            String path = ConfigProxy.BUFFERDIR + fileId;
            execSQL("delete from fileCache where fileId=?", new Object[]{fileId});
            FileManager.delFileOrDir(path);
        }
    }


    /**
     * Deletes the rows whose localPath matches and then that path itself; the rows and files of
     * the fileId's other blocks are left in place.
     */
    public static void delFileByLocalPath(String localPath) {
        synchronized (lock) {
            execSQL("delete from fileCache where localPath=?", new Object[]{localPath});
            FileManager.delFileOrDir(localPath);
        }
    }

    /**
     * Sets an existing row's localPath to BUFFERDIR/fileId/md5(originalUrl), the same layout
     * insertVideoBlockUrlsAndData writes to. It only records the path and writes no file. It
     * returns false when no row has this URL.
     */
    public static boolean insertLocalPath(String originalUrl) {
        synchronized (lock) {
            Cursor cursor = query("select * from fileCache where originalUrl=?", new String[]{originalUrl});
            boolean result = false;
            if (cursor != null && cursor.moveToFirst()) {
                String fileId = cursor.getString(cursor.getColumnIndex("fileId"));
                String localPath = ConfigProxy.BUFFERDIR + fileId + "/" + UtilMd5.md5(originalUrl);
                // The cursor is closed before the update here and also in the else branch, so both
                // paths release it.
                UtilIo.closeCursor(cursor);
                result = execSQL("update fileCache set localPath=? where originalUrl=?",
                        new Object[]{localPath, originalUrl});
            } else {
                UtilIo.closeCursor(cursor);
            }

            return result;
        }
    }

    /**
     * Records a root URL as a type 1 row with its expiry, and returns false for a null or empty
     * URL or fileId. A fileId starting with http is replaced by its md5; delFile and
     * OfflineCourseDB hash URL ids the same way to find it again.
     */
    public static boolean insertRootUrl(String originalUrl, String fileId, long expiredTime) {
        synchronized (lock) {
            boolean result = true;
            if (originalUrl != null && !originalUrl.equals("")) {
                if (fileId != null && !fileId.equals("")) {
                    if (fileId.startsWith("http")) {
                        fileId = UtilMd5.md5(fileId);
                    }

                    Cursor cursor = query("select * from fileCache where originalUrl=?", new String[]{originalUrl});
                    if (cursor != null && cursor.moveToFirst()) {
                        UtilIo.closeCursor(cursor);
                        // An existing row is kept as it is, except that its expiredTime is
                        // rewritten when the new value is zero or less.
                        if (expiredTime <= 0L) {
                            execSQL("update fileCache set expiredTime=? where originalUrl=?",
                                    new Object[]{Long.valueOf(expiredTime), originalUrl});
                        }
                    } else {
                        Uri uri = Uri.parse(originalUrl);
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        // the local url is the url without scheme and host
                        String localUrl = originalUrl.replace(scheme + "://" + host, "");
                        ContentValues values = new ContentValues();
                        values.put("type", Integer.valueOf(1));
                        values.put("originalUrl", originalUrl);
                        values.put("localUrl", localUrl);
                        values.put("fileId", fileId);
                        values.put("expiredTime", Long.valueOf(expiredTime));
                        UtilIo.closeCursor(cursor);
                        // result takes whatever DBHelper.insert reports; the branch for an
                        // existing row leaves it true.
                        result = DBHelper.getDBHelper().insert("fileCache", values);
                    }

                    return result;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * In one transaction, adds rows for the block URLs and, if originalUrl has a row, writes data
     * to BUFFERDIR/fileId/md5(originalUrl) and stores that path. It returns false when urls is
     * null or any step throws, and in that case endTransaction rolls the inserts back.
     */
    public static boolean insertVideoBlockUrlsAndData(ArrayList urls, String fileId, String originalUrl, String rootUrl, byte[] data) throws NotEnoughSpace {
        synchronized (lock) {
            boolean result = false;
            if (urls != null) {
                SQLiteDatabase database = DBHelper.getDBHelper().getWritableDatabase();

                Cursor cursor = null;
                try {
                    database.beginTransaction();
                    insertUrls(rootUrl, fileId, urls, database);
                    // Runs after insertUrls on the same database, so if originalUrl is also in
                    // urls it finds the row inserted moments ago in this transaction.
                    cursor = database.rawQuery("select * from fileCache where originalUrl=?", new String[]{originalUrl});
                    if (cursor != null && cursor.moveToFirst()) {
                        String localPath = ConfigProxy.BUFFERDIR + fileId + "/" + UtilMd5.md5(originalUrl);
                        if (FileManager.write(localPath, data, false)) {
                            database.execSQL("update fileCache set localPath=? where originalUrl=?", new Object[]{localPath, originalUrl});
                        }
                    }

                    database.setTransactionSuccessful();
                    result = true;
                } catch (NotEnoughSpace e) {
                    throw new NotEnoughSpace("not enouth space in flash");
                } catch (Exception e) {
                    UtilLog.debugLog(FileCacheDB.class, "insertVideoUrlsAndData error: "
                            + e.getMessage());
                } finally {
                    // Unless setTransactionSuccessful has run, this rolls back every insert and
                    // update made since beginTransaction.
                    database.endTransaction();
                    UtilIo.closeCursor(cursor);
                }
            }
            return result;
        }
    }

    /**
     * Returns the fileId of the first row matching localUrl, or null when there is none or the
     * query failed; it takes no lock.
     */
    public static String queryFileIdByLocalUrl(String localUrl) {
        Cursor cursor = query("select * from fileCache where localUrl=?", new String[]{localUrl});
        String fileId;
        if (cursor != null && cursor.moveToFirst()) {
            fileId = cursor.getString(cursor.getColumnIndex("fileId"));
        } else {
            fileId = null;
        }

        UtilIo.closeCursor(cursor);
        return fileId;
    }

    public static String queryFilePathByLocalUrl(String localUrl) {
        Cursor cursor = query("select * from fileCache where localUrl=?", new String[]{localUrl});
        String localPath;
        if (cursor != null && cursor.moveToFirst()) {
            localPath = cursor.getString(cursor.getColumnIndex("localPath"));
        } else {
            localPath = null;
        }

        UtilIo.closeCursor(cursor);
        return localPath;
    }

    /**
     * Selects only localPath, so column 0 is that path. A null result means no row, a failed
     * query, or a row whose data has not been written yet.
     */
    public static String queryFilePathByoriginalUrl(String originalUrl) {
        Cursor cursor = query("select localPath from fileCache where originalUrl=?", new String[]{originalUrl});
        String localPath;
        if (cursor != null && cursor.moveToFirst()) {
            localPath = cursor.getString(0);
        } else {
            localPath = null;
        }

        UtilIo.closeCursor(cursor);
        return localPath;
    }

    public static String queryOriginalUrlByFileId(String fileId) {
        // Holds the DBHelper instance's monitor, not the lock that this class's writers use.
        synchronized (DBHelper.getDBHelper()) {
            // Any row of this fileId may come first, so the result can be a block URL rather than
            // the root; queryRootUrl limits the search to type 1.
            Cursor cursor = query("select originalUrl from fileCache where fileId=?", new String[]{fileId});
            String originalUrl;
            if (cursor != null && cursor.moveToFirst()) {
                originalUrl = cursor.getString(0);
            } else {
                originalUrl = null;
            }

            UtilIo.closeCursor(cursor);
            return originalUrl;
        }

    }

    public static String queryOriginalUrlByLocalUrl(String localUrl) {
        synchronized (lock) {
            Cursor cursor = query("select * from fileCache where localUrl=?", new String[]{localUrl});
            String originalUrl;
            if (cursor != null && cursor.moveToFirst()) {
                originalUrl = cursor.getString(cursor.getColumnIndex("originalUrl"));
            } else {
                originalUrl = null;
            }

            UtilIo.closeCursor(cursor);
            return originalUrl;
        }
    }

    /**
     * Returns the type 1 URL that insertRootUrl recorded for this fileId, or null. OfflineCourseDB
     * uses it to give each course its originalUrl.
     */
    public static String queryRootUrl(String fileId) {
        Cursor cursor = query("select * from fileCache where fileId=? and type=1", new String[]{fileId});
        String originalUrl;
        if (cursor != null && cursor.moveToFirst()) {
            originalUrl = cursor.getString(cursor.getColumnIndex("originalUrl"));
        } else {
            originalUrl = null;
        }

        UtilIo.closeCursor(cursor);
        return originalUrl;
    }

}
