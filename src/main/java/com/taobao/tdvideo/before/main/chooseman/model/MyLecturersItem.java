/*
 * Holds one element of MyChooseList.lecturers, plus a selected flag kept on the client. The
 * display fields are public and also have getters and setters. The count and type fields are
 * private and are reached only through their accessors.
 */
package com.taobao.tdvideo.before.main.chooseman.model;

import com.taobao.tdvideo.core.model.DataModel;

public class MyLecturersItem extends DataModel {
    public String name;
    public String id;
    public String introduction;
    public String photo;
    public String courseCategories;
    /**
     * answersCnt and isQuestionFull are stored as strings, unlike the int counts below.
     */
    private String answersCnt;
    private String isQuestionFull;
    private int lecturerType;
    private int praiseNums;
    private int readNums;
    public boolean isChoose; // 是否已选状态

    public String getId() {
        return id;
    }

    /**
     * The no-arg constructor leaves every field at its default: null strings, zero ints and false
     * for isChoose.
     */
    public MyLecturersItem() {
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    /**
     * The isChoose/setChoose pair names the JavaBeans property choose, while the public field
     * keeps the name isChoose. Both the field and the accessors reach the same flag.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getAnswersCnt() {
        return answersCnt;
    }

    public void setAnswersCnt(String answersCnt) {
        this.answersCnt = answersCnt;
    }

    public String getIsQuestionFull() {
        return isQuestionFull;
    }

    public void setIsQuestionFull(String isQuestionFull) {
        this.isQuestionFull = isQuestionFull;
    }

    public int getLecturerType() {
        return lecturerType;
    }

    public void setLecturerType(int lecturerType) {
        this.lecturerType = lecturerType;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }
}
