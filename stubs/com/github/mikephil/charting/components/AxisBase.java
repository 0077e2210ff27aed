/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only the
 * members the app calls, with a plain drawing of the chart. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    /** The values the axis labels stand at, worked out when the chart's data is set. */
    public float[] mEntries = new float[0];

    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.LTGRAY;
    private float[] mGridDash;
    private IAxisValueFormatter mValueFormatter;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    public void setLabelCount(int count) {
        mLabelCount = count;
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMinimum(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return mAxisMaximum != null ? mAxisMaximum : dataMax;
    }

    /** Spreads the labels evenly over [min, max]; the count of labels is the label count. */
    public void computeAxis(float min, float max) {
        int n = Math.max(mLabelCount, 0);
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = n == 1 ? min : min + i * (max - min) / (n - 1);
        }
    }

    /** The text of the label at a value: the formatter's, or the number. */
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
