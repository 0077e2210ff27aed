/*
 * Wraps another stream and keeps a running total of the bytes its reads return, so a caller can
 * ask how much data has passed through. Each read goes to the wrapped stream, and the result is
 * added to the total unless it is -1 at end of stream.
 */
package anet.channel.strategy.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用来统计InputStream的读数据量
 */
public class ByteCounterInputStream extends InputStream {

    private InputStream inputStream = null;
    private long bytesRead = 0;

    public ByteCounterInputStream(InputStream in) {
        if (in == null) {
            throw new NullPointerException("input stream cannot be null");
        }
        this.inputStream = in;
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    @Override
    public int read() throws IOException {
        int b = this.inputStream.read();
        if (b != -1) {
            this.bytesRead += 1;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesReadSuccess = this.inputStream.read(buffer, byteOffset, byteCount);
        // A zero-length request returns 0 and leaves the total unchanged.
        if(bytesReadSuccess != -1) {
            this.bytesRead += bytesReadSuccess;
        }
        return bytesReadSuccess;
    }
}
