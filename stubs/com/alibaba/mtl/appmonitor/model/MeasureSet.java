/* Stand-in for the app-monitor SDK (not served by any registry): the measure names a monitor
 * point records. */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasureSet {
    private final List<String> measures = new ArrayList<String>();

    private MeasureSet() {
    }

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String measure) {
        if (measure != null && !measures.contains(measure)) {
            measures.add(measure);
        }
        return this;
    }

    @Override
    public String toString() {
        return measures.toString();
    }
}
