/*
 * Static access to the favourite table through the DBHelper singleton. collect inserts a course
 * row, cancleCollect deletes by id, updateWatched changes the watched value, and exist and
 * queryAllCouresIDs read. Writes are serialized on a class-wide lock, while reads are not. Ids are
 * embedded in SQL as literals built by quote.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.util.UtilIo;

import java.util.ArrayList;

public class FavouriteDB {

	public static final String TABLE_NAME = "favourite";

	public static final String ID = "id";
	public static final String GMT_CREATE = "gmt_create";
	public static final String TITLE = "title";
	public static final String SUMMARY = "summary";
	public static final String PLAY_TIME = "play_time";
	public static final String WATCHED = "watched";
	public static final String PIC = "pic";
	public static final String URL = "url";
	public static final String VALID_DATE = "valid_date";
	public static final String WIRELESS_GROUP = "wireless_group";
	public static final String TYPE = "type";

	// 写操作的同步锁
	private static final Object lock = new Object();

	// 转成 SQL 字符串字面量, 单引号加倍转义
	private static String quote(String value) {
		// String.valueOf turns a null id into the literal 'null'; O'Neil becomes 'O''Neil'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public static boolean cancleCollect(String id) {

		synchronized (lock) {
			String sql = "delete from favourite where id=" + quote(id);
			return DBHelper.getDBHelper().execSQL(sql);
		}

	}

	/**
	 * Does nothing, and DBHelper.onCreate does not call it.
	 */
	public static void createTable(SQLiteDatabase sQLiteDatabase) {
	}

	/**
	 * Uses insert, not replace; VALID_DATE and WIRELESS_GROUP are not written, and a failed insert
	 * returns false.
	 */
	public static boolean collect(CouresData couresData) {

		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put(ID, couresData.id);
			values.put("author_name", couresData.author_name);
			values.put(GMT_CREATE, couresData.gmt_create);
			values.put(TITLE, couresData.title);
			values.put(SUMMARY, couresData.summary);
			values.put(PLAY_TIME, couresData.play_time);
			values.put(WATCHED, couresData.watched);
			values.put(PIC, couresData.pic);
			values.put(URL, couresData.url);
			values.put(TYPE, couresData.type);

			return DBHelper.getDBHelper().insert(TABLE_NAME, values);
		}
	}

	public static boolean exist(String id) {
		String sql = "select * from favourite where id=" + quote(id);
		Cursor cursor = DBHelper.getDBHelper().query(sql);
		// moveToFirst succeeds only when at least one row matches; a failed query yields null and
		// therefore false.
		boolean exist = (cursor != null && cursor.moveToFirst());
		UtilIo.closeCursor(cursor);
		return exist;
	}

	public static ArrayList queryAllCouresIDs() {
		String sql = "select id from favourite";
		Cursor cursor = DBHelper.getDBHelper().query(sql);
		ArrayList result = new ArrayList();
		// Reads column 0 of each row as a string; an empty table or a failed query gives an empty
		// list.
		if (cursor != null && cursor.moveToFirst()) {
			result.add(cursor.getString(0));
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
		}
		UtilIo.closeCursor(cursor);

		return result;

	}

	public static boolean updateWatched(String id, long watched) {
		synchronized (lock) {
			// watched is a long, so it is concatenated directly without quoting.
			String sql = "update favourite set watched=" + watched
					+ " where id=" + quote(id);
			return DBHelper.getDBHelper().execSQL(sql);
		}
	}

}
