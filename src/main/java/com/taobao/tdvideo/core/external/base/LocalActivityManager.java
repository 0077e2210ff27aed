/*
 * Reads activities from a static stack by their distance from its top.
 */
package com.taobao.tdvideo.core.external.base;

import android.app.Activity;

import java.util.Stack;

public class LocalActivityManager{

    private static Stack<ActivityModel> activityStack = new Stack<ActivityModel>();

    public static class ActivityModel{

        private Activity activity;

        public Activity getActivity() {
            return activity;
        }

    }


    /**
     * parent counts down from the top, so 0 is the newest entry. Example: with 3 entries and
     * parent 1, index is 3 - 1 - 1 = 1. A parent at or beyond the size returns null, and parent
     * must not be negative.
     */
    public static Activity getActivity(int parent) {

        int index = activityStack.size() - 1 - parent;

        if (activityStack.size() > parent) {

            return activityStack.elementAt(index).getActivity();
        }
        else {

            return null;
        }

    }
}
