/*
 * A popup window whose showTip and hideTip methods have empty bodies, so calling them changes
 * nothing.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.widget.PopupWindow;

public class TDTipView extends PopupWindow {

    public TDTipView(Context context) {
        super(context);
    }

    public void showTip() {
    }

    public void hideTip() {
    }
}
