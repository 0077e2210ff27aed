/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only the
 * members the app calls, with a plain drawing of the chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private float mMinX, mMaxX, mMinY, mMaxY;

    public LineChart(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    @Override
    protected void onDataChanged() {
        mMinX = Float.MAX_VALUE;
        mMaxX = -Float.MAX_VALUE;
        mMinY = Float.MAX_VALUE;
        mMaxY = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                LineDataSet s = (LineDataSet) set;
                for (int i = 0; i < s.getEntryCount(); i++) {
                    Entry e = s.getEntryForIndex(i);
                    mMinX = Math.min(mMinX, e.getX());
                    mMaxX = Math.max(mMaxX, e.getX());
                    mMinY = Math.min(mMinY, e.getY());
                    mMaxY = Math.max(mMaxY, e.getY());
                }
            }
        }
        if (mMinX > mMaxX) {
            mMinX = mMaxX = mMinY = mMaxY = 0f;
        }
        mXAxis.computeAxis(mMinX, mMaxX);
        float range = mMaxY - mMinY;
        mAxisLeft.computeAxis(mAxisLeft.getAxisMinimum(mMinY),
                mAxisLeft.getAxisMaximum(mMaxY + range * mAxisLeft.getSpaceTop() / 100f));
        mAxisRight.computeAxis(mAxisRight.getAxisMinimum(mMinY),
                mAxisRight.getAxisMaximum(mMaxY + range * mAxisRight.getSpaceTop() / 100f));
    }

    /**
     * Draws only straight segments between each set's entries in its first colour, with Y scaled
     * to the left axis without its top space; unlike MPAndroidChart, it ignores the set's mode and
     * circles and draws no axes, grid, labels, values, legend or description.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float left = mOffsetLeft, top = mOffsetTop;
        float w = getWidth() - mOffsetLeft - mOffsetRight, h = getHeight() - mOffsetTop - mOffsetBottom;
        float minY = mAxisLeft.getAxisMinimum(mMinY), maxY = mAxisLeft.getAxisMaximum(mMaxY);
        float spanX = mMaxX - mMinX == 0 ? 1 : mMaxX - mMinX, spanY = maxY - minY == 0 ? 1 : maxY - minY;
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet s = (LineDataSet) set;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(s.getLineWidth());
            mPaint.setColor(s.getColor(0));
            float px = 0, py = 0;
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = left + (e.getX() - mMinX) / spanX * w;
                float y = top + h - (e.getY() - minY) / spanY * h;
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, mPaint);
                }
                px = x;
                py = y;
            }
        }
    }
}
