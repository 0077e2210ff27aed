/* Stand-in for MagicIndicator (MIT, not on Maven Central): a rounded line under the selected tab,
 * sliding (and blending colours) between tabs while the pager scrolls. MODE_MATCH_EDGE (default):
 * the line spans the tab; MODE_EXACTLY: it is setLineWidth wide, centred on the tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Computes the line's rectangle in update() and draws it in onDraw. The left and right edges are
 * blended between the current tab and the next one by the scroll offset. Unlike the library, this
 * stub also recomputes the line on every setter, on a size change and on a page selection while
 * idle, not only while scrolling.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgb = new ArgbEvaluator();
    private List<PositionData> mPositions = new ArrayList<PositionData>();
    private List<Integer> mColors;
    private float mLineHeight;
    private float mLineWidth;
    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    private float mRoundRadius;
    private int mScrollState;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        update();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        update();
    }

    /**
     * Any mode value is accepted here, and anything but MODE_EXACTLY acts as match-edge; the
     * library's setMode throws IllegalArgumentException for an unsupported mode.
     */
    public void setMode(int mode) {
        mMode = mode;
        update();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        update();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = colors == null ? null : Arrays.asList(colors);
        update();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList == null ? new ArrayList<PositionData>() : dataList;
        update();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        update();
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == 0) {
            mPosition = position;
            mOffset = 0f;
            update();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void update() {
        if (mPositions.isEmpty()) {
            mLineRect.setEmpty();
            invalidate();
            return;
        }
        int last = mPositions.size() - 1;
        int curIndex = Math.max(0, Math.min(mPosition, last));
        int nextIndex = Math.max(0, Math.min(mPosition + 1, last));
        PositionData cur = mPositions.get(curIndex);
        PositionData next = mPositions.get(nextIndex);
        float left = cur.mLeft + (next.mLeft - cur.mLeft) * mOffset;
        float right = cur.mRight + (next.mRight - cur.mRight) * mOffset;
        if (mMode == MODE_EXACTLY) {
            float center = (left + right) / 2f;
            left = center - mLineWidth / 2f;
            right = center + mLineWidth / 2f;
        }
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        if (mColors != null && !mColors.isEmpty()) {
            int c1 = mColors.get(curIndex % mColors.size());
            int c2 = mColors.get(nextIndex % mColors.size());
            mPaint.setColor((Integer) mArgb.evaluate(mOffset, c1, c2));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLineRect.isEmpty()) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
