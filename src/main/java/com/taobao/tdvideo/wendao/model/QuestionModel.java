/*
 * Bean for one row of a wendao question list: each response field has a getter and a setter. Two
 * fields, read and externalObject, are local only. Their accessors carry JSONField(serialize =
 * false, deserialize = false), so fastjson neither writes nor reads them, and externalObject is
 * also transient. A row whose externalObject is set is a placeholder, not a question, so code that
 * reads the question fields should check it first. answerTime is a long, while questionTime and
 * the counts are strings.
 */
package com.taobao.tdvideo.wendao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tdvideo.core.model.DataModel;

/**
 * One question (with its answer, if any) as the wendao list APIs return it. The same bean serves
 * the home feed, the answerer profile and the "my questions"/"my answers" lists.
 */
public class QuestionModel extends DataModel {
    private String id;
    private String content;
    private String questionName;
    private String questionTime;
    /**
     * answerTime is numeric, while questionTime is kept as a string, so the two need different
     * handling before they can be compared or displayed alike.
     */
    private long answerTime;
    private String answerContent;
    private String answerContentRich;
    /**
     * browseCnt and praiseNumber are kept as the strings received; parse them before doing any
     * arithmetic.
     */
    private String browseCnt;
    private String praiseNumber;
    /**
     * isSsence and isTop are String fields, unlike the boolean lecturerTop, so test their text
     * rather than treat them as flags.
     */
    private String isSsence;
    private String isTop;
    /**
     * status, isAnswerRead and isQuestionRead are int codes that this bean does not interpret;
     * each is 0 until it is set.
     */
    private int status;
    private int isAnswerRead;
    private int isQuestionRead;
    private String lecturerId;
    private String lecturerName;
    private String lecturerPhoto;
    private int lecturerType;
    private boolean lecturerTop;
    /**
     * Local read mark set by the list when a row is opened; not part of the response.
     */
    private boolean read;
    /**
     * Set only on the placeholder rows the feed inserts (a List of AnswerModel); such a row
     * shows the advert view instead of a question.
     */
    private transient Object externalObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * content and questionName are separate fields; the bean never falls back from one to the
     * other.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerContentRich() {
        return answerContentRich;
    }

    public void setAnswerContentRich(String answerContentRich) {
        this.answerContentRich = answerContentRich;
    }

    public String getBrowseCnt() {
        return browseCnt;
    }

    public void setBrowseCnt(String browseCnt) {
        this.browseCnt = browseCnt;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getIsSsence() {
        return isSsence;
    }

    public void setIsSsence(String isSsence) {
        this.isSsence = isSsence;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAnswerRead() {
        return isAnswerRead;
    }

    public void setIsAnswerRead(int isAnswerRead) {
        this.isAnswerRead = isAnswerRead;
    }

    public int getIsQuestionRead() {
        return isQuestionRead;
    }

    public void setIsQuestionRead(int isQuestionRead) {
        this.isQuestionRead = isQuestionRead;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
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

    public int getLecturerType() {
        return lecturerType;
    }

    public void setLecturerType(int lecturerType) {
        this.lecturerType = lecturerType;
    }

    /**
     * Named getLecturerTop rather than isLecturerTop; bean tools still see the property
     * lecturerTop through it.
     */
    public boolean getLecturerTop() {
        return lecturerTop;
    }

    public void setLecturerTop(boolean lecturerTop) {
        this.lecturerTop = lecturerTop;
    }

    /**
     * Both accessors of read carry the annotation, so the mark is neither written to nor read from
     * JSON and lasts only as long as this object.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isRead() {
        return read;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returned as a plain Object; callers cast it back to the type that was set, and null means an
     * ordinary question row.
     */
    @JSONField(serialize = false, deserialize = false)
    public Object getExternalObject() {
        return externalObject;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setExternalObject(Object externalObject) {
        this.externalObject = externalObject;
    }
}
