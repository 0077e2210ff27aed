/*
 * Announces a view to accessibility services as a notification-state-changed event filled with the
 * view's own content, and returns whether anything was sent.
 */
package com.taobao.tdvideo.ui.toast.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * This class contains utility methods to work with Accessibility.
 */
public class AccessibilityUtils {

    /**
     * Sends an {@link AccessibilityEvent} describing the view when accessibility is enabled.
     */
    public static boolean sendAccessibilityEvent(View view) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) view
                .getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        // When accessibility is off, no event is obtained or sent and the caller gets false.
        if (!accessibilityManager.isEnabled()) {
            return false;
        }

        // The event carries the view's runtime class name and its app's package name;
        // dispatchPopulateAccessibilityEvent then lets the view add its own text before the event
        // is sent.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setClassName(view.getClass().getName());
        event.setPackageName(view.getContext().getPackageName());
        view.dispatchPopulateAccessibilityEvent(event);
        accessibilityManager.sendAccessibilityEvent(event);

        return true;
    }
}
