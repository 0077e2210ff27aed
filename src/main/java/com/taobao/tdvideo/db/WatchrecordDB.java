/*
 * Keeps one watch record per course id in a SQLite table, reached through the shared DBHelper
 * singleton. insert writes a whole row from a CouresData. updateWatched and updateDate each change
 * a few columns of an existing row. clearExpiredData drops rows whose GMT_CREATE is older than
 * fifteen days, and the query methods read rows back into a CouresData or an id list. The four
 * write methods synchronize on one static lock, so they never overlap each other, while the
 * readers take no lock. Each reader closes its cursor through UtilIo before returning.
 */
package com.taobao.tdvideo.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilTime;

import java.util.ArrayList;

public class WatchrecordDB {
  public static final String TABLE_NAME = "watchrecord";
  public static final String ID = "id";
  public static final String GMT_CREATE = "gmt_create";
  public static final String TITLE = "title";
  public static final String SUMMARY = "summary";
  public static final String PLAY_TIME = "play_time";
  public static final String WATCHED = "watched";
  public static final String AUTHOR_NAME = "author_name";
  public static final String PIC = "pic";
  public static final String TYPE = "type";
  public static final String VIEW_COUNT = "view_count";
  public static final String WIRELESS_GROUP = "wireless_group";
  public static final String VALID_DATE = "valid_date";

  /**
   * Monitor shared by insert, updateWatched, updateDate and clearExpiredData; exist,
   * queryWatchrecored and queryAllCouresIDs read without it.
   */
  private static final Object lock = new Object();

  public static void createTable(SQLiteDatabase db) {
  }

  /**
   * True when at least one row carries this id. A null cursor counts as not found, and the cursor
   * is closed on both branches so neither path leaks it.
   */
  public static boolean exist(String id) {
    DBHelper database = DBHelper.getDBHelper();
    String sql = "select * from " + TABLE_NAME + " where " + ID + "=\"" + id + "\"";
    Cursor cursor = database.query(sql);
    if (cursor != null && cursor.moveToFirst()) {
      UtilIo.closeCursor(cursor);
      return true;
    } else {
      UtilIo.closeCursor(cursor);
      return false;
    }
  }

  /**
   * Copies ten course fields into ContentValues and passes them to DBHelper.replace under the
   * lock; WIRELESS_GROUP and VALID_DATE are not written here.
   */
  public static boolean insert(CouresData data) {
    synchronized(lock) {
      ContentValues values = new ContentValues();
      values.put(ID, data.id);
      values.put(GMT_CREATE, data.gmt_create);
      values.put(TITLE, data.title);
      values.put(SUMMARY, data.summary);
      values.put(PLAY_TIME, data.play_time);
      values.put(WATCHED, data.watched);
      values.put(AUTHOR_NAME, data.author_name);
      values.put(VIEW_COUNT, data.view_count);
      values.put(PIC, data.pic);
      values.put(TYPE, data.type);
      DBHelper database = DBHelper.getDBHelper();
      boolean result = database.replace(TABLE_NAME, values);
      // Both returns pass replace's result through unchanged.
      if (!result) return false;
      return true;
    }
  }

  /**
   * Returns a non-null CouresData for any id. When no row matches, only what the CouresData
   * constructor sets from coures_id is filled and every other field keeps its default. Columns are
   * found by name with getColumnIndex, so their order in the table does not matter.
   */
  @SuppressLint("SimpleDateFormat")
  public static CouresData queryWatchrecored(final String coures_id) {
    CouresData data = new CouresData(coures_id);
    DBHelper database = DBHelper.getDBHelper();
    String sql = "select * from " + TABLE_NAME + " where " + ID + "=\"" + coures_id + "\"";
    Cursor cursor = database.query(sql);
    if (cursor != null && cursor.moveToFirst()) {
      // Read as a long because clearExpiredData compares this column with a millisecond timestamp.
      data.gmt_create = cursor.getLong(cursor.getColumnIndex(GMT_CREATE));
      data.title = cursor.getString(cursor.getColumnIndex(TITLE));
      data.summary = cursor.getString(cursor.getColumnIndex(SUMMARY));
      data.play_time = cursor.getInt(cursor.getColumnIndex(PLAY_TIME));
      data.watched = cursor.getInt(cursor.getColumnIndex(WATCHED));
      data.author_name = cursor.getString(cursor.getColumnIndex(AUTHOR_NAME));
      data.pic = cursor.getString(cursor.getColumnIndex(PIC));
      data.type = cursor.getString(cursor.getColumnIndex(TYPE));
      data.view_count = cursor.getInt(cursor.getColumnIndex(VIEW_COUNT));
    }
    UtilIo.closeCursor(cursor);
    return data;
  }

  /**
   * Stores the play_time argument, not data.watched, in WATCHED and copies data.view_count,
   * matching the row by data.id. An id with no row changes nothing, and the result is whatever
   * DBHelper.execSQL reports.
   */
  public static boolean updateWatched(CouresData data, long play_time) {
    synchronized(lock) {
      String sql =
          "update " + TABLE_NAME + " set " + WATCHED + "=" + play_time + ", " + VIEW_COUNT + "=" + data.view_count + " where " + ID + "=\""
              + data.id + "\"";
      DBHelper database = DBHelper.getDBHelper();
      return database.execSQL(sql);
    }
  }

  /**
   * Rewrites GMT_CREATE, the value clearExpiredData treats as a row's age, so a fresh date keeps
   * the record out of the next purge.
   */
  public static boolean updateDate(String coures_id, long date) {
    synchronized(lock) {
      String sql = "update " + TABLE_NAME + " set " + GMT_CREATE + "=" + date + " where " + ID + "=\"" + coures_id + "\"";
      DBHelper database = DBHelper.getDBHelper();
      return database.execSQL(sql);
    }
  }

  public static boolean clearExpiredData() {
    synchronized(lock) {
      // The 15L keeps the product in long arithmetic. If getOneDayMillisecond returns 86,400,000,
      // the cutoff is now minus 1,296,000,000 ms.
      long expiredTime = System.currentTimeMillis() - 15L * UtilTime.getOneDayMillisecond();// 15天内的数据
      // Strict less-than, so a row stamped exactly at the cutoff is kept.
      String sql = "delete from " + TABLE_NAME + " where " + GMT_CREATE + " < " + expiredTime;
      DBHelper database = DBHelper.getDBHelper();
      return database.execSQL(sql);
    }
  }

  /**
   * Returns a raw ArrayList of the ID column as Strings in cursor order. It is empty, not null,
   * when the table is empty or the query yields no cursor.
   */
  public static ArrayList queryAllCouresIDs() {
    ArrayList<String> listid = new ArrayList<String>();
    DBHelper database = DBHelper.getDBHelper();
    String sql = "select " + ID + " from " + TABLE_NAME;
    Cursor cursor = database.query(sql);
    // The first row is read right after moveToFirst, then moveToNext walks the rest.
    if (cursor != null && cursor.moveToFirst()) {
      String id = cursor.getString(0);
      listid.add(id);
      while (cursor.moveToNext()) {
        id = cursor.getString(0);
        listid.add(id);
      }
    }
    UtilIo.closeCursor(cursor);
    return listid;
  }


}
