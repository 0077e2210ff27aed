/*
 * Each helper takes a resource that may be null and closes it inside a try. Any exception is
 * logged through UtilLog.debugLog with the method name and message and is not rethrown, so callers
 * can use these helpers in finally blocks without another try.
 */
package com.taobao.tdvideo.util;

import android.database.Cursor;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.Socket;

/**
 * Quiet closing of cursors, streams, readers, sockets and connections; null is allowed and close
 * failures are logged only.
 */
public class UtilIo {

    public static void closeCursor(Cursor cursor) {
        try {
            // Skips a cursor that is already closed, as well as null.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // Only the message is logged and the stack trace is dropped; an exception with no
            // message logs as "closeCursor: null".
            UtilLog.debugLog(UtilIo.class, "closeCursor: " + e.getMessage());
        }
    }

    public static void closeInputStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            UtilLog.debugLog(UtilIo.class, "closeInputStream: " + e.getMessage());
        }
    }

    public static void closeOutputStream(OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            UtilLog.debugLog(UtilIo.class, "closeOutputStream: " + e.getMessage());
        }
    }

    public static void closeReader(Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            UtilLog.debugLog(UtilIo.class, "closeReader: " + e.getMessage());
        }
    }

    public static void closeSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            UtilLog.debugLog(UtilIo.class, "closeSocket: " + e.getMessage());
        }
    }

    public static void closeHttpURLConnection(HttpURLConnection connection) {
        try {
            if (connection != null) {
                // HttpURLConnection has no close method, so disconnect is the call that releases
                // the connection.
                connection.disconnect();
            }
        } catch (Exception e) {
            UtilLog.debugLog(UtilIo.class, "closeHttpURLConnection: " + e.getMessage());
        }
    }
}
