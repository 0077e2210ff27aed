/*
 * Renders a Weex line-chart component with an MPAndroidChart LineChart, driven by two attributes:
 * "cStyle" sets the axes, legend, smoothing and label arrays, and "dataSource" supplies one line
 * per array element. Both are read once when the host view is created and again whenever
 * setProperty receives them. Style has to be applied before data, because setLineStyle stores
 * mShowSmoothLines and mShowLegend, which generateLineData and setDataSource read while building
 * and installing the data sets. Custom axis text comes from the xLabels and yLabels arrays,
 * matched to axis entries by hookAxisLabel.
 */
package com.taobao.tdvideo.core.aliweex.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LineChartComponent extends WXComponent {

    private static final String TAG = LineChartComponent.class.getSimpleName();

    /**
     * Created in initComponentHostView; setDataSource, setLineStyle and showLegend all dereference
     * it, so they rely on the host view having been created first.
     */
    private LineChart mLineChart;
    /**
     * Set from cStyle and read only while data sets are built, so a style change alters the line
     * mode only when the next dataSource arrives.
     */
    private boolean mShowSmoothLines;
    /**
     * Set from cStyle and applied again by setDataSource after new data is installed, so the
     * legend state follows the most recent style.
     */
    private boolean mShowLegend;

    public LineChartComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mLineChart = new LineChart(context);
        LogUtils.info(TAG, "LineChartComponent------");
        // Style is handled before data so that the smoothing and legend flags are already set when
        // the initial data sets are built.
        if(getDomObject() != null && getDomObject().getAttrs() != null){
            JSONObject cStyle = (JSONObject) getDomObject().getAttrs().get("cStyle");
            if(cStyle != null){
                setLineStyle(cStyle);
            }
        }

        if(getDomObject() != null && getDomObject().getAttrs() != null){
            JSONArray dataSources = (JSONArray) getDomObject().getAttrs().get("dataSource");
            if(dataSources != null){
                setDataSource(dataSources);
            }
        }

        return mLineChart;
    }

    @JSMethod
    @WXComponentProp(name = "dataSource")
    public void setDataSource(JSONArray dataSources) {
        // A null or empty array leaves the data already on the chart untouched.
        if (dataSources == null || dataSources.size() == 0) {
            return;
        }
        LineData lineData = generateLineData(dataSources);
        mLineChart.getLegend().setEnabled(mShowLegend);
        mLineChart.setData(lineData);
        mLineChart.invalidate();
        mLineChart.animateX(750);
    }

    private LineData generateLineData(JSONArray dataSources){
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < dataSources.size(); i++) {
            // Each element is cast to JSONObject, so an element of any other type throws
            // ClassCastException.
            JSONObject dataSource = (JSONObject) dataSources.get(i);
            String dataTitle = dataSource.getString("dataTitle");
            JSONArray dataArray = dataSource.getJSONArray("data");
            int lineColor = WXResourceUtils.getColor(dataSource.getString("lineColor"));
            boolean showPointLabel = dataSource.getBooleanValue("showPointLabel");
            int pointLabelColor = WXResourceUtils.getColor(dataSource.getString("pointLabelColor"));
            float pointLabelFontSize = dataSource.getFloatValue("pointLabelFontSize");
            dataSource.getString("inflexionPointStyle");
            int inflexionPointColor = WXResourceUtils.getColor(dataSource.getString("inflexionPointColor"));

            // Values become entries whose x is their index, e.g. data [3, 5.5] gives points (0, 3)
            // and (1, 5.5); a missing or empty data array yields a data set with no entries.
            List<Entry> entries = new ArrayList<>();
            if (dataArray != null && dataArray.size() > 0) {
                List<Float> data = dataArray.toJavaList(Float.class);
                for (int j = 0; j < data.size(); j++) {
                    entries.add(new Entry(j, data.get(j), "H"));
                }
            }

            LineDataSet set = new LineDataSet(entries, dataTitle);
            // Smoothing chooses HORIZONTAL_BEZIER curves; otherwise points are joined by straight
            // segments.
            set.setMode(mShowSmoothLines ? LineDataSet.Mode.HORIZONTAL_BEZIER : LineDataSet.Mode.LINEAR);
            set.setLineWidth(2.5f);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setCircleRadius(4.5f);
            // The point circles take the line color, and their holes are filled with
            // inflexionPointColor.
            set.setCircleColorHole(inflexionPointColor);
            set.setDrawValues(showPointLabel);
            // Point labels show the raw float through String.valueOf, e.g. 5.5 as "5.5" and 3 as
            // "3.0".
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf(value);
                }
            });

            set.setValues(entries);
            set.setValueTextColor(pointLabelColor);
            set.setValueTextSize(pointLabelFontSize);

            lineDataSets.add(set);
        }

        LineData lineData = new LineData(lineDataSets);
        return lineData;
    }

    /**
     * Reads every key with fastjson's primitive getters, so a missing boolean becomes false and a
     * missing maxY or minY becomes 0. It then configures the description, both Y axes, the X axis
     * and the legend, and redraws.
     */
    @WXComponentProp(name = "cStyle")
    private void setLineStyle(JSONObject cStyle) {
        mShowSmoothLines = cStyle.getBooleanValue("showSmoothLines");
        boolean showCoordinateAxis = cStyle.getBooleanValue("showCoordinateAxis");
        boolean isShowYGrid = cStyle.getBooleanValue("isShowYGrid");
        int maxY = cStyle.getIntValue("maxY");
        int minY = cStyle.getIntValue("minY");
        int xLineColor = WXResourceUtils.getColor(cStyle.getString("xLineColor"));
        int yLabelColor = WXResourceUtils.getColor(cStyle.getString("yLabelColor"));
        int yGridColor = WXResourceUtils.getColor(cStyle.getString("yGridColor"));

        int xLabelColor = WXResourceUtils.getColor(cStyle.getString("xLabelColor"));
        final String[] xLabels = parseLabelsStrings(cStyle, "xLabels");
        final String[] yLabels = parseLabelsStrings(cStyle, "yLabels");
        mShowLegend = cStyle.getBooleanValue("showLegend");

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);

        XAxis xAxis = mLineChart.getXAxis();
        // The X label count equals the number of xLabels, or 0 when none are given.
        xAxis.setLabelCount(getCountByLabels(xLabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(isShowYGrid);
        xAxis.setDrawAxisLine(showCoordinateAxis);
        xAxis.setAxisLineColor(xLineColor);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(xLabelColor);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return hookAxisLabel(value, axis, xLabels);
            }
        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        // With force set to true, the left axis draws exactly that many evenly spaced ticks from
        // minY to maxY, e.g. 0 to 100 with five labels gives 0, 25, 50, 75 and 100. This lets
        // hookAxisLabel pair yLabels[i] with the i-th tick.
        leftAxis.setLabelCount(getCountByLabels(yLabels), true);
        leftAxis.setAxisMinimum((float) minY);
        leftAxis.setAxisMaximum((float) maxY);
        leftAxis.setDrawAxisLine(showCoordinateAxis);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(yGridColor);
        leftAxis.enableGridDashedLine(5f, 3f, 3f);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(yLabelColor);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return hookAxisLabel(value, axis, yLabels);
            }
        });

        // The right axis mirrors the left axis's range and label count but draws no labels, grid
        // or axis line.
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setLabelCount(getCountByLabels(yLabels), true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum((float) minY);
        rightAxis.setAxisMaximum((float) maxY);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setSpaceTop(15f);

        // showLegend only sets the legend's position and orientation; whether the legend is shown
        // is set on the next line.
        showLegend(mShowLegend);
        mLineChart.getLegend().setEnabled(mShowLegend);

        mLineChart.invalidate();
    }

    /**
     * A null label array counts as zero labels.
     */
    private int getCountByLabels(String[] labels){
        int length = labels != null ? labels.length : 0;
        return length;
    }

    private void showLegend(boolean show){
        if(show){
            Legend l = mLineChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        }
    }

    /**
     * Returns null when the key is missing, holds an empty array, or cannot be converted to
     * String[]; a conversion exception is printed and not rethrown.
     */
    private String[] parseLabelsStrings(JSONObject cStyle, String labelTitle){
        String[] labelsStr = null;
        try {
            JSONArray xLabelsObj = cStyle.getJSONArray(labelTitle);
            if (xLabelsObj != null && xLabelsObj.size() > 0) {
                labelsStr = xLabelsObj.toJavaObject(String[].class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return labelsStr;
    }

    /**
     * Returns the custom label whose axis entry matches the value, or the value itself as text.
     */
    private String hookAxisLabel(float value, AxisBase axis, String[] labels){
        // Labels are matched by position against axis.mEntries, using exact float equality. Only the
        // first min(labels.length, axis.mEntries.length) positions are checked. A value that only nearly
        // matches falls through to plain text.
        if(axis != null && axis.mEntries != null && labels != null && labels.length > 0){
            for(int i = 0; i < labels.length && i < axis.mEntries.length; i++){
                if(axis.mEntries[i] == value){
                    return labels[i];
                }
            }
        }
        return GlobalUtils.asString(Float.valueOf(value));
    }

    @Override
    public void updateAttrs(WXComponent component) {
        super.updateAttrs(component);
        LogUtils.debug(TAG,"line updateAttrs :"+component);
    }

    /**
     * Matches keys ignoring case and skips values of the wrong type. Every key, handled or not, is
     * then passed on to the superclass.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        LogUtils.debug("Line setProperty",key+param);
        if(key.equalsIgnoreCase("dataSource")){
            if(param instanceof JSONArray){
                 JSONArray dataSources = (JSONArray)param;
                 setDataSource(dataSources);
            }
        }else if(key.equalsIgnoreCase("cStyle")){
            if(param != null && param instanceof JSONObject){
                JSONObject cStyle = (JSONObject)param;
                setLineStyle(cStyle);
            }
        }
        return super.setProperty(key, param);
    }
}
