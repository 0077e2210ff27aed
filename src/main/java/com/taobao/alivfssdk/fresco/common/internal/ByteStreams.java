/*
 * Copies bytes from an input stream into an output stream or a byte array, reusing 4096-byte copy
 * buffers from a small synchronized pool. copy borrows a buffer with RecycledBuffer.obtain and
 * hands it back in a finally block, so the buffer returns to the pool even when a read or write
 * throws. toByteArray and readBytes both build on copy. readBytes first fills a presized array and
 * switches to a growable stream only when the input is longer than expected.
 */
package com.taobao.alivfssdk.fresco.common.internal;

import com.taobao.tcommon.core.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class ByteStreams {

    /**
     * Subclass whose copyTo reads the protected buf and count directly, so its contents land in a
     * caller's array without the extra copy that toByteArray makes.
     */
    static final class ExposedByteArrayStream extends ByteArrayOutputStream {
        private ExposedByteArrayStream() {
        }

        void copyTo(byte[] dest, int offset) {
            System.arraycopy(this.buf, 0, dest, offset, this.count);
        }
    }

    // small pool (at most 2 entries) of reusable copy buffers
    static class RecycledBuffer {
        /**
         * Top of a singly linked free list; head and poolSize are read and changed only while
         * holding lock.
         */
        private static RecycledBuffer head;
        private static final Object lock = new Object();
        private static int poolSize;
        byte[] data;
        private RecycledBuffer next;

        private RecycledBuffer() {
            this.data = new byte[4096];
        }

        /**
         * Pops the list head under the lock, or allocates a fresh 4096-byte buffer when the list
         * is empty, so a caller never waits for a buffer.
         */
        public static RecycledBuffer obtain() {
            Object monitor = lock;
            synchronized(monitor) {
                RecycledBuffer buffer;
                if(head != null) {
                    buffer = head;
                    head = buffer.next;
                    buffer.next = null;
                    --poolSize;
                    return buffer;
                } else {
                    buffer = new RecycledBuffer();
                    return buffer;
                }
            }
        }

        private void reset() {
        }

        /**
         * Pushes this buffer back only while fewer than two are pooled; a third released buffer is
         * not kept and is left to the garbage collector.
         */
        public void release() {
            Object monitor = lock;
            synchronized(monitor) {
                if(poolSize < 2) {
                    this.reset();
                    ++poolSize;
                    if(head != null) {
                        this.next = head;
                    }

                    head = this;
                }
            }
        }
    }


    public static long copy(InputStream from, OutputStream to) throws IOException {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);
        RecycledBuffer buffer = RecycledBuffer.obtain();
        long total = 0L;

        try {
            byte[] bytes = buffer.data;

            int read;
            // The loop ends only on -1, and total counts the bytes written. For example, a
            // 10000-byte stream is copied as 4096, 4096 and 1808 bytes and returns 10000.
            for (; (read = from.read(bytes)) != -1; total += (long) read) {
                to.write(bytes, 0, read);
            }
        } finally {
            buffer.release();
        }
        return total;
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteStreams.ExposedByteArrayStream out = new ByteStreams.ExposedByteArrayStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * When the stream ends early, the array is cut to what arrived. For example, expectedSize 100
     * with only 60 bytes available yields a 60-byte array.
     */
    public static byte[] readBytes(InputStream in, int expectedSize) throws IOException {
        byte[] result = new byte[expectedSize];
        int remaining = result.length;

        int offset;
        int read;
        for(offset = 0; remaining > 0; remaining -= read) {
            read = in.read(result, offset, remaining);
            if(read == -1) {
                return Arrays.copyOf(result, offset);
            }

            offset += read;
        }

        // Reads one extra byte to tell a stream of exactly expectedSize from a longer one. When
        // more data exists, that byte and the rest are collected and appended after the first
        // expectedSize bytes.
        int next = in.read();
        if(next == -1) {
            return result;
        } else {
            ByteStreams.ExposedByteArrayStream overflow = new ByteStreams.ExposedByteArrayStream();
            overflow.write(next);
            copy(in, overflow);
            byte[] combined = new byte[result.length + overflow.size()];
            System.arraycopy(result, 0, combined, 0, result.length);
            overflow.copyTo(combined, result.length);
            return combined;
        }
    }
}
