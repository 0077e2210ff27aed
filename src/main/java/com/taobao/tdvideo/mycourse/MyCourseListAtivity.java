/*
 * Hosts one of two course screens, chosen by the "fragment_tag" intent extra: 0 (the default) is
 * the course list and 1 is the downloads list. For downloads it titles the page and shows an edit
 * button. The button toggles edit mode by posting EditModeEvent on the EventBus, and
 * MyCourseDownloadFragment.onEvent receives it.
 */
package com.taobao.tdvideo.mycourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.mycourse.event.EditModeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListAtivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private TextView editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        int fragment_tag = getIntent().getIntExtra("fragment_tag", 0);
        TextView tag_name = (TextView) findViewById(R.id.text_tag_name);
        editButton = (TextView)findViewById(R.id.edit_button);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (fragment_tag == 1) {
            tag_name.setText("我下载的课程");
            editButton.setVisibility(View.VISIBLE);
            setupViews();
        }
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new MyCourseFragment());
        fragmentList.add(new MyCourseDownloadFragment());
        // The tag indexes this list, so only 0 and 1 select a fragment, and any other value makes
        // list.get throw.
        changeTab(fragmentList, fragment_tag);
    }

    private void setupViews() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag holds the current edit state, and null counts as not editing. For
                // example, the first tap sees false, posts true and shows "取消"; the next tap sees
                // true, posts false, shows "编辑" and logs the analytics event.
                Boolean isEdit = (Boolean) v.getTag();
                if (isEdit != null && isEdit) {
                    EventBus.getDefault().post(new EditModeEvent(false));
                    v.setTag(false);
                    editButton.setText("编辑");
                    Analytics.event("page_download","button-bianji");
                } else {
                    EventBus.getDefault().post(new EditModeEvent(true));
                    v.setTag(true);
                    editButton.setText("取消");
                }
            }
        });
        // The tag starts as false, so the first tap always enters edit mode.
        editButton.setTag(false);
    }

    private void changeTab(List<Fragment> list, int tag) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = list.get(tag);
        // replace swaps out any fragment already in the container for the chosen one.
        transaction.replace(R.id.layout_courseFragment, fragment);
        transaction.commit();
    }

}
