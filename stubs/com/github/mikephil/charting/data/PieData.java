/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only the
 * members the app calls, with a plain drawing of the chart. */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
    }

    /** A pie has one data set; this one replaces any other. */
    public void setDataSet(PieDataSet dataSet) {
        mDataSets.clear();
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public PieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
