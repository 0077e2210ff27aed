/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the view a
 * page hands to WXSDKInstance.setRenderContainer; the rendered page is put into it. */
package com.taobao.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }

    public RenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
