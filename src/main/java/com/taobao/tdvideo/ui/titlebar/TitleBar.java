/*
 * A title bar that inflates view_title_bar into itself and exposes its title text and back button
 * through setters. The setters return the bar, so calls can be chained. Each constructor ends up
 * in the three-argument one, which binds the child views before any setter can be used.
 */
package com.taobao.tdvideo.ui.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.ui.R;

/**
 * 顶部TitleBar
 */
public class TitleBar extends LinearLayout{

    /** 标题 */
    private TextView mTitleBarTitle;
    /** 返回按钮 */
    private LinearLayout mBackButton;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    /**
     * 初始化 各view
     * @param context
     * @param attrs
     */
    private void initViews(Context context, AttributeSet attrs) {

        // 根据布局文件加载标题栏的布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_title_bar, null);
        // The layout is inflated without a parent, so the width and height given here replace
        // whatever its root declares.
        this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleBarTitle = (TextView) view.findViewById(R.id.title_bar_title_name);
        mBackButton = (LinearLayout) view.findViewById(R.id.title_bar_back_button);
    }

    /**
     * 添加返回监听
     *
     * @param listener 监听的对象
     */
    public TitleBar setBackPressLinstener(View.OnClickListener listener) {

        // The back button is a LinearLayout container, so the listener fires for a tap anywhere on
        // that container.
        mBackButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置页面title name
     *
     * @param titleName
     * @return
     */
    public TitleBar setTitleName(String titleName) {

        // Returns this so calls can be chained, for example
        // setTitleName(name).setBackPressLinstener(listener).
        mTitleBarTitle.setText(titleName);
        return this;
    }
}
