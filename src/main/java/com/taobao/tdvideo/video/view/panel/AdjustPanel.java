/*
 * Shows a brightness or volume level in a centered translucent box with a label and a horizontal
 * bar. Both adjust methods go through show, which clamps the fraction to 0..1, turns it into a
 * whole percent, updates the label and the bar, and makes the panel visible. The panel starts
 * hidden and stays up until the caller runs hidePanel.
 */
package com.taobao.tdvideo.video.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.tdvideo.core.utils.ScreenUtils;

/**
 * Centered panel shown while a vertical drag changes brightness or volume: the name of what is
 * changed, its level in percent and a bar. hidePanel() hides it until the next change.
 */
public class AdjustPanel extends FrameLayout {

    private TextView mTitleView;
    private ProgressBar mLevelBar;

    public AdjustPanel(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Sixty percent black (alpha 0x99) behind the white text keeps the label readable over
        // video.
        box.setBackgroundColor(Color.parseColor("#99000000"));
        int padding = ScreenUtils.dp2px(getContext(), 12);
        box.setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(14);
        mTitleView.setGravity(Gravity.CENTER);
        box.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mLevelBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 matches the whole percent that show computes, so the bar's progress equals
        // the number in the label.
        mLevelBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = ScreenUtils.dp2px(getContext(), 8);
        box.addView(mLevelBar, barParams);

        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Starts hidden; only show makes the panel visible.
        setVisibility(GONE);
    }

    public void adjustBrightness(float percent) {
        show("亮度", percent);
    }

    public void adjustVolume(float percent) {
        show("音量", percent);
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    private void show(String name, float percent) {
        // Clamps before rounding: 0.456 gives 46, 1.3 gives 100 and -0.2 gives 0.
        int level = Math.round(Math.max(0f, Math.min(1f, percent)) * 100);
        mTitleView.setText(name + " " + level + "%");
        mLevelBar.setProgress(level);
        setVisibility(VISIBLE);
    }
}
