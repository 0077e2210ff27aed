/*
 * Loads the data for the home screen's banner, three-image strip, course list and news list, and
 * opens the QR camera and course search screens. Each query builds a network helper around an
 * anonymous Handler, fills a parameter map, then calls setRequestParams before sendRequest. When a
 * reply arrives, the Handler turns its message code into a local event through dispatchLocalEvent,
 * and the view listens for those events. The no-argument Handler binds to the Looper of the
 * calling thread, so these methods must run on a thread that has one, normally the main thread.
 * Across queryTDNews calls, newsPage and newsRequestGeneration hold the news paging state, and
 * each pending reply reads them.
 */
package com.taobao.tdvideo.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.tdvideo.main.home.event.HomeBannerEvent;
import com.taobao.tdvideo.main.home.event.HomeCourseListViewEvent;
import com.taobao.tdvideo.main.home.event.HomeNewsListViewEvent;
import com.taobao.tdvideo.main.home.event.HomeThreeImgEvent;
import com.taobao.tdvideo.main.home.model.HomeNewsList;
import com.taobao.tdvideo.main.search.CourseSearchActivity;
import com.taobao.tdvideo.network.NetResStatus;
import com.taobao.tdvideo.network.helper.HomeBannerHelper;
import com.taobao.tdvideo.network.helper.HomeCourseListHelper;
import com.taobao.tdvideo.network.helper.HomeNewsListHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeListViewModel extends BaseViewModel {

    /**
     * Page number sent with the next news request. It starts at 1, goes back to 1 on a full
     * refresh, and after a non-empty reply of the current generation becomes the reply's
     * currentPage plus one.
     */
    private int newsPage = 1;
    /**
     * Goes up by one on each full refresh. Each news Handler keeps the value from its own request,
     * so a reply to a request made before the latest refresh can no longer move newsPage.
     */
    private int newsRequestGeneration;
    private Context mContext;

    /**
     * constructor
     *
     * @param eventService
     */
    public HomeListViewModel(IEventService eventService, Context mContext) {
        super(eventService);
        this.mContext = mContext;
    }

    /**
     * Starts from the stored context when it is an Activity, and otherwise from the clicked view's
     * context. If neither is an Activity nothing starts, because starting from another context
     * would need FLAG_ACTIVITY_NEW_TASK.
     */
    public void onClickOpenQRSearch(View v) {
        if (mContext instanceof Activity) {
            mContext.startActivity(new Intent(mContext, CameraActivity.class));
        } else if (v != null) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, CameraActivity.class));
            }
        }
    }

    /**
     * Uses the same choice of context as onClickOpenQRSearch, but opens course search.
     */
    public void onClickOpenCourseSearch(View v) {
        if (mContext instanceof Activity) {
            mContext.startActivity(new Intent(mContext, CourseSearchActivity.class));
        } else if (v != null) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, CourseSearchActivity.class));
            }
        }
    }

    /**
     * Queries the banner with its own appkey, then starts the three-image query. The two requests
     * run side by side, and each reply reaches its own Handler.
     */
    public void onClickQueryBanner(View b) {
        final String appkey = "606462";
        HomeBannerHelper bannerListHelper = new HomeBannerHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NetResStatus.GET_HOME_BANNER_OK:
                        // Only message GET_HOME_BANNER_OK is forwarded, as
                        // HomeBannerEvent.LOAD_DATA_SUCCESS_EVENT; any other message from this
                        // helper is dropped.
                        dispatchLocalEvent(HomeBannerEvent.LOAD_DATA_SUCCESS_EVENT, msg.obj);
                        break;
                }
            }
        }, appkey);

        Map<String, Object> params = new HashMap<String, Object>();
        // The "d" value is JSON text with a leading space: tce_sid is the appkey, tid, tab, topic
        // and count are empty strings, and env and src are fixed. For example, with "606462" it
        // begins {"tce_sid":"606462","tce_vid":"1","tid":"".
        params.put("d", " {\"tce_sid\":\"" + appkey + "\",\"tce_vid\":\"1\",\"tid\":\"" + "\",\"tab\":\"" + "\",\"topic\":\"" + "\",\"count\":\"" + "\",\"env\":\"online\",\"src\":\"phone\"}");
        bannerListHelper.setRequestParams(params);
        // The banner request is sent before the three-image query is built, and neither waits for
        // the other's reply.
        bannerListHelper.sendRequest();

        //onclick bannerThreeImage
        onClickQueryBannerThreeImage(b);

    }

    /**
     * Builds the same "d" payload shape as the banner query, but with a different appkey, and
     * reports through HomeThreeImgEvent.
     */
    public void onClickQueryBannerThreeImage(View b) {


        final String appkey = "1009566";
        HomeBannerHelper bannerListHelper = new HomeBannerHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NetResStatus.GET_HOME_THREE_IMG_OK:
                        // Only message GET_HOME_THREE_IMG_OK reaches the view, as
                        // LOAD_DATA_SUCCESS_EVENT.
                        dispatchLocalEvent(HomeThreeImgEvent.LOAD_DATA_SUCCESS_EVENT, msg.obj);
                        break;
                }
            }
        }, appkey);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("d", " {\"tce_sid\":\"" + appkey + "\",\"tce_vid\":\"1\",\"tid\":\"" + "\",\"tab\":\"" + "\",\"topic\":\"" + "\",\"count\":\"" + "\",\"env\":\"online\",\"src\":\"phone\"}");
        bannerListHelper.setRequestParams(params);
        bannerListHelper.sendRequest();


    }

    /**
     * query course list
     *
     * @param b
     */
    public void onClickQueryCourse(View b) {
        // Makes one request for the course list. Each call makes a new helper and Handler, so if
        // the method is called twice, each reply is dispatched.
        HomeCourseListHelper homeCourseListHelper = new HomeCourseListHelper(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // GET_HOME_COURSE_LIST_OK and GET_HOME_COURSE_LIST_ERROR map to
                    // HomeCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT and LOAD_DATA_ERROR_EVENT;
                    // any other code is ignored.
                    case NetResStatus.GET_HOME_COURSE_LIST_OK:
                        dispatchLocalEvent(HomeCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, msg.obj);
                        break;
                    case NetResStatus.GET_HOME_COURSE_LIST_ERROR:
                        dispatchLocalEvent(HomeCourseListViewEvent.LOAD_DATA_ERROR_EVENT, msg.obj);
                        break;
                    default:
                        break;
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", 11);
        params.put("bizType", 1);
        params.put("queryValue", " {\"secondsBefore\":\"-3600\",\"retrieveCount\":\"7\"}");
        homeCourseListHelper.setRequestParams(params);
        homeCourseListHelper.sendRequest();
    }

    /**
     * A true argument restarts the list at page 1, and a false one asks for newsPage. For example,
     * a refresh sends page 1; if the reply has currentPage 1 and ten items, newsPage becomes 2,
     * and the next call with false asks for page 2.
     */
    public void queryTDNews(boolean isRefreshAll) {
        if (isRefreshAll) {
            newsPage = 1;
            newsRequestGeneration++;
        }
        // Taken now, before the request is sent, so the Handler can compare it with the counter
        // when the reply arrives.
        final int generation = newsRequestGeneration;
        HomeNewsListHelper mainNewsListHelper = new HomeNewsListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NetResStatus.GET_HOME_NEWS_LIST_OK:
                        HomeNewsList newsList = (HomeNewsList) msg.obj;
                        // A reply from before the latest refresh leaves newsPage alone but is
                        // still dispatched below. For example, a refresh during a pending page-3
                        // request raises the generation from 1 to 2 and sets the page to 1, and
                        // the late page-3 reply does not set it to 4.
                        if (generation == newsRequestGeneration && newsList != null && newsList.data != null && newsList.data.size() > 0) {
                            // The next page comes from the currentPage the server returns, not
                            // from the page that was asked for.
                            newsPage = Integer.valueOf(newsList.currentPage) + 1;
                        }
                        // HomeNewsListViewEvent.LOAD_DATA_SUCCESS_EVENT is sent even for an empty
                        // result; it carries null when the list object is null.
                        dispatchLocalEvent(HomeNewsListViewEvent.LOAD_DATA_SUCCESS_EVENT, newsList != null ? newsList.data : null);
                        break;
                    default:
                        // Any other message code is dispatched unchanged as the event id, together
                        // with its obj.
                        dispatchLocalEvent(msg.what, msg.obj);
                        break;
                }
            }
        });


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scenesName", "contentlist");
        // newsPage is read when the request is built, so a response still pending from an earlier
        // call since the last full refresh can change it later. The page size is always 10.
        params.put("params", " {\"appKey\":\"daxue\",\"currentPage\":" + newsPage + ",\"pageSize\":" + 10 + "}");
        mainNewsListHelper.setRequestParams(params);
        mainNewsListHelper.sendRequest();
    }

}
