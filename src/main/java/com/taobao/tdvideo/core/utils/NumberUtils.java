/*
 * Shows a count as it is below 10000 and otherwise in 万 with at most one decimal, so 25600 becomes
 * "2.6万". Unlike GlobalUtils.formatNumber, it has no 亿 step.
 */
package com.taobao.tdvideo.core.utils;

import java.text.DecimalFormat;

/**
 * 人数等计数的显示：一万以下原样，以上写作 "1.2万"。
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static String format(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return new DecimalFormat("0.#").format(number / 10000d) + "万";
    }
}
