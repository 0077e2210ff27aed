/*
 * Reads input streams into byte arrays. copy pumps one stream into another through a 4 KB buffer,
 * and toByteArray builds on it. readBytes first fills an array of the expected size, then appends
 * any extra bytes, so a wrong size hint still yields the whole stream.
 */
package com.taobao.fresco.disk.common;

import com.taobao.tcommon.core.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class ByteStreams {
    public static long copy(InputStream input, OutputStream output) throws IOException {
        Preconditions.checkNotNull(input);
        Preconditions.checkNotNull(output);
        byte[] buffer = new byte[4096];
        long count = 0L;
        int n = 0;
        // Loops until read returns -1 and leaves both streams open for the caller.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    // size is known
    public static byte[] readBytes(InputStream in, int size) throws IOException {
        byte[] res = new byte[size];

        // first try to read data with known size
        for (int remain = size; remain > 0;) {
            int offset = size - remain;
            int ret = in.read(res, offset, remain);

            // EOF but data not filled
            if (ret == -1) {
                // If the stream is shorter than expected, the array is trimmed to the bytes read,
                // e.g. size 10 with 6 available returns 6 bytes.
                res = Arrays.copyOf(res, offset);
                return res;
            }

            remain -= ret;
        }

        // EOF not reached
        int next = in.read();
        if (next != -1) {
            ExposedByteArrayOutputStream out = new ExposedByteArrayOutputStream();
            out.write(next);
            ByteStreams.copy(in, out);
            byte[] res1 = new byte[res.length + out.size()];
            System.arraycopy(res, 0, res1, 0, res.length);
            out.copyTo(res1, res.length);
            res = res1;
        }

        return res;
    }

    /**
     * Exposes the protected buffer so copyTo writes its first count bytes straight into dst,
     * without the extra copy that toByteArray makes.
     */
    static final class ExposedByteArrayOutputStream extends ByteArrayOutputStream{

        private ExposedByteArrayOutputStream(){}

        void copyTo(byte[] dst, int offset){
            System.arraycopy(buf, 0, dst, offset, count);
        }
    }
}
