/* Stand-in for the downloader library (not served by any registry): the SQLite file that keeps the
 * download records across restarts (databases/gary_downloads.db of the app). */
package com.gary.android.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDatabase extends SQLiteOpenHelper {
    static final String NAME = "gary_downloads.db";
    private static DownloadDatabase sInstance;
    private static Context sContext;

    private DownloadDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    static synchronized DownloadDatabase get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sContext != app) {
            sInstance = new DownloadDatabase(app);
            sContext = app;
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Downloads.TABLE + " ("
                + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Downloads.COLUMN_URI + " TEXT, "
                + Downloads.COLUMN_TITLE + " TEXT, "
                + Downloads.COLUMN_DESCRIPTION + " TEXT, "
                + Downloads.COLUMN_UID + " TEXT, "
                + Downloads.COLUMN_APP_DATA + " TEXT, "
                + Downloads.COLUMN_FILE_NAME_HINT + " TEXT, "
                + Downloads.COLUMN_FILE_NAME + " TEXT, "
                + Downloads.COLUMN_LOCAL_URI + " TEXT, "
                + Downloads.COLUMN_MIME_TYPE + " TEXT, "
                + Downloads.COLUMN_TOTAL_SIZE + " INTEGER NOT NULL DEFAULT -1, "
                + Downloads.COLUMN_CURRENT_BYTES + " INTEGER NOT NULL DEFAULT 0, "
                + Downloads.COLUMN_STATUS + " INTEGER NOT NULL DEFAULT " + Downloads.STATUS_PENDING + ", "
                + Downloads.COLUMN_REASON + " INTEGER NOT NULL DEFAULT 0, "
                + Downloads.COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER NOT NULL DEFAULT 3, "
                + Downloads.COLUMN_ALLOW_ROAMING + " INTEGER NOT NULL DEFAULT 1, "
                + Downloads.COLUMN_VISIBILITY + " INTEGER NOT NULL DEFAULT 0, "
                + Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " INTEGER NOT NULL DEFAULT 1, "
                + Downloads.COLUMN_LAST_MODIFICATION + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
