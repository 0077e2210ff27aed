/*
 * Holds one page of question results: the page number and a list of questions whose text, answer,
 * lecturer and status fields are all kept as strings.
 */
package com.taobao.tdvideo.main.user.wenda.model;

import java.util.List;

public class ContentInfo {



    public int page;

    public  List<QuestionAnwsers> questionList;


    /**
     * A non-static inner class, so each instance needs an enclosing ContentInfo to be created.
     */
    public class QuestionAnwsers{

       public String id;  //问题ID

       public String  answerContent; //答案内容

       public String  content;    //提问内容

       public String  courseCategories;//类型(“文科,理科”)

       public String  description;   //提问描述

       public String lecturerId;     //老师ID

       public String lecturerName;   //老师名字

       public String questionName;   //用户昵称

       public String questionTime;    //提问时间

       public String status;          //状态（0待回答1已回答）

    }

}
