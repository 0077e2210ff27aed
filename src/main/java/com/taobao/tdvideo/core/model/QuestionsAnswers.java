/*
 * DataModel subclass with two private string fields, agx and name, and no accessors.
 */
package com.taobao.tdvideo.core.model;

public class QuestionsAnswers extends DataModel {
    private String agx;
    private String name;
}
