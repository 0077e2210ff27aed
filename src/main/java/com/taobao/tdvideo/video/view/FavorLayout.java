/*
 * Draws floating like icons that rise from the bottom of the view along random Bezier paths.
 * addFavor takes the next of eighteen drawables in turn, wraps it in a FavorObject and starts an
 * animator set. The set plays a 500 ms enter, which scales the icon and its alpha up from 0.2 to
 * 1, together with a 4000 ms Bezier path. The path's update listener writes x, y and alpha into
 * the object and then invalidates. onDraw paints every live object centred on its point at its
 * scale, and the end listener takes the object out of the shared list. At most fifty objects are
 * live at once, and addFavor(count) spreads a batch over two seconds.
 */
package com.taobao.tdvideo.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.taobao.tdvideo.core.utils.BezierEvaluator;
import com.taobao.tdvideo.video.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 点赞控件
 */
public class FavorLayout extends View {
    /**
     * The icon pool is loaded once in init. Objects that use the same picture share one Drawable
     * instance, which is why onDraw resets its alpha and bounds right before each draw.
     */
    private ArrayList<Drawable> mDrawables;
    /**
     * Holds the objects that are animating now: addFavor adds them, the end listener removes them,
     * and onDraw reads them. The animator callbacks run on the looper of the thread that started
     * the animation.
     */
    private ArrayList<FavorObject> mFavorObjects;
    /**
     * Set in onMeasure. Animations built before the first measure see a size of 0.
     */
    private int mWidth;
    private int mHeight;
    private static final int FAVOR_DURATION = 2000;
    private static final int MAX_COUNT = 50;
    private int mCurrentIndex = 0;
    /**
     * These defaults are replaced in init by the first drawable's intrinsic size, and every icon
     * is drawn at that size times its scale.
     */
    private int mDrawableWidth = 70; //点赞的图片尺寸
    private int mDrawableHeight = 70;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == mFavorObjects || mFavorObjects.size() <= 0) {
            return;
        }
        for (int i = 0; i < mFavorObjects.size(); i++) {
            // Alpha is stored as a fraction from 0 to 1 and converted to the Drawable range of 0
            // to 255; for example, 0.5 gives 127.
            mFavorObjects.get(i).getDrawable().setAlpha((int) (mFavorObjects.get(i).getAlpha() * 255));
            // The bounds are centred on x and y. With a 70 px icon at scale 0.5 and x = 100, left
            // is (int)(100 - 17.5) = 82 and right is 117.
            mFavorObjects.get(i).getDrawable().setBounds(
                    (int) (mFavorObjects.get(i).getX() - mFavorObjects.get(i).getScaleX() * mDrawableWidth / 2),
                    (int) (mFavorObjects.get(i).getY() - mFavorObjects.get(i).getScaleY() * mDrawableHeight / 2),
                    (int) (mFavorObjects.get(i).getX() + mFavorObjects.get(i).getScaleX() * mDrawableWidth / 2),
                    (int) (mFavorObjects.get(i).getY() + mFavorObjects.get(i).getScaleY() * mDrawableHeight / 2));
            mFavorObjects.get(i).getDrawable().draw(canvas);
        }
    }

    private Random random = new Random();

    private void init() {
        mDrawables = new ArrayList<>();
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_1));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_2));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_3));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_4));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_5));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_6));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_7));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_8));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_9));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_10));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_11));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_12));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_13));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_14));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_15));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_16));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_17));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_18));

        mDrawableWidth = mDrawables.get(0).getIntrinsicWidth();
        mDrawableHeight = mDrawables.get(0).getIntrinsicHeight();

        // Field initializers run before the constructor body calls init, so these interpolators
        // and random are already set here.
        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;

        mFavorObjects = new ArrayList<>();
    }

    /**
     * 添加点赞
     */
    public void addFavor() {
        // Once fifty objects are live, a further request is dropped, not queued.
        if (mFavorObjects.size() >= MAX_COUNT) {
            return;
        }

        // Wraps back to the first icon after the eighteenth.
        if (mCurrentIndex >= mDrawables.size()) {
            mCurrentIndex = 0;
        }

        FavorObject favorObject = new FavorObject();
        favorObject.setDrawable(mDrawables.get(mCurrentIndex));
        mCurrentIndex++;

        mFavorObjects.add(favorObject);
        // The listener is attached before start, so the object leaves the list when its whole set
        // ends.
        Animator animator = getAnimator(favorObject);
        animator.addListener(new AnimEndListener(favorObject));
        animator.start();
        invalidate();
    }

    /**
     * 批量添加点赞
     *
     * @param count
     */
    public void addFavor(int count) {
        if (count <= 0) {
            return;
        }
        // Spreads the requests over FAVOR_DURATION: count 4 gives steps of 500 ms, posted at 0,
        // 500, 1000 and 1500 ms.
        int duration = FAVOR_DURATION / count;
        for (int i = 0; i < count; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFavor();
                }
            }, i * duration);
        }
    }

    private Animator getAnimator(FavorObject top) {
        int offset = mDrawableWidth / 2;
        int centerOffsetX = mWidth;
        // The start x sits near the right edge. With a 70 px icon, offset is 35 and nextInt gives
        // 0 to 34. In a 400 px view that yields 0..34 - 17 + 400 - 70, so x falls between 313 and
        // 347.
        int startOffsetX = random.nextInt(offset) - offset / 2 + centerOffsetX - mDrawableWidth;
        AnimatorSet enter = getEnterAnimtor(top, startOffsetX);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(top, startOffsetX);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(enter, bezierValueAnimator);
        // An interpolator set on an AnimatorSet is applied to each of its child animations.
        set.setInterpolator(accdec);
        set.setTarget(top);
        return set;
    }

    //属性动画
    private AnimatorSet getEnterAnimtor(final FavorObject target, int offset) {
        // ObjectAnimator finds setAlpha, setScaleX and setScaleY on FavorObject by property name
        // through reflection, so those setter names must stay as they are.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1f);

        AnimatorSet enter = new AnimatorSet();
        // The enter lasts 500 ms while the path lasts 4000 ms, so the scale reaches full size
        // early and then holds.
        enter.setDuration(500);
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    //贝塞尔曲线动画
    private ValueAnimator getBezierValueAnimator(final FavorObject target, int startX) {
        // 初始化一个BezierEvalutor
        int centerOffsetX = mWidth / 2;
        int startOffsetY = (mHeight - mDrawableHeight) / 2;
        int moveWidth = mWidth;
        //控件宽度大于图片宽度时随机取水平位置
        if (mWidth > mDrawableWidth) {
            // moveWidth is random in the range from 0 up to the view width minus the icon width.
            // If the view is no wider than the icon, moveWidth keeps the full width.
            moveWidth = random.nextInt(mWidth - mDrawableWidth);
        }

        //通过中心点向左或向右移动
        int turnWidth;
        // turnWidth moves the second control point across the centre. With width 400 the centre is
        // 200: moveWidth 50 gives a turn of 250, and moveWidth 300 gives 100.
        if (moveWidth >= centerOffsetX) {
            turnWidth = moveWidth - centerOffsetX;
        } else {
            turnWidth = moveWidth + centerOffsetX;
        }

        // The control points sit above and below the vertical middle by up to a quarter of the
        // free height. For example, height 400 and a 70 px icon give startOffsetY 165 and
        // moveHeight 0 to 81.
        int moveHeight = startOffsetY > 0 ? random.nextInt(startOffsetY / 2) : 0;

        PointF pointF1 = getPointF(moveWidth, startOffsetY + moveHeight);
        PointF pointF2 = getPointF(turnWidth, startOffsetY - moveHeight);

        // The evaluator gets the two control points and produces each frame's PointF between the
        // start, 10 px above the bottom, and the end on the top edge, both at startX.
        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(startX, mHeight - 10), new PointF(startX, 0));
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration(4000);
        return animator;
    }

    private PointF getPointF(int width, int moveHeight) {
        PointF pointF1 = new PointF();
        pointF1.x = width;
        pointF1.y = moveHeight;
        return pointF1;
    }


    //动画监听
    class AnimEndListener extends AnimatorListenerAdapter {
        private FavorObject target;

        public AnimEndListener(FavorObject target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // This is the only place objects leave the list, so onDraw keeps painting each object
            // until its set ends.
            mFavorObjects.remove(target);
        }
    }

    //贝塞尔曲线帧回调
    class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private FavorObject target;

        public BezierListener(FavorObject target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让爱心随着曲线走啦
            PointF pointF = (PointF) animation.getAnimatedValue();
            // Each frame copies the evaluated point into the object, sets its alpha to fall from 1
            // to 0 as the animated fraction rises, and requests a redraw.
            target.setX(pointF.x);
            target.setY(pointF.y);
            // 这里顺便做一个alpha动画
            target.setAlpha(1 - animation.getAnimatedFraction());
            invalidate();
        }
    }

    /**
     * Mutable per-icon state that the animators write and onDraw reads. Alpha and scale are
     * fractions of full opacity and full icon size, and they start at 0, so an object drawn before
     * its first frame is invisible.
     */
    public static class FavorObject {
        //alpha， x，y ，drawable
        private float alpha;
        private float x;
        private float y;
        private float scaleX;
        private float scaleY;

        private Drawable drawable;

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

    }
}
