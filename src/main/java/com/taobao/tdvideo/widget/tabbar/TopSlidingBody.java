/*
 * setItems builds one cell per title, each a quarter of the screen wide, and wires it to close the
 * panel and report its index. select recolours the cells, while show and keyBack only toggle
 * visibility. A cell's index in mCells equals the position it reports.
 */
package com.taobao.tdvideo.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel that drops down under a TopSlidingTab listing every tab title in a grid, for picking a
 * tab that is scrolled out of sight. Back (keyBack) or a pick closes it.
 */
public class TopSlidingBody extends LinearLayout {

    public interface OnItemPickListener {
        void onItemPick(int position);
    }

    /**
     * Sets both the grid's column count and each cell's width.
     */
    private static final int COLUMNS = 4;

    private final GridLayout mGrid;
    private final List<TextView> mCells = new ArrayList<>();
    private OnItemPickListener mListener;

    public TopSlidingBody(Context context) {
        this(context, null);
    }

    public TopSlidingBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2FFFFFF"));
        mGrid = new GridLayout(context);
        mGrid.setColumnCount(COLUMNS);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Taps on the empty area below the grid close the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBack();
            }
        });
        // Hidden until show() is called.
        setVisibility(GONE);
    }

    /**
     * Replaces every cell and the listener; titles must not be null.
     */
    void setItems(List<String> titles, OnItemPickListener listener) {
        mListener = listener;
        // Cleared together so mCells stays index-aligned with the grid and with the picked
        // positions.
        mGrid.removeAllViews();
        mCells.clear();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        // Based on the display width, not the panel's: on a 1080 px screen each cell is 270 px and
        // four fill a row.
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView cell = new TextView(getContext());
            cell.setText(titles.get(i));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so the listener runs with the panel already hidden.
                    keyBack();
                    if (mListener != null) {
                        mListener.onItemPick(position);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = width;
            mGrid.addView(cell, lp);
            mCells.add(cell);
        }
    }

    /**
     * A position outside the cells, such as -1, leaves every cell in the normal colour.
     */
    void select(int position) {
        for (int i = 0; i < mCells.size(); i++) {
            mCells.get(i).setTextColor(i == position ? BottomTabItem.COLOR_SELECTED : Color.parseColor("#333333"));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Closes the panel (the Back key while it is open).
     */
    public void keyBack() {
        // Only hides; it does not report whether the panel was open.
        setVisibility(GONE);
    }
}
