/*
 * Computes MD5, SHA-1 or SHA-256 digests of streams, strings or byte arrays and returns them as
 * hex text through HexUtil. Each public method chooses an algorithm name and hands off to one of
 * two private digest helpers. Strings are first encoded as UTF-8. Any failure is swallowed and
 * gives null, and a null or empty string also gives null.
 */
package org.android.agoo.util;

import android.text.TextUtils;

import java.io.InputStream;
import java.security.MessageDigest;

public final class DigestUtil {
    private static final String MD5 = "MD5";
    private static final String SHA1 = "SHA-1";
    private static final String SHA256 = "SHA-256";

    private static String digest(InputStream is, String digestType) {
        String str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(digestType);
            byte[] buffer = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1. The stream is left consumed and
            // open, so the caller must close it.
            for (int len = is.read(buffer, 0, 1024); len > -1; len = is.read(buffer, 0, 1024)) {
                digest.update(buffer, 0, len);
            }
            str = HexUtil.bytesToHexString(digest.digest());
        } catch (Throwable th) {
        }
        return str;
    }

    private static String digest(byte[] bytes, String digestType) {
        String str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(digestType);
            // A null array throws here, inside the try, so the result stays null.
            digest.update(bytes, 0, bytes.length);

            str = HexUtil.bytesToHexString(digest.digest());
        } catch (Throwable th) {
        }
        return str;
    }

    public static final String md5ToHex(InputStream is) {
        String str = null;
        try {
            str = digest(is, MD5);
        } catch (Throwable th) {
            // do nothing
        }
        return str;
    }

    public static final String md5ToHex(String str) {
        String result = null;
        // Null or empty input skips hashing and returns null rather than the digest of zero bytes.
        if (!TextUtils.isEmpty(str)) {
            try {
                // Encoding to UTF-8 makes the digest independent of the platform's default
                // charset.
                result = digest(str.getBytes("UTF-8"), MD5);
            } catch (Throwable th) {
                // do nothing
            }
        }
        return result;
    }

    public static final String sha1ToHex(InputStream is) {
        String value = null;
        try {
            value = digest(is, SHA1);
        } catch (Throwable th) {
            // do nothing
        }
        return value;
    }

    public static final String sha1ToHex(String str) {
        String result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = digest(str.getBytes("UTF-8"), SHA1);
            } catch (Throwable th) {
                // do nothing
            }
        }
        return result;
    }

    public static final String sha256ToHex(InputStream is) {
        String str = null;
        try {
            str = digest(is, SHA256);
        } catch (Throwable th) {
            // do nothing
        }
        return str;
    }

    public static final String sha256ToHex(String str) {
        String result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = digest(str.getBytes("UTF-8"), SHA256);
            } catch (Throwable th) {
                // do nothing
            }
        }
        return result;
    }

    public static final String sha256ToHex(byte[] bytes) {
        // There is no emptiness check here, so an empty array is hashed normally. A null array
        // still yields null through the helper's catch.
        return digest(bytes, SHA256);
    }
}
