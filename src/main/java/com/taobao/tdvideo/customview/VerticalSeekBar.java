/*
 * A SeekBar that is measured, sized and drawn sideways so it runs vertically. onMeasure and
 * onSizeChanged swap width and height before passing them to SeekBar, and onDraw rotates the
 * canvas so the horizontal bar appears bottom to top. Touches map the Y coordinate to progress,
 * with the top as the maximum. fromUser records whether the latest change came from touch or from
 * setProgress_.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	/**
	 * True after a touch sets progress and false after setProgress_; isFormUser returns it.
	 */
	private boolean fromUser;
	private Drawable thumb;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Places the thumb along the track, where scale is the fraction of progress from 0 to 1; for
	 * example, 200 available, a 20-wide thumb, offset 0 and scale 0.5 put its left edge at 90. A
	 * gap of Integer.MIN_VALUE keeps the thumb's current top and bottom.
	 */
	private void layoutThumb(int w, Drawable first, float scale, int gap) {
		int available = w - getPaddingLeft() - getPaddingRight();

		int thumbWidth = first.getIntrinsicWidth();
		int thumbHeight = first.getIntrinsicHeight();
		int thumbPos = (int) (scale * (available - thumbWidth + 2
				* getThumbOffset()));
		int top, bottom;
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = first.getBounds();
			top = oldBounds.top;
			bottom = oldBounds.bottom;
		} else {
			top = gap;
			bottom = gap + thumbHeight;
		}
		first.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
	}

	public boolean isFormUser() {
		return fromUser;
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 and shifting by the view height maps the horizontal drawing into the
		// tall view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The specs are passed swapped so SeekBar measures a horizontal bar, and the result is
		// swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int Oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, Oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// With max 100 and height 400, a touch at y=100 gives 100 - 25 = 75.
			int progress = getMax()
					- (int) (getMax() * event.getY() / getHeight());
			fromUser = true;
			setProgress(progress);
			// Runs the swapped-size layout again so the thumb follows the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	public void setProgress_(int progress) {
		fromUser = false;
		setProgress(progress);
		// Uses the drawable stored by setThumb, with progress divided by 100 as the scale.
		layoutThumb(getHeight(), thumb, progress / 100f, Integer.MIN_VALUE);
	}

	@Override
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
		super.setThumb(thumb);
	}

}
