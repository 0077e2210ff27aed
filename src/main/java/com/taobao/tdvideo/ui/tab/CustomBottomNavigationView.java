/*
 * A bottom bar holding four CustomBottomNavigationMenuView tabs, inflated from
 * view_custom_bottom_navigation, that reports taps to listeners and marks which tab is selected. A
 * tab click, a direct call to performMenuViewSelected with a tab id, or autoPerformWendaoMenuView
 * all go through performMenuViewSelected. It first lets handleSelectedAction choose between
 * reporting a selection and a reselection, then marks one tab selected and the other three
 * unselected. Because that choice runs before the state changes, it can see whether the tapped tab
 * was already selected. Setting the selected listener can also select the home tab when the
 * selectDefaultMenuItem attribute is set.
 */
package com.taobao.tdvideo.ui.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.tdvideo.ui.R;

/**
 * 底部Tab菜单
 */
public class CustomBottomNavigationView extends LinearLayout implements View.OnClickListener {

    /** 首页功能tab */
    private CustomBottomNavigationMenuView menuViewOne;
    /** 淘答兔闻tab */
    private CustomBottomNavigationMenuView menuViewTow;
    /** 问道功能tab */
    private CustomBottomNavigationMenuView menuViewThird;
    /** 我的功能tab */
    private CustomBottomNavigationMenuView menuViewFive;
    /** 默认选中 */
    private int mDefaultSelectItem = -1;

    /** 监听 */
    private OnNavigationItemSelectedListener onNavigationItemSelectedListener;
    /** 重新选中监听 */
    private OnNavigationItemReselectedListener onNavigationItemReselectedListener;

    public CustomBottomNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public CustomBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomNavigationView);
        int indexCount = typedArray.getIndexCount();
        for(int curIndex = 0; curIndex < indexCount; curIndex++) {

            int theIndex = typedArray.getIndex(curIndex);
            if(theIndex == R.styleable.CustomBottomNavigationView_selectDefaultMenuItem) {
                // Stays -1 when the attribute is absent; any value above -1 makes
                // setOnNavigationItemSelectedListener select the home tab.
                mDefaultSelectItem = typedArray.getInteger(theIndex, -1);
            }
        }
        // 使用typedArray之后，需要做recycle
        typedArray.recycle();

        // 根据布局文件加载menuView的布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_bottom_navigation, null);
        // The layout is inflated without a parent, so its root's layout params are dropped and
        // these are used instead.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        // 初始化各View
        initViews(view);
    }

    /**
     * 初始化各View
     *
     * @param view
     */
    private void initViews(View view) {

        // bind ui
        menuViewOne = (CustomBottomNavigationMenuView) view.findViewById(R.id.home);
        // The layout must hold CustomBottomNavigationMenuView elements with all four ids;
        // otherwise the cast fails, or setOnClickListener below throws on a null field.
        menuViewTow = (CustomBottomNavigationMenuView) view.findViewById(R.id.tao_da_tu_wen);
        menuViewThird = (CustomBottomNavigationMenuView) view.findViewById(R.id.wen_dao);
        menuViewFive = (CustomBottomNavigationMenuView) view.findViewById(R.id.wo_de);

        // 添加监听
        menuViewOne.setOnClickListener(this);
        // All four tabs share this view as their click listener; onClick tells them apart only by
        // view id.
        menuViewTow.setOnClickListener(this);
        menuViewThird.setOnClickListener(this);
        menuViewFive.setOnClickListener(this);
    }

    /**
     * 被点击
     *
     * @param view 被点击的对象
     */
    @Override
    public void onClick(View view) {

        // 点击事件之后，需要做对应的处理
        performMenuViewSelected(view.getId());
    }

    /**
     * 手动选中问道
     */
    public void autoPerformWendaoMenuView() {
        // The third tab is selected through the normal path, then the selected listener is called
        // directly with it. With no selected listener set, the direct call throws a
        // NullPointerException that the catch prints and swallows, after the tab state has already
        // changed.
        try {

            performMenuViewSelected(R.id.wen_dao);
            onNavigationItemSelectedListener.onNavigationItemSelected(menuViewThird);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 添加监听
     *
     * @param listener 菜单选中监听
     */
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        try {

            onNavigationItemSelectedListener = listener;

            // 手动选中第一个
            if (mDefaultSelectItem > -1) {

                // The same pattern as autoPerformWendaoMenuView: the home tab is selected through
                // the normal path, then the new listener is called directly with it. This happens
                // only when the attribute gave mDefaultSelectItem a value above -1.
                performMenuViewSelected(R.id.home);
                onNavigationItemSelectedListener.onNavigationItemSelected(menuViewOne);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 添加重新选中监听
     *
     * @param listener
     */
    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener listener) {

        // Unlike the selected-listener setter, this makes no default selection.
        onNavigationItemReselectedListener = listener;
    }

    /**
     * 执行菜单的选中事件
     *
     * @param viewId 被选中的view ID
     */
    public void performMenuViewSelected(int viewId) {

        // 每一个被点击的View都应该做 选中、添加监听 然后其他的设置为未选中的状态
        if(viewId == R.id.home) {
            // handleSelectedAction must run before setSelected, because it reads isSelected() to
            // tell a repeat tap from a new one. An id that matches none of the four tabs changes
            // nothing and reports nothing.
            handleSelectedAction(menuViewOne);
            menuViewOne.setSelected();
            menuViewTow.setUnselected();
            menuViewThird.setUnselected();
            menuViewFive.setUnselected();
        } else if(viewId == R.id.tao_da_tu_wen) {
            handleSelectedAction(menuViewTow);
            menuViewOne.setUnselected();
            menuViewTow.setSelected();
            menuViewThird.setUnselected();
            menuViewFive.setUnselected();
        } else if(viewId == R.id.wen_dao) {
            handleSelectedAction(menuViewThird);
            menuViewOne.setUnselected();
            menuViewTow.setUnselected();
            menuViewThird.setSelected();
            menuViewFive.setUnselected();
        } else if(viewId == R.id.wo_de) {
            handleSelectedAction(menuViewFive);
            menuViewOne.setUnselected();
            menuViewTow.setUnselected();
            menuViewThird.setUnselected();
            menuViewFive.setSelected();
        }
    }

    /**
     * 处理选中的事件
     *
     * @param view 被选中的view
     */
    private void handleSelectedAction(CustomBottomNavigationMenuView view) {
        // Worked case: a function tab that is already selected and tapped again goes to the
        // reselected listener. The same tab tapped while unselected, or any tab without a
        // function, goes to the selected listener. A repeat tap on a selected tab without a
        // function is therefore reported as a new selection. If the reselected listener is null, a
        // reselect falls through to the selected listener.
        if(null != onNavigationItemReselectedListener && view.isSelected() && view.hasFunctionView()) {
            onNavigationItemReselectedListener.onNavigationItemReselected(view);
        } else if(null != onNavigationItemSelectedListener) {
            onNavigationItemSelectedListener.onNavigationItemSelected(view);
        }
    }

    /**
     * 点击选择监听
     */
    public interface OnNavigationItemSelectedListener {
        /**
         * The boolean result is ignored by every caller in this class.
         */
        boolean onNavigationItemSelected(CustomBottomNavigationMenuView item);
    }

    /**
     * 重新选择监听
     */
    public interface OnNavigationItemReselectedListener {

        void onNavigationItemReselected(CustomBottomNavigationMenuView item);
    }
}
