/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only the
 * members the app calls, with a plain drawing of the chart. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
