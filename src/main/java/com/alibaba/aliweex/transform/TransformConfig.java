/*
 * Decides whether 3D page transforms should be blocked on the current device, using remote config
 * values from the "pagetransform" group. blockTransform3D first checks the lowercased device model
 * against a semicolon-separated list of regular expressions. If no pattern matches, it compares
 * the monitored device score and the app's heap usage against configured thresholds, passing
 * defaults of 70 and 0.7 to the config lookup.
 */
package com.alibaba.aliweex.transform;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

public class TransformConfig {
    private static final String ORANGE_GROUP = "pagetransform";

    private static DeviceList transitionBlackList() {
        String configValue = getConfig("transitionDevices", "");
        return new DeviceList(configValue);
    }

    /**
     * Reads a key from the "pagetransform" group through the config adapter; when no adapter is
     * set, the result is null rather than defaultValue.
     */
    public static String getConfig(String config, String defaultValue){
        IConfigAdapter adapter = AliWeex.getInstance().getConfigAdapter();
        if(adapter != null){
            return adapter.getConfig(ORANGE_GROUP, config, defaultValue);
        }
        return null;
    }

    public static boolean blockTransform3D() {
        String model = Build.MODEL.toLowerCase();
        boolean inBlack = transitionBlackList().isInBlackList(model);

        boolean blockTrRes = inBlack;
        if (!inBlack) {
            boolean overThreshold;
            float memoryThreshold = WXUtils.getFloat(getTransitionMemoryThreshold("0.7"));
            float deviceScore = WXUtils.getFloat(getTransitionMinDeviceScore("70"));
            OnLineMonitor.PerformanceInfo performanceInfo = OnLineMonitor.getOnLineStat().performanceInfo;
            // Missing performance info or a device score below the configured minimum blocks
            // transforms outright; only devices at or above the score go on to the heap check.
            if (performanceInfo != null && performanceInfo.deviceScore >= deviceScore) {
                overThreshold = isOverThreshold(memoryThreshold);
            } else {
                overThreshold = true;
            }
            blockTrRes = overThreshold;

        }
        return inBlack || blockTrRes;

    }

    private static String getTransitionMemoryThreshold(String defaultValue) {
        return getConfig("memoryThreshold", defaultValue);
    }

    private static String getTransitionMinDeviceScore(String defaultValue) {
        return getConfig("deviceScore", defaultValue);
    }

    /**
     * Computes used heap (total minus free) as a fraction of the maximum heap. For example, max
     * 256 MB, total 200 MB and free 40 MB give 160/256 = 0.625, which is not over a 0.7 threshold.
     */
    private static boolean isOverThreshold(float memoryThreshold){
        float max = Runtime.getRuntime().maxMemory();
        long free = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        // Dividing by the float max makes this a floating-point ratio, not integer division.
        float s = (total - free) / max;
        return s > memoryThreshold ;
    }

    /**
     * Holds the device patterns parsed from one config string; each entry between semicolons is
     * kept as given, and an empty or null string yields an empty list.
     */
    static class DeviceList {
        private ArrayList<String> blackList;
        public static final String TAG = "TBCatchDeviceList";

        public DeviceList(String devicelist) {
            this.blackList = new ArrayList<>();
            if (!TextUtils.isEmpty(devicelist)) {
                this.blackList.addAll(Arrays.asList(devicelist.split(";")));
            }
        }

        /**
         * Returns true as soon as any non-empty entry, used as a regular expression, matches the
         * whole model in its given, upper-case or lower-case form. Pattern.matches needs a full
         * match, so pattern "abc" does not match model "abcd".
         */
        public boolean isInBlackList(String model) {
            if (TextUtils.isEmpty(model)) {
                return false;
            }

            try {
                String lowModel = model.toLowerCase();
                String upModel = model.toUpperCase();
                Iterator<String> iterator = this.blackList.iterator();

                String blackmodel;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    blackmodel = iterator.next();
                } while (TextUtils.isEmpty(blackmodel) || !Pattern.matches(blackmodel, model) && !Pattern.matches(blackmodel, upModel) && !Pattern.matches(blackmodel, lowModel));

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
