/*
 * Stand-in for the code scanner SDK (not served by any registry). Decoding is handed to zxing: the
 * luminance of the preview frame (NV21 or YUY2) inside the given region is read for the formats behind
 * the requested kinds; a frame without a readable code gives null. Registered parsers turn the raw code
 * into the result; without a matching parser the result carries the kind and text as read.
 */
package com.taobao.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaResultParser;
import com.taobao.ma.common.result.MaType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MaAnalyzeAPI {
    private static final List<MaResultParser> PARSERS = new CopyOnWriteArrayList<MaResultParser>();

    private MaAnalyzeAPI() {
    }

    /** Adds a parser; a second parser of the same class is ignored. */
    public static void registerResultParser(MaResultParser parser) {
        if (parser == null) {
            return;
        }
        synchronized (PARSERS) {
            for (MaResultParser p : PARSERS) {
                if (p.getClass() == parser.getClass()) {
                    return;
                }
            }
            PARSERS.add(parser);
        }
    }

    /**
     * Decodes the region (left, top, width, height — clamped to the frame) of a preview frame; if the
     * region is empty or holds no code, the whole frame is tried.
     */
    public static MaResult decode(YuvImage image, Rect region, MaType... types) {
        if (image == null || types == null || types.length == 0) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] luminance = luminance(image);
        if (luminance == null) {
            return null;
        }
        EnumSet<BarcodeFormat> formats = formatsFor(types);
        if (formats.isEmpty()) {
            return null;
        }
        Result raw = null;
        if (region != null) {
            // The region is given as (x, y, width, height) in the Rect's four fields.
            int left = region.left;
            int top = region.top;
            int w = region.right;
            int h = region.bottom;
            if (left < 0) {
                w += left;
                left = 0;
            }
            if (top < 0) {
                h += top;
                top = 0;
            }
            w = Math.min(w, width - left);
            h = Math.min(h, height - top);
            if (w > 0 && h > 0) {
                raw = read(new PlanarYUVLuminanceSource(luminance, width, height, left, top, w, h, false), formats);
            }
        }
        if (raw == null) {
            raw = read(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false), formats);
        }
        if (raw == null || raw.getText() == null) {
            return null;
        }
        MaType type = typeOf(raw, types);
        for (MaResultParser parser : PARSERS) {
            MaResult result = parser.parse(type, raw.getText());
            if (result != null) {
                return result;
            }
        }
        return new MaResult(type, raw.getText());
    }

    private static byte[] luminance(YuvImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] data = image.getYuvData();
        int[] strides = image.getStrides();
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        byte[] y = new byte[width * height];
        if (image.getYuvFormat() == ImageFormat.NV21) {
            int stride = strides != null && strides.length > 0 ? strides[0] : width;
            if (data.length < stride * (height - 1) + width) {
                return null;
            }
            for (int row = 0; row < height; row++) {
                System.arraycopy(data, row * stride, y, row * width, width);
            }
            return y;
        }
        if (image.getYuvFormat() == ImageFormat.YUY2) {
            int stride = strides != null && strides.length > 0 ? strides[0] : width * 2;
            if (data.length < stride * (height - 1) + width * 2) {
                return null;
            }
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    y[row * width + col] = data[row * stride + col * 2];
                }
            }
            return y;
        }
        return null;
    }

    private static Result read(LuminanceSource source, EnumSet<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static EnumSet<BarcodeFormat> formatsFor(MaType[] types) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (MaType type : types) {
            if (type == null) {
                continue;
            }
            switch (type) {
                case QR:
                    formats.add(BarcodeFormat.QR_CODE);
                    break;
                case PRODUCT:
                    formats.add(BarcodeFormat.EAN_13);
                    formats.add(BarcodeFormat.EAN_8);
                    formats.add(BarcodeFormat.UPC_A);
                    formats.add(BarcodeFormat.UPC_E);
                    break;
                case EXPRESS:
                    formats.add(BarcodeFormat.CODE_128);
                    formats.add(BarcodeFormat.CODE_39);
                    break;
                case MEDICINE:
                    formats.add(BarcodeFormat.CODE_128);
                    break;
                default:
                    // Vendor-specific codes: no reader in the stand-in.
                    break;
            }
        }
        return formats;
    }

    private static MaType typeOf(Result raw, MaType[] requested) {
        switch (raw.getBarcodeFormat()) {
            case QR_CODE:
                return MaType.QR;
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return MaType.PRODUCT;
            case CODE_128:
                // Medicine codes are 20 digits; anything else read as Code 128 is a parcel code.
                if (contains(requested, MaType.MEDICINE) && raw.getText().matches("\\d{20}")) {
                    return MaType.MEDICINE;
                }
                return contains(requested, MaType.EXPRESS) ? MaType.EXPRESS : MaType.MEDICINE;
            default:
                return MaType.EXPRESS;
        }
    }

    private static boolean contains(MaType[] types, MaType type) {
        for (MaType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
