/* Stand-in for the TOP SDK's TaobaoUtils (not served by any registry): hex of a signature. */
package com.taobao.top.android.api;

public abstract class TaobaoUtils {
    private TaobaoUtils() {
    }

    /** Upper-case hex, two digits a byte. */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sign.append('0');
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }
}
