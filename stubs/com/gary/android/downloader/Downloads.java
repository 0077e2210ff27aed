/*
 * Stand-in for the downloader library (not served by any registry): the download table's columns and
 * status codes. Status codes are HTTP-like: 190..199 not finished, 200..299 finished, 400..599 failed.
 */
package com.gary.android.downloader;

public final class Downloads {
    public static final String TABLE = "downloads";

    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_TITLE = "title";
    /** Free text; the app stores its resource id here. */
    public static final String COLUMN_DESCRIPTION = "description";
    /** User the download belongs to. */
    public static final String COLUMN_UID = "uid";
    /** Free app data (the app stores a JSON object). */
    public static final String COLUMN_APP_DATA = "entity";
    public static final String COLUMN_FILE_NAME_HINT = "hint";
    /** Absolute path of the local file. */
    public static final String COLUMN_FILE_NAME = "filename";
    /** file:// URI of the finished file, null before. */
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_TOTAL_SIZE = "total_size";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_STATUS = "status";
    /** Why a download waits or failed (REASON_* / ERROR_* in Downloader, or the HTTP code). */
    public static final String COLUMN_REASON = "reason";
    /** Bit set of Downloader.Request.NETWORK_MOBILE / NETWORK_WIFI. */
    public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
    public static final String COLUMN_ALLOW_ROAMING = "allow_roaming";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
    public static final String COLUMN_LAST_MODIFICATION = "lastmod";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_WAITING_TO_RETRY = 194;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;
    public static final int STATUS_UNKNOWN_ERROR = 491;

    private Downloads() {
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

}
