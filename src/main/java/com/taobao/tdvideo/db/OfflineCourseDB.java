/*
 * Stores offline course records in the offlineCourse table, one row per course id, and rebuilds
 * them as CouresData objects. insertCoures, deleteCoures and the update methods all hold one
 * static lock, while the lookups run without it. Download progress is kept in done_files and
 * total_files, and the queries filter the running and schedule columns on the value "Y". Each
 * fully rebuilt course also gets its originalUrl from the file cache through
 * FileCacheDB.queryRootUrl.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.util.ArrayList;

public class OfflineCourseDB {
    /**
     * Column names of the offlineCourse table; the SQL below repeats them as literals, so renaming
     * a column means changing both.
     */
    public static final String AUTHOR_NAME = "author_name";
    public static final String CHECK_POINT = "checkpoint";
    public static final String DONE_FILES = "done_files";
    public static final String GMT_CREATE = "gmt_create";
    public static final String ID = "id";
    public static final String MESSAGE = "message";
    public static final String PIC = "pic";
    public static final String PLAY_TIME = "play_time";
    public static final String RUNNING = "running";
    public static final String SCHEDULE = "schedule";
    public static final String SIZE = "size";
    public static final String SUMMARY = "summary";
    public static final String TABLE_NAME = "offlineCourse";
    public static final String TITLE = "title";
    public static final String TOTAL_FILES = "total_files";
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String VALID_DATE = "valid_date";
    public static final String WATCHED = "watched";
    public static final String WIRELESS_GROUP = "wireless_group";
    /**
     * Monitor held by every writing method here; it is a separate object from FileCacheDB's lock.
     */
    private static final Object lock = new Object();

    /**
     * Returns null instead of throwing on a failed query, so callers treat a failed query the same
     * as no row.
     */
    private static Cursor query(String sql, String[] args) {
        try {
            return DBHelper.getDBHelper().getWritableDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            UtilLog.debugLog(OfflineCourseDB.class, "query: " + e.getMessage());
            return null;
        }
    }

    /**
     * Runs a write and turns any exception into a logged false.
     */
    private static boolean execSQL(String sql, Object[] args) {
        try {
            DBHelper.getDBHelper().getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (Exception e) {
            UtilLog.debugLog(OfflineCourseDB.class, "execSQL: " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies every column of the cursor's current row into a new CouresData. The cursor must be on
     * a row and include all these columns, as select * does. It also runs one FileCacheDB query
     * per course, so building a list costs one extra lookup per row.
     */
    private static CouresData buildCouresData(Cursor cursor) {
        CouresData data = new CouresData(cursor.getString(cursor.getColumnIndex("id")));
        data.gmt_create = cursor.getLong(cursor.getColumnIndex("gmt_create"));
        data.title = cursor.getString(cursor.getColumnIndex("title"));
        data.summary = cursor.getString(cursor.getColumnIndex("summary"));
        data.play_time = cursor.getInt(cursor.getColumnIndex("play_time"));
        data.watched = cursor.getInt(cursor.getColumnIndex("watched"));
        data.author_name = cursor.getString(cursor.getColumnIndex("author_name"));
        data.type = cursor.getString(cursor.getColumnIndex("type"));
        data.valid_date = cursor.getLong(cursor.getColumnIndex("valid_date"));
        data.wireless_group = cursor.getString(cursor.getColumnIndex("wireless_group"));
        data.pic = cursor.getString(cursor.getColumnIndex("pic"));
        data.size = cursor.getInt(cursor.getColumnIndex("size"));
        data.total_files = cursor.getInt(cursor.getColumnIndex("total_files"));
        data.checkpoint = cursor.getString(cursor.getColumnIndex("checkpoint"));
        data.done_files = cursor.getInt(cursor.getColumnIndex("done_files"));
        data.running = cursor.getString(cursor.getColumnIndex("running"));
        data.schedule = cursor.getString(cursor.getColumnIndex("schedule"));
        data.message = cursor.getString(cursor.getColumnIndex("message"));
        data.url = cursor.getString(cursor.getColumnIndex("url"));
        // ids that are urls are stored in the file cache under their md5
        if (data.id != null && data.id.startsWith("http")) {
            String fileId = UtilMd5.md5(data.id);
            // The hashed id matches what FileCacheDB.insertRootUrl stored, so originalUrl becomes
            // the course's root URL, or null if none was recorded.
            data.originalUrl = FileCacheDB.queryRootUrl(fileId);
        } else {
            data.originalUrl = FileCacheDB.queryRootUrl(data.id);
        }

        return data;
    }

    public static void createTable(SQLiteDatabase database) {
    }

    /**
     * Removes only the course row; the course's files in the file cache are not touched.
     */
    public static boolean deleteCoures(String id) {
        synchronized (lock) {
            return execSQL("delete from offlineCourse where id=?", new Object[]{id});
        }
    }

    /**
     * A course counts as fully offlined when its row exists and done_files equals total_files; a
     * missing row or a failed query gives false.
     */
    public static boolean existOfflinedCoures(String id) {
        Cursor cursor = query("select * from offlineCourse where id=? and done_files==total_files", new String[]{id});
        boolean exists;
        if (cursor != null && cursor.moveToFirst()) {
            exists = true;
        } else {
            exists = false;
        }

        UtilIo.closeCursor(cursor);
        return exists;
    }

    /**
     * True as soon as a row exists, whatever its progress, so every course that
     * existOfflinedCoures accepts is accepted here too.
     */
    public static boolean existOffliningCoures(String id) {
        Cursor cursor = query("select * from offlineCourse where id=?", new String[]{id});
        boolean exists;
        if (cursor != null && cursor.moveToFirst()) {
            exists = true;
        } else {
            exists = false;
        }

        UtilIo.closeCursor(cursor);
        return exists;
    }

    /**
     * Writes every field of data as one row. With replace set it calls DBHelper.replace, otherwise
     * DBHelper.insert, and returns that call's boolean.
     */
    public static boolean insertCoures(CouresData data, boolean replace) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("id", data.id);
            values.put("gmt_create", Long.valueOf(data.gmt_create));
            values.put("title", data.title);
            values.put("summary", data.summary);
            values.put("play_time", Integer.valueOf(data.play_time));
            values.put("watched", Integer.valueOf(data.watched));
            values.put("author_name", data.author_name);
            values.put("total_files", Integer.valueOf(data.total_files));
            values.put("type", data.type);
            values.put("valid_date", Long.valueOf(data.valid_date));
            values.put("wireless_group", data.wireless_group);
            values.put("pic", data.pic);
            values.put("size", Integer.valueOf(data.size));
            values.put("checkpoint", data.checkpoint);
            values.put("done_files", Integer.valueOf(data.done_files));
            values.put("running", data.running);
            values.put("schedule", data.schedule);
            values.put("message", data.message);
            values.put("url", data.url);
            boolean result;
            if (replace) {
                result = DBHelper.getDBHelper().replace("offlineCourse", values);
            } else {
                result = DBHelper.getDBHelper().insert("offlineCourse", values);
            }

            return result;
        }
    }

    /**
     * Collects the id of every course row in cursor order, and returns an empty list when there
     * are no rows or the query returned null.
     */
    public static ArrayList queryAllCouresIDs() {
        ArrayList ids = new ArrayList();
        Cursor cursor = DBHelper.getDBHelper().query("select id from offlineCourse");
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already moved onto the first row, so that row is read before the
            // loop starts advancing.
            ids.add(cursor.getString(0));

            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }

        UtilIo.closeCursor(cursor);
        return ids;
    }

    /**
     * Refreshes only the six display fields of the given object from its stored row and returns
     * that same object. If no row exists, the object comes back unchanged rather than null.
     */
    public static CouresData queryCouresData(CouresData data) {
        Cursor cursor = query("select * from offlineCourse where id=?", new String[]{data.id});
        if (cursor != null && cursor.moveToFirst()) {
            data.title = cursor.getString(cursor.getColumnIndex("title"));
            data.summary = cursor.getString(cursor.getColumnIndex("summary"));
            data.play_time = cursor.getInt(cursor.getColumnIndex("play_time"));
            data.watched = cursor.getInt(cursor.getColumnIndex("watched"));
            data.author_name = cursor.getString(cursor.getColumnIndex("author_name"));
            data.pic = cursor.getString(cursor.getColumnIndex("pic"));
        }

        UtilIo.closeCursor(cursor);
        return data;
    }

    /**
     * Builds a full CouresData, originalUrl included, or returns null when the id has no row.
     */
    public static CouresData queryCouresData(String id) {
        Cursor cursor = query("select * from offlineCourse where id=?", new String[]{id});
        CouresData data;
        if (cursor != null && cursor.moveToFirst()) {
            data = buildCouresData(cursor);
        } else {
            data = null;
        }

        UtilIo.closeCursor(cursor);
        return data;
    }

    /**
     * Returns -1 when the course has no row or the query failed, so 0 still means a stored course
     * with no finished files.
     */
    public static int queryDoneFiles(String id) {
        Cursor cursor = query("select done_files from offlineCourse where id=?", new String[]{id});
        int doneFiles;
        if (cursor != null && cursor.moveToFirst()) {
            doneFiles = cursor.getInt(0);
        } else {
            doneFiles = -1;
        }

        UtilIo.closeCursor(cursor);
        return doneFiles;
    }

    /**
     * Lists the courses whose schedule column is "Y" and whose done_files differs from
     * total_files, each built through buildCouresData.
     */
    public static ArrayList queryNeedDownloadCouresDatas() {
        ArrayList list = new ArrayList();
        String sql = "select * from offlineCourse where schedule=\"Y\" and done_files!=total_files";
        Cursor cursor = DBHelper.getDBHelper().query(sql);
        if (cursor != null && cursor.moveToFirst()) {
            list.add(buildCouresData(cursor));

            while (cursor.moveToNext()) {
                CouresData data = buildCouresData(cursor);
                list.add(data);
            }
        }

        UtilIo.closeCursor(cursor);
        return list;
    }

    /**
     * Ids of the courses whose download is running (running = 'Y').
     */
    public static ArrayList<String> queryRunningIds() {
        ArrayList<String> ids = new ArrayList<String>();
        Cursor cursor = query("select id from offlineCourse where running=?", new String[]{"Y"});
        // A fresh cursor sits before the first row, so moveToNext alone visits every row; a null
        // cursor gives an empty list.
        while (cursor != null && cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        UtilIo.closeCursor(cursor);
        return ids;
    }

    /**
     * Returns the course's running value, or null when the course has no row.
     */
    public static String queryRunningType(String id) {
        Cursor cursor = query("select * from offlineCourse where id=?", new String[]{id});
        String running;
        if (cursor != null && cursor.moveToFirst()) {
            running = cursor.getString(cursor.getColumnIndex("running"));
        } else {
            running = null;
        }

        UtilIo.closeCursor(cursor);
        return running;
    }

    /**
     * Has no where clause, so it sets running on every course row at once.
     */
    public static boolean updateAllRunningType(String running) {
        synchronized (lock) {
            return execSQL("update offlineCourse set running=?", new Object[]{running});
        }
    }

    /**
     * Sets both columns on every row, because there is no where clause.
     */
    public static boolean updateAllScheduleAndRunning(String schedule, String running) {
        synchronized (lock) {
            return execSQL("update offlineCourse set schedule=?, running=?", new Object[]{schedule, running});
        }
    }

    /**
     * Sets running and message only on rows with this id.
     */
    public static boolean updateRunningAndMessage(String running, String message, String id) {
        synchronized (lock) {
            return execSQL("update offlineCourse set running=?,message=? where id = ?",
                    new Object[]{running, message, id});
        }
    }

    /**
     * The same state goes into both running and schedule, so "Y" makes a course both running and
     * scheduled.
     */
    public static boolean updateRunningAndSchedule(String id, String state) {
        synchronized (lock) {
            return execSQL("update offlineCourse set running=?,schedule=? where id=?",
                    new Object[]{state, state, id});
        }
    }

    /**
     * Runs any SQL the caller supplies, with bind arguments, under this class's lock, and returns
     * false after logging if it throws.
     */
    public static boolean updateState(String sql, Object[] bindArgs) {
        synchronized (lock) {
            try {
                DBHelper.getDBHelper().getWritableDatabase().execSQL(sql, bindArgs);
                return true;
            } catch (Exception e) {
                UtilLog.debugLog(OfflineCourseDB.class, "updateState: " + e.getMessage());
            }

            return false;
        }
    }

}
