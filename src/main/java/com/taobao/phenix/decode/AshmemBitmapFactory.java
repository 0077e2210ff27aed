/*
 * Creates mutable ARGB_8888 bitmaps of a requested size whose pixels are meant to live outside the
 * Java heap. It does this by decoding a generated blank JPEG of that size, using the purgeable,
 * input-shareable options from BitmapDecodeHelper. The JPEG goes through a MemoryFile descriptor
 * when MemoryFileHelper reports full support; otherwise it goes through a byte array borrowed from
 * Phenix's pool when a pool exists. newBitmapWithPin calls newBitmap and then pins the result
 * natively.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;

import com.taobao.phenix.animate.NewBitmapFactory;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.toolbox.NdkCore;

import java.io.FileDescriptor;

/**
 * a bitmap factory to create ashmem Bitmap, which will allocate memory out of java heap.
 */
public class AshmemBitmapFactory implements NewBitmapFactory {
    private static AshmemBitmapFactory sInstance;

    /**
     * Lazily creates one shared factory on the first call and returns that same instance
     * afterwards.
     */
    public static AshmemBitmapFactory instance() {
        if (sInstance == null) {
            sInstance = new AshmemBitmapFactory();
        }
        return sInstance;
    }

    @Override
    public Bitmap newBitmap(int width, int height, Bitmap.Config config) {
        Bitmap ret = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapDecodeHelper.updateBitmapOptions(options, true, true);
        if (MemoryFileHelper.isSupportCompletely()) {
            MemoryFile jpgFile = EmptyJpegGenerator.generate(width, height);
            FileDescriptor jpgFd = MemoryFileHelper.getMemoryFileDescriptor(jpgFile);
            if (jpgFd != null) {
                ret = BitmapFactory.decodeFileDescriptor(jpgFd, null, options);
            }
            // The memory file is closed on both outcomes, whether decoding succeeded or the
            // descriptor was null.
            MemoryFileHelper.safelyCloseMemoryFile(jpgFile);
        } else {
            byte[] buffer = null;
            if (Phenix.instance().getByteArrayPool() != null) {
                buffer = Phenix.instance().getByteArrayPool().getBuf(EmptyJpegGenerator.FIXED_JPG_LENGTH);
            }
            byte[] data = EmptyJpegGenerator.generateBytes(width, height, buffer);
            if (data != null) {
                // Decodes exactly FIXED_JPG_LENGTH bytes, since a pooled buffer may be longer than
                // the JPEG written into it.
                ret = BitmapFactory.decodeByteArray(data, 0, EmptyJpegGenerator.FIXED_JPG_LENGTH, options);
            }
            if (Phenix.instance().getByteArrayPool() != null) {
                Phenix.instance().getByteArrayPool().putBuf(buffer);
            }
        }
        if (ret != null) {
            // A decoded JPEG has no alpha channel, so alpha is switched on to let later pixel
            // writes keep transparency.
            ret.setHasAlpha(true);
        }
        return ret;
    }

    @Override
    public Bitmap newBitmapWithPin(int width, int height, Bitmap.Config config) {
        Bitmap ret = newBitmap(width, height, config);
        if (ret != null) {
            try {
                // A pin failure is only logged; the unpinned bitmap is still returned to the
                // caller.
                NdkCore.nativePinBitmap(ret);
            } catch (Exception ex) {
                Logger.e("PHENIX.ALL", "[AshmemBitmapFactory] native pin bitmap error:%s", ex.getMessage());
            }
        }

        return ret;
    }

}
