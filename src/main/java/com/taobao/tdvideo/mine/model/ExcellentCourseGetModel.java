/*
 * Data model for the lecturer's featured course as read back: id, title, two pictures, price and
 * teacher, each kept as text with a getter and a setter.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.model.DataModel;

/**
 * The featured course bound by a lecturer; courseId is null when none is bound.
 */
public class ExcellentCourseGetModel extends DataModel {
    /**
     * Text, while ExcellentCourseCreateParam takes the id as a long, so an id read here has to be
     * parsed before it is sent back to be bound.
     */
    private String courseId;
    private String courseTitle;
    private String coursePic1;
    private String coursePic2;
    /**
     * The price is text as received, so it can be shown as given but must be parsed before any
     * arithmetic.
     */
    private String coursePrice;
    private String teacher;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoursePic1() {
        return coursePic1;
    }

    public void setCoursePic1(String coursePic1) {
        this.coursePic1 = coursePic1;
    }

    public String getCoursePic2() {
        return coursePic2;
    }

    public void setCoursePic2(String coursePic2) {
        this.coursePic2 = coursePic2;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
