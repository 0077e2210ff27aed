/*
 * Keeps the course list shown in a live room and tells registered listeners when it changes. init
 * loads the list over HTTP and replaces its contents when a response arrives; addNewCourse puts a
 * single course at the front; both then notify every listener. Listeners are held in a
 * registration list without duplicates and also receive a separate red-dot clearing event. The
 * helper is one shared instance, so all pages read and change the same list.
 */
package com.taobao.tdvideo.video.helper;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.api.LiveCourseParam;
import com.taobao.tdvideo.video.api.LiveCourseResult;
import com.taobao.tdvideo.video.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseHelper {

    private static final boolean          MOCK                   = false;

    private static LiveCourseHelper       INSTANCE               = new LiveCourseHelper();

    /**
     * Callers get this very list from getList, so its contents change under them after each fetch
     * or addition.
     */
    private List<ClassModel>                               mList                    = new ArrayList<>();
    /**
     * Each listener is held once, because add checks contains first; notification follows
     * registration order.
     */
    private List<OnDataChangedListener>   mOnDataChangedListenerList = new ArrayList<>();

    private LiveCourseHelper() {
    }

    public static LiveCourseHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String id) {
        // Only starts the fetch; the list keeps its old contents until the response arrives.
        fetchData(activity, id);
    }

    private void mockData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                ClassModel classModel;
                for (int i = 0; i < 10; i++) {
                    classModel = new ClassModel();
                    classModel.id = "84095";
                    classModel.price = "6666";
                    classModel.title = "新手一个月利用标题优化引爆免费流量";
                    classModel.coverImage = "https://hbimg.b0.upaiyun.com/e130d1d3fb49795c0fa9c41b0441be62331d436c1d2edf-FBJHBX_fw658";
                    mList.add(classModel);
                }
                notifyListenersDataChanged();
            }
        }, 2000L);
    }

    private void fetchData(Activity activity, String id) {
        AnyHttpHelper.sendRequest(new LiveCourseParam(id), new SimpleAnyHttpListener<LiveCourseResult>(activity) {
            @Override
            public void onSuccess(LiveCourseResult result) {
                // A null result leaves the list untouched and notifies no one. A non-null result
                // with an empty or missing course list still clears the list and notifies, so the
                // page then shows no courses.
                if (result != null) {
                    mList.clear();
                    if (!ListUtils.isEmpty(result.getModel())) {
                        mList.addAll(result.getModel());
                    }
                    notifyListenersDataChanged();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Failures are only logged. The previous list stays and listeners are not told.
                LogUtils.infoCaller();
            }
        });
    }

    public void addNewCourse(ClassModel newCourse) {
        // The new course goes to index 0, ahead of the fetched ones.
        mList.add(0, newCourse);
        notifyListenersDataChanged();
    }

    public List<ClassModel> getList() {
        return mList;
    }

    public void clean() {
        // Clears without notifying, so views holding the list must refresh themselves.
        mList.clear();
    }

    /**
     * Only forwards the event to listeners; the course list is not touched.
     */
    public void notifyClearRedDot() {
        for (OnDataChangedListener listener : mOnDataChangedListenerList) {
            listener.onClearRedDot();
        }
    }

    private void notifyListenersDataChanged() {
        for (OnDataChangedListener listener : mOnDataChangedListenerList) {
            listener.onCourseDataChanged();
        }
    }

    public void addOnDataChangedListener(@NonNull OnDataChangedListener listener) {
        if (!mOnDataChangedListenerList.contains(listener)) {
            mOnDataChangedListenerList.add(listener);
        }
    }

    public void removeOnDataChangedListener(@NonNull OnDataChangedListener listener) {
        // Removing a listener that was never added does nothing.
        mOnDataChangedListenerList.remove(listener);
    }

    public interface OnDataChangedListener {
        void onCourseDataChanged();

        void onClearRedDot();
    }
}
