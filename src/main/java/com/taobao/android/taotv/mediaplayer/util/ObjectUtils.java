/*
 * Provides null-aware comparison and equality, plus element-by-element conversion between boxed
 * and primitive int and long arrays.
 */
package com.taobao.android.taotv.mediaplayer.util;

public class ObjectUtils {

	// static interface ========================================================
	public static int compare(Object p1, Object p2) {
		// null sorts before any non-null value. A non-null p1 must implement Comparable, or the
		// cast throws ClassCastException.
		if(p1==null) return p2==null? 0:-1;
		return p2==null? 1:(((Comparable)p1).compareTo(p2));
	}
	
	public static boolean isEquals(Object p1, Object p2){
		return p1 == p2 || (p1 == null ? p2 == null : p1.equals(p2));
	}

	public static int[] transformIntArray(Integer[] pInt){
		int[] _I = new int[pInt.length];

		for(int i=0;i<pInt.length;i++){
			// Unboxing a null element throws NullPointerException. The same holds for the
			// Long-to-long conversion.
			_I[i] = pInt[i];
		}

		return _I;
	}

	public static Integer[] transformIntArray(int[] pArray){
		Integer[] _I = new Integer[pArray.length];

		for(int i=0;i<pArray.length;i++){
			_I[i] = pArray[i];
		}

		return _I;
	}

	public static long[] transformLongArray(Long[] pArray){
		long[] _L = new long[pArray.length];

		for(int i=0;i<pArray.length;i++){
			_L[i] = pArray[i];
		}

		return _L;
	}

	public static Long[] transformLongArray(long[] pArray){
		Long[] _L = new Long[pArray.length];

		for(int i=0;i<pArray.length;i++){
			_L[i] = pArray[i];
		}

		return _L;
	}
}
