/*
 * Draws one dot per page of the bound pager, centred across the padded width and vertically in the
 * view, with the dot at currentPage in solid white and the rest in half-transparent white.
 * setViewPager registers this view as the pager's page-change listener and reads the pager's
 * current page. After that, onPageSelected updates currentPage and invalidates so that onDraw
 * repaints. Only page selection moves the highlight; scroll progress is ignored.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器：每页一个点，当前页实心高亮，跟随 ViewPager 翻页。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both radius and gap are pixels fixed at construction from the screen density: a 3 dp radius
     * and 8 dp between the edges of neighbouring dots.
     */
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        pageFill.setColor(0x80FFFFFF);
        currentFill.setColor(Color.WHITE);
    }

    /**
     * Binds to the pager, replacing any earlier binding, and shows its current page.
     */
    public void setViewPager(ViewPager pager) {
        // Rebinding the same pager, including null twice, only refreshes the page, so the listener
        // is never registered twice on one pager.
        if (viewPager == pager) {
            currentPage = pager == null ? 0 : pager.getCurrentItem();
            invalidate();
            return;
        }
        // Unregisters from the old pager first, so its page changes no longer move this
        // indicator's highlight.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Nothing is drawn for an empty adapter or a single page.
        if (count <= 1) {
            return;
        }
        // With 3 pages, a 6 px radius and a 16 px gap, total is 3*12 + 2*16 = 68 px. In a 200 px
        // view without padding, left is (200-68)/2 + 6 = 72, and the step of 28 px puts the
        // centres at 72, 100 and 128.
        float total = count * 2 * radius + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == currentPage ? currentFill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The new page shows on the next draw; scrolling between pages does not change it.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
