/*
 * Renders a Weex pie-chart component with an MPAndroidChart PieChart. The "cStyle" attribute sets
 * the hole size, center text, entry labels, legend and the mDrawValues flag, while "dataSource"
 * supplies one slice per element with a value, a name and a color. Both are read when the host
 * view is created and again through setProperty. Style must come before data, because
 * generateDataPieData copies mDrawValues into each new data set.
 */
package com.taobao.tdvideo.core.aliweex.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;

public class PieChartComponent extends WXComponent {

    public static final String TAG = PieChartComponent.class.getSimpleName();

    private PieChart mPieChart;
    /**
     * Consulted only while data is built, so changing drawValues in cStyle takes effect with the
     * next dataSource.
     */
    private boolean mDrawValues;

    public PieChartComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    public PieChartComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent, int priority) {
        super(instance, node, parent, priority);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mPieChart = new PieChart(context);
        LogUtils.info(TAG,"PieChartComponent------");

        if(getDomObject() != null && getDomObject().getAttrs() != null){
            JSONObject cStyle = (JSONObject) getDomObject().getAttrs().get("cStyle");
            if(cStyle != null){
                generatePieStyle(cStyle);
            }
        }

        if(getDomObject() != null && getDomObject().getAttrs() != null){
            JSONArray dataSources = (JSONArray) getDomObject().getAttrs().get("dataSource");
            if(dataSources != null){
                setDataSource(dataSources);
            }
        }
        return mPieChart;
    }

    @WXComponentProp(name = "cStyle")
    private void generatePieStyle(JSONObject cStyle){
        float innerRadius = cStyle.getFloatValue("innerRadius");
        float centerTextSize = cStyle.getFloatValue("centerTextSize");
        boolean drawEntryLabels = cStyle.getBooleanValue("drawEntryLabels");
        boolean showLegend = cStyle.getBooleanValue("showLegend");
        mDrawValues = cStyle.getBooleanValue("drawValues");

        float innerRadiusPercent = computeHoleRadiusPercent(innerRadius);

        mPieChart.getDescription().setEnabled(false);
        mPieChart.setHoleRadius(innerRadiusPercent);
        // With no hole, the transparent ring falls back to 80%; otherwise it matches the hole
        // radius.
        mPieChart.setTransparentCircleRadius(innerRadiusPercent == 0 ? 80f : innerRadiusPercent);
        mPieChart.setCenterText(GlobalUtils.asString((Object) cStyle.getString("centerText")));
        // A size of 0, which is also what a missing key yields, becomes 9.
        mPieChart.setCenterTextSize(centerTextSize == 0 ? 9f : centerTextSize);
        // Percent values together with the PercentFormatter set in setDataSource show each slice's
        // share of the total, e.g. values 1 and 3 display as 25.0 % and 75.0 %.
        mPieChart.setUsePercentValues(true);
        mPieChart.setExtraOffsets(0f, 0f, 0f, 0f);
        mPieChart.setDrawEntryLabels(drawEntryLabels);
        mPieChart.setHoleColor(ColorTemplate.rgb("#ffffffff"));
        mPieChart.getLegend().setEnabled(showLegend);

        mPieChart.invalidate();
    }

    /**
     * Converts a hole radius in layout units into a percentage of the pie radius, taken as half
     * the smaller layout side. For a 200×300 layout the bounds are 100, so innerRadius 40 gives
     * 40%. innerRadius 120, or any positive radius while the layout size is still 0, caps at 80%.
     * Zero or a negative value gives 0, meaning no hole.
     */
    private float computeHoleRadiusPercent(float innerRadius){
        float levRadiusPercent = 0f;
        if(!(innerRadius <= 0)){
            float boundsRadius = Math.min(getLayoutWidth() / 2f, getLayoutHeight() / 2f);
            if(boundsRadius <= innerRadius){//内圆半径比饼图半径还大
                levRadiusPercent = 80f;
            }else {
                levRadiusPercent = (innerRadius * 100) / boundsRadius;//内圆半径占饼图半径的百分比
            }
            return levRadiusPercent;
        }
        return levRadiusPercent;

    }

    @JSMethod
    @WXComponentProp(name = "dataSource")
    public void setDataSource(JSONArray dataSources) {
        // Only null is ignored; an empty array installs an empty PieData, which clears the slices.
        if (dataSources == null) {
            return;
        }
        PieData pieData = generateDataPieData(dataSources);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        mPieChart.setData(pieData);
        mPieChart.invalidate();
        mPieChart.animateY(900);
    }

    private PieData generateDataPieData(JSONArray dataArr){
        PieData pieData = new PieData();
        if (dataArr == null || TextUtils.isEmpty(dataArr.toString()) || dataArr.size() <= 0) {
            return pieData;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        // colors runs parallel to entries, one per slice. Each color string is parsed as hex by
        // ColorTemplate.rgb.
        int[] colors = new int[dataArr.size()];
        for (int i = 0; i < dataArr.size(); i++) {
            JSONObject dataobj = dataArr.getJSONObject(i);
            entries.add(new PieEntry(dataobj.getFloat("value"), dataobj.getString("name")));
            colors[i] = ColorTemplate.rgb(dataobj.getString("color"));
        }

        // A single data set holds every slice, and its drawValues flag comes from the last cStyle
        // applied.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(2f);
        dataSet.setColors(colors);
        dataSet.setDrawValues(mDrawValues);
        pieData.setDataSet(dataSet);
        return pieData;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        LogUtils.debug("setProperty",key+param);
        if(key.equalsIgnoreCase("dataSource")){
            if(param instanceof JSONArray){
                JSONArray dataSources = (JSONArray)param;
                setDataSource(dataSources);
            }
        }else if(key.equalsIgnoreCase("cStyle")){
            if(param != null && param instanceof JSONObject){
                JSONObject cStyle = (JSONObject)param;
                generatePieStyle(cStyle);
            }
        }
        return super.setProperty(key, param);
    }
}
