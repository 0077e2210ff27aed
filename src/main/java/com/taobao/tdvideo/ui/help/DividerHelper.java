/*
 * Attaches horizontal divider decorations to a RecyclerView with the flexible-divider library; the
 * methods differ in color, thickness, margin and which rows hide their divider. Each public method
 * does nothing for a null RecyclerView and otherwise adds a new decoration, so calling one twice
 * on the same view stacks two decorations. Most visibility rules apply only to TRecyclerView: its
 * header and footer counts are compared with the adapter count to detect a list with no content
 * rows. On any other RecyclerView those dividers are never hidden. addColoredDivider instead works
 * on any RecyclerView and only checks for an empty adapter.
 */
package com.taobao.tdvideo.ui.help;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class DividerHelper {

    /**
     * color and size go straight to the builder; dp is a margin in dp that ScreenUtils.dpToPx
     * converts to pixels.
     */
    public static void addDivider(final RecyclerView recyclerView, int color, int size, int dp) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(buildDivider(recyclerView, color, size, dp));
        }
    }

    private static HorizontalDividerItemDecoration buildDivider(final RecyclerView recyclerView, int color, int size,
                                                                int dp) {
        return new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                .color(color).size(size)
                .margin(ScreenUtils.dpToPx(recyclerView.getContext(), dp))
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {

                    // For a TRecyclerView, hides the divider at position 0 and every divider when
                    // headers plus footers make up the whole adapter count; for example, 1 header,
                    // 1 footer and an adapter count of 2 means no content rows, so nothing is
                    // drawn.
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        //如果有headerView或footerView，itemViews == 0 隐藏分割线
                        if (recyclerView instanceof TRecyclerView) {
                            TRecyclerView trv = (TRecyclerView) recyclerView;
                            return position == 0 || (trv.getHeaderViewsCount() + trv.getFooterViewsCount() == trv
                                    .getAdapter().getItemCount());
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * Same hiding rule as addDivider, but with a zero margin and the divider built inline.
     */
    public static void addEdgeDivider(final RecyclerView recyclerView, int color, int size) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                    .color(color).size(size)
                    .margin(ScreenUtils.dpToPx(recyclerView.getContext(), 0.0f))
                    .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {

                        @Override
                        public boolean shouldHideDivider(int position, RecyclerView parent) {
                            //如果有headerView或footerView，itemViews == 0 隐藏分割线
                            if (recyclerView instanceof TRecyclerView) {
                                TRecyclerView trv = (TRecyclerView) recyclerView;
                                return position == 0 || (trv.getHeaderViewsCount() + trv.getFooterViewsCount() == trv
                                        .getAdapter().getItemCount());
                            }
                            return false;
                        }
                    })
                    .build());
        }
    }

    public static void addColoredDivider(final RecyclerView recyclerView) {
        if (recyclerView != null) {
            // No size is set, so the builder's default thickness applies, with a fixed color and a
            // 0.5dp margin; dividers are hidden only while the adapter has no items.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                    .color(Color.parseColor("#E7E7E7")).margin(ScreenUtils.dpToPx(recyclerView.getContext(), 0.5f))
                    .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {

                        @Override
                        public boolean shouldHideDivider(int position, RecyclerView parent) {
                            //如果没有items ，隐藏分割线
                            return recyclerView.getAdapter().getItemCount() == 0;
                        }
                    })
                    .build());
        }
    }

    /**
     * Opposite position rule to addEdgeDivider: on a TRecyclerView only position 0 keeps its
     * divider, and even that one is hidden when there are no content rows.
     */
    public static void addInnerDivider(final RecyclerView recyclerView, int color, int size) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                    .color(color).size(size)
                    .margin(ScreenUtils.dpToPx(recyclerView.getContext(), 0.0f))
                    .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {

                        @Override
                        public boolean shouldHideDivider(int position, RecyclerView parent) {
                            //如果有headerView或footerView，itemViews == 0 隐藏分割线
                            if (recyclerView instanceof TRecyclerView) {
                                TRecyclerView trv = (TRecyclerView) recyclerView;
                                return position != 0 || (trv.getHeaderViewsCount() + trv.getFooterViewsCount() == trv
                                        .getAdapter().getItemCount());
                            }
                            return false;
                        }
                    })
                    .build());
        }
    }
}
