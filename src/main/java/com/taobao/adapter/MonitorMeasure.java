/*
 * Holds a named measurement value, starting at zero, plus a width and height that setDimensions
 * assigns together.
 */
package com.taobao.adapter;

public class MonitorMeasure {
    public String measureName = null;
    public double value = 0;

    public MonitorMeasure(String name) {
        measureName = name;
    }

    public double width;
    public double height;

    public void setDimensions(double w, double h) {
        width = w;
        height = h;
    }
}
