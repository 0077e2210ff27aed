/*
 * Stand-in for the downloader library (not served by any registry): a small working download manager.
 * Records live in SQLite (DownloadDatabase, also served by DownloadProvider); files go to
 * <external storage>/TaodaApp/Download/<file name hint>. Downloads run on two background threads
 * over HttpURLConnection, resume with a Range request after a pause, and honour the allowed network
 * types (Wi-Fi only waits with STATUS_QUEUED_FOR_WIFI until Wi-Fi is the active network). Progress and
 * completion are written to the records and announced with ContentResolver.notifyChange on the
 * content URI, so cursors from query() (and their ContentObservers) see them.
 */
package com.gary.android.downloader;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Downloader {
    private static final String TAG = "Downloader";

    /** Query.setFilterByStatus flags. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    /** Waiting for a (permitted) network or a retry. */
    public static final int STATUS_WAITING = 32;

    /** Reasons (COLUMN_REASON) besides HTTP codes. */
    public static final int REASON_WAITING_FOR_NETWORK = 2;
    public static final int REASON_QUEUED_FOR_WIFI = 3;
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_INSUFFICIENT_SPACE = 1006;

    /**
     * Columns of a cursor from query(), always in this order whatever projection is asked for:
     * 0 _id, 1 title, 2 description, 3 uri, 4 mimetype, 5 total_size, 6 current_bytes, 7 local_uri,
     * 8 status (raw, see Downloads), 9 reason, 10 lastmod, 11 entity (app data).
     */
    public static final String[] COLUMNS = {
            Downloads._ID,
            Downloads.COLUMN_TITLE,
            Downloads.COLUMN_DESCRIPTION,
            Downloads.COLUMN_URI,
            Downloads.COLUMN_MIME_TYPE,
            Downloads.COLUMN_TOTAL_SIZE,
            Downloads.COLUMN_CURRENT_BYTES,
            Downloads.COLUMN_LOCAL_URI,
            Downloads.COLUMN_STATUS,
            Downloads.COLUMN_REASON,
            Downloads.COLUMN_LAST_MODIFICATION,
            Downloads.COLUMN_APP_DATA};

    /** Raw statuses a download can be (re)started from. */
    private static final String WAITING_STATUSES = Downloads.STATUS_PENDING + "," + Downloads.STATUS_RUNNING + ","
            + Downloads.STATUS_WAITING_TO_RETRY + "," + Downloads.STATUS_WAITING_FOR_NETWORK + "," + Downloads.STATUS_QUEUED_FOR_WIFI;

    private static final long PROGRESS_INTERVAL_MS = 500;

    private static Downloader sInstance;
    private static final Map<String, Configuration> CONFIGURATIONS = new HashMap<String, Configuration>();

    private final Context mContext;
    private final Configuration mConfiguration;
    private final ExecutorService mExecutor;
    private final Map<Long, Task> mRunning = new HashMap<Long, Task>();
    /** Tasks told to stop that may still be writing; a new run of the same download waits for them. */
    private final Map<Long, Task> mStopping = new HashMap<Long, Task>();

    // ---------------------------------------------------------------- static API

    public static synchronized Downloader getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new Downloader(app);
        }
        return sInstance;
    }

    public static Configuration getConfiguration(Context context) {
        String pkg = context.getPackageName();
        synchronized (CONFIGURATIONS) {
            Configuration c = CONFIGURATIONS.get(pkg);
            if (c == null) {
                c = new Configuration(pkg);
                CONFIGURATIONS.put(pkg, c);
            }
            return c;
        }
    }

    public static boolean isDownloadRunning(int status) {
        return status == Downloads.STATUS_RUNNING;
    }

    /** Pending, or waiting for a network / retry. */
    public static boolean isDownloadQueue(int status) {
        return status == Downloads.STATUS_PENDING || status == Downloads.STATUS_WAITING_TO_RETRY
                || status == Downloads.STATUS_WAITING_FOR_NETWORK || status == Downloads.STATUS_QUEUED_FOR_WIFI;
    }

    public static boolean isDownloadError(int status) {
        return Downloads.isStatusError(status);
    }

    static void notifyChange(Context context) {
        context.getContentResolver().notifyChange(getConfiguration(context).getProviderContentUri(), null);
    }

    // ---------------------------------------------------------------- instance

    private Downloader(Context app) {
        mContext = app;
        mConfiguration = getConfiguration(app);
        mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "downloader");
                t.setDaemon(true);
                return t;
            }
        });
        try {
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    schedule();
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (RuntimeException e) {
            Log.w(TAG, "no connectivity updates", e);
        }
    }

    private SQLiteDatabase db() {
        return DownloadDatabase.get(mContext).getWritableDatabase();
    }

    /** Adds a download and starts it when the network allows; returns its id (-1 on failure). */
    public long downloadFile(Request request) {
        File dir = mConfiguration.getDownloadDirectory();
        File file = uniqueFile(dir, request.fileName());
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_URI, request.mUri.toString());
        values.put(Downloads.COLUMN_TITLE, request.mTitle);
        values.put(Downloads.COLUMN_DESCRIPTION, request.mDescription);
        values.put(Downloads.COLUMN_UID, request.mUid);
        values.put(Downloads.COLUMN_APP_DATA, request.mAppData);
        values.put(Downloads.COLUMN_FILE_NAME_HINT, request.mFileNameHint);
        values.put(Downloads.COLUMN_FILE_NAME, file.getAbsolutePath());
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        values.put(Downloads.COLUMN_ALLOWED_NETWORK_TYPES, request.mAllowedNetworkTypes);
        values.put(Downloads.COLUMN_ALLOW_ROAMING, request.mAllowRoaming ? 1 : 0);
        values.put(Downloads.COLUMN_VISIBILITY, request.mNotificationVisibility);
        values.put(Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI, request.mVisibleInDownloadsUi ? 1 : 0);
        values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = db().insert(Downloads.TABLE, null, values);
        if (id > 0) {
            notifyChange(mContext);
            schedule();
        }
        return id;
    }

    /** Rows of the download table in the COLUMNS layout (the projection names must be among COLUMNS). */
    public Cursor query(Query query, String[] projection) {
        if (projection != null) {
            List<String> known = Arrays.asList(COLUMNS);
            for (String column : projection) {
                if (!known.contains(column)) {
                    throw new IllegalArgumentException("unknown column " + column);
                }
            }
        }
        List<String> args = new ArrayList<String>();
        String selection = query.selection(args);
        Cursor cursor = db().query(Downloads.TABLE, COLUMNS, selection, args.toArray(new String[args.size()]), null, null, query.orderClause());
        cursor.setNotificationUri(mContext.getContentResolver(), mConfiguration.getProviderContentUri());
        return cursor;
    }

    public void pauseDownload(long... ids) {
        for (long id : ids) {
            stopTask(id);
            setStatusIf(id, Downloads.STATUS_PAUSED_BY_APP, 0, "status IN (" + WAITING_STATUSES + ")");
        }
        notifyChange(mContext);
    }

    /** Pauses every download that has not finished. */
    public void pauseDownloadAll() {
        List<Long> ids = idsWhere("status IN (" + WAITING_STATUSES + ")", new String[0]);
        long[] all = new long[ids.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = ids.get(i);
        }
        pauseDownload(all);
    }

    /** Continues paused or failed downloads from where they stopped. */
    public void resumeDownload(long... ids) {
        for (long id : ids) {
            setStatusIf(id, Downloads.STATUS_PENDING, 0, "status != " + Downloads.STATUS_SUCCESS + " AND status != " + Downloads.STATUS_RUNNING);
        }
        notifyChange(mContext);
        schedule();
    }

    /** Starts downloads again from the first byte. */
    public void restartDownload(long... ids) {
        for (long id : ids) {
            stopTask(id);
            String path = stringColumn(id, Downloads.COLUMN_FILE_NAME);
            if (path != null) {
                new File(path).delete();
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
            values.put(Downloads.COLUMN_REASON, 0);
            values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
            values.put(Downloads.COLUMN_TOTAL_SIZE, -1);
            values.putNull(Downloads.COLUMN_LOCAL_URI);
            values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
            db().update(Downloads.TABLE, values, Downloads._ID + " = ?", new String[]{String.valueOf(id)});
        }
        notifyChange(mContext);
        schedule();
    }

    /** Stops and forgets downloads, deleting their files. Returns how many records were removed. */
    public int remove(long... ids) {
        return remove(true, ids);
    }

    /** Stops and forgets downloads; their files are deleted when deleteFile is set. */
    public int remove(boolean deleteFile, long... ids) {
        int count = 0;
        for (long id : ids) {
            stopTask(id);
            String path = stringColumn(id, Downloads.COLUMN_FILE_NAME);
            count += db().delete(Downloads.TABLE, Downloads._ID + " = ?", new String[]{String.valueOf(id)});
            if (deleteFile && path != null) {
                new File(path).delete();
            }
        }
        if (count > 0) {
            notifyChange(mContext);
        }
        return count;
    }

    /**
     * Starts the downloads that may run now, marks the others as waiting for a (permitted) network,
     * and stops running ones whose network is no longer permitted.
     */
    public void schedule() {
        NetworkInfo network = activeNetwork();
        boolean changed = false;
        Cursor c = db().query(Downloads.TABLE,
                new String[]{Downloads._ID, Downloads.COLUMN_STATUS, Downloads.COLUMN_ALLOWED_NETWORK_TYPES, Downloads.COLUMN_ALLOW_ROAMING},
                "status IN (" + WAITING_STATUSES + ")", null, null, null, Downloads._ID + " ASC");
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                int status = c.getInt(1);
                int blocked = blockedStatus(network, c.getInt(2), c.getInt(3) != 0);
                synchronized (mRunning) {
                    Task running = mRunning.get(id);
                    if (blocked != 0) {
                        if (running != null) {
                            stopTask(id);
                        }
                        if (status != blocked) {
                            int reason = blocked == Downloads.STATUS_QUEUED_FOR_WIFI ? REASON_QUEUED_FOR_WIFI : REASON_WAITING_FOR_NETWORK;
                            setStatusIf(id, blocked, reason, "status IN (" + WAITING_STATUSES + ")");
                            changed = true;
                        }
                        continue;
                    }
                    if (running != null) {
                        continue;
                    }
                    setStatusIf(id, Downloads.STATUS_RUNNING, 0, "status IN (" + WAITING_STATUSES + ")");
                    changed = true;
                    Task task = new Task(id, mStopping.get(id));
                    mRunning.put(id, task);
                    mExecutor.execute(task);
                }
            }
        } finally {
            c.close();
        }
        if (changed) {
            notifyChange(mContext);
        }
    }

    // ---------------------------------------------------------------- helpers

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 0 when the download may run on this network, else the waiting status to record. */
    private static int blockedStatus(NetworkInfo network, int allowedTypes, boolean allowRoaming) {
        if (network == null || !network.isConnected()) {
            return Downloads.STATUS_WAITING_FOR_NETWORK;
        }
        boolean wifi = network.getType() == ConnectivityManager.TYPE_WIFI || network.getType() == ConnectivityManager.TYPE_ETHERNET;
        int needed = wifi ? Request.NETWORK_WIFI : Request.NETWORK_MOBILE;
        if ((allowedTypes & needed) == 0) {
            return Downloads.STATUS_QUEUED_FOR_WIFI;
        }
        if (!wifi && network.isRoaming() && !allowRoaming) {
            return Downloads.STATUS_WAITING_FOR_NETWORK;
        }
        return 0;
    }

    private void stopTask(long id) {
        synchronized (mRunning) {
            Task task = mRunning.remove(id);
            if (task != null) {
                task.stop();
                mStopping.put(id, task);
            }
        }
    }

    private void setStatusIf(long id, int status, int reason, String condition) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, status);
        values.put(Downloads.COLUMN_REASON, reason);
        values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db().update(Downloads.TABLE, values, Downloads._ID + " = ? AND " + condition, new String[]{String.valueOf(id)});
    }

    private List<Long> idsWhere(String selection, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor c = db().query(Downloads.TABLE, new String[]{Downloads._ID}, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    private String stringColumn(long id, String column) {
        Cursor c = db().query(Downloads.TABLE, new String[]{column}, Downloads._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists() || !idsWhere(Downloads.COLUMN_FILE_NAME + " = ?", new String[]{file.getAbsolutePath()}).isEmpty(); i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file;
    }

    /** One download run: fetches from the stored position to the end of the file. */
    private final class Task implements Runnable {
        private final long mId;
        private final Task mPrevious;
        private final CountDownLatch mEnded = new CountDownLatch(1);
        private volatile boolean mStopped;

        Task(long id, Task previous) {
            mId = id;
            mPrevious = previous;
        }

        void stop() {
            mStopped = true;
        }

        @Override
        public void run() {
            try {
                if (mPrevious != null) {
                    mPrevious.mEnded.await();
                }
                download();
            } catch (Throwable t) {
                Log.w(TAG, "download " + mId + " failed", t);
                finish(Downloads.STATUS_UNKNOWN_ERROR, ERROR_UNKNOWN, null);
            } finally {
                synchronized (mRunning) {
                    if (mRunning.get(mId) == this) {
                        mRunning.remove(mId);
                    }
                    if (mStopping.get(mId) == this) {
                        mStopping.remove(mId);
                    }
                }
                mEnded.countDown();
            }
        }

        private void download() throws IOException {
            String url;
            String path;
            Cursor c = db().query(Downloads.TABLE,
                    new String[]{Downloads.COLUMN_URI, Downloads.COLUMN_FILE_NAME},
                    Downloads._ID + " = ?", new String[]{String.valueOf(mId)}, null, null, null);
            try {
                if (!c.moveToFirst()) {
                    return;
                }
                url = c.getString(0);
                path = c.getString(1);
            } finally {
                c.close();
            }
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                finish(Downloads.STATUS_FILE_ERROR, ERROR_FILE_ERROR, null);
                return;
            }
            // What an earlier run left in the file is kept (restart deletes the file first).
            long start = file.exists() ? file.length() : 0;

            HttpURLConnection conn;
            int code;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setInstanceFollowRedirects(true);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                code = conn.getResponseCode();
            } catch (IOException e) {
                networkFailure(e);
                return;
            }
            if (mStopped) {
                conn.disconnect();
                return;
            }
            long total;
            long length = conn.getContentLengthLong();
            if (code == HttpURLConnection.HTTP_PARTIAL && start > 0) {
                total = length >= 0 ? start + length : -1;
            } else if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
                total = length;
            } else if (code == 416 && start > 0) {
                // Nothing left to fetch: the file is already complete.
                conn.disconnect();
                finish(Downloads.STATUS_SUCCESS, 0, file);
                return;
            } else {
                conn.disconnect();
                boolean httpError = code >= 400 && code < 600;
                finish(httpError ? code : Downloads.STATUS_UNHANDLED_HTTP_CODE, httpError ? code : ERROR_UNHANDLED_HTTP_CODE, null);
                return;
            }
            if (total > 0 && dir != null && dir.getUsableSpace() < total - start) {
                conn.disconnect();
                finish(Downloads.STATUS_INSUFFICIENT_SPACE_ERROR, ERROR_INSUFFICIENT_SPACE, null);
                return;
            }
            ContentValues head = new ContentValues();
            head.put(Downloads.COLUMN_TOTAL_SIZE, total);
            head.put(Downloads.COLUMN_CURRENT_BYTES, start);
            head.put(Downloads.COLUMN_MIME_TYPE, conn.getContentType());
            updateIfRunning(head);
            notifyChange(mContext);

            long done = start;
            RandomAccessFile out = null;
            InputStream in = null;
            try {
                out = new RandomAccessFile(file, "rw");
                out.setLength(start);
                out.seek(start);
                in = conn.getInputStream();
                byte[] buffer = new byte[16 * 1024];
                long lastReport = System.currentTimeMillis();
                while (!mStopped) {
                    int n;
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        saveProgress(done);
                        networkFailure(e);
                        return;
                    }
                    if (n < 0) {
                        break;
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        saveProgress(done);
                        boolean full = dir != null && dir.getUsableSpace() < n;
                        finish(full ? Downloads.STATUS_INSUFFICIENT_SPACE_ERROR : Downloads.STATUS_FILE_ERROR,
                                full ? ERROR_INSUFFICIENT_SPACE : ERROR_FILE_ERROR, null);
                        return;
                    }
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        saveProgress(done);
                        notifyChange(mContext);
                    }
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
            }
            if (mStopped) {
                // Paused, restarted or removed: the caller set the status; a paused row shows how far it got.
                savePausedProgress(done);
                notifyChange(mContext);
                return;
            }
            if (total >= 0 && done != total) {
                saveProgress(done);
                finish(Downloads.STATUS_HTTP_DATA_ERROR, ERROR_HTTP_DATA_ERROR, null);
                return;
            }
            ContentValues end = new ContentValues();
            end.put(Downloads.COLUMN_TOTAL_SIZE, done);
            end.put(Downloads.COLUMN_CURRENT_BYTES, done);
            updateIfRunning(end);
            finish(Downloads.STATUS_SUCCESS, 0, file);
        }

        private void networkFailure(IOException e) {
            Log.w(TAG, "download " + mId + ": " + e);
            NetworkInfo network = activeNetwork();
            if (network == null || !network.isConnected()) {
                finish(Downloads.STATUS_WAITING_FOR_NETWORK, REASON_WAITING_FOR_NETWORK, null);
            } else {
                finish(Downloads.STATUS_HTTP_DATA_ERROR, ERROR_HTTP_DATA_ERROR, null);
            }
        }

        private void saveProgress(long done) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, done);
            updateIfRunning(values);
        }

        private void savePausedProgress(long done) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, done);
            db().update(Downloads.TABLE, values, Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " = ?",
                    new String[]{String.valueOf(mId), String.valueOf(Downloads.STATUS_PAUSED_BY_APP)});
        }

        /** Writes only while the record still says running (a pause or removal wins). */
        private int updateIfRunning(ContentValues values) {
            if (mStopped) {
                return 0;
            }
            values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
            return db().update(Downloads.TABLE, values, Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " = ?",
                    new String[]{String.valueOf(mId), String.valueOf(Downloads.STATUS_RUNNING)});
        }

        private void finish(int status, int reason, File file) {
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_STATUS, status);
            values.put(Downloads.COLUMN_REASON, reason);
            if (file != null) {
                values.put(Downloads.COLUMN_LOCAL_URI, Uri.fromFile(file).toString());
            }
            if (updateIfRunning(values) > 0) {
                notifyChange(mContext);
            }
        }
    }

    // ---------------------------------------------------------------- nested API types

    /** Where the records are served and the files are put. */
    public static final class Configuration {
        private final Uri mContentUri;
        private final String mAuthority;

        Configuration(String packageName) {
            mAuthority = packageName + ".downloader";
            mContentUri = Uri.parse("content://" + mAuthority + "/" + Downloads.TABLE);
        }

        public Uri getProviderContentUri() {
            return mContentUri;
        }

        /** &lt;external storage&gt;/TaodaApp/Download */
        public File getDownloadDirectory() {
            return new File(Environment.getExternalStorageDirectory(), "TaodaApp/Download");
        }
    }

    /** What to download and how. */
    public static class Request {
        public static final int NETWORK_MOBILE = 1;
        public static final int NETWORK_WIFI = 2;

        final Uri mUri;
        String mTitle;
        String mDescription;
        String mUid;
        String mAppData;
        String mFileNameHint;
        int mAllowedNetworkTypes = NETWORK_MOBILE | NETWORK_WIFI;
        boolean mAllowRoaming = true;
        int mNotificationVisibility;
        boolean mVisibleInDownloadsUi = true;

        public Request(Uri uri) {
            if (uri == null || uri.getScheme() == null
                    || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                throw new IllegalArgumentException("can only download http/https URIs: " + uri);
            }
            mUri = uri;
        }

        public Request setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Request setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Request setUid(String uid) {
            mUid = uid;
            return this;
        }

        public Request setAppData(String appData) {
            mAppData = appData;
            return this;
        }

        /** Bit set of NETWORK_MOBILE / NETWORK_WIFI. */
        public Request setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
            return this;
        }

        public Request setAllowedOverRoaming(boolean allowed) {
            mAllowRoaming = allowed;
            return this;
        }

        /** Stored only: the stand-in shows no notifications. */
        public Request setNotificationVisibilityTypes(int visibility) {
            mNotificationVisibility = visibility;
            return this;
        }

        /** Name of the file in the download folder (a number is added if it is taken). */
        public Request setFileNameHint(String hint) {
            mFileNameHint = hint;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean visible) {
            mVisibleInDownloadsUi = visible;
            return this;
        }

        String fileName() {
            String name = mFileNameHint != null ? new File(mFileNameHint).getName() : null;
            if (TextUtils.isEmpty(name)) {
                name = mUri.getLastPathSegment();
            }
            if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
                name = "download";
            }
            return name;
        }
    }

    /** Which records query() returns and in which order. */
    public static class Query {
        public static final int ORDER_ASCENDING = 1;
        public static final int ORDER_DESCENDING = 2;

        private int mStatusFlags;
        private boolean mOnlyVisibleInDownloadsUi;
        private String mOrderColumn = Downloads.COLUMN_LAST_MODIFICATION;
        private int mOrderDirection = ORDER_DESCENDING;

        /** Bit set of STATUS_PENDING / RUNNING / PAUSED / SUCCESSFUL / FAILED / WAITING. */
        public Query setFilterByStatus(int flags) {
            mStatusFlags = flags;
            return this;
        }

        public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
            mOnlyVisibleInDownloadsUi = value;
            return this;
        }

        /** column: one of COLUMNS; direction: ORDER_ASCENDING or ORDER_DESCENDING. */
        public Query orderBy(String column, int direction) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("cannot order by " + column);
            }
            if (direction != ORDER_ASCENDING && direction != ORDER_DESCENDING) {
                throw new IllegalArgumentException("invalid direction " + direction);
            }
            mOrderColumn = column;
            mOrderDirection = direction;
            return this;
        }

        String orderClause() {
            return mOrderColumn + (mOrderDirection == ORDER_ASCENDING ? " ASC" : " DESC");
        }

        String selection(List<String> args) {
            List<String> parts = new ArrayList<String>();
            if (mOnlyVisibleInDownloadsUi) {
                parts.add(Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " != ?");
                args.add("0");
            }
            if (mStatusFlags != 0) {
                List<String> any = new ArrayList<String>();
                if ((mStatusFlags & STATUS_PENDING) != 0) {
                    any.add("status = ?");
                    args.add(String.valueOf(Downloads.STATUS_PENDING));
                }
                if ((mStatusFlags & STATUS_RUNNING) != 0) {
                    any.add("status = ?");
                    args.add(String.valueOf(Downloads.STATUS_RUNNING));
                }
                if ((mStatusFlags & STATUS_PAUSED) != 0) {
                    any.add("status = ?");
                    args.add(String.valueOf(Downloads.STATUS_PAUSED_BY_APP));
                }
                if ((mStatusFlags & STATUS_WAITING) != 0) {
                    any.add("(status >= ? AND status <= ?)");
                    args.add(String.valueOf(Downloads.STATUS_WAITING_TO_RETRY));
                    args.add(String.valueOf(Downloads.STATUS_QUEUED_FOR_WIFI));
                }
                if ((mStatusFlags & STATUS_SUCCESSFUL) != 0) {
                    any.add("(status >= ? AND status < ?)");
                    args.add("200");
                    args.add("300");
                }
                if ((mStatusFlags & STATUS_FAILED) != 0) {
                    any.add("(status >= ? AND status < ?)");
                    args.add("400");
                    args.add("600");
                }
                parts.add("(" + TextUtils.join(" OR ", any) + ")");
            }
            return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
        }
    }
}
