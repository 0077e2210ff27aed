/*
 * A single bottom-navigation tab that reads its icons, label and optional function icon from XML
 * attributes, inflates view_navigation_view into itself and switches between a selected and an
 * unselected look. The constructor parses the attributes first and only then calls initViews,
 * because initViews applies the parsed drawables and text to the child views. initViews ends with
 * setUnselected, so each tab starts unselected. setSelected and setUnselected keep the isSelected
 * flag in step with the icon, the text colour and, for a tab with an extra function, which of the
 * main icon and function icon is visible. The badge methods act on their own views, apart from
 * selection.
 */
package com.taobao.tdvideo.ui.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tdvideo.ui.R;

/**
 * 底部导航菜单项
 */
public class CustomBottomNavigationMenuView extends FrameLayout implements ICustomBottomNavigationMenuView {

    /** 图标 */
    private ImageView mMenuIcon;
    /** 文字tips */
    private TextView mMenuIconTxt;
    /** 消息条数 */
    private TextView mMenuMessageCountText;
    /** 消息小红点 */
    private TextView mMenuMessageStatePoint;
    /** 功能icon */
    private ImageView mMenuFunctionClick;

    /** 图标选中 */
    private Drawable menuIconSelectedDrawable;
    /** 图标未选中 */
    private Drawable menuIconUnSelectedDrawable;
    /** 文字 */
    private String menuText;
    /** 拓展功能 */
    private boolean hasExtendFunction = false;
    /** 功能icon */
    private Drawable menuFunctionIconDrawable;
    /** 当前是否选中 */
    private boolean isSelected = false;

    public CustomBottomNavigationMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CustomBottomNavigationMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomNavigationMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomNavigationMenuView);
        // getIndexCount counts only the attributes actually set on this element, so any attribute
        // left out keeps its field default: null drawables and text, and false for
        // hasExtendFunction.
        int indexCount = typedArray.getIndexCount();
        for(int curIndex = 0; curIndex < indexCount; curIndex++) {

            int theIndex = typedArray.getIndex(curIndex);
            if(theIndex == R.styleable.CustomBottomNavigationMenuView_menuSelectIcon) {
                //选中icon
                menuIconSelectedDrawable = typedArray.getDrawable(theIndex);
            } else if (theIndex == R.styleable.CustomBottomNavigationMenuView_menuUnSelectIcon) {
                //未选中icon
                menuIconUnSelectedDrawable = typedArray.getDrawable(theIndex);
            } else if(theIndex == R.styleable.CustomBottomNavigationMenuView_menuText) {
                //显示文本
                menuText = typedArray.getString(theIndex);
            } else if(theIndex == R.styleable.CustomBottomNavigationMenuView_menuHasFunction) {
                //是否有功能
                hasExtendFunction = typedArray.getBoolean(theIndex, false);
            } else if (theIndex == R.styleable.CustomBottomNavigationMenuView_menuFunctionIcon) {
                //功能icon
                menuFunctionIconDrawable = typedArray.getDrawable(theIndex);
            }
        }
        // 使用typedArray之后，需要做recycle
        typedArray.recycle();

        // 根据布局文件加载menuView的布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_navigation_view, null);
        // Inflating with a null parent drops any layout params declared on the layout's root, so
        // width MATCH_PARENT and height WRAP_CONTENT are supplied here when attaching.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        // 初始化各View
        initViews(view);
    }

    /**
     * 初始化各View
     */
    private void initViews(View view) {

        // 初始化各View
        mMenuIcon = (ImageView) view.findViewById(R.id.menu_icon);
        mMenuIconTxt = (TextView) view.findViewById(R.id.menu_icon_txt);
        mMenuMessageCountText = (TextView) view.findViewById(R.id.menu_message_count_text);
        mMenuMessageStatePoint = (TextView) view.findViewById(R.id.menu_message_state_point);
        // These lookups need view_navigation_view to declare all five ids; a missing id leaves the
        // field null, and the later calls on it throw.
        mMenuFunctionClick = (ImageView) view.findViewById(R.id.menu_function_click);

        // 通过属性值初始化控件
        if (menuIconSelectedDrawable != null) mMenuIcon.setImageDrawable(menuIconUnSelectedDrawable);
        // A null label or function icon leaves whatever the layout itself defines in place.
        if(null != menuText) mMenuIconTxt.setText(menuText);
        if (null != menuFunctionIconDrawable) mMenuFunctionClick.setImageDrawable(menuFunctionIconDrawable);

        // 初始化各控件进入未选中状态
        setUnselected();
    }

    /**
     * 是否被选中
     *
     * @return
     */
    @Override
    public boolean isSelected() {
        // Overrides View.isSelected, so it returns this class's own flag, which only setSelected()
        // and setUnselected() change, rather than the state View.setSelected(boolean) would keep.
        return isSelected;
    }

    /**
     * 被选中
     */
    @Override
    public void setSelected() {

        // 图标和文字变色
        mMenuIcon.setSelected(true);
        // Both the icon view's selected state and its drawable are changed; with no menuSelectIcon
        // attribute the drawable set here is null.
        mMenuIcon.setImageDrawable(menuIconSelectedDrawable);
        mMenuIconTxt.setTextColor(getResources().getColor(R.color.text_selected));

        isSelected = true;

        // For a tab with an extra function, the selected state shows the function icon in place of
        // the main icon; INVISIBLE rather than GONE keeps the hidden view's space, so the layout
        // does not shift.
        if (hasFunctionView()) {
            // 如果有功能按钮，需要隐藏首图,显示功能图标
            mMenuIcon.setVisibility(View.INVISIBLE);
            mMenuFunctionClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消选中
     */
    @Override
    public void setUnselected() {

        // setUnselected also runs from initViews during construction, after all child view fields
        // have been bound.
        isSelected = false;

        // 图标和文字变色
        mMenuIcon.setSelected(false);
        mMenuIcon.setImageDrawable(menuIconUnSelectedDrawable);
        mMenuIconTxt.setTextColor(getResources().getColor(R.color.text_unselected));

        // Reverses the swap done in setSelected, so a function tab shows its main icon whenever it
        // is unselected.
        if (hasFunctionView()) {

            // 如果有功能按钮，需要显示首图，隐藏功能图标
            mMenuIcon.setVisibility(View.VISIBLE);
            mMenuFunctionClick.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置消息条数
     *
     * @param messageCount 消息条数
     */
    @Override
    public void setMessageCount(int messageCount) {
        // Zero or a negative count hides the badge and leaves its old text in place; for example 3
        // shows "3", while 0 hides it.
        if(messageCount > 0) {
            mMenuMessageCountText.setText(String.valueOf(messageCount));
            mMenuMessageCountText.setVisibility(View.VISIBLE);
        } else {
            mMenuMessageCountText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示红色小点
     *
     * @param isShow 是否显示小红点
     */
    @Override
    public void showRedPoint(boolean isShow) {
        mMenuMessageStatePoint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否有拓展功能
     *
     * @return
     */
    @Override
    public boolean hasFunctionView() {
        // Fixed at construction from the menuHasFunction attribute, and false when the attribute
        // is absent; it decides the icon swap above and whether the navigation bar treats a repeat
        // tap as a reselect.
        return hasExtendFunction;
    }
}
