/*
 * Shows the seek target during a horizontal drag. adjustForward and adjustBackward differ only in
 * the arrow drawable they pass to show. show formats the position and the duration with
 * LiveHelper's getVideoTime, joins them with a slash and makes the panel visible. hidePanel hides
 * the panel.
 */
package com.taobao.tdvideo.video.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.helper.LiveHelper;

/**
 * Centered panel shown while a horizontal drag seeks: a forward or backward arrow and the target
 * time against the duration, e.g. "01:30/10:00". hidePanel() hides it.
 */
public class ProgressAdjustPanel extends FrameLayout {

    private ImageView mDirectionView;
    private TextView mTimeView;

    public ProgressAdjustPanel(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.parseColor("#99000000"));
        int padding = ScreenUtils.dp2px(getContext(), 12);
        box.setPadding(padding, padding, padding, padding);

        mDirectionView = new ImageView(getContext());
        // Fixed 40dp square for the arrow icon, so the box width does not change between the two
        // drawables.
        box.addView(mDirectionView, new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 40), ScreenUtils.dp2px(getContext(), 40)));

        mTimeView = new TextView(getContext());
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setTextSize(14);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 6dp gap separates the arrow from the time text.
        timeParams.topMargin = ScreenUtils.dp2px(getContext(), 6);
        box.addView(mTimeView, timeParams);

        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * position and duration go to getVideoTime unchanged, so they must be in whatever unit it
     * expects. Nothing clamps them, so a position past the duration is shown as given.
     */
    public void adjustForward(int position, int duration) {
        show(R.drawable.tdlive_icon_seek_right, position, duration);
    }

    public void adjustBackward(int position, int duration) {
        // The caller decides the direction from the drag; this method only picks the left arrow.
        show(R.drawable.tdlive_icon_seek_left, position, duration);
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    /**
     * Repeated calls during a drag just overwrite the icon and the text; nothing is queued or
     * animated.
     */
    private void show(int iconRes, int position, int duration) {
        mDirectionView.setImageResource(iconRes);
        // Both values go through the same formatter, so they always appear in one format; the
        // singleton is fetched on each call.
        mTimeView.setText(LiveHelper.getInstance().getVideoTime(position) + "/"
                + LiveHelper.getInstance().getVideoTime(duration));
        setVisibility(VISIBLE);
    }
}
