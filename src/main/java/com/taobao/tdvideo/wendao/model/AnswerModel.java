/*
 * Data model for one lecturer entry: profile text, counts, attention state, a permission value and
 * nested live and high-quality course records. The outer class exposes its fields through getters
 * and setters, while the two nested classes use public fields and extend DataModel like the outer
 * one. Most accessors just read or write one field; isLecturerKind and the chaining setPermission
 * are the exceptions.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

public class AnswerModel extends DataModel{
    private String id;
    private String name;
    private String photo;
    private String introduction;
    private String courseCategories;
    private int answersCnt;
    /**
     * A String here, while AnswerListParam takes the category id as an int.
     */
    private String categoryId;
    private int lecturerType;
    private int readNums;
    private int praiseNums;
    /**
     * Defaults to 1 until setPermission changes it, so an instance whose permission is never set
     * reports 1 rather than 0.
     */
    private int permission =1;
    private int lecturerKind;
    private int attentionNums;
    /**
     * Read and written through getAttention and setAttention, not an isAttention accessor;
     * defaults to false.
     */
    private boolean isAttention;
    /**
     * Kept as a String rather than a boolean; nothing in this class interprets its value.
     */
    private String isQuestionFull;
    private String skillContent;
    private LiveCourseBean liveCourse;
    private HighQualityCourseBean highQualityCourse;
    private String encrypt;

    /**
     * Holds an arbitrary object attached to this entry; only its own getter and setter touch it
     * here.
     */
    private Object tagObject;

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public Object getTagObject() {
        return tagObject;
    }

    public void setTagObject(Object tagObject) {
        this.tagObject = tagObject;
    }

    public int getAttentionNums() {
        return attentionNums;
    }

    public void setAttentionNums(int attentionNums) {
        this.attentionNums = attentionNums;
    }

    public boolean getAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public int getLecturerKind() {
        return lecturerKind;
    }

    public void setLecturerKind(int lecturerKind) {
        this.lecturerKind = lecturerKind;
    }

    /**
     * True only when lecturerKind is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isLecturerKind() {
        return lecturerKind == 1;
    }

    public int getPermission() {
        return permission;
    }

    /**
     * Returns this so calls can be chained, e.g. model.setPermission(0).getPermission() yields 0.
     */
    public AnswerModel setPermission(int permission) {
        this.permission = permission;
        return this;
    }

    public String getIsQuestionFull() {
        return isQuestionFull;
    }

    public void setIsQuestionFull(String isQuestionFull) {
        this.isQuestionFull = isQuestionFull;
    }

    public String getSkillContent() {
        return skillContent;
    }

    public void setSkillContent(String skillContent) {
        this.skillContent = skillContent;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }

    public int getLecturerType() {
        return lecturerType;
    }

    public void setLecturerType(int lecturerType) {
        this.lecturerType = lecturerType;
    }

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public HighQualityCourseBean getHighQualityCourse() {
        return highQualityCourse;
    }

    public void setHighQualityCourse(HighQualityCourseBean highQualityCourse) {
        this.highQualityCourse = highQualityCourse;
    }

    public LiveCourseBean getLiveCourse() {
        return liveCourse;
    }

    public void setLiveCourse(LiveCourseBean liveCourse) {
        this.liveCourse = liveCourse;
    }

    /**
     * Live-course record with public fields and no accessors; coursePrice, sectionCount and the
     * counts are Strings, while courseType and liveStatus are ints.
     */
    public static class LiveCourseBean extends DataModel {

        public String courseId;
        public String encryptId;
        public String courseTitle;
        public int courseType;
        public String courseTitleDecode;
        public int liveStatus;
        public String coursePrice;
        public String coursePic1;
        public String coursePic2;
        public String sectionCount;
        public String studyNum;
        public String feedNum;
        public String starLivetTime;
    }


    /**
     * High-quality course record; unlike LiveCourseBean its coursePrice is a long and its
     * liveStatus a String, and it has no encryptId or decoded title.
     */
    public static class HighQualityCourseBean extends DataModel {

        public String courseId;
        public String courseTitle;
        public int courseType;
        public long coursePrice;
        public String coursePic1;
        public String coursePic2;
        public String sectionCount;
        public String feedNum;
        public String studyNum;
        public String liveStatus;

    }
}
