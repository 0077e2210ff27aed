/*
 * Stand-in for the downloader library (not served by any registry): the download records as a content
 * provider (authority "<package>.downloader", see Downloader.Configuration), for app code that queries
 * or updates them through a ContentResolver. Writes notify observers of the content URI; a change of
 * status or allowed network types lets the downloader re-check its queue. Rows are created only by
 * Downloader.downloadFile.
 */
package com.gary.android.downloader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class DownloadProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return isItem(uri) ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = DownloadDatabase.get(getContext()).getReadableDatabase();
        Cursor cursor = db.query(Downloads.TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloader.getConfiguration(getContext()).getProviderContentUri());
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("downloads are added with Downloader.downloadFile");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DownloadDatabase.get(getContext()).getWritableDatabase();
        int count = db.update(Downloads.TABLE, values, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            Downloader.notifyChange(getContext());
            if (values.containsKey(Downloads.COLUMN_STATUS) || values.containsKey(Downloads.COLUMN_ALLOWED_NETWORK_TYPES)) {
                Downloader.getInstance(getContext()).schedule();
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DownloadDatabase.get(getContext()).getWritableDatabase();
        int count = db.delete(Downloads.TABLE, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            Downloader.notifyChange(getContext());
        }
        return count;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last);
    }

    /** content://.../downloads/ID narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? Downloads._ID + " = ?" : "(" + selection + ") AND " + Downloads._ID + " = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 0, n);
        }
        all[n] = uri.getLastPathSegment();
        return all;
    }
}
