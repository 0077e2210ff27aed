/*
 * Shows a one-off confirmation toast on an activity: a white, framed toast with dark message text
 * and an orange action button that runs the caller's callback when clicked, displayed for 2750 ms.
 */
package com.taobao.tdvideo.ui.toast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;

import com.taobao.tdvideo.ui.DisplayUtils;
import com.taobao.tdvideo.ui.toast.utils.PaletteUtils;

public class CustomSuperToast {

    public static synchronized void showSubmitSuccessToast(final Activity context, final Runnable callback) {
        DisplayUtils.getStatusBarHeight(context);
        // In AnimationUtils, animation type 2 is the case that slides the view in from the left
        // while fading it in.
        SuperActivityToast.create(context, new Style(), 2).setButtonText("去查看").setButtonTextColor(Color.parseColor("#ff6c00"))
                .setOnButtonClickListener("good_tag_name", null, new SuperActivityToast.OnButtonClickListener() {
                    @Override
                    public void onClick(View view, Parcelable token) {
                        // The callback is dereferenced only here, on a button click, so a null
                        // callback fails at click time rather than when the toast is built.
                        callback.run();
                    }
                }).setText("您的问题已成功提交").setTextColor(Color.parseColor("#333333")).setDuration(2750).setAnimations(2)
                .setColor(PaletteUtils.colorFromHex("FFFFFF")).setFrame(4).show();
    }
}
