/*
 * Holds one experiment variant: its weight, the Dice method PlayDice invokes, and a label.
 */
package com.taobao.d3.model;

public class Bucket {

    /***
     * 桶的权重
     */
    public long weight;

    /***
     * 桶对应的是哪个方法
     */
    public String methodName;

    public String label;
}
