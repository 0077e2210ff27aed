/*
 * Shows a custom layout with a message and an action through a platform Toast, but drives it by
 * calling show and hide on the Toast's internal TN object, found by reflection, instead of
 * Toast.show(). Each show() hooks the internals again, replaces the window flags, sets full width,
 * and schedules hide() after duration seconds on a Handler. The showing flag pairs the calls:
 * show() is ignored while shown and hide() while hidden. Taps on the view with id action run the
 * Runnable from setClickAction.
 */
package com.taobao.tdvideo.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tdvideo.ui.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastCompat implements View.OnClickListener {
    private Context context;
    private Toast toast;
    private View view;
    /**
     * Seconds, not milliseconds: show() multiplies by 1000, so the default 2 hides after 2000 ms,
     * and zero or less keeps the toast until hide() is called.
     */
    private int duration = 2;
    /**
     * -1 leaves the window animation from the toast's own parameters in place.
     */
    private int animationRes = -1;
    private Runnable clickAction;
    /**
     * Used as the bottom offset each time show() hooks the internals, replacing any gravity set
     * earlier through setGravity.
     */
    private int yOffset;
    private boolean showing = false;

    private WindowManager windowManager;
    private Method showMethod, hideMethod;
    private Object toastTn;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object, and that thread must have one.
     */
    private Handler handler = new Handler();
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ToastCompat(final Context ctx) {
        context = ctx;
        if (toast == null) {
            toast = new Toast(ctx);
        }
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.float_toast_layout, null);
        view.findViewById(R.id.action).setOnClickListener(this);
    }

    public void show() {
        if (!showing) {
            TextView tv = (TextView) view.findViewById(R.id.message);
            toast.setView(view);
            hookToastInternals();
            // If reflection did not find both methods, the toast isn't shown and showing stays
            // false.
            if (showMethod == null || hideMethod == null) {
                return;
            }
            try {
                showMethod.invoke(toastTn);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
            // Set even when invoke threw above, so a later hide() still tries to hide it.
            showing = true;
            if (duration > 0) {
                handler.postDelayed(hideTask, duration * 1000);
            }
        }
    }


    public void hide() {
        if (showing) {
            // Removes the timer so an early hide doesn't leave a stale task that would hide a
            // later show too soon.
            handler.removeCallbacks(hideTask);
            try {
                hideMethod.invoke(toastTn);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
            showing = false;
        }
    }

    public void setClickAction(Runnable action) {
        clickAction = action;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Lasts only until the next show(), which resets gravity to bottom-center with the stored
     * yOffset.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    // Reaches into the Toast's internal TN object so the toast can be shown and hidden directly
    private void hookToastInternals() {
        try {
            // Reads private framework fields by name; any lookup failure is only printed, and
            // show() skips showing when the show or hide method was not found.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn = tnField.get(toast);

            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");

            Field paramField = toastTn.getClass().getDeclaredField("mParams");
            paramField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramField.get(toastTn);
            // Flags are replaced outright, not combined with the existing ones: the window takes
            // no focus and touches outside it go to windows behind.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (animationRes != -1) {
                layoutParams.windowAnimations = animationRes;
            }

            Field nextViewField = toastTn.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // Copies the view given to setView into TN's next-view field so TN has a view to
            // display when its show method is invoked.
            nextViewField.set(toastTn, toast.getView());
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so gravity is applied even when reflection failed.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, yOffset);
    }

    @Override
    public void onClick(View v) {
        if (clickAction != null) {
            clickAction.run();
        }
    }
}
