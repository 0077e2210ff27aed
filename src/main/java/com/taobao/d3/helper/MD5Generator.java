/*
 * Computes MD5 digests with one MessageDigest cached per thread, and folds the first eight digest
 * bytes into a long bucket value.
 */
package com.taobao.d3.helper;

import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

    private static final Charset charset = Charset.forName("UTF-8");

    /**
     * Each thread gets its own digest because a MessageDigest keeps state between update and
     * digest.
     */
    private static ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>();
    private static MessageDigest getDigest(){


        MessageDigest digest = digestHolder.get();

        if(digest == null){
            try {
                digest = MessageDigest.getInstance("MD5");
                digestHolder.set(digest);
            } catch (NoSuchAlgorithmException e) {
                Log.i("D3_ABTEST","MD5Generator MessageDigest.getInstance exception occurred");
            }
        }

        return digest;
    }


    //  第一种方式是：利用 MessageDigest的digest()。
    public static byte[] digest2(byte[] bytes) {

        getDigest().update(bytes);
        // digest() returns the hash and resets the instance, so the cached digest is ready for the
        // next call.
        return getDigest().digest();
    }

    // 第2中方式：先按UTF-8编码，再直接调用digest2()。
    public static byte[] digest3(final String str) {
        return digest2(str.getBytes(charset));
    }



    /**
     * 根据MD5的前8个字节计算出一个long类型的bucket值
     */
    public static long hashBucket(String str) {
        long h = 0;

        final byte v[] = digest3(str);

        // Packs bytes 0 to 7 big-endian: after eight 8-bit shifts byte 0 sits in the top bits,
        // e.g. bytes 01 02 ... give 0x0102....
        for (int i = 0; i < 8; i++) {
            h <<= 8;
            h |= ((int) v[i]) & 0xFF;
        }

        // A top byte of 0x80 or more makes h negative; then the sign bit is cleared and h ends
        // between 8 and 107, while a non-negative h is returned whole.
        if(h<0) {
            // h溢出为负数时，去掉符号位后再取模
            h=h & Long.MAX_VALUE;
            h %= 100;
            h+=8;
        }


        return h;
    }

}
