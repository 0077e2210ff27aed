/*
 * Process-wide holder of full-screen state for video screens, reached through getInstance. init
 * sets the starting full-screen and landscape flags. toggleScreen flips full screen, rotates the
 * activity when landscape is set, changes the decor view's system UI flags and then notifies each
 * registered listener. While in full screen, a decor listener hides the bars again two seconds
 * after they reappear, and toggleNavigationAtFullScreen alternates between hiding and showing the
 * navigation bar.
 */
package com.taobao.tdvideo.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 管理全屏状态
 */
public class ToggleScreenControl {

    /**
     * Created eagerly as the single instance. Its state outlives any one activity, so call init to
     * set the flags for each new screen.
     */
    private static ToggleScreenControl mInstance = new ToggleScreenControl();

    private boolean mIsFullScreenMode;

    /**
     * Only init sets this. When true, toggleScreen also switches orientation: landscape in full
     * screen, portrait otherwise.
     */
    private boolean mIsLandscape;

    /**
     * registerOnScreenChangedListener keeps this free of duplicates. Listeners are held strongly
     * until they are unregistered.
     */
    private List<OnScreenChangedListener> mListeners = new ArrayList<>();


    private final static long DEFAULT_AUTO_DELAY = 2000;

    /**
     * Bound to the main looper, so the delayed re-hide runs on the UI thread, where decor view
     * flags are changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true by showFullScreen and false by showFullScreenWithNavigation.
     * toggleNavigationAtFullScreen picks the next mode from it.
     */
    public boolean mHasHideNavigation;

    public static ToggleScreenControl getInstance() {
        return mInstance;
    }

    public void init(boolean isFullScreenMode, boolean isLandscape) {
        mIsFullScreenMode = isFullScreenMode;
        mIsLandscape = isLandscape;
    }

    public void toggleScreen(Activity activity) {
        // The flip comes first, so the orientation choice and the listener callbacks both see the
        // new value. For example, after init(false, true) one call requests landscape, hides the
        // bars and notifies with true; a second call requests portrait, clears the flags and
        // notifies with false.
        mIsFullScreenMode = !mIsFullScreenMode;
        if (mIsLandscape) {
            if (mIsFullScreenMode) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (mIsFullScreenMode) {
            showFullScreen(activity);
            // The re-hide listener is attached on entering full screen. It stays on the decor view
            // after exit but acts only while mIsFullScreenMode is true.
            addNavigationShowHideListener(activity);
        } else {
            exitFullScreen(activity);
        }
        for (OnScreenChangedListener listener : mListeners) {
            listener.onScreenChanged(mIsFullScreenMode);
        }
    }

    public void registerOnScreenChangedListener(OnScreenChangedListener listener) {
        // Duplicates are detected by equals and ignored, so each listener is called once per
        // toggle.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterOnScreenChangedListener(OnScreenChangedListener listener) {
        mListeners.remove(listener);
    }

    public boolean isFullScreenMode() {
        return mIsFullScreenMode;
    }

    public boolean isLandscape() {
        return mIsLandscape;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showFullScreen(Activity activity) {
        // A null or finishing activity returns before its window is touched, leaving
        // mHasHideNavigation unchanged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mHasHideNavigation = true;
        View decorView = activity.getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;

        // IMMERSIVE without STICKY lets a user swipe bring the bars back and clear FULLSCREEN. The
        // visibility listener watches for that bit.
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void exitFullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Show the status bar.
        int uiOptions = 0;

        // Zero clears every system UI flag, which shows both bars and restores the normal layout.
        decorView.setSystemUiVisibility(uiOptions);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showFullScreenWithNavigation(Activity activity) {
        mHasHideNavigation = false;
        View decorView = activity.getWindow().getDecorView();
        // Neither HIDE_NAVIGATION nor FULLSCREEN is set, so the bars stay visible, only dimmed by
        // LOW_PROFILE, while content still lays out beneath them.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }


    public void addNavigationShowHideListener(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The decor view keeps a single visibility listener, so each call replaces the previous
        // one rather than adding another.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // A cleared FULLSCREEN bit means the bars were revealed. The re-hide is
                        // scheduled only while still in full-screen mode.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            Log.i("ScreenUtils", "system bars are visible");
                            if (mIsFullScreenMode) {
                                autoHideFullScreenNavigationBar(activity);
                            }

                        } else {

                            Log.i("ScreenUtils", "system bars are NOT visible");
                        }
                    }
                });
    }


    private void autoHideFullScreenNavigationBar(final Activity activity) {
        // Clearing every pending message first leaves at most one re-hide queued, so repeated
        // reveals restart the two-second wait instead of stacking.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the delay ends, because full screen may have been exited
                // meanwhile.
                if (mIsFullScreenMode) {
                    showFullScreen(activity);
                }
            }
        }, DEFAULT_AUTO_DELAY);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void toggleNavigationAtFullScreen(Activity activity) {
        // For example, right after showFullScreen the flag is true, so this call shows the
        // navigation bar and the next call hides it again.
        if (mHasHideNavigation) {
            showFullScreenWithNavigation(activity);
        } else {
            showFullScreen(activity);
        }
    }


    /**
     * 隐藏状态栏
     */
    private void hideStatusBar(Activity activity) {
        // Below API 16 the window FLAG_FULLSCREEN is used; from 16 on, the decor view flags are
        // used.
        if (Build.VERSION.SDK_INT < 16) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    // 全屏状态变化监听
    public interface OnScreenChangedListener {

        void onScreenChanged(boolean isFullScreen);
    }

}
