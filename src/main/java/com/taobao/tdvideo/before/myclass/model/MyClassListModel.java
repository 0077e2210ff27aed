/*
 * Holds one page of a student's class list as plain getters and setters with no logic of their
 * own. The outer object keeps a list of DatasBean entries, one per class. Each entry pairs a
 * ClassDOBean (name, type, links and head count) with the class's list of course ids and a chat
 * id. The parser fills the fields. Any field it never sets stays null, except studentNum, which
 * stays 0.
 */
package com.taobao.tdvideo.before.myclass.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * One page of the student's class list (the "model" object of mtop.taobao.tbdx.learn.student.myList),
 * parsed with fastjson by MyClassListHelper.
 */
public class MyClassListModel extends DataModel {

    /**
     * Null until setDatas runs, so a page whose JSON lacks the list yields null here, not an empty
     * list.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One class: its description, its courses and its group-chat id.
     */
    public static class DatasBean {

        /**
         * Description of the class itself; null if the entry carries none.
         */
        private ClassDOBean classDO;
        /**
         * One element per course in the class; each element carries only a course id.
         */
        private List<ClassCourseDOsBean> classCourseDOs;
        private String imId;

        public ClassDOBean getClassDO() {
            return classDO;
        }

        public void setClassDO(ClassDOBean classDO) {
            this.classDO = classDO;
        }

        public List<ClassCourseDOsBean> getClassCourseDOs() {
            return classCourseDOs;
        }

        public void setClassCourseDOs(List<ClassCourseDOsBean> classCourseDOs) {
            this.classCourseDOs = classCourseDOs;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public static class ClassDOBean {

            private String className;
            /** "OPEN" for an open class, anything else for a series class. */
            private String classType;
            private String detailUrl;
            private String picUrl;
            /**
             * A primitive int, so a missing count reads as 0, the same as a class with no
             * students.
             */
            private int studentNum;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getClassType() {
                return classType;
            }

            public void setClassType(String classType) {
                this.classType = classType;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getStudentNum() {
                return studentNum;
            }

            public void setStudentNum(int studentNum) {
                this.studentNum = studentNum;
            }
        }

        /**
         * Carries nothing but the course id; any other course fields in the source data are not
         * kept.
         */
        public static class ClassCourseDOsBean {

            private String courseId;

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }
        }
    }
}
