/*
 * Holds an experiment's active time window and its candidate buckets.
 */
package com.taobao.d3.model;

import java.util.Date;
import java.util.List;

public class Experiment {
    // times
    public Date startTime;
    public Date endTime;


    //桶列表
    public List<Bucket> buckets;
}
