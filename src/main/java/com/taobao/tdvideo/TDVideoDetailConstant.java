/*
 * Holds address prefixes to which a course id or news id is appended to form a full address, and
 * the key name of the wendao request parameter.
 */
package com.taobao.tdvideo;

public class TDVideoDetailConstant {
    /**
     * 课程地址前缀，跟上课程id为完整课程地址
     */
    public static final String HOME_COURSE_PREFIX = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=";
    /**
     * 资讯地址前缀，跟上资讯id为完整资讯地址
     */
    public static final String HOME_NEWS_PREFIX = "https://market.m.taobao.com/markets/daxue/tuwen-h5-detail?current=1&index=0&id=";

    /**
     * wendao请求参数
     */
    public static final String WENDAO_URL ="wendaoUrl" ;
}
