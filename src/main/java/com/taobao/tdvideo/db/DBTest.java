/*
 * Times a bulk write of 700 generated rows into the watchrecord table, using replace inside one
 * transaction, and logs the elapsed milliseconds.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.util.UtilLog;

/**
 * 数据库操作测试
 */
public class DBTest {

	public static void test() {
		long begin = System.currentTimeMillis();
		SQLiteDatabase d = null;
		try {
			d = DBHelper.getDBHelper().getWritableDatabase();
			d.beginTransaction();

			// Ids are "10000" followed by j, so j=5 gives "100005" and j=15 gives "1000015";
			// because replace is used, running the test again overwrites the same rows.
			for (int j = 0; j < 700; j++) {
				CouresData model = new CouresData("10000" + j);
				ContentValues values = new ContentValues();
				values.put("id", model.id);
				values.put("gmt_create", System.currentTimeMillis());
				values.put("title", "zyy" + j);
				values.put("summary", "couresData.summary" + j);
				values.put("play_time", 1000000);
				values.put("watched", 1000);
				values.put("author_name",
						"couresData.author_name" + j);
				values.put("view_count", 100);

				d.replace("watchrecord", null, values);
			}

			d.setTransactionSuccessful();
		} catch (Exception e) {
			UtilLog.debugLog(DBTest.class, "insert values-->" + e.getMessage());
		} finally {
			try {
				// The logged time includes the commit done by endTransaction.
				d.endTransaction();
				UtilLog.debugLog(DBTest.class, "testTime: "
						+ (System.currentTimeMillis() - begin));
			} catch (Exception e2) {
				UtilLog.debugLog(DBTest.class, "insert values-->" + e2.getMessage());
			}

		}
	}
}
