package com.taobao.tdvideo.ui.toast.utils;

import android.graphics.Color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PaletteUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PaletteColors {
    }

    /**
     * Parse the specified hexadecimal string into an opaque color {@code int}
     *
     * @param hex A hexadecimal string that represents a color
     * @return A color {@code int} with full alpha that represents the supplied color
     */
    public static int parseHexColor(final String hex) {
        // Prepends "#FF" so a six-digit input becomes fully opaque, e.g. "9E9E9E" turns into
        // "#FF9E9E9E". Color.parseColor throws IllegalArgumentException when it cannot parse the
        // result.
        return Color.parseColor("#FF".concat(hex));
    }

    /**
     * Same as parseHexColor: a six-digit hex string such as "FFFFFF" as an opaque color.
     */
    public static int colorFromHex(final String hex) {
        return parseHexColor(hex);
    }
}
