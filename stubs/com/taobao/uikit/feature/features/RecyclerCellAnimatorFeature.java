/* Stand-in for the UI kit's cell animation feature (not served by any registry): cells that come
   into view while the list scrolls fade and slide in; a cell leaving the list is reset. */
package com.taobao.uikit.feature.features;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerCellAnimatorFeature extends AbsFeature<RecyclerView> {
    private static final long DURATION_MS = 250;
    /** Share of the cell's size that it slides in from. */
    private static final float OFFSET_RATIO = 0.25f;

    private int mLastDelta;

    @Override
    protected void onAttachedToHost(final RecyclerView host) {
        host.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mLastDelta = dy != 0 ? dy : dx;
            }
        });
        host.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (host.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && mLastDelta != 0) {
                    animateIn(host, view, mLastDelta > 0);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.animate().cancel();
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }
        });
    }

    private static void animateIn(RecyclerView host, View view, boolean forward) {
        boolean vertical = host.getLayoutManager() == null || host.getLayoutManager().canScrollVertically();
        float size = vertical ? view.getHeight() : view.getWidth();
        if (size <= 0) {
            size = vertical ? host.getHeight() / 8f : host.getWidth() / 8f;
        }
        float offset = (forward ? 1 : -1) * size * OFFSET_RATIO;
        view.setAlpha(0f);
        if (vertical) {
            view.setTranslationY(offset);
        } else {
            view.setTranslationX(offset);
        }
        view.animate().alpha(1f).translationX(0f).translationY(0f).setDuration(DURATION_MS).start();
    }
}
