/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): a component
 * whose host view holds the host views of its children. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public void addChild(WXComponent child) {
        mChildren.add(child);
        child.createView();
        if (getHostView() != null && child.getHostView() != null) {
            getHostView().addView(child.getHostView());
        }
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    @Override
    public void destroy() {
        for (WXComponent child : mChildren) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
