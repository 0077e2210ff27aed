/*
 * The builder fixes the width and height once. encode asks zxing's QRCodeWriter for a module
 * matrix of that size, using UTF-8 and a one-module margin, copies it row by row into an ARGB
 * pixel array, and hands that array to the pixels processor to make the bitmap.
 */
package com.taobao.tdvideo.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes a text as a black-on-white QR code bitmap of the built size; the pixels go through
 * QRPixelsProcessor.
 */
public class QRCodeEncoder {

    private final int width;
    private final int height;
    /**
     * Each encoder makes its own processor.
     */
    private final PixelsProcessor pixelsProcessor = new QRPixelsProcessor();

    private QRCodeEncoder(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * Returns null for empty content or when zxing cannot encode it.
     */
    public Bitmap encode(String content) {
        // Builder sizes default to 0, so an encoder built without both sizes returns null for
        // every input.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Leaves a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major order: with width 200, the point x=3, y=2 lands at index 2 * 200 + 3 =
            // 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set module becomes opaque black, an unset one opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return pixelsProcessor.create(pixels, width, height);
        } catch (WriterException e) {
            // zxing's failure is printed and the caller gets null, the same as for empty content.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes left unset stay 0, which encode rejects.
     */
    public static class Builder {
        private int width;
        private int height;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public QRCodeEncoder build() {
            return new QRCodeEncoder(this);
        }
    }
}
