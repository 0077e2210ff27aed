/* Stand-in for the account SDK's SMS-send callback (not served by any registry). */
package com.ali.user.mobile.ui.widget;

public interface SendResultCallback {
    void onSuccess();

    void onFail();
}
