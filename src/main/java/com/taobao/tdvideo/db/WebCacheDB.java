/*
 * Records web resources in a webCache table keyed by the MD5 of each URL, with a version, a
 * needDownload flag and a creation time. createTable builds the table on the database it is given,
 * and every other method goes through the DBHelper singleton. insertUrls stores a JSON batch in
 * one transaction, getNeedDownloadUrls lists the URLs whose flag is "Y", and updateNeedDownload
 * changes one row's flag. createTable and the two writers hold a static lock; the three readers do
 * not.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebCacheDB {
  /**
   * Serializes createTable, insertUrls and updateNeedDownload against each other.
   */
  private static final Object lock = new Object();

  /**
   * "if not exists" makes repeat calls harmless. Because name is the primary key, replace on an
   * existing name overwrites that row.
   */
  public static void createTable(SQLiteDatabase db) {
    synchronized(lock) {
      String sql =
          "create table if not exists webCache ( name text primary key, url text, version integer, needDownload text, createdDate double)";
      db.execSQL(sql);
    }
  }

  /**
   * Returns -1 when no row has this name or no cursor comes back, so callers can tell a missing
   * entry from any stored version.
   */
  public static int getCacheVer(String name) {
    DBHelper database = DBHelper.getDBHelper();
    String sql = "select version from webCache where name=" + "\"" + name + "\"";
    Cursor cursor = database.query(sql);
    int result = -1;
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getInt(0);
    }
    UtilIo.closeCursor(cursor);
    return result;
  }

  public static ArrayList getNeedDownloadUrls() {
    ArrayList<String> urlList = new ArrayList<String>();
    DBHelper database = DBHelper.getDBHelper();
    // Only the exact flag value "Y" qualifies; every other value is left out.
    String sql = "select url from webCache where needDownload=\"Y\"";
    Cursor cursor = database.query(sql);
    if (cursor != null && cursor.moveToFirst()) {
      String url = cursor.getString(0);
      urlList.add(url);
      while (cursor.moveToNext()) {
        url = cursor.getString(0);
        urlList.add(url);
      }
    }
    UtilIo.closeCursor(cursor);
    return urlList;
  }

  /**
   * Each element needs a non-empty "url", and version defaults to 1. Rows are keyed by the URL's
   * MD5, so inserting the same URL again replaces its earlier row. Any exception, such as a
   * non-object element or a null array, rolls back the whole batch and returns false. An empty
   * array commits nothing and returns true.
   */
  public static boolean insertUrls(JSONArray urls, String needDownload) {
    synchronized(lock) {
      boolean result = true;
      DBHelper database = DBHelper.getDBHelper();
      SQLiteDatabase db = database.getWritableDatabase();
      try {
        db.beginTransaction();
        int len = urls.length();
        for (int i = 0; i < len; i++) {
          JSONObject urlObject = urls.getJSONObject(i);
          ContentValues values = new ContentValues();
          String url = urlObject.optString("url", "");
          // A blank URL skips only that element, not the whole batch.
          if (url.equals("")) continue;
          values.put("url", url);
          values.put("version", urlObject.optInt("version", 1));
          values.put("needDownload", needDownload);
          values.put("createdDate", System.currentTimeMillis());
          // url 进行md5, key
          String md5 = UtilUrl.getUrlMd5(url);
          // With no hash there is no primary key, so the entry is dropped without raising an
          // error.
          if (md5 != null) {
            values.put("name", md5);
            db.replace("webCache", null, values);
          }
        }
        db.setTransactionSuccessful();
      } catch(Exception e) {
        result = false;
        UtilLog.log(FileCacheDB.class, "insertUrls error: " + e.getMessage());
      } finally {
        // Runs on every path. The batch is committed only if setTransactionSuccessful was reached
        // first; otherwise it is rolled back.
        db.endTransaction();
      }
      return result;
    }
  }

  /**
   * name is the MD5 key stored by insertUrls, not the URL itself; returns execSQL's result.
   */
  public static boolean updateNeedDownload(String name, String needDownload) {
    synchronized(lock) {
      String sql = "update webCache set needDownload=\"" + needDownload + "\" where name=\"" + name + "\"";
      DBHelper database = DBHelper.getDBHelper();
      return database.execSQL(sql);
    }
  }

  /**
   * Returns null when no row matches, which is distinct from any stored flag value.
   */
  public static String getCacheNeedDownload(String name) {
    DBHelper database = DBHelper.getDBHelper();
    String sql = "select needDownload from webCache where name=" + "\"" + name + "\"";
    Cursor cursor = database.query(sql);
    String result = null;
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getString(0);
    }
    UtilIo.closeCursor(cursor);
    return result;
  }

}
