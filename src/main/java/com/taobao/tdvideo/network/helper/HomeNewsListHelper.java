/*
 * Runs a search request and maps the response's contents object into a HomeNewsList with fastjson.
 * The list is posted to the Handler with GET_HOME_NEWS_LIST_OK, and failures post the raw data
 * with GET_HOME_NEWS_LIST_ERROR. Before posting, a page whose currentPage is "0" gets a
 * placeholder entry marked as header at its front.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;
import com.taobao.tdvideo.main.home.model.HomeNewsList;
import com.taobao.tdvideo.network.NetResStatus;

import org.json.JSONObject;

/**
 * 搜索接口请求
 */
public class HomeNewsListHelper extends AnyNetworkMtopHelper {

    public HomeNewsListHelper(Handler handler) {
        super(handler);
    }

    @Override
    public String getApiName() {
        return "mtop.beehive-scenes.queryServiceMtop.search";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isNeedEcode() {
        return false;
    }

    @Override
    protected void onSuccess(String data) throws Exception {
        JSONObject object = new JSONObject(data);

        JSONObject contents = object.optJSONObject("contents");

        HomeNewsList newsList= JSON.parseObject(contents.toString(), HomeNewsList.class);

        //加一个用于显示的头部
        if(newsList!=null && newsList.data!=null && newsList.data.size()>0 && "0".equals(newsList.currentPage)){
            // The header is added only when currentPage is the string "0" and data has items, so
            // other pages and an empty first page get no header entry.
            HomeNewsItem newsItem = new HomeNewsItem();
            newsItem.isHeader = true;
            // Inserting at index 0 shifts every real item down one place, so consumers of data
            // must render or skip the entry with isHeader set.
            newsList.data.add(0,newsItem);
        }

        Message message = Message.obtain();
        message.obj = newsList;
        message.what = NetResStatus.GET_HOME_NEWS_LIST_OK;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onError(String ret, String data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = NetResStatus.GET_HOME_NEWS_LIST_ERROR;
        mHandler.sendMessage(message);
    }
}
