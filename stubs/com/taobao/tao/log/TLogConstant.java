/* Part of the TLog stand-in (the TLog SDK is not served by any registry): the bytes each log file
 * starts with. */
package com.taobao.tao.log;

public class TLogConstant {
    private TLogConstant() {
    }

    public static final byte[] FILE_HEADER = {'T', 'L', 'O', 'G'};
}
