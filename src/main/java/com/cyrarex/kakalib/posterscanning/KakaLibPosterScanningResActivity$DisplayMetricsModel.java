/*
 * Reads the display size, dpi and density once at construction, from the given activity's
 * appContext, which must already be set. Both conversions truncate, so 44 dp at density 2.0 gives
 * 88 px and 45 px at density 2.0 gives 22 dp.
 */
package com.cyrarex.kakalib.posterscanning;

import android.util.DisplayMetrics;

public final class KakaLibPosterScanningResActivity$DisplayMetricsModel {
	public int screenWidthPx;
	public int screenHeightPx;
	public int screenDpi;
	public float screenDensity;
	final KakaLibPosterScanningResActivity activity;

	public KakaLibPosterScanningResActivity$DisplayMetricsModel(KakaLibPosterScanningResActivity activity) {
		this.activity = activity;
		DisplayMetrics displaymetrics = activity.appContext.getResources().getDisplayMetrics();
		this.screenWidthPx = displaymetrics.widthPixels;
		this.screenHeightPx = displaymetrics.heightPixels;
		this.screenDpi = displaymetrics.densityDpi;
		this.screenDensity = displaymetrics.density;
	}

	public int dp2Px(int i) {
		return Float.valueOf(1.0F * i * this.screenDensity).intValue();
	}

	public int px2Dp(int i) {
		return Float.valueOf((1.0F * i) / this.screenDensity).intValue();
	}
}
