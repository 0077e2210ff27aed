/*
 * Holds search state for the course search screen and sends paged search requests. Keyboard and
 * button submits go through QueryMyCourse, which takes the typed text, starts a fresh search and
 * clears the input. querySearchCourse builds the request parameters, sends them through
 * CourseSearchListHelper, and turns the reply posted to its Handler into a first-page or next-page
 * local event. currentPage and refreshCount are shared between requests and their replies, so only
 * the newest search's successful results are dispatched and pages advance only on accepted
 * replies.
 */
package com.taobao.tdvideo.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.orange.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import com.taobao.tdvideo.main.course.event.CourseListViewEvent;
import com.taobao.tdvideo.network.NetResStatus;

public class CourseSearchViewModel extends BaseViewModel {
    /**
     * Page to request next. A new search resets it to 0, and it advances only after an accepted
     * reply.
     */
    private int currentPage;
    /**
     * Counts new searches, so replies to requests sent before the latest one can be told apart.
     */
    private int refreshCount;
    public onLoad searchLoading;
    private Context mContext;
    /**
     * Last submitted search word, or null when the input was empty; drags and retries reuse it.
     */
    public String word;
    public void setOnLoadingListener(onLoad searchLoading) {
        this.searchLoading = searchLoading;
    }

    public CourseSearchViewModel(IEventService eventService, Context context) {
        super(eventService);
        mContext = context;
    }

    public ObservableField<String> searchWord = new ObservableField<>();
    public ObservableField<String> searchHint = new ObservableField<>();


    /**
     * Mirrors the input text into searchWord after each change.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //这里是输入前被调
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            searchWord.set(editable.toString());
            //输入变化之后被调用
        }
    };

    public void onClickQueryCourseSearch(View view) {
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so only
        // Activity contexts are used, with the clicked view's context as the fallback. If neither
        // is an Activity, nothing opens.
        if (mContext instanceof Activity) {
            mContext.startActivity(new Intent(mContext, CourseSearchActivity.class));
        } else if (view != null) {
            Context viewContext = view.getContext();
            if (viewContext instanceof Activity) {
                viewContext.startActivity(new Intent(viewContext, CourseSearchActivity.class));
            }
        }
    }

    public void onClickSearchCourse(View view) {
        QueryMyCourse(view);
    }

    /**
     * The word is read from searchWord before the input is cleared at the end. An empty input
     * sends a search with a null key and shows the prompt hint instead of a result hint.
     * searchLoading must be set and view must be non-null for the keyboard call.
     */
    public void QueryMyCourse(View view) {
        hideInputMethod(view);
        searchLoading.loading();
        word = searchWord.get();
        if (StringUtil.isEmpty(word)) {
            word = null;
        }
        querySearchCourse(true, word, view);
        if (word != null) {
            searchHint.set("搜索\"" + word + "\"的结果");
        } else {
            searchHint.set("请输入搜索内容");
        }
        searchWord.set("");
    }

    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onClickBackFinish(View view) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }

    public void onClickClear(View view) {
        if (view != null) {
            searchWord.set("");
        }
    }

    /**
     * Example: a new search sets currentPage to 0 and raises refreshCount from 1 to 2. Its reply,
     * with a digits-only pageCount, dispatches a first-page event and moves currentPage to 1, so
     * the next drag asks for page 1 and gets a more-results event. A late reply to the earlier
     * search still holds requestRefresh 1 and is dropped.
     */
    public void querySearchCourse(boolean isNewRefresh, String keyWord, View view) {
        if (isNewRefresh) {
            currentPage = 0;
            refreshCount++;
        }
        // Captured now so each reply is judged by the page and search it was sent for, not by
        // later changes to the fields.
        final int requestedPage = currentPage;
        final int requestRefresh = refreshCount;

        CourseSearchListHelper courseSearchHelper = new CourseSearchListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == NetResStatus.GET_COURSE_LIST_OK) {
                    if (requestRefresh != refreshCount) {
                        return;
                    }
                    CourseQueryList courseList = (CourseQueryList) msg.obj;
                    if (requestedPage == 0) {
                        dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, courseList.courseList);
                    } else {
                        dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT, courseList.courseList);
                    }
                    // The page advances only when pageCount is all digits; otherwise the next drag
                    // requests the same page again.
                    if (TextUtils.isDigitsOnly(courseList.pageCount)) {
                        currentPage++;
                    }
                } else if (msg.what == NetResStatus.GET_COURSE_LIST_ERROR) {
                    // GET_COURSE_LIST_ERROR maps to the network error event. Any other what value
                    // is ignored.
                    dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_ERROR_EVENT, null);
                }
            }
        });

        Map<String, Object> params = new HashMap<>();

        params.put("appIds", "11");//当前APPId
        params.put("key", keyWord);//搜索内容
        params.put("priceStart", "0");//价格min
        params.put("priceEnd", "0");//价格max
        // Sends the page as it stands at call time. The pageSize of 10 sets how many rows each
        // page can add.
        params.put("page", currentPage);//页码
        params.put("pageSize", 10);//pagesize
        params.put("desc", true);//是否降序

        courseSearchHelper.setRequestParams(params);
        courseSearchHelper.sendRequest();
    }
}
