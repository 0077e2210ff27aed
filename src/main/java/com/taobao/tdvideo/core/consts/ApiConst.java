/*
 * Holds the names of the remote API methods the app calls, each as a dotted string constant.
 * Interface fields are implicitly public, static and final, so callers read them as ApiConst.NAME
 * without an instance. All names share one common prefix, and most continue with ask.wendao
 * followed by the resource, such as question, lecturer, praise or highqualitycourse. Several
 * operations come in create and cancel pairs.
 */
package com.taobao.tdvideo.core.consts;

public interface ApiConst {
    String USER_DETAIL = "mtop.taobao.tbdx.ask.wendao.user.get"; //获取用户信息
    String CLASS_LIST = "mtop.taobao.tbdx.learn.student.myList"; //获取班级列表
    String WENDAO_QUESTIONS_LIST = "mtop.taobao.tbdx.ask.wendao.question.newlist"; //首页问题列表
    String DOWN_SHELF = "mtop.taobao.tbdx.ask.wendao.question.downshelf"; //老师问题下架
    String WENDAO_LECTURE_LIST = "mtop.taobao.tbdx.ask.wendao.lecturer.list"; //课程tab列表
    String WENDAO_LECTURE_LIST_2 = "mtop.taobao.tbdx.ask.wendao.lecturer.asklist"; //新 课程tab列表
    String WENDAO_SUBMIT_QUESTION = "mtop.taobao.tbdx.ask.wendao.question.add"; //问题提交
    String EDIT_ASK_QUESTION = "mtop.taobao.tbdx.ask.wendao.question.answer"; //问题修改
    String WENDAO_ASK_AUTH = "mtop.taobao.tbdx.ask.wendao.user.askauth"; //问答 那种身份
    String QUESTION_DETAIL = "mtop.taobao.tbdx.ask.wendao.question.get"; // 问答详情
    String QUESTION_DETAIL_ENCRPT = "mtop.taobao.tbdx.ask.question.shared.detail"; // 问答详情 公开分享
    /**
     * Pairs with ATTENTION_LECTRUE_CANCEL; the two names differ only in their final segment.
     */
    String ATTENTION_LECTRUE = "mtop.taobao.tbdx.ask.wendao.lecturer.attention.create"; //关注老师
    String ATTENTION_LECTRUE_CANCEL = "mtop.taobao.tbdx.ask.wendao.lecturer.attention.cancle"; //取消关注老师
    String MINE_ATTENTION_LIST = "mtop.taobao.tbdx.ask.wendao.lecturer.attention.list"; //获取关注列表
    String USER_DECRYPTED_ID = "mtop.taobao.tbdx.ask.wendao.lecturer.get"; //id解密
    String USER_PROFILE = "mtop.taobao.tbdx.ask.wendao.lecturer.profile"; //个人详情页信息
    String APP_ACTION_CONFIG = "mtop.taobao.tbdx.ask.wendao.appconfig.get"; //APP 动作配置
    String WENDA_SERACH_LIST = "mtop.taobao.tbdx.ask.wendao.question.search"; //问答关键字查询
    String WENDAO_CATEGORIES = "mtop.taobao.tbdx.ask.wendao.categories.list"; //问答课程列表
    /**
     * LECTURE_TOP and LECTURE_CACLE_TOP set and undo the same pin, and LECTURER_TOP_LIST at the
     * end lists what is pinned.
     */
    String LECTURE_TOP = "mtop.taobao.tbdx.ask.wendao.question.lecturertop"; //老师个人中心置顶
    String LECTURE_CACLE_TOP = "mtop.taobao.tbdx.ask.wendao.question.lecturercancletop"; //老师个人中心 取消置顶
    String PRAISE_CREATE = "mtop.taobao.tbdx.ask.wendao.praise.create"; //评论 点赞
    String PRAISE_CANCEL = "mtop.taobao.tbdx.ask.wendao.praise.cancel"; //评论 点赞 取消
    /**
     * The three highqualitycourse names share one path prefix and differ only in their final
     * create, cancle or get segment.
     */
    String EXCELLENT_COURSE_CREATE = "mtop.taobao.tbdx.ask.wendao.highqualitycourse.create"; //优质课程关注
    String EXCELLENT_COURSE_CANCEL = "mtop.taobao.tbdx.ask.wendao.highqualitycourse.cancle"; //优质课程取消关注
    String EXCELLENT_COURSE_GET  = "mtop.taobao.tbdx.ask.wendao.highqualitycourse.get"; //优质课程列表
    String LECTURER_TOP_LIST  = "mtop.taobao.tbdx.ask.wendao.lecturer.top.list"; //老师个人中心 置顶列表
}
