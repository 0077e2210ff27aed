/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): told when the
 * instance creates a component, its view, and before it destroys it. */
package com.taobao.weex;

import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

public interface ComponentObserver {
    void onCreate(WXComponent component);

    void onPreDestory(WXComponent component);

    void onViewCreated(WXComponent component, View view);
}
