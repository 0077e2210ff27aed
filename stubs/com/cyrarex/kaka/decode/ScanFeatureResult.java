/* Stand-in for the kaka scan SDK's logo feature result: the feature text of one frame, the frame
 * and the scanned box in it. */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class ScanFeatureResult {
    public String feature;
    public KakaLibImageWrapper imageWrapper;
    public Rect rect;
}
