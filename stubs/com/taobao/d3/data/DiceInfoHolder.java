/* Stand-in for the D3 A/B-test SDK's local bucket store (com.taobao.d3.data, not served by any
   registry). It holds the bucket chosen on this device for each experiment; there is no experiment
   server here, so no experiment has a bucket and every Dice takes its passOver branch. */
package com.taobao.d3.data;

import com.taobao.d3.model.Bucket;

import java.util.HashMap;
import java.util.Map;

public class DiceInfoHolder {
    private static final Map<String, Bucket> BUCKETS = new HashMap<String, Bucket>();

    /** The chosen bucket of each experiment, by experiment name. */
    public static synchronized Map<String, Bucket> getBuckets() {
        return BUCKETS;
    }

    /** The bucket chosen for the experiment, or null when there is none. */
    public static synchronized Bucket getBucket(String experimentName) {
        return BUCKETS.get(experimentName);
    }
}
