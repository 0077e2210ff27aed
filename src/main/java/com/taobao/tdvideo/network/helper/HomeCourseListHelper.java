/*
 * Fetches the home page activity courses and turns each entry of the response's courses array into
 * a HomeCourseListViewItem. Each item is marked live or not by comparing its live times with the
 * server's queryDatetime. The built list is posted to the Handler with GET_HOME_COURSE_LIST_OK,
 * and it is empty when the array is missing or empty. A failed request posts the raw data with
 * GET_HOME_COURSE_LIST_ERROR.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.utils.DateUtils;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;
import com.taobao.tdvideo.network.NetResStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页课程列表接口请求
 */
public class HomeCourseListHelper extends AnyNetworkMtopHelper {

    public HomeCourseListHelper(Handler handler) {
        super(handler);
    }

    @Override
    public String getApiName() {
        return "mtop.lifemallweb.courseCenter.getMActivityCourse";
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
        List<HomeCourseListViewItem> courseList = new ArrayList<HomeCourseListViewItem>();
        JSONObject jsonObject = new JSONObject(data);
        JSONArray result = jsonObject.optJSONArray("courses");
        // optString returns an empty string when the key is absent, which skips the live check
        // below and leaves isLive untouched on every item.
        String queryDatetime = jsonObject.optString("queryDatetime");

        if (result != null && result.length() > 0) {
            int len = result.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = result.getJSONObject(i);
                HomeCourseListViewItem homeCourseListViewItem = JSON.parseObject(object.toString(), HomeCourseListViewItem.class);

                //判断是否直播
                if (!TextUtils.isEmpty(queryDatetime)) {
                    // The live window opens 20 minutes (1,200,000 ms) before the start time. With
                    // a start of 20:00:00, a queryDatetime of 19:45:00 falls after the shifted
                    // start of 19:40:00, so the item counts as live if that time is also before
                    // the end time.
                    long currentTimes = DateUtils.getDateLong(homeCourseListViewItem.courseLiveInfo.currentOrNextLiveStartTime, "yyyy-MM-dd HH:mm:ss") - 20 * 60 * 1000;
                    long queryDateTimes = DateUtils.getDateLong(queryDatetime, "yyyy-MM-dd HH:mm:ss");
                    long EndTime = DateUtils.getDateLong(homeCourseListViewItem.courseLiveInfo.currentOrNextLiveEndTime, "yyyy-MM-dd HH:mm:ss");
                    // Both bounds are strict, so a query time exactly equal to the shifted start
                    // or to the end time gives false.
                    homeCourseListViewItem.isLive = (queryDateTimes > currentTimes && queryDateTimes < EndTime);
                }

                courseList.add(homeCourseListViewItem);
            }
        }

        Message message = Message.obtain();
        message.obj = courseList;
        message.what = NetResStatus.GET_HOME_COURSE_LIST_OK;
        mHandler.sendMessage(message);

    }


    @Override
    protected void onError(String ret, String data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = NetResStatus.GET_HOME_COURSE_LIST_ERROR;
        mHandler.sendMessage(message);
    }
}
