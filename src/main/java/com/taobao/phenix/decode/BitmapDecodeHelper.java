/*
 * Decodes images into Bitmaps, choosing between native-heap (ashmem) bitmaps and ordinary
 * Java-heap bitmaps, and decodes WebP through a bundled native library. The static initializer
 * loads the library once and sets the WebP support flags. The WebP path reads dimensions and alpha
 * natively, then gets a target from createFillingBitmap: a pooled bitmap first, then an
 * AshmemBitmapFactory bitmap, then Bitmap.createBitmap. It decodes straight into the target's
 * pixel address or Java buffer. The platform path sets options through updateBitmapOptions and
 * pins ashmem results. On failure it retries without ashmem, and it turns ashmem off for good
 * after ten successful retries.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.toolbox.NdkCore;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * A helper for decoding bitmap.
 * responsible for:
 * <ul>
 *     <li>1. support WebP bitmap</li>
 *     <li>2. decode image with Pin bitmap</li>
 *     <li>3. set Ashmem bitmap flag</li>
 *     <li>4. decode ARGB bitmap with bitmap pool</li>
 * </ul>
 */
public class BitmapDecodeHelper {
    public static final int SO_WEBP_LIBRARY_VERSION = 0x04;
    private static final boolean DEBUG = true;

    /**
     * True when the native library passed its load test, or when the OS is above API 17 regardless
     * of the library.
     */
    private static boolean sIsSupportWebp = false;

    /**
     * True only when loadLibrary succeeded and nativeTestLibraryLoaded confirmed it.
     */
    private static boolean sIsSoLoadSuccess = false;

    static {
        // Runs once at class load; a missing library is reported as a failed install instead of
        // breaking class initialization.
        try {
            System.loadLibrary(getInstallSoName());
            onInstallWebPSoEnd(true);
        } catch(UnsatisfiedLinkError e) {
            onInstallWebPSoEnd(false);
        }
    }

    public static String getInstallSoName() {
        // ARMv7 devices get the v7a build of the library; every other CPU type gets the generic
        // one.
        return "armeabi-v7a".equals(NdkCore.getCpuType()) ? "phxwebp-v7a" : "phxwebp";
    }

    public static void onInstallWebPSoEnd(boolean isSuccess) {
        if (isSuccess) {
            // A successful loadLibrary is still confirmed by a native call before either flag is
            // set.
            sIsSupportWebp = sIsSoLoadSuccess = nativeTestLibraryLoaded();
        }

        // Above API 17, WebP counts as supported even without the library; needWebPSoDecode uses
        // the same API 17 threshold.
        if (Build.VERSION.SDK_INT > 17) {
            sIsSupportWebp = true;
        }
        if (DEBUG) {
            Logger.d("PHENIX.ALL",
                    "[DecodeHelper] cpu:%s load phxwebp.so result:%s support webp:%s",
                    NdkCore.getCpuType(), sIsSoLoadSuccess, sIsSupportWebp);
        }
    }

    public static boolean isSoLoadSuccess() {
        return sIsSoLoadSuccess;
    }

    public static boolean isSupportWebp() {
        return sIsSupportWebp;
    }

    public static boolean isWebpFormat(byte[] data) {
        // A null array is checked as length 0 instead of throwing.
        return ImageFormatChecker.isWebpHeader(data, (data != null ? data.length : 0));
    }

    private static Field sBitmapBufferField = null;
    /**
     * Caches the reflected private mBuffer field of Bitmap after the first successful lookup.
     * Returns false when Bitmap has no such field, and a later call then tries the lookup again.
     */
    private static boolean ensureBitmapBufferField() {
        boolean ok = true;
        if (sBitmapBufferField == null) {
            try {
                sBitmapBufferField = Bitmap.class.getDeclaredField("mBuffer");
                sBitmapBufferField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                ok = false;
            }
        }

        return ok;
    }

    /**
     * Returns the Java byte array held in the bitmap's mBuffer field, or null when the field is
     * missing, holds null, or any reflection call throws.
     */
    public static byte[] getBitmapBuffer(Bitmap bmp) {
        byte[] ret = null;
        try {
            if (ensureBitmapBufferField()) {
                ret = (byte[]) sBitmapBufferField.get(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static native int nativeGetWebPDecoderVersion();
    public static native boolean nativeTestLibraryLoaded();
    /**
     * Fills width, height and an alpha flag into the single-element arrays arg3, arg4 and arg5;
     * decodeWebP treats a flag of 1 as alpha.
     */
    private static native int nativeGetWebPFeatures(byte[] compressedStream, long arg1, int[] arg3,
            int[] arg4, int[] arg5) throws Exception;
    private static native int nativeGetWebPFeaturesWithInputAddr(long inputAddr, long arg1, int[] arg3,
            int[] arg4, int[] arg5) throws Exception;
    /**
     * The decode variants differ by pixel format (RGB or ARGB), input source (byte array or native
     * address) and output target (Java buffer or native pixel address); decodeWebP picks one from
     * hasAlpha and FillingBitmap.purgeable.
     */
    private static native int nativeDecodeRGBWebP(byte[] compressedStream, long arg1, int[] arg3,
            int[] arg4, byte[] outBuffer) throws Exception;
    private static native int nativeDecodeRGBWebPWithOutputAddr(byte[] compressedStream, long arg1,
            int[] arg3, int[] arg4, long outAddr) throws Exception;
    private static native int nativeDecodeARGBWebP(byte[] compressedStream, long arg1, int[] arg3,
            int[] arg4, byte[] outBuffer) throws Exception;
    private static native int nativeDecodeARGBWebPWithOutputAddr(byte[] compressedStream, long arg1,
            int[] arg3, int[] arg4, long outAddr) throws Exception;
    private static native int nativeDecodeRGBWebPWithInputAddr(long inputAddr, long arg1, int[] arg3,
            int[] arg4, byte[] outBuffer) throws Exception;
    private static native int nativeDecodeRGBWebPWithInAndOutAddr(long inputAddr, long arg1,
            int[] arg3, int[] arg4, long outAddr) throws Exception;
    private static native int nativeDecodeARGBWebPWithInputAddr(long inputAddr, long arg1, int[] arg3,
            int[] arg4, byte[] outBuffer) throws Exception;
    private static native int nativeDecodeARGBWebPWithInAndOutAddr(long inputAddr, long arg1,
            int[] arg3, int[] arg4, long outAddr) throws Exception;

    /**
     * Returns null unless the array holds at least 20 bytes; length is the byte count handed to
     * native code. Throws WebPFormatException for bad dimensions and passes native exceptions on.
     */
    public static Bitmap decodeWebP(byte[] inputData, int length, boolean purgeableFirst) throws Exception {
        Bitmap bitmap = null;
        if (inputData != null && inputData.length >= 20) {
            int[] widthStorage = new int[1];
            widthStorage[0] = 0;
            int[] heightStorage = new int[1];
            heightStorage[0] = 0;
            int[] storage = new int[1];
            storage[0] = 0;
            // The three arrays act as out-parameters and start at 0, so a native call that writes
            // nothing leaves dimensions that checkWebPDimensions rejects.
            nativeGetWebPFeatures(inputData, (long)length, widthStorage, heightStorage, storage);

            checkWebPDimensions(widthStorage[0], heightStorage[0]);

            boolean hasAlpha = storage[0] == 1;
            FillingBitmap fillingBitmap = createFillingBitmap(widthStorage[0], heightStorage[0], hasAlpha, purgeableFirst);
            if (fillingBitmap.invalidOutput) {
                // No decode target exists, so a temporary buffer of width*height*bytesPerPixel is
                // allocated; for example, 100x50 at ARGB_8888 gives 20000 bytes.
                fillingBitmap.backBuffer = new byte[widthStorage[0] * heightStorage[0] * getBytesPerPixelInBitmap(fillingBitmap.bitmap)];
            }

            // purgeable is true only when pixelsAddr is non-zero, so these address branches write
            // straight into pinned pixels; the other branches write into backBuffer.
            if (hasAlpha && fillingBitmap.purgeable) {
               nativeDecodeARGBWebPWithOutputAddr(inputData, length, widthStorage, heightStorage, fillingBitmap.pixelsAddr);
            } else if (hasAlpha) {
                nativeDecodeARGBWebP(inputData, length, widthStorage, heightStorage, fillingBitmap.backBuffer);
            } else if (fillingBitmap.purgeable) {
                nativeDecodeRGBWebPWithOutputAddr(inputData, length, widthStorage, heightStorage, fillingBitmap.pixelsAddr);
            } else {
                nativeDecodeRGBWebP(inputData, length, widthStorage, heightStorage, fillingBitmap.backBuffer);
            }

            if (fillingBitmap.invalidOutput) {
                // Only the temporary-buffer case needs a copy; a backBuffer taken from the
                // bitmap's own mBuffer already holds the pixels.
                fillingBitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(fillingBitmap.backBuffer));
            }

            bitmap = fillingBitmap.bitmap;
        }
        return bitmap;
    }

    /**
     * Follows the same flow as the byte-array overload, but reads the compressed data from a
     * native address, which decodeWebP(EncodedImage) takes from a memory file. A zero address, or
     * a length under 20, returns null.
     */
    public static Bitmap decodeWebP(long inputAddress, int length, boolean purgeableFirst) throws Exception {
        Bitmap bitmap = null;
        if (inputAddress != 0 && length >= 20) {
            int[] widthStorage = new int[1];
            widthStorage[0] = 0;
            int[] heightStorage = new int[1];
            heightStorage[0] = 0;
            int[] storage = new int[1];
            storage[0] = 0;
            nativeGetWebPFeaturesWithInputAddr(inputAddress, (long)length, widthStorage, heightStorage, storage);

            checkWebPDimensions(widthStorage[0], heightStorage[0]);

            boolean hasAlpha = storage[0] == 1;
            FillingBitmap fillingBitmap = createFillingBitmap(widthStorage[0], heightStorage[0], hasAlpha, purgeableFirst);
            if (fillingBitmap.invalidOutput) {
                fillingBitmap.backBuffer = new byte[widthStorage[0] * heightStorage[0] * getBytesPerPixelInBitmap(fillingBitmap.bitmap)];
            }

            if (hasAlpha && fillingBitmap.purgeable) {
                nativeDecodeARGBWebPWithInAndOutAddr(inputAddress, length, widthStorage, heightStorage, fillingBitmap.pixelsAddr);
            } else if (hasAlpha) {
                nativeDecodeARGBWebPWithInputAddr(inputAddress, length, widthStorage, heightStorage, fillingBitmap.backBuffer);
            } else if (fillingBitmap.purgeable) {
                nativeDecodeRGBWebPWithInAndOutAddr(inputAddress, length, widthStorage, heightStorage, fillingBitmap.pixelsAddr);
            } else {
                nativeDecodeRGBWebPWithInputAddr(inputAddress, length, widthStorage, heightStorage, fillingBitmap.backBuffer);
            }

            if (fillingBitmap.invalidOutput) {
                fillingBitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(fillingBitmap.backBuffer));
            }

            bitmap = fillingBitmap.bitmap;
        }
        return bitmap;
    }

    private static void checkWebPDimensions(int width, int height) throws WebPFormatException {
        // The long multiply keeps 4 bytes per pixel from overflowing. For example, 30000x30000x4 =
        // 3,600,000,000, which exceeds Integer.MAX_VALUE and throws, while 20000x20000x4 =
        // 1,600,000,000 passes.
        if (width <= 0 || height <= 0 || (long) width * height * 4 > Integer.MAX_VALUE) {
            throw new WebPFormatException();
        }
    }

    private static int getBytesPerPixelInBitmap(Bitmap bitmap) {
        // Falls back to 4 bytes for ARGB_8888, other configs and a null bitmap. ALPHA_8 uses 1
        // byte, and RGB_565 and ARGB_4444 use 2.
        int bytesPixel = 4;
        if (bitmap != null) {
            switch (bitmap.getConfig()) {
                case ALPHA_8:
                    bytesPixel = 1;
                    break;
                case RGB_565:
                case ARGB_4444:
                    bytesPixel = 2;
                    break;
            }
        }
        return bytesPixel;
    }

    /**
     * Pins the bitmap natively and returns its pixel address. A result of 0 means either no bitmap
     * or a failed pin, and callers treat it as not purgeable.
     */
    private static long getBitmapPixelsAddr(Bitmap bitmap) {
        long[] outAddr = new long[]{0};
        if (bitmap != null) {
            try {
                NdkCore.nativePinBitmapWithAddr(bitmap, outAddr);
            } catch (Exception ex) {
                Logger.e("PHENIX.ALL", "[DecodeHelper] native pin bitmap error:%s when getBitmapPixelsAddr", ex.getMessage());
            }
        }
        return outAddr[0];
    }

    /**
     * Decode target: either pinned native pixels (purgeable with a non-zero pixelsAddr) or a Java
     * byte array. invalidOutput marks that neither exists, so a temporary buffer plus a copy is
     * needed.
     */
    public static class FillingBitmap {
        public Bitmap bitmap;
        public byte[] backBuffer;
        public long pixelsAddr;
        public boolean purgeable;
        public boolean invalidOutput;
    }

    /**
     * Finishes every FillingBitmap by applying the requested alpha, since a reused bitmap may
     * carry a different setting. It also derives invalidOutput from the final pixelsAddr and
     * backBuffer.
     */
    private static FillingBitmap resetFillingBitmap(FillingBitmap fillingBitmap, boolean hasAlpha) {
        if (fillingBitmap != null) {
            fillingBitmap.bitmap.setHasAlpha(hasAlpha);
            fillingBitmap.invalidOutput = (fillingBitmap.pixelsAddr == 0 && fillingBitmap.backBuffer == null);
        }
        return fillingBitmap;
    }

    /**
     * Tries three sources in order and returns a holder, never null: a pooled bitmap of the same
     * size and config, then an ashmem bitmap when purgeableFirst is set, then a new Java-heap
     * bitmap.
     */
    private static FillingBitmap createFillingBitmap(int w, int h, boolean hasAlpha, boolean purgeableFirst) {
        FillingBitmap fillingBitmap = new FillingBitmap();

        //1. first try get from bitmap pool
        if (Phenix.instance().getBitmapPool() != null) {
            Bitmap reuseBmp = Phenix.instance().getBitmapPool().get(w, h, getBitmapConfig(hasAlpha));
            if (reuseBmp != null) {
                if (DEBUG) {
                    Logger.d("PHENIX.ALL",
                            "[DecodeHelper] get reusable bitmap when createFillingBitmap w:%d h:%d alpha:%s",
                            w, h, hasAlpha);
                }
                byte[] reuseBuffer = getBitmapBuffer(reuseBmp);
                // A pooled bitmap is taken only when its storage matches the request: no Java
                // buffer when native pixels are wanted, and a Java buffer otherwise. Any other
                // case falls through to step 2.
                if ((reuseBuffer == null && purgeableFirst) || (reuseBuffer != null && !purgeableFirst)) {
                    fillingBitmap.backBuffer = reuseBuffer;
                    fillingBitmap.bitmap = reuseBmp;
                    fillingBitmap.purgeable = purgeableFirst;
                    if (fillingBitmap.purgeable) {
                        fillingBitmap.pixelsAddr = getBitmapPixelsAddr(fillingBitmap.bitmap);
                        // If pinning fails, purgeable drops to false; the null buffer then makes
                        // invalidOutput true, and decodeWebP uses a temporary buffer.
                        fillingBitmap.purgeable = fillingBitmap.pixelsAddr != 0;
                    }
                    if (DEBUG) {
                        Logger.i("PHENIX.ALL",
                                "[DecodeHelper] reuse a bitmap when createFillingBitmap w:%d h:%d alpha:%s purgeable:%s",
                                w, h, hasAlpha, purgeableFirst);
                    }
                    return resetFillingBitmap(fillingBitmap, hasAlpha);
                }
            }
        }

        //2. second try get Ashmem Bitmap
        if (purgeableFirst) {
            fillingBitmap.bitmap = AshmemBitmapFactory.instance().newBitmap(w, h, getBitmapConfig(hasAlpha));
            fillingBitmap.purgeable = true;
            // A null bitmap from the factory yields address 0 here.
            fillingBitmap.pixelsAddr = getBitmapPixelsAddr(fillingBitmap.bitmap);
        }

        // An ashmem bitmap that could not be pinned is discarded so step 3 replaces it. When
        // purgeableFirst is false, the address is still 0 and the bitmap still null, so step 3
        // runs.
        if (0 == fillingBitmap.pixelsAddr) {
            fillingBitmap.bitmap = null;
        }

        //3. last get Dalvik bitmap
        if (fillingBitmap.bitmap == null) {
            fillingBitmap.bitmap = Bitmap.createBitmap(w, h, getBitmapConfig(hasAlpha));
            fillingBitmap.purgeable = false;
            // Can be null where mBuffer is not reachable, which leads decodeWebP to the
            // temporary-buffer copy path.
            fillingBitmap.backBuffer = getBitmapBuffer(fillingBitmap.bitmap);
        }

        return resetFillingBitmap(fillingBitmap, hasAlpha);
    }

    /**
     * Cleared permanently by decode after ten successful non-ashmem retries; isSupportAshmem reads
     * it.
     */
    private static boolean sEnabledAshmemSupport = true;

    /**
     * Always requests a mutable ARGB_8888 bitmap. The purgeable flags are written only for a full
     * decode, so a bounds-only pass keeps its own values. Passing false clears flags that an
     * earlier call set on the same options object.
     */
    public static void updateBitmapOptions(BitmapFactory.Options opts, boolean isSoWebp, boolean isSupportAshmem) {
        opts.inMutable = true;
        opts.inPreferredConfig = getBitmapConfig(isSoWebp);
        if (!opts.inJustDecodeBounds) {
            opts.inPurgeable = isSupportAshmem;
            opts.inInputShareable = isSupportAshmem;
        }
    }

    /**
     * Returns ARGB_8888 for either argument.
     */
    private static Bitmap.Config getBitmapConfig(boolean isSoWebp) {
        return Bitmap.Config.ARGB_8888;
    }

    public static boolean needWebPSoDecode(EncodedImage encodedImage) {
        // The bundled decoder is needed only for WebP with alpha on API 17 and below.
        return encodedImage != null && encodedImage.isWebpWithAlpha() && Build.VERSION.SDK_INT <= 17;
    }

    public static boolean isSupportAshmem() {
        // Ashmem is used only below API 21, with the native helper loaded and ashmem not turned
        // off by the retry counter.
        return sEnabledAshmemSupport && NdkCore.isLoadedSuccess() && Build.VERSION.SDK_INT < 21;
    }

    /**
     * Counts decodes that returned null with ashmem and then succeeded without it.
     */
    private static int sRetrySuccessCount = 0;
    public static Bitmap decodeWebP(EncodedImage encodedImage) throws Exception {
        Bitmap bitmap = null;
        if (encodedImage != null && encodedImage.isAvailable()) {
            // Mode 1 reads from a memory file mapping and mode 2 from a byte array; any other mode
            // returns null.
            switch (encodedImage.getDataMode()) {
                case 1: // memory file
                    long address = MemoryFileHelper.getMemoryFileAddress(encodedImage.getInputMemoryFile());
                    bitmap = decodeWebP(address, encodedImage.getInputMemoryFile().length(), isSupportAshmem());
                    break;
                case 2: // byte array
                    bitmap = decodeWebP(encodedImage.getInputByteArray(), encodedImage.getInputLength(), isSupportAshmem());
                    if (DEBUG) {
                        Logger.d("PHENIX.ALL",
                                "[DecodeHelper] decode so-webp with byte array, length: %d, url:%s, result: %b",
                                encodedImage.getInputLength(), encodedImage.getUrl(), bitmap != null);
                    }
                    break;
            }
        }
        return bitmap;
    }

    /**
     * Decodes with ashmem when it is supported and falls back to a Java-heap decode when that
     * returns null; a null opts is replaced by defaults. Bounds-only decodes are not retried,
     * because BitmapFactory returns null for them even on success.
     */
    public static Bitmap decode(EncodedImage encodedImage, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (encodedImage != null && encodedImage.isAvailable()) {
            if (opts == null) {
                opts = new BitmapFactory.Options();
            }
            // first decode bitmap with Ashmem flag
            bitmap = decode(encodedImage, opts, isSupportAshmem());
            // try again if failed and support Ashmem
            if (bitmap == null && !opts.inJustDecodeBounds && isSupportAshmem()) {
                // The same opts object is reused, and this call sets inPurgeable and
                // inInputShareable to false for the retry.
                bitmap = decode(encodedImage, opts, false);
                Logger.d("PHENIX.ALL", "decode ashmem bitmap failed, try dalvik bitmap, result:%b, url:%s", bitmap != null, encodedImage.getUrl());
                sRetrySuccessCount += bitmap != null ? 1 : 0;
                // The counter never resets, so the tenth successful fallback disables ashmem for
                // every later decode in the process.
                if (sRetrySuccessCount >= 10) {
                    sEnabledAshmemSupport = false;
                    Logger.e("PHENIX.ALL", "ashmem bitmap failed more than 10 times, downgrade to dalvik bitmap always");
                }
            }
        }
        return bitmap;
    }

    /**
     * Sets the options, then decodes from the memory file descriptor or the byte range according
     * to the data mode; other modes yield null. When ashmem was requested, it pins the result.
     */
    private static Bitmap decode(EncodedImage encodedImage, BitmapFactory.Options opts, boolean isSupportAshmem) {
        updateBitmapOptions(opts, encodedImage.isWebpWithAlpha(), isSupportAshmem);

        Bitmap bitmap = null;
        switch (encodedImage.getDataMode()) {
            case 1: // memory file
                FileDescriptor fd = MemoryFileHelper.getMemoryFileDescriptor(encodedImage.getInputMemoryFile());
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
                break;
            case 2: // byte array
                bitmap = BitmapFactory.decodeByteArray(encodedImage.getInputByteArray(), encodedImage.getInputOffset(), encodedImage.getInputLength(), opts);
                if (DEBUG) {
                    Logger.d("PHENIX.ALL",
                            "[DecodeHelper] decode image with byte array, justDecodeBounds: %b, purgeable: %b, extend: %s, length: %d, url:%s, result: %b",
                            opts.inJustDecodeBounds, opts.inPurgeable, encodedImage.getImageExt(), encodedImage.getInputLength(), encodedImage.getUrl(), bitmap != null);
                }
                break;
        }

        if (bitmap != null && isSupportAshmem) {
            try {
                NdkCore.nativePinBitmap(bitmap);
                Logger.d("PHENIX.ALL", "NdkCore nativePinBitmap success url:%s", encodedImage.getUrl());
            } catch (Exception e) {
                Logger.e("PHENIX.ALL", "NdkCore nativePinBitmap error:%s url:%s", e.getMessage(), encodedImage.getUrl());
                // An ashmem bitmap that failed to pin is dropped, so the caller's retry decodes it
                // again without ashmem.
                bitmap = null;
            }
        }
        return bitmap;
    }
}
