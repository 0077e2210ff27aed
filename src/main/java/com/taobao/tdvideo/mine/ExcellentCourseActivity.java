/*
 * Lets a user bind one course by id, shows that course once bound, and unbinds it. onCreate runs
 * inside PermissionAspect's around advice, which calls back into onCreate_aroundBody0 to set the
 * layout and inject views. loadDataStart fetches the current course, and showExcellCourseView
 * either fills the course card and sets mHasBindCourse or shows the input form. The single button
 * reads that flag: it unbinds when the flag is set and otherwise binds the typed id. A successful
 * bind fetches the course again, while a successful unbind resets the form locally.
 */
package com.taobao.tdvideo.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.webview.hybrid.HybridCompat;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.mine.model.ExcellentCourseCancelParam;
import com.taobao.tdvideo.mine.model.ExcellentCourseCreateParam;
import com.taobao.tdvideo.mine.model.ExcellentCourseGetModel;
import com.taobao.tdvideo.mine.model.ExcellentCourseGetParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 精选课程
 */
public class ExcellentCourseActivity extends TDBaseActivity {
    /**
     * Static join point for onCreate, filled once by ajc$preClinit and passed to Factory.makeJP on
     * each onCreate.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * True only after a loaded course has a non-null id; it decides whether the shared button
     * unbinds or binds, and a successful unbind clears it.
     */
    boolean mHasBindCourse = false;
    @InjectView(R.id.course_id_et)
    EditText courseIdEt;
    @InjectView(R.id.course_banner_image)
    ImageView courseBannerImage;
    @InjectView(R.id.course_title)
    TextView classTitle;
    @InjectView(R.id.course_content)
    RelativeLayout courseContent;
    @InjectView(R.id.bind_course_btn)
    TextView bindCourseBtn;
    @InjectView(R.id.content_layout)
    FrameLayout contentLayout;
    @InjectView(R.id.course_price)
    TextView coursePrice;
    @InjectView(R.id.course_lecturer_name)
    TextView courseLecturerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The closure carries this, the bundle and a new join point, and the advice decides
            // when to run it. So views are injected only if the advice proceeds into
            // onCreate_aroundBody0.
            PermissionAspect.aspectOf().aroundActivityOnCreate(new ExcellentCourseActivity$AjcClosure1(new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected String fixPageName() {
        return "page_jpk";
    }

    @Override
    public View findRealView() {
        // Returns the injected content frame, so it is null until inject has run.
        return contentLayout;
    }

    @Override
    public void loadDataStart() {
        // Base setup runs before the course fetch is sent.
        super.loadDataStart();
        loadExcellentCourseData();
    }

    @OnClick({R.id.back_button, R.id.bind_course_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // finish only schedules the close, so the tracking call after it still runs.
                finish();
                //@callback 精选课程返回点击
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.EXCELLENT_COURSE_BACK);
                break;
            case R.id.bind_course_btn:
                // The same button both binds and unbinds; performBindCourseTask picks which by
                // mHasBindCourse.
                performBindCourseTask();
                break;
        }
    }

    private void performBindCourseTask() {
        if (mHasBindCourse) {
            unbindExcellentCourseData();
            //@callback 精选课程解绑点击
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.EXCELLENT_COURSE_UNBIND);
        } else {
            // Read only when no course is bound, which is when showUnbindView has made the field
            // visible.
            String inputIdStr = courseIdEt.getText().toString();
            if (TextUtils.isEmpty(inputIdStr)) {
                ToastUtils.show(activity, "请输入你要绑定的课程id~");
            } else {
                // Converts the typed id, for example "123" to 123L, for the create request.
                long courseId = GlobalUtils.toLong(inputIdStr);
                bindExcellentCourseData(courseId);
                //@callback 精选课程绑定点击
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.EXCELLENT_COURSE_BIND);
            }
        }
    }

    private void loadExcellentCourseData() {
        // The super handlers run first in both callbacks, then this screen renders the result or
        // toasts the error message.
        AnyHttpHelper.sendRequest(new ExcellentCourseGetParam(), new TDBaseActivity.TipsAnyHttpListener<ExcellentCourseGetModel>(activity) {
            @Override
            public void onSuccess(ExcellentCourseGetModel o) {
                onCourseLoaded(o);
            }

            public void onCourseLoaded(ExcellentCourseGetModel result) {
                super.onSuccess(result);
                showExcellCourseView(result);
            }

            @Override
            public void onError(ErrorCode error) {
                super.onError(error);
                ToastUtils.show(activity, GlobalUtils.toSafeString(error.getErrorMsg()));
            }
        });
    }

    final void showExcellCourseView(final ExcellentCourseGetModel getResult) {
        // A null result and a null course id both mean nothing is bound; the input form is shown
        // and mHasBindCourse is left unchanged.
        if (getResult == null || getResult.getCourseId() == null) {
            showUnbindView();
        } else {
            mHasBindCourse = true;
            //apply model
            courseIdEt.setVisibility(View.GONE);
            courseContent.setVisibility(View.VISIBLE);

            // Prefers the first picture name; when it is empty, the second is appended instead, so
            // pic1 "" and pic2 "a.jpg" give the base path plus "a.jpg".
            String tempLoadUrl = TextUtils.isEmpty(getResult.getCoursePic1()) ? "http://img.cdn.example/uploaded/" + getResult.getCoursePic2() : "http://img.cdn.example/uploaded/" + getResult.getCoursePic1();
            AnyImageLoadHelper.loadImageView(courseBannerImage, tempLoadUrl);
            classTitle.setText(getResult.getCourseTitle());
            // The price string is turned into a long before it is formatted.
            coursePrice.setText(GlobalUtils.formatPrice(GlobalUtils.toLong(getResult.getCoursePrice())));
            // The teacher name fills the format argument of a string resource.
            courseLecturerName.setText(activity.getString(R.string.excellent_course_teacher_name_str, GlobalUtils.toSafeString(getResult.getTeacher())));

            //distribute view
            bindCourseBtn.setText(getResources().getText(R.string.course_unbind_txt));
            // Text and background switch to the unbind look, matching mHasBindCourse being true.
            bindCourseBtn.setBackgroundResource(R.drawable.btn_gray_65_shape_conner_bg);
            // Tapping the card opens the course detail page in the hybrid view with the course id
            // as a query parameter; getResult is final so the listener can capture it.
            courseContent.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    HybridCompat.open(activity, "https://h5.mobile.example/app/course/detail.htm?courseId=" + getResult.getCourseId());
                    //@callback 精选课程详情点击
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.EXCELLENT_COURSE_DETAIL);
                }
            });
        }
    }

    private void showUnbindView() {
        // Reverses the bound layout: the input is shown, the card is hidden, and the button gets
        // the bind text and orange style.
        courseIdEt.setVisibility(View.VISIBLE);
        courseContent.setVisibility(View.GONE);

        bindCourseBtn.setText(getResources().getText(R.string.course_bind_txt));
        bindCourseBtn.setBackgroundResource(R.drawable.btn_orange_border_conner_bg);
        // Focus goes to the id field with the keyboard shown, including after an unbind.
        InputMethodUtils.showSoftInput(courseIdEt);
    }

    private void bindExcellentCourseData(long courseId) {
        // Hides the keyboard that showUnbindView opened as soon as the request starts.
        InputMethodUtils.hideSoftInput(activity);
        AnyHttpHelper.sendRequest(new ExcellentCourseCreateParam(courseId), new ProgressAnyHttpListener<String>(activity) {
            @Override
            public void onSuccess(String o) {
                onBindSuccess(o);
            }

            public void onBindSuccess(String result) {
                super.onSuccess(result);
                ToastUtils.show(activity, activity.getString(R.string.excellent_course_bind_success_str));
                // Nothing is rendered from the create response; the course is fetched again so
                // showExcellCourseView fills the card and sets mHasBindCourse.
                loadExcellentCourseData();
            }

            @Override
            public void onError(ErrorCode error) {
                super.onError(error);
                ToastUtils.show(activity, GlobalUtils.toSafeString(error.getErrorMsg()));
            }
        });
    }

    private void unbindExcellentCourseData() {
        // Unlike the create request, the cancel request carries no course id.
        AnyHttpHelper.sendRequest(new ExcellentCourseCancelParam(), new ProgressAnyHttpListener<String>(activity) {
            @Override
            public void onSuccess(String o) {
                onUnbindSuccess(o);
            }

            public void onUnbindSuccess(String result) {
                super.onSuccess(result);
                ToastUtils.show(activity, activity.getString(R.string.excellent_course_unbind_success_str));

                //apply model
                mHasBindCourse = false;
                // The flag is cleared and the field emptied before showUnbindView, so the next tap
                // binds a newly typed id.
                courseIdEt.setText("");

                showUnbindView();
            }

            @Override
            public void onError(ErrorCode error) {
                super.onError(error);
                ToastUtils.show(activity, GlobalUtils.toSafeString(error.getErrorMsg()));
            }
        });
    }

    /**
     * Body the advice runs: it calls the base onCreate through super$onCreate and sets the layout,
     * then injects views, which needs the layout in place first.
     */
    static final void onCreate_aroundBody0(ExcellentCourseActivity ajc$this, Bundle savedInstanceState, JoinPoint joinPoint) {
        ajc$this.super$onCreate(savedInstanceState);
        ajc$this.setContentView(R.layout.activity_excellent_course);
        ButterKnife.inject(ajc$this);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExcellentCourseActivity.java", ExcellentCourseActivity.class);
        // Describes onCreate's signature once, for every makeJP call in onCreate.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.mine.ExcellentCourseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 68);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Lets the static body reach the base onCreate, which a static method cannot call through
        // super.
        super.onCreate(savedInstanceState);
    }

    // Rethrows any throwable from the advice unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before any onCreate.
        ajc$preClinit();
    }
}
