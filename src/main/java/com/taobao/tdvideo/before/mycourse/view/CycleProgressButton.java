/*
 * A button that draws a circular progress arc from 0 to 100, starting at the top and running
 * clockwise, with an optional state-aware inner drawable and an optional icon on top. The stroke
 * width drives two insets: the arc rectangle, so the stroke is not clipped, and the inner
 * rectangle computed in onSizeChanged, which also sizes the icon bitmap. onDraw paints in a fixed
 * order: the arc first, then the inner drawable, then the icon. When the size is not exact,
 * measurement falls back to the background's intrinsic size. release() recycles the icon bitmap
 * and detaches both drawables.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class CycleProgressButton extends Button {
    private static final String TAG = "CycleProgressButton";

    // Data
    private Context mContext;
    /**
     * Stays -1 only until initCycleProgressButton calls setProgressWidth; both the arc inset and
     * the inner rectangle are derived from it.
     */
    private float mProgressWidth = -1f;

    // UI
    Paint mProgressPaint;
    private Bitmap mIconBitmap = null;
    private Drawable mIconDrawable = null;
    private Drawable mInnerDrawable = null;
    private PaintFlagsDrawFilter drawFilter;
    private Rect mIconSrcRect;
    private Rect mIconDstRect;
    private Rect mInnerDrawableRect;
    private int mWidth;
    private int mHeight;
    private int mProgress;
    private int mProgressColor;
    private RectF mRectF;

    public CycleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mIconDstRect = new Rect();
        mIconSrcRect = new Rect();
        mInnerDrawableRect = new Rect();
        mProgressColor = Color.WHITE;
        xValues = new float[6];
        startPoints = new PointF[2];
        controlPoints = new PointF[5];
        mRectF = new RectF();

        initCycleProgressButton();
    }

    private void initCycleProgressButton() {
        // Replaces the white set in the constructor before the paint is built, so the arc uses
        // this ARGB colour.
        mProgressColor = 0xFFFF4400;

        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);

        // Must run after mProgressPaint is created, because setProgressWidth writes the stroke
        // width onto the paint; the default is 4 px.
        setProgressWidth(4);

        // Installed on the canvas only when an inner drawable exists, enabling anti-aliasing and
        // bitmap filtering for that drawable and for the icon drawn after it.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Rasterises a drawable at the given size, or returns null for a null drawable, a non-positive
     * size or a failed allocation. Opaque drawables get RGB_565, which uses 2 bytes per pixel
     * instead of 4.
     */
    public static Bitmap createBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = null;
        if (drawable != null && width > 0 && height > 0) {
            Bitmap.Config config = drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565
                    : Bitmap.Config.ARGB_8888;

            try {
                bitmap = Bitmap.createBitmap(width, height, config);
                if (bitmap != null) {
                    Canvas canvas = new Canvas(bitmap);
                    final Rect curBound = drawable.getBounds();
                    // Bounds are stretched to the whole bitmap only while drawing and are then
                    // restored, so the caller's layout of the drawable is unchanged.
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                    drawable.setBounds(curBound);
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return bitmap;
    }

    /**
     * Sizes the bitmap from mInnerDrawableRect. Before onSizeChanged that rectangle is empty
     * (0x0), so createBitmap returns null and no icon is drawn until layout.
     */
    private void initIconBitmap() {
        if (mIconDrawable != null) {
            try {
                mIconBitmap = createBitmap(mIconDrawable, mInnerDrawableRect.width(), mInnerDrawableRect.height());
            } catch (Throwable throwable) {
                Log.e(TAG, throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * Source and destination rectangles are set together in onSizeChanged: the source covers the
     * whole bitmap and the destination is the inner rectangle, so the icon is drawn 1:1.
     */
    protected void drawIcon(Canvas canvas) {
        if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
            canvas.save();

            canvas.drawBitmap(mIconBitmap, mIconSrcRect, mIconDstRect, getPaint());

            canvas.restore();
        }
    }


    /**
     * The bitmap field is not cleared here; drawIcon's isRecycled check is what keeps a recycled
     * bitmap from being drawn afterwards.
     */
    public void release() {
        setOnClickListener(null);
        setTag(null);

        if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
            mIconBitmap.recycle();
        }

        if (mIconDrawable != null) {
            mIconDrawable.setCallback(null);
            mIconDrawable = null;
        }

        if (mInnerDrawable != null) {
            mInnerDrawable.setCallback(null);
            mInnerDrawable = null;
        }

        mContext = null;
    }

    /**
     * set progress width
     * @param progressWidth
     */
    public void setProgressWidth(float progressWidth) {
        mProgressWidth = progressWidth;
        mProgressPaint.setStrokeWidth(progressWidth);
    }

    /**
     * set position progress
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Clamped to 0..100; for example, 150 is stored as 100 and -5 as 0.
        if (progress < 0){
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        // invalidate() must be called on the UI thread; setProgressNotInUiThread uses
        // postInvalidate() for other threads.
        invalidate();
    }

    /**
     * set position progress not in ui thread
     * @param progress
     */
    public void setProgressNotInUiThread(int progress) {
        if (progress < 0){
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        postInvalidate();
    }

    float w;
    float[] xValues;
    PointF[] startPoints;
    PointF[] controlPoints;

    /**
     * set icon
     *
     * @param drawable
     */
    public void setIconDrawable(Drawable drawable) {
        // The bitmap is built at the current inner size; if the view is not laid out yet,
        // onSizeChanged rebuilds it later.
        mIconDrawable = drawable;
        initIconBitmap();
        postInvalidate();
    }

    /**
     * set icon
     *
     * @param resid
     */
    public void setIconResource(int resid) {
        setIconDrawable(getContext().getResources().getDrawable(resid));
    }

    /**
     * set inner drawable
     *
     * @param resid
     */
    @SuppressWarnings("deprecation")
    public void setInnerDrawable(int resid) {
        mInnerDrawable = getResources().getDrawable(resid);
        // Setting this view as the callback, together with verifyDrawable, lets the drawable's own
        // invalidations redraw this view.
        mInnerDrawable.setCallback(this);
        if (mInnerDrawable.isStateful()) {
            // Copies the current drawable state now; drawableStateChanged keeps it in sync after
            // that.
            mInnerDrawable.setState(getDrawableState());
        }
        if (getVisibility() == View.VISIBLE) {
            mInnerDrawable.setVisible(true, false);
        } else {
            mInnerDrawable.setVisible(false, false);
        }
        postInvalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (mInnerDrawable != null && mInnerDrawable.isStateful()) {
            mInnerDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw progress
        int w = getWidth();
        int h = getHeight();

        // The stroke is centred on the path, so the rectangle is inset by half its width. With a
        // 100 px view and a 4 px stroke, the rectangle is 2..98 and the stroke's outer edge
        // touches 0..100.
        mRectF.left = mProgressWidth/2;
        mRectF.top = mProgressWidth/2;
        mRectF.right = w - mProgressWidth/2;
        mRectF.bottom = h - mProgressWidth/2;

        // Float division keeps fractions; progress 25 sweeps 90 degrees from the top (-90) to the
        // three o'clock position.
        canvas.drawArc(mRectF,-90, 360 * (mProgress / 100f),false,mProgressPaint);

        if (mInnerDrawable != null) {
            canvas.setDrawFilter(drawFilter);
            // Bounds are reset every frame because setBounds is the only thing that positions the
            // drawable inside the ring.
            mInnerDrawable.setBounds(mInnerDrawableRect);
            // The bitwise OR is zero only when both scroll offsets are zero; otherwise the canvas
            // is shifted by the scroll and shifted back afterwards.
            if ((getScrollX() | getScrollY()) == 0) {
                mInnerDrawable.draw(canvas);
            } else {
                canvas.translate(getScrollX(), getScrollY());
                mInnerDrawable.draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }

        drawIcon(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // For AT_MOST or UNSPECIFIED specs with a background, the background's intrinsic size
        // replaces the spec size; without a background the spec size is used as-is.
        if (specMode != MeasureSpec.EXACTLY && getBackground() != null) {
            specSize = getBackground().getIntrinsicHeight();
        }
        mHeight = specSize;
        return mHeight;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY && getBackground() != null) {
            specSize = getBackground().getIntrinsicWidth();
        }
        mWidth = specSize;
        return mWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each side is inset by the stroke width minus one pixel, so the drawable overlaps the
        // ring by 1 px. For example, 100x100 with a 4 px stroke gives Rect(3,3,97,97), which is
        // 94x94. A fractional stroke such as 3.5 truncates to left 2 and right 97.
        mInnerDrawableRect = new Rect((int) mProgressWidth - 1,
                (int) mProgressWidth - 1,
                (int) (w - mProgressWidth + 1),
                (int) (h - mProgressWidth + 1));

        mIconSrcRect.set(0, 0, mInnerDrawableRect.width(), mInnerDrawableRect.height());
        mIconDstRect.set(mInnerDrawableRect.left, mInnerDrawableRect.top, mInnerDrawableRect.right, mInnerDrawableRect.bottom);

        // Rebuilt here because the bitmap's size depends on the inner rectangle computed above.
        initIconBitmap();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mInnerDrawable
                || super.verifyDrawable(who);
    }

}
