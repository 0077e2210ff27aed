package org.android.agoo.util;

import android.text.TextUtils;

/**
 * @Description: 产生随机数
 */
public final class MurmurHashUtil {

  public static final int getRandom(long totalFlow) {
    return getRandom(totalFlow, null);
  }

  public static final int getRandom(long totalFlow, String uuid) {
    int random;

    // The same uuid always lands in the same bucket; without one the bucket is random per call. A
    // zero totalFlow throws ArithmeticException only on the uuid path.
    if (!TextUtils.isEmpty(uuid)) {
      byte[] strBytes = uuid.getBytes();
      // Buckets only agree with other code hashing with this same seed.
      int hashCode = hash(strBytes, 0, strBytes.length, Integer.MAX_VALUE);

      random = (int) (Math.abs(hashCode) % totalFlow);
    } else {
      random = (int) (Math.random() * totalFlow);
    }

    return random;
  }

  /**
   * @description hash算法，散列
   * @parameter data to the bytes from which to compute the hash. May not be null.
   * 
   * @parameter length as the number of bytes from the offset.
   * 
   * @parameter seed as a seed feed value into the algorithm (eg results from a previous call).
   */
  public static final int hash(byte[] data, int base, int length, int seed) {
    int m = 0x5bd1e995;
    int r = 24;

    int h = seed ^ length;

    int len_4 = length >> 2;

    for (int i = 0; i < len_4; i++) {
      int i_4 = i << 2;
      // Each 4-byte block is read little-endian.
      int k = data[base + i_4 + 3] & 0xff;
      k = (k << 8) | (data[base + i_4 + 2] & 0xff);
      k = (k << 8) | (data[base + i_4 + 1] & 0xff);
      k = (k << 8) | (data[base + i_4 + 0] & 0xff);
      k *= m;
      k ^= k >>> r;
      k *= m;
      h *= m;
      h ^= k;

    }

    int len_m = len_4 << 2;
    int left = length - len_m;

    if (left != 0) {
      if (left >= 3) {
        // Tail bytes are not masked with 0xff, so values above 0x7f mix in sign-extended; changing
        // that changes every bucket.
        h ^= (int) data[base + length - 3] << 16;
      }
      if (left >= 2) {
        h ^= (int) data[base + length - 2] << 8;
      }
      if (left >= 1) {
        h ^= (int) data[base + length - 1];
      }

      h *= m;
    }

    h ^= h >>> 13;
    h *= m;
    h ^= h >>> 15;
    return h;
  }
}
