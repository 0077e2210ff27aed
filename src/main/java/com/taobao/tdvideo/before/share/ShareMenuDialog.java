/*
 * A dialog without a title that shows the share menu layout at the bottom of the screen, using the
 * bottom animation style, and stretches to full width once shown.
 */
package com.taobao.tdvideo.before.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.tdvideo.R;

public class ShareMenuDialog  extends Dialog{

    public ShareMenuDialog(Context context) {
        super(context);
        Window window = getWindow();
        // requestFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_menu_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimationStyle);
        window.setBackgroundDrawable(null);

    }

    @Override
    public void show() {
        // Size is applied after super.show(), so full width and wrap-content height replace the
        // default window size.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0f;
        lp.verticalMargin = 0f;
        window.setAttributes(lp);
    }

}
