/*
 * Base for an A/B experiment. Subclasses supply passOver and the bucket methods, and construction
 * records the locally chosen bucket and when it was looked up.
 */
package com.taobao.d3.dicision;

import com.taobao.d3.data.DiceInfoHolder;
import com.taobao.d3.model.Bucket;

import java.util.Date;

public abstract class Dice {

    public String experimentName;

    public Bucket chosenBucket;

    public abstract void passOver();


    public long timeStamp;

    public Dice(String experimentName){
        this.experimentName = experimentName;

        /**
         * 取当前实验在本地选中的桶，找不到时为null
         */
        chosenBucket = DiceInfoHolder.getBucket(experimentName);

        // PlayDice compares this stamp with today to decide whether to re-read the bucket.
        timeStamp = new Date().getTime();
    }
}
