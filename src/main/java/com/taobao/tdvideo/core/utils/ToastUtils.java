/*
 * Shows short toasts, returning at once for a null context or empty message, and moves calls made
 * off the main thread onto it through a main-looper handler.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示。空文本不提示；非主线程调用时转到主线程。
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is shown only on the main thread; other threads fall through to the post
        // below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context is preferred so the toast holds no activity; the given
            // context is used if getApplicationContext returns null.
            Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                    message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Runs showToast again on the main thread, where the null and empty checks
                    // repeat and the looper check now passes.
                    showToast(context, message);
                }
            });
        }
    }
}
