/*
 * Builds fixed data for the home screen from literals in the source: three list getters hand back
 * empty lists, getBanner parses a banner JSONObject, and getHomeNews parses a whole news page and
 * delivers it through an Android Handler. getHomeNews is the one method that touches shared state.
 * It reads and post-increments the static homeNewsPage counter, so successive calls report pages
 * 0, 1, 2 and so on while the ten items stay the same. Its data moves through org.json parsing,
 * extraction of the contents object, fastjson binding to HomeNewsList, an optional header item on
 * page 0, and a Message posted to the caller's Handler. Nothing is cached between calls; every
 * call builds new objects.
 */
package com.taobao.tdvideo.main.home;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;
import com.taobao.tdvideo.main.home.model.HomeNewsList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so callers use the class name and never need an instance. The one piece
 * of state is the static page counter, which lives for the whole process and is shared by every
 * caller of getHomeNews.
 */
public class MockTestData {

    /**
     * Returns a raw, untyped List. Callers that cast its elements get no compile-time checking,
     * which costs nothing here because the list is empty.
     */
    public static List getTestData() {
        // A new ArrayList is created on each call, so a caller may add to or clear the result
        // without affecting the list any other caller gets.
        List data = new ArrayList();
        // Hands back the list with size 0. Code that iterates it runs zero times, and code that
        // reads index 0 throws IndexOutOfBoundsException.
        return data;
    }

    /**
     * Has the same contract as getTestData: a fresh, empty, raw List on every call. The two
     * methods share no list, so changes made to one result never show up in the other.
     */
    public static List getChildTestData() {
        // A separate ArrayList for each call keeps the returned lists independent, even when a
        // caller mutates one of them.
        List data = new ArrayList();
        // Returns size 0, so an adapter fed this list shows no child rows.
        return data;
    }

    /**
     * Also returns a fresh, empty, raw List. No group entries exist until the caller adds them.
     */
    public static List getGroupTestData() {
        // Because the ArrayList is created inside the method, one caller appending groups does not
        // change what the next call returns.
        List data = new ArrayList();
        return data;
    }

    /**
     * Parses a fixed banner payload on each call and returns the resulting JSONObject, or null
     * when parsing fails. No field caches it, so every call costs a full parse and yields an
     * independent object that the caller may modify freely.
     */
    public static JSONObject getBanner() {
        // Starts as null, so a JSONException thrown inside the try block makes the method return
        // null rather than a half-built object. Callers should check for null before reading keys.
        JSONObject jsonObject = null;
        // JSONException is checked in org.json, so the constructor call has to sit inside a try
        // block even though the text is a constant.
        try {
            // The payload has one top-level key holding an object with context, version, success
            // and a result array of two entries, each carrying an image path and a url. Callers
            // reach the banners by looking up that exact key and then result. The success value is
            // the string "true" rather than a JSON boolean, so it must be read with getString or
            // optString.
            jsonObject = new JSONObject("{\n" +
                    "    \"606462\": {\n" +
                    "        \"context\": {},\n" +
                    "        \"version\": \"1.0\",\n" +
                    "        \"success\": \"true\",\n" +
                    "        \"result\": [\n" +
                    "            {\n" +
                    "                \"image\": \"//gw.alicdn.com/tps/i2/TB1DAVdMXXXXXXbXFXXMkYi2pXX-750-188.jpg_Q50s150.jpg_.webp\",\n" +
                    "                \"url\": \"https://www.taobao.com\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"image\": \"//gw.alicdn.com/tps/i2/TB1DAVdMXXXXXXbXFXXMkYi2pXX-750-188.jpg_Q50s150.jpg_.webp\",\n" +
                    "                \"url\": \"https://www.taobao.com\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}");
        } catch (JSONException e) {
            // Only prints the stack trace and carries on, so the failure is not passed to the
            // caller. The return that follows then yields the still-null jsonObject.
            e.printStackTrace();
        }
        // Returns the parsed object. It is null exactly when the constructor above threw.
        return jsonObject;
    }
    
    /**
     * Shared page counter for getHomeNews. It starts at 0 and is written into currentPage before
     * being incremented: the first call reports "0" and leaves 1 behind, and the second reports
     * "1" and leaves 2. Nothing shown resets it, so the value grows for as long as the process
     * lives.
     */
    private static int homeNewsPage = 0;

    /**
     * Builds one page of news, binds it to HomeNewsList, and hands it to mHandler as a Message.
     * Parsing runs on the calling thread and the result arrives later on the handler's looper, so
     * callers must wait for the message instead of reading a return value. mHandler must be
     * non-null. Each call also moves the shared page counter forward by one.
     */
    public static void getHomeNews(Handler mHandler) {
        // Initialised to null because the assignment happens inside the try block, and Java needs
        // the variable to be definitely assigned before it is used after the catch.
        JSONObject jsonObject = null;
        // JSONException is checked, so the large literal parse has to be wrapped even though only
        // the page number varies between calls.
        try {
            // The literal is a single contents object. Its data array holds ten ContentPost
            // entries, followed by totalNum, findNum, totalPage and pageSize as quoted strings.
            // The only dynamic part is currentPage, which takes homeNewsPage and increments it.
            // Within summaries, the Java escape produces a backslash-n in the JSON text, which the
            // parser turns into a real newline. The second entry's converUrl packs three
            // comma-separated image paths into one string, and only that entry has a non-empty
            // courseList, with two courses whose prices are strings.
            jsonObject = new JSONObject("{\n" +
                    "    \"contents\": {\n" +
                    "        \"success\": \"true\",\n" +
                    "        \"msg\": \"\",\n" +
                    "        \"data\": [\n" +
                    "            {\n" +
                    "                \"id\": \"200004985008\",\n" +
                    "                \"title\": \"【青禾学苑】天猫店铺核心数据全面解析！\",\n" +
                    "                \"summary\": \"青禾学苑给你分析天猫店铺的核心店铺~ 你真的学会了吗？可以加官方旺旺群  1234567890\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i3/2851053898/TB2bSmYnFXXXXbHXXXXXXXXXXXX_!!2851053898-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2851053898\",\n" +
                    "                \"createTime\": \"2016-04-22 22:47\",\n" +
                    "                \"modifyTime\": \"2016-04-28 23:09\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"30\",\n" +
                    "                \"favorCounter\": \"1\",\n" +
                    "                \"commentCounter\": \"0\",\n" +
                    "                \"topic\": \"xinshourumen\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"xinshourumen\",\n" +
                    "                    \"vname\": \"新手入门\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2851053898\",\n" +
                    "                    \"nick\": \"青禾学苑\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i3/2851053898/TB2gPbdnXXXXXbPXpXXXXXXXXXX_!!2851053898-2-beehive-scenes.png\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/i3/138980200335535025/TB2PQkEnXXXXXaaXpXXXXXXXXXX_!!0-mytaobao.jpg\",\n" +
                    "                    \"uicNick\": \"青禾学苑总部\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajigou\",\n" +
                    "                    \"teacherRoleName\": \"淘大机构\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004197017\",\n" +
                    "                \"title\": \"做个海报特烦恼？\",\n" +
                    "                \"summary\": \"今天给大家介绍一种简单做个海报的思路。本节课的宗旨就是简单、快捷、实用。本文适合会一些ps但不会做海报的新手。\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i1/2134118354/TB2PS.clVXXXXXxXpXXXXXXXXXX_!!2134118354-0-beehive-scenes.jpg,//img.alicdn.com/imgextra/i1/2134118354/TB2PS.clVXXXXXxXpXXXXXXXXXX_!!2134118354-0-beehive-scenes.jpg,//img.alicdn.com/imgextra/i1/2134118354/TB2PS.clVXXXXXxXpXXXXXXXXXX_!!2134118354-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2134118354\",\n" +
                    "                \"createTime\": \"2016-03-29 18:47\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:59\",\n" +
                    "                \"properties\": \"recommend:1\",\n" +
                    "                \"pvCounter\": \"2748\",\n" +
                    "                \"favorCounter\": \"25\",\n" +
                    "                \"commentCounter\": \"1\",\n" +
                    "                \"topic\": \"xinshourumen\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"xinshourumen\",\n" +
                    "                    \"vname\": \"新手入门\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2134118354\",\n" +
                    "                    \"nick\": \"晨风小筑\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i4/2134118354/TB2R6u2epXXXXXKXpXXXXXXXXXX_!!2134118354-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/TB1tTFpGXXXXXXJXXXXSutbFXXX.jpg\",\n" +
                    "                    \"uicNick\": \"云帆课堂\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajigou\",\n" +
                    "                    \"teacherRoleName\": \"淘大机构\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"2\",\n" +
                    "                    \"courseList\": [\n" +
                    "                        {\n" +
                    "                            \"id\": \"200004240015\",\n" +
                    "                            \"itemId\": \"529162027973\",\n" +
                    "                            \"itemTitle\": \"淘宝美工图片处理基础课\",\n" +
                    "                            \"itemCoverUrl\": \"//img.alicdn.com/i1/2134118354/TB2eYhdmpXXXXa5XXXXXXXXXXXX_!!0-tongxue.jpg\",\n" +
                    "                            \"summary\": \"主要内容包括：卷边促销标签制作、拼图制作海报、裁剪图片、各种抠图技法。学完以后可以应付基础的淘宝需求\",\n" +
                    "                            \"resourceUrl\": \"//i.xue.taobao.com/detail.htm?spm=a2174.7765247.0.0.aMFRpp&courseId=52335\",\n" +
                    "                            \"items\": {\n" +
                    "                                \"price\": \"19.9\"\n" +
                    "                            }\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"id\": \"200004240016\",\n" +
                    "                            \"itemId\": \"529584282310\",\n" +
                    "                            \"itemTitle\": \"淘宝店铺装修系列课程\",\n" +
                    "                            \"itemCoverUrl\": \"//img.alicdn.com/i3/2134118354/TB2wkgHmFXXXXczXpXXXXXXXXXX_!!0-tongxue.jpg\",\n" +
                    "                            \"summary\": \"学习本系列课可以教会大家装修好店铺首页，如店标、店招、背景、宝贝展示、滚动公告、旺旺客服模块等等，不用再去买模板啦\",\n" +
                    "                            \"resourceUrl\": \"//i.xue.taobao.com/detail.htm?spm=a2174.7765247.0.0.aMFRpp&courseId=53017\",\n" +
                    "                            \"items\": {\n" +
                    "                                \"price\": \"29.0\"\n" +
                    "                            }\n" +
                    "                        }\n" +
                    "                    ]\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200005134006\",\n" +
                    "                \"title\": \"阿一每日晒干货之——五大精准让天下没有难做的店\",\n" +
                    "                \"summary\": \"做淘宝你今天能学会到我说的五大精准你必定赚钱！\\n精准关键词+精准主图+精准时间+精准地域+精准人群=精准转化\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i4/2856812653/TB2K5TinFXXXXbRXXXXXXXXXXXX_!!2856812653-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2856812653\",\n" +
                    "                \"createTime\": \"2016-04-23 10:02\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:58\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"1220\",\n" +
                    "                \"favorCounter\": \"163\",\n" +
                    "                \"commentCounter\": \"12\",\n" +
                    "                \"topic\": \"jingxuan\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"jingxuan\",\n" +
                    "                    \"vname\": \"精选\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2856812653\",\n" +
                    "                    \"nick\": \"木一\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i4/2856812653/TB2SoRunFXXXXcVXXXXXXXXXXXX_!!2856812653-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//assets.alicdn.com/app/sns/img/default/avatar-120.png\",\n" +
                    "                    \"uicNick\": \"阿一说店\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajiangshi\",\n" +
                    "                    \"teacherRoleName\": \"淘大讲师\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200005134043\",\n" +
                    "                \"title\": \"如何打造会赚钱的详情页？\",\n" +
                    "                \"summary\": \"宝贝详情页关乎到淘宝店铺的转化率，\\n 是成交的基础，重视宝贝详情页的制作是必不可少的。\\n 一个好的详情页是促成成交最重要的因素，\\n 想要促成转化，这些信息详情页上不可\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i4/2856812653/TB2NJI_nFXXXXX0XFXXXXXXXXXX_!!2856812653-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2856812653\",\n" +
                    "                \"createTime\": \"2016-04-25 19:59\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:49\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"1588\",\n" +
                    "                \"favorCounter\": \"38\",\n" +
                    "                \"commentCounter\": \"4\",\n" +
                    "                \"topic\": \"xinshourumen\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"xinshourumen\",\n" +
                    "                    \"vname\": \"新手入门\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2856812653\",\n" +
                    "                    \"nick\": \"木一\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i4/2856812653/TB2SoRunFXXXXcVXXXXXXXXXXXX_!!2856812653-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//assets.alicdn.com/app/sns/img/default/avatar-120.png\",\n" +
                    "                    \"uicNick\": \"阿一说店\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajiangshi\",\n" +
                    "                    \"teacherRoleName\": \"淘大讲师\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004960047\",\n" +
                    "                \"title\": \"看南川君怎么玩转0流量0销量小店日销破百单\",\n" +
                    "                \"summary\": \"手把手教你如何把一个濒临垂危的店铺，数据0-0-0的店铺一步一步做起来\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i4/908371972/TB2aoJ2nVXXXXXrXXXXXXXXXXXX_!!908371972-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"908371972\",\n" +
                    "                \"createTime\": \"2016-04-25 21:16\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:46\",\n" +
                    "                \"properties\": \"recommend:1\",\n" +
                    "                \"pvCounter\": \"2002\",\n" +
                    "                \"favorCounter\": \"39\",\n" +
                    "                \"commentCounter\": \"0\",\n" +
                    "                \"topic\": \"xinshourumen\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"xinshourumen\",\n" +
                    "                    \"vname\": \"新手入门\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"908371972\",\n" +
                    "                    \"nick\": \"南川\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i3/908371972/TB2oiXknFXXXXcAXpXXXXXXXXXX_!!908371972-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/TB1gcc5MXXXXXagXFXXSutbFXXX.jpg\",\n" +
                    "                    \"uicNick\": \"小舟0号\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajiangshi\",\n" +
                    "                    \"teacherRoleName\": \"淘大讲师\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004964058\",\n" +
                    "                \"title\": \"十人看十年，预测大趋势\",\n" +
                    "                \"summary\": \"2016中国绿公司年会昨日迎来最重磅环节，在“10人看10年”的全会演讲环节的重要摘录！\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i1/135111966/TB2TWZznVXXXXbbXXXXXXXXXXXX_!!135111966-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"135111966\",\n" +
                    "                \"createTime\": \"2016-04-28 13:53\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:22\",\n" +
                    "                \"properties\": \"recommend:1\",\n" +
                    "                \"pvCounter\": \"98\",\n" +
                    "                \"favorCounter\": \"2\",\n" +
                    "                \"commentCounter\": \"0\",\n" +
                    "                \"topic\": \"shishhiredian\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"shishhiredian\",\n" +
                    "                    \"vname\": \"时事热点\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"135111966\",\n" +
                    "                    \"nick\": \"淘大图文\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i2/135111966/TB2ACSMmXXXXXaDXXXXXXXXXXXX_!!135111966-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/i1/119660184731164412/TB277VrlFXXXXbaXXXXXXXXXXXX_!!0-mytaobao.jpg\",\n" +
                    "                    \"uicNick\": \"柳青\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taobaodaxue\",\n" +
                    "                    \"teacherRoleName\": \"淘宝大学\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004989074\",\n" +
                    "                \"title\": \"淘金币--2016年度方向解析\",\n" +
                    "                \"summary\": \"了解淘金币卖家端的发展规划，更好的参与平台运作。\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i3/17753930/TB2RyUenVXXXXbcXpXXXXXXXXXX_!!17753930-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"17753930\",\n" +
                    "                \"createTime\": \"2016-04-28 14:35\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:06\",\n" +
                    "                \"properties\": \"recommend:1\",\n" +
                    "                \"pvCounter\": \"92\",\n" +
                    "                \"favorCounter\": \"1\",\n" +
                    "                \"commentCounter\": \"0\",\n" +
                    "                \"topic\": \"xiaoershuo\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"xiaoershuo\",\n" +
                    "                    \"vname\": \"小二说\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"17753930\",\n" +
                    "                    \"nick\": \"淘金币官方\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i4/17753930/TB2oiVtnFXXXXb0XpXXXXXXXXXX_!!17753930-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/i4/139300159040968169/TB20H0IjpXXXXcAXXXXXXXXXXXX_!!0-mytaobao.jpg\",\n" +
                    "                    \"uicNick\": \"白鹭\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taobaoxiaoer\",\n" +
                    "                    \"teacherRoleName\": \"淘宝小二\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004071021\",\n" +
                    "                \"title\": \"无线流量入口你都知道全了吗？\",\n" +
                    "                \"summary\": \"过去的一年随着无线时代的到来，我们也越来越真切的感受到无线的威力，无线流量入口到底都有哪些？这次给大家详细梳理，做到心里有数，有针对性优化。\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i2/2542589990/TB2.B72lVXXXXb.XpXXXXXXXXXX_!!2542589990-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2542589990\",\n" +
                    "                \"createTime\": \"2016-03-30 17:26\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:03\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"34182\",\n" +
                    "                \"favorCounter\": \"192\",\n" +
                    "                \"commentCounter\": \"4\",\n" +
                    "                \"topic\": \"wuxianzhishi\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"wuxianzhishi\",\n" +
                    "                    \"vname\": \"无线知识\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2542589990\",\n" +
                    "                    \"nick\": \"远山\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i1/2542589990/TB2S9NGmXXXXXXVXXXXXXXXXXXX_!!2542589990-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//assets.alicdn.com/app/sns/img/default/avatar-120.png\",\n" +
                    "                    \"uicNick\": \"明远课堂\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajigou\",\n" +
                    "                    \"teacherRoleName\": \"淘大机构\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004161004\",\n" +
                    "                \"title\": \"无线店铺首页装修营销互动类使用详解\",\n" +
                    "                \"summary\": \"无线店铺默认有一套可以永久免费使用的模板，该模板由三大类模块（宝贝类、图文类、营销互动类）个性组合而成，本文重点讲解首页“营销互动类”模块的使用详解。\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i3/2360652719/TB2NtY6epXXXXaVXXXXXXXXXXXX_!!2360652719-2-beehive-scenes.png\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2360652719\",\n" +
                    "                \"createTime\": \"2016-03-23 16:03\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:02\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"20647\",\n" +
                    "                \"favorCounter\": \"66\",\n" +
                    "                \"commentCounter\": \"6\",\n" +
                    "                \"topic\": \"wuxianzhishi\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"wuxianzhishi\",\n" +
                    "                    \"vname\": \"无线知识\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2360652719\",\n" +
                    "                    \"nick\": \"晚星\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i3/2360652719/TB2ZPlplFXXXXXuXpXXXXXXXXXX_!!2360652719-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/i4/127190154258612872/TB2FI4jiVXXXXc0XXXXXXXXXXXX_!!0-mytaobao.jpg\",\n" +
                    "                    \"uicNick\": \"知行课堂\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajigou\",\n" +
                    "                    \"teacherRoleName\": \"淘大机构\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": \"200004161002\",\n" +
                    "                \"title\": \"五步激活开通手机淘小铺\",\n" +
                    "                \"summary\": \"淘宝淘小铺，是阿里巴巴无线战略的重要部署，有了‘淘小铺’，卖家可以随时随地做生意，随时随地和消费者进行沟通，不用再“7×24”小时守着电脑打理淘宝店铺。\",\n" +
                    "                \"converUrl\": \"//img.alicdn.com/imgextra/i2/2360652719/TB2ylNaepXXXXabXXXXXXXXXXXX_!!2360652719-0-beehive-scenes.jpg\",\n" +
                    "                \"entityType\": \"ContentPost\",\n" +
                    "                \"userId\": \"2360652719\",\n" +
                    "                \"createTime\": \"2016-03-23 10:45\",\n" +
                    "                \"modifyTime\": \"2016-04-28 22:02\",\n" +
                    "                \"properties\": \"recommend:0\",\n" +
                    "                \"pvCounter\": \"18774\",\n" +
                    "                \"favorCounter\": \"452\",\n" +
                    "                \"commentCounter\": \"48\",\n" +
                    "                \"topic\": \"wuxianzhishi\",\n" +
                    "                \"topicValue\": {\n" +
                    "                    \"vid\": \"wuxianzhishi\",\n" +
                    "                    \"vname\": \"无线知识\"\n" +
                    "                },\n" +
                    "                \"user\": {\n" +
                    "                    \"userId\": \"2360652719\",\n" +
                    "                    \"nick\": \"晚星\",\n" +
                    "                    \"avatar\": \"//img.alicdn.com/imgextra/i3/2360652719/TB2ZPlplFXXXXXuXpXXXXXXXXXX_!!2360652719-0-beehive-scenes.jpg\",\n" +
                    "                    \"fullPicUrl\": \"//img.alicdn.com/sns_logo/i4/127190154258612872/TB2FI4jiVXXXXc0XXXXXXXXXXXX_!!0-mytaobao.jpg\",\n" +
                    "                    \"uicNick\": \"知行课堂\",\n" +
                    "                    \"summary\": null,\n" +
                    "                    \"teacherRoleId\": \"teacherRole:taodajigou\",\n" +
                    "                    \"teacherRoleName\": \"淘大机构\"\n" +
                    "                },\n" +
                    "                \"course\": {\n" +
                    "                    \"itemCount\": \"0\",\n" +
                    "                    \"courseList\": []\n" +
                    "                }\n" +
                    "            }\n" +
                    "        ],\n" +
                    "        \"totalNum\": \"393\",\n" +
                    "        \"findNum\": \"10\",\n" +
                    "        \"totalPage\": \"40\",\n" +
                    "        \"pageSize\": \"10\",\n" +
                    "        \"currentPage\": \"" + homeNewsPage++ +  "\"\n" +
                    "    }\n" +
                    "}");
        } catch (JSONException e) {
            // Prints the trace and keeps going with jsonObject still null. The steps below assume
            // parsing succeeded, which holds as long as the literal stays valid JSON.
            e.printStackTrace();
        }

        // Pulls out only the contents subtree. optJSONObject gives null instead of throwing when
        // the key is absent or not an object, so renaming that key in the literal would make the
        // next line fail on obj.toString().
        JSONObject obj = jsonObject.optJSONObject("contents");
        // Re-serialises the subtree with org.json and binds it with fastjson, which maps JSON keys
        // onto HomeNewsList by name. A user summary written as null becomes JSONObject.NULL during
        // parsing and null again in toString, so the bound field ends up null. The variable is
        // final so the finished list can be attached to the message unchanged.
        final HomeNewsList homeNewsList = JSON.parseObject(obj.toString(), HomeNewsList.class);
        // the first page starts with a header placeholder item
        if (homeNewsList != null && homeNewsList.data != null &&
                homeNewsList.data.size() > 0 && "0".equals(homeNewsList.currentPage)) {
            // Only page "0" with at least one item gets this extra element. The comparison is
            // against the string "0" because the JSON carries currentPage quoted. An empty or
            // missing data list gets no header, so a first page with no items stays empty rather
            // than showing a lone header.
            HomeNewsItem homeNewsItem = new HomeNewsItem();
            // The isHeader flag marks this element as the header placeholder. Every other field
            // keeps whatever default HomeNewsItem gives it, because no news data is copied into
            // it.
            homeNewsItem.isHeader = true;
            // Inserting at index 0 shifts the ten parsed items to indexes 1 through 10, making the
            // first page hold 11 elements. Later pages keep 10, so code that maps list positions
            // to items must allow for the offset on page 0 only.
            homeNewsList.data.add(0, homeNewsItem);
        }
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        // After sendMessage the handler owns it, and it is recycled once dispatched, so this
        // method must not touch msg after the send.
        Message msg = Message.obtain();
        // The receiver gets the bound HomeNewsList through obj and has to cast it back. The list
        // is not copied, so the receiver sees exactly the object built above, header item
        // included.
        msg.obj = homeNewsList;
        // The receiving handleMessage uses this what value to tell this result apart from other
        // messages on the same Handler, so both sides must agree on 10005.
        msg.what = 10005;
        // Queues the message at the current time and returns at once. The handler processes it
        // later on its own looper thread, after any messages already queued ahead of it, so
        // getHomeNews finishes before the page is delivered.
        mHandler.sendMessage(msg);
    }
}
