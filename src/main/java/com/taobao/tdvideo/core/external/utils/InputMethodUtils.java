/*
 * Static helpers that open and close the soft keyboard through InputMethodManager. Each method
 * returns quietly on a null activity, view or service. The activity variants pick the focused view
 * and fall back when nothing has focus. The hideKeyboard, showKeyboard and InputMethod methods
 * only forward to hideSoftInput and showSoftInput.
 */
package com.taobao.tdvideo.core.external.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与收起。
 */
public class InputMethodUtils {

    /**
     * Only static methods; no instances.
     */
    private InputMethodUtils() {
    }

    private static InputMethodManager manager(Context context) {
        // A null context gives a null manager, which every caller checks before use.
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard opened for the activity's focused view, if any.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // The decor view is the fallback, so there is still a window token to hide the
            // keyboard from when no view has focus.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(focus);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = manager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Made focusable first, because requestFocus fails on a view that cannot take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = manager(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the keyboard for the activity's focused view, or toggles it on when nothing has focus.
     */
    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftInput(focus);
            return;
        }
        InputMethodManager imm = manager(activity);
        if (imm != null) {
            // This is a toggle, so if the keyboard is already open, this call closes it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Same behaviour as hideSoftInput(Activity).
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void hideInputMethod(Activity activity) {
        hideSoftInput(activity);
    }

    public static void showInputMethod(Activity activity) {
        showSoftInput(activity);
    }
}
