/*
 * Data model for one followed lecturer: its id, name, photo, course categories, answer count and
 * lecturer type code, with a getter and a setter for each.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.model.DataModel;

/**
 * One followed lecturer in the "我的关注" list.
 */
public class Attention extends DataModel {
    private String id;
    private String name;
    private String photo;
    private String courseCategories;
    /**
     * This is an int, so it stays 0 when nothing sets it.
     */
    private int answersCnt;
    /**
     * LecturerType.valueOfCode maps this code to a label; only 1 to 4 have one, and any other
     * value, including the default 0, gives an empty string.
     */
    private int lecturerType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCourseCategories() {
        return courseCategories;
    }

    public void setCourseCategories(String courseCategories) {
        this.courseCategories = courseCategories;
    }

    public int getAnswersCnt() {
        return answersCnt;
    }

    public void setAnswersCnt(int answersCnt) {
        this.answersCnt = answersCnt;
    }

    public int getLecturerType() {
        return lecturerType;
    }

    public void setLecturerType(int lecturerType) {
        this.lecturerType = lecturerType;
    }
}
