/*
 * A lazily created singleton SQLiteOpenHelper for the app database. Its wrappers run each
 * statement in a transaction, log and swallow exceptions, and report the outcome as a boolean, a
 * Cursor or a JSON string. Each wrapper stores the handle it opens in the shared
 * localSQLiteDatabase field, and its finally block ends the transaction through that field.
 * onCreate builds the schema from an asset script plus the file and web cache tables. onUpgrade
 * only creates the web cache table.
 */
package com.taobao.tdvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 数据库操作帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称.
	 */
	public static String DATABASE_NAME = "TDVideo.db";
	/**
	 * 数据库版本号.
	 */
	public static int DATABASE_VERSION = 106000;

	/**
	 * Shared by all wrappers and overwritten by each call, so it holds the handle opened most
	 * recently, not one per call.
	 */
	SQLiteDatabase localSQLiteDatabase = null;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static DBHelper instance = null;

	/**
	 * Not synchronized; the first caller creates the helper with the application context.
	 */
	public static DBHelper getDBHelper() {
		if (instance == null) {
			instance = new DBHelper(TDvideoApplication.getApplication());
		}
		return instance;
	}

	/**
	 * Adds a column through ALTER TABLE built by concatenation; a failure is only logged.
	 */
	public void addRow(String column, String dateType, String tableName) {
		try {
			localSQLiteDatabase = getWritableDatabase();
			localSQLiteDatabase.beginTransaction();

			localSQLiteDatabase
					.execSQL("alter table " + tableName + " add " + column + " " + dateType);

			localSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "addRow :" + e.getMessage());
		} finally {
			try {
				// Ending without setTransactionSuccessful rolls back; errors here, such as a null
				// field after a failed open, are swallowed.
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
	}

	public void close(SQLiteDatabase db) {
		try {
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		} catch (Exception e) {
		}
	}

	public void closeDatabase() {
		try {
			// SQLiteOpenHelper.close closes the database this helper opened.
			close();
		} catch (Exception e) {
		}
	}

	public void createDB() {
		localSQLiteDatabase = getWritableDatabase();
	}

	public boolean execSQL(String sql) {
		boolean result = false;
		try {
			localSQLiteDatabase = getWritableDatabase();
			localSQLiteDatabase.beginTransaction();

			localSQLiteDatabase.execSQL(sql);

			localSQLiteDatabase.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "execSQL-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * Runs every statement in one transaction, so one failure rolls back all of them and returns
	 * false; an empty list commits nothing and returns true.
	 */
	public boolean execTransaction(List<String> sqlList) {
		boolean result = false;
		try {
			localSQLiteDatabase = getWritableDatabase();
			localSQLiteDatabase.beginTransaction();

			for (String sql : sqlList) {
				localSQLiteDatabase.execSQL(sql);
			}

			localSQLiteDatabase.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "execSQL-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
		return result;
	}

	public boolean insert(String table, ContentValues values) {
		boolean result = false;
		try {
			localSQLiteDatabase = getWritableDatabase();
			localSQLiteDatabase.beginTransaction();

			long rowId = localSQLiteDatabase.insert(table, null, values);

			// True means no exception was thrown and insert returned a valid row id.
			localSQLiteDatabase.setTransactionSuccessful();
			// SQLiteDatabase.insert returns -1 on failure without throwing, and the transaction is
			// still marked successful in that case.
			result = rowId != -1;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "insert values-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * 将数据库文件复制到sd卡上.
	 * 
	 * @param context
	 */
	public boolean moveDBToSDcard(Context context) {
		boolean result = false;
		// Copies the database file to the external storage root; returns false if the file is
		// absent or the copy fails.
		File data = context.getDatabasePath(DATABASE_NAME);
		if (data != null && data.exists()) {
			String dataFileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/taobaodaxue.db";
			result = FileManager.copyFile(data.getAbsolutePath(),
					dataFileName);
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		if (db != null) {
			db.beginTransaction();
		}
		InputStream defStream = null;
		try {
			defStream = TDvideoApplication.getApplication().getResources()
					.getAssets().open("defDB.ddl");
			final String defDB = IOUtils.toString(defStream, "utf-8");
			// Each piece between semicolons runs as its own statement, so the script must not
			// contain a semicolon inside a literal.
			String[] entries = defDB.split(";");
			for (String entry : entries) {
				db.execSQL(entry);
			}

			FileCacheDB.createTable(db);
			WebCacheDB.createTable(db);

			UtilLog.log(getClass(), "insert-->onCreate............: "
					+ DATABASE_VERSION);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The error is logged and not rethrown, so opening the database carries on.
			UtilLog.debugLog(getClass(), "onCreate error :" + e.getMessage());
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e2) {
			}
			IOUtils.closeQuietly(defStream);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UtilLog.log(getClass(), "onUpgrade-->" + newVersion);
		// No data migration is done; whatever oldVersion is, only the web cache table creation
		// runs.
		WebCacheDB.createTable(db);
	}

	protected void onUpgradeColmn(SQLiteDatabase db, String tableName,
			String colmnName, String primaryKey, String attrs) {
	}

	/**
	 * Returns an open cursor that the caller must close, or null on failure; the transaction is
	 * begun and ended around rawQuery without being marked successful.
	 */
	public Cursor query(String sql) {
		Cursor cursor = null;
		try {
			localSQLiteDatabase = getReadableDatabase();
			localSQLiteDatabase.beginTransaction();
			cursor = localSQLiteDatabase.rawQuery(sql, null);
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "Cursor query-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
		return cursor;
	}

	/**
	 * With a null key, returns a JSON array of rows mapping column to string value. With a key,
	 * returns an object keyed by that column's value, with the key removed from each row; for
	 * example, rows id=1,title=a give {"1":{"title":"a"}}. A later duplicate key overwrites an
	 * earlier one, and any failure returns "[]" in both modes.
	 */
	public String query(String key, String sql) {
		String result = "[]";
		Cursor cursor = null;
		try {
			localSQLiteDatabase = getReadableDatabase();
			localSQLiteDatabase.beginTransaction();

			cursor = localSQLiteDatabase.rawQuery(sql, null);

			int count = cursor.getCount();
			int numCol = cursor.getColumnCount();
			if (key == null) {
				final JSONArray tasks = new JSONArray();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					final JSONObject task = new JSONObject();
					for (int j = 0; j < numCol; j++) {
						task.put(cursor.getColumnName(j), cursor.getString(j));
					}
					tasks.add(task);
				}
				result = tasks.toJSONString();
			} else {
				final JSONObject tasks = new JSONObject();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					final JSONObject task = new JSONObject();
					for (int j = 0; j < numCol; j++) {
						task.put(cursor.getColumnName(j), cursor.getString(j));
					}
					task.remove(key);

					final String keyValue = cursor.getString(cursor
							.getColumnIndex(key));
					tasks.put(keyValue, task);
				}
				result = tasks.toJSONString();
			}

		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "String query-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
			UtilIo.closeCursor(cursor);
		}
		return result;
	}

	public boolean replace(String table, ContentValues values) {
		boolean result = false;
		try {
			localSQLiteDatabase = getWritableDatabase();
			localSQLiteDatabase.beginTransaction();

			// The row id from replace is not checked, so true means only that no exception was
			// thrown.
			localSQLiteDatabase.replace(table, null, values);

			localSQLiteDatabase.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "insert values-->" + e.getMessage());
		} finally {
			try {
				localSQLiteDatabase.endTransaction();
			} catch (Exception e2) {
			}
		}
		return result;
	}

}
