/*
 * Fetches one course's detail through ClassDetailHelper and relays the outcome to the view as
 * local events. setCourseId must run before loadDetail, because the stored id becomes the
 * request's courseId parameter; setTitle only updates the bound title.
 */
package com.taobao.tdvideo.before.myclass.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.helper.ClassDetailHelper;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassDetailListViewModel extends BaseViewModel {

    private Context hostContext;
    private final Activity activity;

    public ObservableField<String> title = new ObservableField<>();//标题
    private String courseId;//课程id

    public ClassDetailListViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
        hostContext = host;
        // The host is cast to Activity here, so constructing with any other Context throws
        // ClassCastException.
        activity = (Activity) hostContext;
    }

    public void loadDetail() {
        // The no-argument Handler binds to the calling thread's Looper, so loadDetail needs a
        // thread that has one, and the callback runs on that thread.
        ClassDetailHelper helper = new ClassDetailHelper(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 20602) {
                    //获取课程详情成功
                    List<ClassDetailModel.OutlineVOBean.ChaptersBean> chapters =
                            ((ClassDetailModel)msg.obj).getOutlineVO().getChapters();

                    // A non-empty chapter list sends the model itself with 3020; an empty or null
                    // list sends the whole Message with 3021. Message codes other than 20602 and
                    // 20204 raise no event.
                    if (chapters != null && chapters.size() > 0) {
                        dispatchLocalEvent(3020,
                                msg.obj);
                    } else {
                        dispatchLocalEvent(3021,
                                msg);
                    }

                } else if (msg.what == 20204) {
                    //获取课程详情失败
                    dispatchLocalEvent(3023,
                            msg);
                }
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        helper.setRequestParams(params);
        helper.fetch();
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

}
