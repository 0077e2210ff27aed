/*
 * Runs 300 ms property animations on views. They cover vertical slides for panels entering and
 * leaving from below, alpha fades in and out, and a sideways shake. Only the two slides can report
 * completion, through an AnimationListener that notifyOnEnd attaches when one is given; the fades
 * and the shake report nothing. Each call starts its own animator and returns at once.
 */
package com.taobao.tdvideo.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * 浮层进出、提示条淡入淡出和输入框抖动的动画。
 */
public class AnimationUtils {

    private static final long DURATION = 300L;

    public interface AnimationListener {
        void onAnimationCompleted();
    }

    private AnimationUtils() {
    }

    /**
     * Slides the view up from below its own bottom edge into place; a view its caller hid until
     * the animation runs is made visible as it starts.
     */
    public static void enterAnimation(View view, final AnimationListener listener) {
        // Before layout the height is 0, so the slide then starts a full screen height below,
        // which still puts the view out of sight.
        float from = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        view.setTranslationY(from);
        // The translation is set before the view is made visible, so the view is not seen at its
        // final place before the animation starts.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, 0f);
        animator.setDuration(DURATION);
        notifyOnEnd(animator, listener);
        animator.start();
    }

    /**
     * Slides the view down out of sight; the listener then removes or hides it.
     */
    public static void exitAnimation(View view, final AnimationListener listener) {
        float to = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        // Starts from the view's current translation rather than 0, so the slide begins wherever
        // the view is now.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), to);
        animator.setDuration(DURATION);
        notifyOnEnd(animator, listener);
        animator.start();
    }

    private static void notifyOnEnd(Animator animator, final AnimationListener listener) {
        if (listener == null) {
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator calls onAnimationEnd after a cancel as well, so the listener also runs
                // when the slide is cancelled.
                listener.onAnimationCompleted();
            }
        });
    }

    public static void animateIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(DURATION);
        animator.start();
    }

    public static void animateOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * Shakes the view sideways the given number of times.
     */
    public static void shake(View view, int times) {
        float distance = 8 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
        // CycleInterpolator(times) turns progress into a sine wave with that many cycles, so the
        // view swings between +distance and -distance and ends at 0. The duration is 100 ms per
        // cycle, so times 3 takes 300 ms; a count below 1 still gets 100 ms.
        animator.setInterpolator(new CycleInterpolator(times));
        animator.setDuration(100L * Math.max(1, times));
        animator.start();
    }
}
