/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the scroll
 * view a rendered <scroller> uses. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ScrollView;

public class WXScrollView extends ScrollView {
    public WXScrollView(Context context) {
        super(context);
    }
}
