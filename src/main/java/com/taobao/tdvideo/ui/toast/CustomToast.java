/*
 * Shows a bottom-aligned toast with a message and a tappable action that runs the given Runnable.
 * One Toast object is reused across calls, but each call inflates a fresh layout, sets it on that
 * toast and reapplies offset, duration and text before showing. The method is synchronized on the
 * instance so concurrent calls don't interleave on the shared toast.
 */
package com.taobao.tdvideo.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.ui.R;

public class CustomToast {
    private Toast toast;

    public synchronized void show(Context context, String content, int duration, final Runnable action) {
        DisplayUtils.init(context);
        if (toast == null) {
            toast = new Toast(context);
        }
        View toastRootView = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        toast.setView(toastRootView);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dip2px(60.0F));
        toast.setDuration(duration);
        TextView textView = (TextView) toastRootView.findViewById(R.id.toast_text);
        textView.setText(content);
        View actionView = toastRootView.findViewById(R.id.toast_action);
        actionView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                action.run();
            }
        });
        toast.show();
    }
}
