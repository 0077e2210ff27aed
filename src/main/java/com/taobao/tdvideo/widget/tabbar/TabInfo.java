package com.taobao.tdvideo.widget.tabbar;

import java.lang.reflect.Method;

/**
 * Reads an entry of the tab list handed to the tab bars. The entries are the H5 pages' TabData
 * beans (title, icon, deactive_icon); they are read through their getters by name so the tab
 * bars do not depend on the H5 page model.
 */
final class TabInfo {

    private TabInfo() {
    }

    static String title(Object tab) {
        return call(tab, "getTitle");
    }

    static String icon(Object tab) {
        return call(tab, "getIcon");
    }

    static String deactiveIcon(Object tab) {
        return call(tab, "getDeactive_icon");
    }

    private static String call(Object tab, String getter) {
        if (tab == null) {
            return null;
        }
        if (tab instanceof CharSequence) {
            return "getTitle".equals(getter) ? tab.toString() : null;
        }
        try {
            Method method = tab.getClass().getMethod(getter);
            Object value = method.invoke(tab);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells the pager a tab was tapped, when it listens (the H5 pager does), then shows the page.
     */
    static void showPage(android.support.v4.view.ViewPager pager, String name, int position, boolean smooth) {
        if (pager == null) {
            return;
        }
        if (pager instanceof BottomTabItem.OnTagClickListener) {
            ((BottomTabItem.OnTagClickListener) pager).tagClick(name, position);
        }
        pager.setCurrentItem(position, smooth);
    }
}
