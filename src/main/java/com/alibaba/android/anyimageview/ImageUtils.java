/*
 * Builds a sized image URL by appending a suffix such as "_100x100.jpg" to a base URL. A fixed
 * ascending size table is searched once per distinct requested size, and the suffix is memoized in
 * a SparseArray keyed by that size.
 */
package com.alibaba.android.anyimageview;

import android.util.SparseArray;

public class ImageUtils {

    /**
     * Must stay sorted ascending, because the search stops at the first entry not below the
     * requested size.
     */
    private static int[] sSize = new int[]{
            16, 20, 24, 30, 32, 36, 40, 48, 50, 60,
            63, 64, 70, 72, 75, 80, 84, 88, 90,
            100, 110, 120, 125, 128, 130, 140, 142,
            145, 150, 160, 170, 180, 190,
            196, 200, 210, 220, 230, 234, 240, 250, 270, 284,
            290, 292, 300, 310, 315, 320, 336, 350, 360, 400,
            430, 440, 460, 468, 480, 490, 540,
            560, 570, 580, 600, 640, 670, 720,
            728, 760, 960, 970, 1200, 2200
    };

    private static SparseArray<String> mCache = new SparseArray<String>();

    // Appends the suffix of the smallest known size that fits the larger side; empty if none fits
    public static String getAdaptUrl(String url, int width, int height) {

        // Only the larger side matters: 100 by 45 gives size 100, which matches the table and
        // yields "_100x100.jpg".
        int size = Math.max(width, height);

        if (mCache.get(size) == null) {
            String adapt = "";
            for (int i = 0; i < sSize.length; i++) {
                // A size of 101 stops at 110; a size of 3000 passes every entry, so adapt stays
                // empty and the URL comes back unchanged.
                if (sSize[i] >= size) {
                    adapt = String.format("_%sx%s.jpg", sSize[i], sSize[i]);
                    break;
                }
            }
            // The empty suffix is cached as well, so oversized requests also skip the scan next
            // time.
            mCache.put(size, adapt);
        }
        return url + mCache.get(size);
    }


}
