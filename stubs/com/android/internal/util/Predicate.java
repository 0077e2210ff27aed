/* Stand-in for the hidden Android interface com.android.internal.util.Predicate, which Fresco
   1.3.0's memory caches implement and call (its AndroidPredicates). Android removed it from the
   platform, so android-all for API 35 lacks it and Fresco.initialize fails without it. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
