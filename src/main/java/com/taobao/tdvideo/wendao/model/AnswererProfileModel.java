/*
 * Data model for one lecturer profile: id, name, photo, course categories, description, praise
 * count and answer count, each behind a plain getter and setter with no checks. Compared with
 * AnswerModel it names the person fields lecturerName and lecturerPhoto and uses description in
 * place of introduction. The int counts default to 0 and the String fields to null until set.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

public class AnswererProfileModel extends DataModel{
    private String id;
    private String lecturerName;
    private String lecturerPhoto;
    private String courseCategories;
    private String description;
    private int praiseNums;
    private int answersCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getLecturerPhoto() {
        return lecturerPhoto;
    }

    public void setLecturerPhoto(String lecturerPhoto) {
        this.lecturerPhoto = lecturerPhoto;
    }

    public String getCourseCategories() {
        return courseCategories;
    }

    public void setCourseCategories(String courseCategories) {
        this.courseCategories = courseCategories;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public int getAnswersCnt() {
        return answersCnt;
    }

    public void setAnswersCnt(int answersCnt) {
        this.answersCnt = answersCnt;
    }
}
