/* Stand-in for the kaka scan SDK's native bar/QR decoder: decodes with zxing and answers the kaka
 * DecodeResult (type 1 for two-dimensional codes, 0 for bar codes). */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyrarex.kaka.decode.DecodeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

final class KakaLibZxingDecoder {

    private KakaLibZxingDecoder() {
    }

    private static Map<DecodeHintType, Object> hints(boolean tryHarder) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        return hints;
    }

    private static Result decode(LuminanceSource source, boolean tryHarder) {
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints(tryHarder));
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** Decodes the luminance plane of a YUV preview frame inside rect (null: the whole frame). The
     * frame is also tried turned by 90 degrees, for bar codes held upright on a portrait screen. */
    static DecodeResult decodeYuv(byte[] yuv, int width, int height, Rect rect) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height) {
            return null;
        }
        Rect r = rect == null ? new Rect(0, 0, width, height) : rect;
        Result result = decode(new PlanarYUVLuminanceSource(yuv, width, height, r.left, r.top,
                r.width(), r.height(), false), false);
        if (result != null) {
            return toDecodeResult(result, r.left, r.top, false, 0);
        }
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = yuv[y * width + x];
            }
        }
        result = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false), false);
        return result == null ? null : toDecodeResult(result, 0, 0, true, height);
    }

    static DecodeResult decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Result result = decode(new RGBLuminanceSource(w, h, pixels), true);
        return result == null ? null : toDecodeResult(result, 0, 0, false, 0);
    }

    private static DecodeResult toDecodeResult(Result result, int dx, int dy, boolean turned, int frameHeight) {
        DecodeResult d = new DecodeResult();
        d.strCode = result.getText();
        BarcodeFormat f = result.getBarcodeFormat();
        d.type = (f == BarcodeFormat.QR_CODE || f == BarcodeFormat.DATA_MATRIX || f == BarcodeFormat.AZTEC
                || f == BarcodeFormat.PDF_417 || f == BarcodeFormat.MAXICODE) ? 1 : 0;
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                float x = p.getX();
                float y = p.getY();
                if (turned) {
                    // turned frame point (x, y) is frame point (y, frameHeight - 1 - x)
                    float fx = y;
                    y = frameHeight - 1 - x;
                    x = fx;
                }
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
            if (minX <= maxX) {
                d.x = (int) minX + dx;
                d.y = (int) minY + dy;
                d.width = Math.max(1, (int) (maxX - minX));
                d.height = Math.max(1, (int) (maxY - minY));
            }
        }
        return d;
    }
}
