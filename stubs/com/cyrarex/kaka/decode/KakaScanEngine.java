/* Stand-in for the kaka scan SDK's native logo feature engine (not served): the feature is a
 * 16x16 brightness grid of the box (each cell one hex digit), or "" when the box is empty, flat
 * or outside the frame. */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;

public final class KakaScanEngine {
    private static final int GRID = 16;

    private KakaScanEngine() {
    }

    public static String getLogoFeature(byte[] yuv, int width, int height, Rect rect) {
        if (yuv == null || rect == null || rect.width() < GRID || rect.height() < GRID || rect.left < 0
                || rect.top < 0 || rect.right > width || rect.bottom > height || yuv.length < width * height) {
            return "";
        }
        int[] cells = new int[GRID * GRID];
        int min = 255;
        int max = 0;
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = rect.left + rect.width() * gx / GRID;
                int x1 = rect.left + rect.width() * (gx + 1) / GRID;
                int y0 = rect.top + rect.height() * gy / GRID;
                int y1 = rect.top + rect.height() * (gy + 1) / GRID;
                long sum = 0;
                int n = 0;
                for (int y = y0; y < y1; y += 2) {
                    for (int x = x0; x < x1; x += 2) {
                        sum += yuv[y * width + x] & 0xff;
                        n++;
                    }
                }
                int v = n == 0 ? 0 : (int) (sum / n);
                cells[gy * GRID + gx] = v;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (max - min < 16) {
            return "";
        }
        StringBuilder sb = new StringBuilder(GRID * GRID);
        for (int v : cells) {
            sb.append(Character.forDigit((v - min) * 15 / (max - min), 16));
        }
        return sb.toString();
    }
}
