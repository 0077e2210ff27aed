/*
 * Maps a toast's integer animation type to platform window animation styles and to property
 * animators that move its view in and out. Every enter and exit animator runs for 250 ms and
 * always fades alpha; type 2 adds a horizontal slide, 3 a scale and 4 a vertical slide. The
 * animators are only built, not started, so callers must start them, and the toast's view must
 * already exist.
 */
package com.taobao.tdvideo.ui.toast.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.taobao.tdvideo.ui.toast.SuperActivityToast;

/**
 * This class contains utility methods to deal with animation and interpolation.
 */
public class AnimationUtils {

	public static int getAnimationStyle(int animationType) {
		// Any type other than 2, 3 or 4, including 1, falls back to the platform toast animation
		// style.
		int animationStyle = android.R.style.Animation_Toast;
		switch (animationType) {
			case 2:
				animationStyle = android.R.style.Animation_Translucent;
				break;
			case 3:
				animationStyle = android.R.style.Animation_Dialog;
				break;
			case 4:
				animationStyle = android.R.style.Animation_InputMethod;
				break;
		}
		return animationStyle;
	}

	/**
	 * Creates the enter {@link Animator} for the toast's animation type.
	 */
	public static Animator createEnterAnimator(final SuperActivityToast superActivityToast) {
		final Animator animator;

		// Alpha goes from 0 to 1 in every case, so each enter animation ends fully opaque.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

		switch (superActivityToast.getAnimations()) {
			case 1:
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), alpha)
						.setDuration(250L);
				break;
			case 2:
				// The view starts 500 px left of its laid-out position and slides to 0, so it
				// enters from the left.
				PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", -500f, 0f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), translationX, alpha)
						.setDuration(250L);
				break;
			case 3:
				// Scaling both axes from 0 to 1 makes the view grow into place.
				PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
				PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), scaleX, scaleY, alpha)
						.setDuration(250L);
				break;
			case 4:
				// The view starts 250 px below its position and rises into place.
				PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 250f, 0f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), translationY, alpha)
						.setDuration(250L);
				break;
			// Unknown types get the same plain fade as type 1.
			default:
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), alpha)
						.setDuration(250L);
				break;
		}

		return animator;
	}

	/**
	 * Creates the exit {@link Animator} for the toast's animation type.
	 */
	public static Animator createExitAnimator(final SuperActivityToast superActivityToast) {
		final Animator animator;

		// Exit animations mirror the enter ones and always end at alpha 0.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

		switch (superActivityToast.getAnimations()) {
			case 1:
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), alpha)
						.setDuration(250L);
				break;
			case 2:
				// Type 2 keeps moving right, to 500 px, so the view leaves on the side opposite to
				// where it came in.
				PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0f, 500f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), translationX, alpha)
						.setDuration(250L);
				break;
			case 3:
				PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
				PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), scaleX, scaleY, alpha)
						.setDuration(250L);
				break;
			case 4:
				// The view sinks 250 px, back the way type 4 brought it in.
				PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0f, 250f);
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), translationY, alpha)
						.setDuration(250L);
				break;
			default:
				animator = ObjectAnimator.ofPropertyValuesHolder(superActivityToast.getView(), alpha)
						.setDuration(250L);
				break;
		}

		return animator;
	}
}
