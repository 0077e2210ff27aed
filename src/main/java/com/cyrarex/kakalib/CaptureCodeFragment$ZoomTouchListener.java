/*
 * Turns touches on the camera preview into zoom changes by moving the fragment's zoom seek bar.
 * One finger dragged vertically steps zoom by the vertical distance, and a two-finger pinch steps
 * it by the change in spacing between the fingers. onTouch keeps the finger count, the last Y
 * position and the last finger spacing between events, and funnels every change through
 * adjustZoom. Touch down and touch up or cancel also post messages 0 and 1 to the fragment's
 * cameraHandler, whose meaning that handler decides.
 */
package com.cyrarex.kakalib;

import android.view.MotionEvent;
import android.view.View;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

	public class CaptureCodeFragment$ZoomTouchListener implements
			View.OnTouchListener {
		public CaptureCodeFragment$ZoomTouchListener(
				CaptureCodeFragment captureCodeFragment) {
			this.fragment = captureCodeFragment;
			pointerCount = 0;
			zoomDistanceStep = 0F;
			scrollStep = 50;
		}

		/**
		 * Measures the straight-line distance between pointers 0 and 1, so the event must carry at
		 * least two pointers; it is only called on a second finger going down or on a move with
		 * two or more fingers.
		 */
		private float getPointerDistance(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * 
		 * @param zoom
		 *            进值负值都可以
		 */
		private void adjustZoom(float zoom) {
			KakaLibLog.Logd("ScanFragment", "zoom:" + zoom);
			// The float step is added before the int cast, so the sum is truncated toward zero:
			// progress 2 + 1.3 gives 3, and 3 - 1.3 gives 1. setProgress then reaches the
			// fragment's seek bar change listener.
			int newProgress = (int) (fragment.zoomSeekBar.getProgress() + zoom);
			if (newProgress < 0) {
				newProgress = 0;
			}
			if (newProgress > fragment.zoomSeekBar.getMax()) {
				newProgress = fragment.zoomSeekBar.getMax();
			}
			KakaLibLog.Logd("ScanFragment", "zoom newProgress" + newProgress);
			fragment.zoomSeekBar.setProgress(newProgress);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When any guard fails, false leaves the event unconsumed, so the rest of that gesture
			// is not delivered here.
			if (!fragment.zoomControlEnabled) {
				return false;
			} 
			if (fragment.cameraManager == null) {
				return false;
			} 
			if (fragment.zoomSeekBar == null) {
				return false;
			} 
			if (!fragment.zoomSeekBar.isEnabled()) {
				return false;
			}

			// Integer math in order: with a bar 700 px high and 7 steps, this gives 700 / 7 * 3 /
			// 5 = 60 px per zoom step.
			int singleFingerDiff = fragment.zoomSeekBar.getMeasuredHeight() / fragment.zoomSteps
					* 3 / 5;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				KakaLibLog.Loge("ScanFragment", "onTouch ACTION_DOWN");
				fragment.cameraHandler.removeMessages(1);
				fragment.cameraHandler.sendEmptyMessage(0);
				// A pinch must change finger spacing by this much before zoom moves; on a 1080 px
				// wide screen it is 1080 / 7 = 154 px.
				scrollStep = KaKaLibUtils.getScreenSize(fragment.getActivity()).x / 7;
				pointerCount = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerDistance = getPointerDistance(event);
				pointerCount += 1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerCount -= 1;
				// Takes the baseline Y from whichever of the first two fingers stays down, so a
				// later one-finger drag doesn't jump.
				lastTouchY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
				break;
			case MotionEvent.ACTION_MOVE:
				if (pointerCount < 2) {
					float et = event.getY();
					float ep = Math.abs(et - lastTouchY);
					if (ep > singleFingerDiff) {
						// Dragging up (negative Y change) zooms in: a 90 px upward move with a 60
						// px step adds 90 / 60 = 1.5. The baseline resets only after a step, so
						// slow drags build up until they cross the threshold.
						adjustZoom(-(et - lastTouchY) / singleFingerDiff);
						lastTouchY = et;
					}
				} else {
					float ef = getPointerDistance(event);
					// Spacing growing from 200 to 400 px with a 154 px step passes 354 and adds
					// 200 / 154 ≈ 1.3; shrinking past the lower bound gives a negative step. The
					// baseline moves only after an adjustment.
					if (ef > pointerDistance + scrollStep) {
						adjustZoom((ef - pointerDistance) / scrollStep);
						pointerDistance = ef;
					}
					if (ef < pointerDistance - scrollStep) {
						adjustZoom((ef - pointerDistance) / scrollStep);
						pointerDistance = ef;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				KakaLibLog.Loge("ScanFragment", "onTouch ACTION_UP");
				fragment.cameraHandler
						.sendEmptyMessageDelayed(1, 2000L);
				pointerCount = 0;
				break;
			default:
				break;
			}
			return true;
		}

		final CaptureCodeFragment fragment;
		float pointerDistance;
		float lastTouchY;
		int scrollStep;
		private int pointerCount;
		float zoomDistanceStep;
	}
