/*
 * Hosts one of two course fragments, chosen by the "fragment_tag" intent extra, and runs its
 * onCreate body through an AspectJ around-closure handed to PermissionAspect. onCreate packs the
 * activity, the bundle and the join point into MyCourseListAtivity$AjcClosure1. That closure's run
 * calls the static onCreate_aroundBody0, which calls super through super$onCreate, sets the layout
 * and swaps in the fragment. With tag 1 an edit button is shown, and it toggles edit mode by
 * posting EditModeEvent on the default EventBus.
 */
package com.taobao.tdvideo.before.mycourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.mycourse.event.EditModeEvent;
import com.taobao.tdvideo.core.external.utils.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：我的课程列表页面
 */
public class MyCourseListAtivity extends BaseActivity {

    /**
     * Static join point describing onCreate, built once in the static initializer and reused for
     * every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private TextView editButton;

    private FragmentManager fragmentManager;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyCourseListAtivity.java", MyCourseListAtivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.mycourse.MyCourseListAtivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 32);
    }

    /**
     * The body runs as a static method that takes the activity explicitly, so fields are reached
     * through activity and super.onCreate through super$onCreate.
     */
    static final void onCreate_aroundBody0(final MyCourseListAtivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_mycourse);

        // The tag doubles as the index into fragments: 0 selects MyCourseFragment and 1 selects
        // MyCourseDownloadFragment; only these two values index an entry.
        int tagId = activity.getIntent().getIntExtra("fragment_tag", 0);

        TextView tagName = (TextView) activity.findViewById(R.id.text_tag_name);
        activity.editButton = (TextView) activity.findViewById(R.id.edit_button);

        View viewById = activity.findViewById(R.id.back_button);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Only tag 1 shows and wires the edit button, and setupViews relies on editButton having
        // been looked up above.
        if(tagId == 1){
            tagName.setText("我下载的课程");
            activity.editButton.setVisibility(View.VISIBLE);

            activity.setupViews();
        }

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyCourseFragment());
        fragments.add(new MyCourseDownloadFragment());

        activity.changeTab(fragments,tagId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.c();
            Object[] state = {this, savedInstanceState, joinPoint};
            // Any Throwable from the closure, checked or not, is rethrown unchanged through
            // rethrow$.
            aspect.a(new MyCourseListAtivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void setupViews() {

        // The button's tag stores the current mode as a Boolean, and a click posts the opposite
        // mode and flips the tag and the label. For example, tag false posts EditModeEvent(true)
        // and shows 取消. Analytics is tracked only when leaving edit mode.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = (Boolean)v.getTag();
                if(isSelect != null && isSelect==true){
                    EventBus.getDefault().post(new EditModeEvent(false));
                    v.setTag(false);
                    editButton.setText("编辑");

                    Analytics.trackControlClick("page_download","button-bianji");
                    //编辑模式和非编辑模式
                }else{
                    EventBus.getDefault().post(new EditModeEvent(true));
                    v.setTag(true);
                    editButton.setText("取消");
                }
            }
        });

        // The initial tag false makes the first click enter edit mode; a null tag would behave the
        // same.
        editButton.setTag(false);
    }

    private void changeTab(List<Fragment> fragments, int tag) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace puts the chosen fragment into the container, and commit schedules the
        // transaction rather than running it at once.
        fragmentTransaction.replace(R.id.layout_courseFragment, fragments.get(tag));
        fragmentTransaction.commit();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so checked exceptions pass through;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
