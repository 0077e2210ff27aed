/* Stand-in for RecyclerView-FlexibleDivider (com.yqritc:recyclerview-flexibledivider, not served by
   any registry): the base decoration with a solid colour, a size and a per-position visibility
   check. Only the members the app calls are kept. */
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Decides, per adapter position, whether the divider below that item is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Paint mPaint = new Paint();
    protected int mSize;
    protected VisibilityProvider mVisibilityProvider;

    protected FlexibleDividerDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
        mVisibilityProvider = builder.mVisibilityProvider != null ? builder.mVisibilityProvider
                : new VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        return false;
                    }
                };
    }

    protected boolean isHidden(int position, RecyclerView parent) {
        return position < 0 || mVisibilityProvider.shouldHideDivider(position, parent);
    }

    public static class Builder<T extends Builder> {
        protected final android.content.Context mContext;
        int mColor = 0xFFE7E7E7;
        int mSize = 2;
        VisibilityProvider mVisibilityProvider;

        public Builder(android.content.Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T color(int color) {
            mColor = color;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return (T) this;
        }
    }
}
