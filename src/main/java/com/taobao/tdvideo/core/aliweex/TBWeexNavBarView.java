/*
 * Navigation bar view that inflates R.layout.navigation_bar into itself and keeps references to
 * its parts. Setters fill in the left item, the centre title area and the right item, and they
 * return this for chaining. Taps go through OnClickWrapperListener into a caller-supplied
 * Runnable; when the left item is given neither text nor icon, a tap finishes the host Activity
 * instead. The title area shows exactly one of three layouts: an icon, a title-and-subtitle pair,
 * or a single title in mTitleText2. setStyle parses colours with Color.parseColor, which throws
 * IllegalArgumentException on a string it cannot read.
 */
package com.taobao.tdvideo.core.aliweex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

public class TBWeexNavBarView extends LinearLayout {

    private TextView mTitleText;
    private TextView mSubtitleText;
    private TextView mLeftItemText;
    private ImageView mLeftItemIcon;
    private ImageView mTitleIcon;
    private ImageView mRightItemIcon;
    private TextView mRightItemText;

    private LinearLayout mBarLeftItemLayout;
    private View mBootomLine;
    private TextView mTitleText2;

    private RelativeLayout bar;


    public TBWeexNavBarView(Context context) {
        super(context);
        initView(context);
    }

    public TBWeexNavBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TBWeexNavBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each of the three constructors calls this, so the child references are set before any setter
     * runs. Each setter relies on these ids existing in the layout.
     */
    private void initView(Context context) {
        View inflate = inflate(context, R.layout.navigation_bar, this);
        mLeftItemText = (TextView) inflate.findViewById(R.id.bar_left_item);
        mLeftItemIcon = (ImageView) inflate.findViewById(R.id.bar_left_item_icon);
        mBarLeftItemLayout = (LinearLayout) inflate.findViewById(R.id.bar_left_item_layout);
        mTitleText = (TextView) inflate.findViewById(R.id.bar_title_text);
        mSubtitleText = (TextView) inflate.findViewById(R.id.bar_subtitle_text);
        mTitleIcon = (ImageView) inflate.findViewById(R.id.bar_title_icon);
        mTitleText2 = (TextView) inflate.findViewById(R.id.bar_title_text_2);
        mRightItemText = (TextView) inflate.findViewById(R.id.bar_right_item);
        mRightItemIcon = (ImageView) inflate.findViewById(R.id.bar_right_item_icon);
        mBootomLine = inflate.findViewById(R.id.bar_bottom_line);
        bar = (RelativeLayout) inflate.findViewById(R.id.bar);


    }

    /**
     * 左侧点击事件
     *
     * @param title
     * @param icon
     * @param listener
     */
    public TBWeexNavBarView setLeftItem(String title, String icon, final Runnable listener) {
        // With neither title nor icon, the left item acts as a back button that finishes the
        // Activity, and its icon and text are left as they were.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(icon)) {
            mBarLeftItemLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    if (getContext() instanceof Activity)
                        ((Activity) getContext()).finish();
                }
            });
        } else {
            // The Runnable runs on tap, and a null Runnable makes the tap do nothing.
            mBarLeftItemLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    if (listener != null) {
                        listener.run();
                    }
                }
            });
            // An icon takes priority over the title: the icon is shown and the text hidden, even
            // when a title is also given.
            if (!TextUtils.isEmpty(icon)) {
                //来自本地的几个图标
                if (icon.equalsIgnoreCase("local://icon_navi_back")) {
                    AnyImageLoadHelper.loadResourceImage(mLeftItemIcon, R.mipmap.ic_goback);
                } else if (icon.equalsIgnoreCase("local://navbar_close_button")) {
                    AnyImageLoadHelper.loadResourceImage(mLeftItemIcon, R.mipmap.navbar_close_button);
                } else {
                    AnyImageLoadHelper.loadImageNoCache(mLeftItemIcon, icon);
                }
                mLeftItemIcon.setVisibility(VISIBLE);
                mLeftItemText.setVisibility(GONE);
            } else {
                //icon 为空，
                mLeftItemIcon.setVisibility(GONE);
                // A null title is shown as an empty string.
                mLeftItemText.setText(title == null ? "" : title);
            }
        }
        return this;
    }

    /**
     * 设置中间标题
     *
     * @param title
     * @param subtitle
     * @param icon
     */
    public TBWeexNavBarView setTitle(String title, String subtitle, String icon) {
        // Example: setTitle("Home", null, null) skips this branch and falls into the single-title
        // case, so mTitleText2 shows "Home" and the other title views are hidden.
        if (!TextUtils.isEmpty(icon)) {
            // The name is compared ignoring case. Anything other than this local name is loaded as
            // a remote image.
            if (icon.equalsIgnoreCase("local://icon_title")) {
                AnyImageLoadHelper.loadResourceImage(mTitleIcon, R.mipmap.ic_logo);
            } else {
                AnyImageLoadHelper.loadImageNoCache(mTitleIcon, icon);
            }
            //如果icon 存在,标题和副标题隐藏
            mTitleIcon.setVisibility(VISIBLE);
            mSubtitleText.setVisibility(GONE);
            mTitleText.setVisibility(GONE);
            mTitleText2.setVisibility(GONE);

        } else {
            mTitleIcon.setVisibility(GONE);
            //如果icon 不存在，并且标题和副标题存在，那么显示标题和副标题
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle)) {
                mTitleText.setText(title);
                mSubtitleText.setText(subtitle);
                mTitleText.setVisibility(VISIBLE);
                mSubtitleText.setVisibility(VISIBLE);
                mTitleText2.setVisibility(GONE);
            }
            //如果icon 不存在，并且标题存在，副标题不存在，那么只显示标题
            else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) {
                mTitleText2.setVisibility(VISIBLE);
                mTitleText2.setText(title);
                mTitleText.setVisibility(GONE);
                mSubtitleText.setVisibility(GONE);
            } else {
                //如果icon 不存在，并且标题不存在，那么隐藏标题
                mTitleText2.setVisibility(GONE);
                mTitleText.setVisibility(GONE);
                mSubtitleText.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * 右侧点击事件
     *
     * @param title
     * @param icon
     * @param listener
     */
    public TBWeexNavBarView setRightItem(String title, String icon, final Runnable listener) {
        // An empty title leaves whatever text was set before; it does not clear it.
        if (!TextUtils.isEmpty(title)) {
            mRightItemText.setText(title);
            mRightItemText.setVisibility(VISIBLE);
        }
        // An icon hides the text, so setRightItem("Share", url, r) shows only the icon.
        if (!TextUtils.isEmpty(icon)) {
            AnyImageLoadHelper.loadImageNoCache(mRightItemIcon, icon);
            mRightItemIcon.setVisibility(VISIBLE);
            mRightItemText.setVisibility(GONE);
        }
        // The click listener is bound to both the text view and the icon.
        OnClickWrapperListener clickListener = new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View view) {
                if (listener != null) {
                    listener.run();
                }
            }
        };
        mRightItemText.setOnClickListener(clickListener);
        mRightItemIcon.setOnClickListener(clickListener);
        return this;
    }


    /**
     * Hides the whole bar, including the left and right items.
     */
    public void hideBar() {
        this.setVisibility(GONE);

    }

    public void showBar() {
        this.setVisibility(VISIBLE);

    }

    //设置样式
    public void setStyle(String fontColor, String backgroundColor, int bottomWith, String bottomColor) {
        // Each colour is parsed where it is used. If the background colour fails after a valid
        // font colour, the text colours stay changed and the exception still propagates.
        if (!TextUtils.isEmpty(fontColor)) {
            // 字体颜色
            mLeftItemText.setTextColor(Color.parseColor(fontColor));
            mTitleText.setTextColor(Color.parseColor(fontColor));
            mSubtitleText.setTextColor(Color.parseColor(fontColor));
            mRightItemText.setTextColor(Color.parseColor(fontColor));
            mTitleText2.setTextColor(Color.parseColor(fontColor));
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            //背景色
            bar.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        // The height is set in pixels on the existing layout params. A value of -1 hides the line,
        // while 0 and other negative values leave its size and visibility unchanged.
        if (bottomWith > 0) {
            //底部分割线宽度
            mBootomLine.getLayoutParams().height = bottomWith;
            mBootomLine.setVisibility(VISIBLE);
        } else if (bottomWith == -1) {
            mBootomLine.setVisibility(GONE);
        }

        // The colour applies even when the line is hidden, so a later positive width shows it in
        // that colour.
        if (!TextUtils.isEmpty(bottomColor)) {
            //底部分割线颜色
            mBootomLine.setBackgroundColor(Color.parseColor(bottomColor));
        }
    }


    /**
     * Replaces any left-item listener with one that finishes the host Activity, the same behaviour
     * setLeftItem gives for empty inputs.
     */
    public void setDefalutHandleBackEvent() {
        if (mBarLeftItemLayout != null) {
            mBarLeftItemLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    if (getContext() instanceof Activity)
                        ((Activity) getContext()).finish();
                }
            });
        }
    }


    /**
     * 标题加载
     *
     * @param title
     */
    public void takeTilteMode(String title) {
        // With null subtitle and icon, a non-empty title goes to the single-title view. The later
        // colour call targets that same view.
        setTitle(title, null, null);
        // Hides the left item and the divider, leaving only the title on the bar.
        mBarLeftItemLayout.setVisibility(GONE);
        setTitleTextColor(Color.parseColor("#ffffff"));
        mBootomLine.setVisibility(GONE);
    }

    /**
     * 设置背景图
     *
     * @param drawable
     */
    public void setBarBackgroundDrawable(Drawable drawable) {
        // Set on the same inner layout that setStyle colours, so whichever of the two is called
        // last decides the background.
        bar.setBackground(drawable);


    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        // Colours only the single-title view. The two-line title, subtitle and item texts keep
        // their colours.
        mTitleText2.setTextColor(color);
    }
}
