/*
 * Reports the activity's create, resume, pause and destroy events to UserTrackHelper under a page
 * name. Events pass through only while that name is non-empty, so an activity that never calls
 * setPageName is not tracked.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;

public abstract class BaseFragmentActivity extends FragmentActivity{
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass must call setPageName before super.onCreate, or the create event is skipped.
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onCreatePage(pageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onDestroyPage(pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onPausePage(pageName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.onResumePage(pageName);
        }
    }

    /**
     * Later lifecycle events use whatever name is current when they fire.
     */
    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
