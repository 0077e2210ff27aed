/*
 * Drives a class list. Each bound row shows one class's name and student count and opens the
 * matching class page on tap, while loadClasses fetches pages of classes and reports results as
 * local events. bindClass must run before enterClass, which reads the class, first course and
 * group id that bindClass stored. The page counter is the only state kept across loads.
 */
package com.taobao.tdvideo.before.myclass.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.helper.MyClassListHelper;
import com.taobao.tdvideo.before.myclass.ClassDetailActivity;
import com.taobao.tdvideo.before.myclass.SpecialClassActivity;
import com.taobao.tdvideo.before.myclass.model.MyClassListModel;
import com.taobao.tdvideo.core.external.login.UserLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassListViewModel extends BaseViewModel {

    private Context hostContext;

    public ObservableField<String> className = new ObservableField<>();
    public ObservableField<String> studentCount = new ObservableField<>();

    private MyClassListModel.DatasBean classData;//课程全部信息
    private MyClassListModel.DatasBean.ClassDOBean classInfo;//具体课程信息
    private MyClassListModel.DatasBean.ClassCourseDOsBean firstCourse;//系列课中第一节课信息

    private String courseId;//当前课程ID
    private String imTribeId;//群聊ID

    /**
     * Next page to request, starting at 1; a refresh resets it and every code-20600 response
     * advances it.
     */
    private int pageNo = 1;

    public MyClassListViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
        hostContext = host;
    }

    /**
     * firstCourse is the class's first course entry, or null when it has none.
     */
    public void bindClass(MyClassListModel.DatasBean course, int position, int count) {
        classData = course;
        classInfo = course.getClassDO();
        List<MyClassListModel.DatasBean.ClassCourseDOsBean> courseDOs = course.getClassCourseDOs();
        if (courseDOs != null && courseDOs.size() > 0) {
            firstCourse = courseDOs.get(0);
        } else {
            firstCourse = null;
        }
        className.set(classInfo.getClassName());
        // The count is shown followed by the people suffix, so 30 becomes "30人".
        studentCount.set(classInfo.getStudentNum() + "人");
        imTribeId = course.getImId();
    }

    public void enterClass(View view) {
        Intent intent;
        // "OPEN" classes go to SpecialClassActivity, adding the detail URL only when it is
        // non-empty. Every other type uses the first course's id, or none when the class has no
        // course.
        if ("OPEN".equals(classInfo.getClassType())) {
            intent = new Intent(hostContext, SpecialClassActivity.class);
            if (!TextUtils.isEmpty(classInfo.getDetailUrl())) {
                intent.putExtra("openClassUrl", classInfo.getDetailUrl());
            }
            intent.putExtra("classTitle", classInfo.getClassName());
        } else {
            courseId = firstCourse != null ? firstCourse.getCourseId() : null;
            intent = new Intent(hostContext, ClassDetailActivity.class);
            // courseId is null here when the class has no course entries; the group id is passed
            // only on this path.
            intent.putExtra("courseId", courseId);
            intent.putExtra("classTitle", classInfo.getClassName());
            intent.putExtra("imTribeId", imTribeId);
        }
        hostContext.startActivity(intent);
    }

    /**
     * Does nothing without a valid login session. loadMore false restarts at page 1; true requests
     * the current pageNo, 15 items per page.
     */
    public void loadClasses(boolean loadMore) {
        if (UserLogin.isSessionValid()) {
            if (!loadMore) {
                pageNo = 1;
            }
            MyClassListHelper helper = new MyClassListHelper(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // For code 20600, empty data raises 40302 on page 1 or 40404 on later pages,
                    // then 3007. Non-empty data raises 40300 on page 1 or 40301 on later pages,
                    // then 3006. Any other code raises 40400 and 3007.
                    if (msg.what == 20600) {
                        MyClassListModel datas = (MyClassListModel)msg.obj;
                        if (datas == null || datas.getDatas() == null || datas.getDatas().size() <= 0) {
                            if (pageNo == 1) {
                                dispatchLocalEvent(40302, msg);
                            } else {
                                dispatchLocalEvent(40404, msg);
                            }
                            dispatchLocalEvent(3007, null);
                        } else {
                            if (pageNo == 1) {
                                dispatchLocalEvent(40300, datas);
                            } else {
                                dispatchLocalEvent(40301, datas);
                            }
                            dispatchLocalEvent(3006, null);
                        }
                        // The counter advances even when the page came back empty. Trace: a
                        // refresh requests page 1, the reply moves pageNo to 2, and the next
                        // loadMore asks for page 2. A failed reply leaves pageNo unchanged, so a
                        // retry asks for the same page.
                        pageNo++;
                    } else {
                        dispatchLocalEvent(40400, msg);
                        dispatchLocalEvent(3007, null);
                    }
                }
            });
            Map<String, Object> params = new HashMap<>();
            params.put("curr_page_no", pageNo);
            params.put("limit", 15);
            helper.setRequestParams(params);
            helper.fetch();
        }
    }

}
