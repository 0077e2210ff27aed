/* Stand-in for the account SDK's screen UI helper (not served by any registry): the dialogs and
 * toasts of one activity. Made for an activity; it holds the activity. */
package com.ali.user.mobile.base.helper;

import android.app.Activity;

public class ActivityUIHelper {
    private final Activity mActivity;

    public ActivityUIHelper(Activity activity) {
        mActivity = activity;
    }
}
