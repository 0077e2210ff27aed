/*
 * A Button that paints a clockwise progress ring starting at the top, then an optional inner
 * drawable and icon bitmap inside the ring. setProgress or setProgressNotInUiThread clamps the
 * value to 0–100 and requests a redraw, and onDraw reads it to size the arc. onSizeChanged derives
 * the inner rectangle from the stroke width and rebuilds the icon bitmap at that size, so an icon
 * set before the first layout appears only once the view has a size. release detaches the
 * drawables and recycles the bitmap.
 */
package com.taobao.tdvideo.mycourse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class CycleProgressButton extends Button {
	private final static String TAG = "CycleProgressButton";

	Paint mProgressPaint;
	/**
	 * Stroke width in pixels. onDraw and onSizeChanged also use it to inset the arc and the inner
	 * rectangle.
	 */
	private float mProgressWidth = -1.0f;

	private Context mContext;

	private int mWidth;
	private int mHeight;

	private int mProgress;
	
    /**
     * The destination equals the inner rectangle and the source covers the whole bitmap, so the
     * icon is drawn without scaling.
     */
    private Rect mIconDstRect;
    private Rect mIconSrcRect;

    /**
     * Stays empty until onSizeChanged runs, so createBitmap returns null for any icon set before
     * then.
     */
    private Rect mInnerDrawableRect;
	private Drawable mInnerDrawable;
    private Drawable mIconDrawable;


	private PaintFlagsDrawFilter drawFilter;

	private int mProgressColor;

	float mStrokeWidth;

	float[] mCoordinates;
	PointF[] mStartPoints;
	PointF[] mEndPoints;
	private RectF mRectF;


    private Bitmap mIconBitmap;


	public CycleProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        mIconDstRect = new Rect();
        mIconSrcRect = new Rect();
        mInnerDrawableRect = new Rect();

        // initCycleProgressButton replaces this right away and copies the final colour into the
        // paint.
        mProgressColor = Color.WHITE;
        mCoordinates = new float[6];
        mStartPoints = new PointF[2];
        mEndPoints = new PointF[5];
        mRectF = new RectF();
        initCycleProgressButton();
	}

	private void initCycleProgressButton() {
		mProgressColor = 0xFFFF4400;
		mProgressPaint = new Paint();
		mProgressPaint.setStyle(Style.STROKE);
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(mProgressColor);
		// This call must come after the paint is created, because setProgressWidth writes the
		// stroke width into it.
		setProgressWidth(4);

		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

    
    /**
     * Renders the drawable, scaled to the target size, into a new bitmap. It returns null when the
     * drawable is null, a size is not positive, or allocation fails. Non-opaque drawables get
     * ARGB_8888 to keep transparency, and opaque ones get RGB_565, which uses half the memory per
     * pixel.
     */
    public static Bitmap createBitmap(Drawable icon, int targetWidth, int targetHeight){
        Bitmap result = null;
        if(icon != null && targetWidth > 0 && targetHeight > 0){
        	Config config = null;
	        if (icon.getOpacity() != PixelFormat.OPAQUE) {
				config = Config.ARGB_8888;
			} else {
				config = Config.RGB_565;
			}
	        try{
	        	result = Bitmap.createBitmap(targetWidth, targetHeight, config);
				if (result != null) {
					Canvas canvas = new Canvas(result);
					Rect bounds = icon.getBounds();
					// The bounds change only for this draw and are then restored, so other users
					// of the drawable still see its original bounds.
					icon.setBounds(0, 0, targetWidth, targetHeight);
					icon.draw(canvas);
					icon.setBounds(bounds);
				}
	        }catch(OutOfMemoryError e){
	        	Log.e(TAG, e.getMessage(), e);
	        }catch(Throwable e){
	        	Log.e(TAG, e.getMessage(), e);
	        }
	        
        }
        
		return  result;
    }

    /**
     * Rebuilds the bitmap at the current inner rectangle size. It runs when the icon changes and
     * when the view is resized.
     */
    private void initIconBitmap(){
        if(mIconDrawable != null){
	        try{
	            mIconBitmap = createBitmap(mIconDrawable, mInnerDrawableRect.width(), mInnerDrawableRect.height());
	        }catch(Throwable e){
	        	Log.e(TAG, e.getMessage(), e);
	        }
        }
        
    }

    protected void drawIcon(Canvas canvas) {
        // The recycled check covers a view that has been through release but is still drawn.
        if(mIconBitmap != null && !mIconBitmap.isRecycled()){
            canvas.save();
            canvas.drawBitmap(mIconBitmap, mIconSrcRect, mIconDstRect, getPaint());
            canvas.restore();
        }
    }


	/**
	 * Clears the listener and tag, recycles the icon bitmap, and unhooks both drawables so they no
	 * longer call back into this view.
	 */
	public void release(){
		setOnClickListener(null);
		setTag(null);
		if(mIconBitmap != null && !mIconBitmap.isRecycled()){
			mIconBitmap.recycle();
		}
		if(this.mIconDrawable != null){
			this.mIconDrawable.setCallback(null);
			this.mIconDrawable = null;
		}
		if(this.mInnerDrawable != null){
			this.mInnerDrawable.setCallback(null);
			this.mInnerDrawable = null;
		}
		mContext = null;
	}
	
	/**
	 * 设定进度环的进度条宽度
	 * 
	 * @param width
	 */
	public void setProgressWidth(float width) {
		mProgressWidth = width;
		mProgressPaint.setStrokeWidth(width);
	}

	/**
	 * 设定已下载进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Example: 150 becomes 100 and -5 becomes 0. invalidate must run on the UI thread, so
		// other threads must use setProgressNotInUiThread.
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		this.mProgress = progress;
		invalidate();
	}

	/**
	 * 在非UI线程设定进度
	 * @param progress
	 */
	public void setProgressNotInUiThread(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		this.mProgress = progress;
		// 使用postInvalidate可以直接在线程中更新ui
		postInvalidate();
	}

	/**
	 * 设定期望显示的图标
	 * 
	 * @param drawable
	 */
    public void setIconDrawable(Drawable drawable) {
		this.mIconDrawable = drawable;
		// The bitmap stays null if the view has not been sized yet, and onSizeChanged builds it
		// later.
		initIconBitmap();
        postInvalidate();
    }
    
    public void setIconResource(int resId){
    	setIconDrawable(this.getContext().getResources().getDrawable(resId));
    }

	/**
	 * 设定期望显示的图标
	 * 
	 * @param resId
	 */
	public void setInnerDrawable(int resId) {
		mInnerDrawable = getResources().getDrawable(resId);
		// With this view as the callback, and verifyDrawable accepting the drawable, the
		// drawable's own invalidations redraw the button.
		mInnerDrawable.setCallback(this);

		if (mInnerDrawable.isStateful()) {
			mInnerDrawable.setState(getDrawableState());
		}

		if (getVisibility() == VISIBLE) {
			mInnerDrawable.setVisible(true, false);
		} else {
			mInnerDrawable.setVisible(false, false);
		}
		postInvalidate();
	}

	/**
	 * Forwards each state change to the inner drawable so a stateful drawable follows presses and
	 * focus.
	 */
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
		int width = getWidth();
		int height = getHeight();

		// The rectangle is inset by half the stroke so the whole stroke stays inside the view.
		mRectF.left = mProgressWidth / 2;
		mRectF.top = mProgressWidth / 2;
		mRectF.right = width - mProgressWidth / 2;
		mRectF.bottom = height - mProgressWidth / 2;
		// The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise. Progress 25 gives a
		// 90-degree sweep ending at three o'clock. Passing false draws an open arc rather than a
		// wedge.
		canvas.drawArc(mRectF, -90, 360 * (mProgress / 100f), false,
				mProgressPaint);

		if (mInnerDrawable != null) {
			canvas.setDrawFilter(drawFilter);
			mInnerDrawable.setBounds(mInnerDrawableRect);
			// The OR is zero only when both offsets are zero. Otherwise the canvas, already
			// shifted by the scroll, is moved back so the drawable stays over the ring, then
			// shifted again before the icon is drawn.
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
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Unless the size is exact, the background's intrinsic height is used; for example,
		// wrap_content with a 48 by 48 background gives 48. Without a background the spec size is
		// taken.
		if (specMode != MeasureSpec.EXACTLY && getBackground() != null) {
			result = getBackground().getIntrinsicHeight();
		} else {
			result = specSize;
		}
		mHeight = result;
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode != MeasureSpec.EXACTLY && getBackground() != null) {
			result = getBackground().getIntrinsicWidth();
		} else {
			result = specSize;
		}
		mWidth = result;
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Each side is inset by the stroke width minus one pixel. Example: 100 by 100 with stroke
        // 4 gives Rect(3, 3, 97, 97), which is 94 by 94.
        mInnerDrawableRect = new Rect((int) mProgressWidth - 1,
                (int) mProgressWidth - 1, (int) (w - mProgressWidth + 1),
                (int) (h - mProgressWidth + 1));

        mIconSrcRect.set(0, 0, mInnerDrawableRect.width(), mInnerDrawableRect.height());
        mIconDstRect.set(mInnerDrawableRect.left, mInnerDrawableRect.top, mInnerDrawableRect.right, mInnerDrawableRect.bottom);

        initIconBitmap();

	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidation requests from the inner drawable redraw this view.
		return (who == mInnerDrawable) || super.verifyDrawable(who);
	}

}
