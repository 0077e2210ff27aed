/*
 * Bottom-anchored share menu dialog with no title and no window background, built from
 * share_menu_layout and animated with bottomDialogAnimationStyle. The constructor sets up the
 * window, and show() then stretches it to full width once it is on screen.
 */
package com.taobao.tdvideo.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.tdvideo.ui.R;

public class ShareMenuDialog extends Dialog {

    public ShareMenuDialog(Context context) {

        super(context);

        final Window window = this.getWindow();

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.share_menu_layout);
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.bottomDialogAnimationStyle);
        //背景设为null
        window.setBackgroundDrawable(null);
    }

    @Override
    public void show() {
        super.show();

        //拿到Dialog弹出后的窗口的window参数
        final Window window = this.getWindow();

        //拿到窗口参数后来修改宽度
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(); //新建一个Layout
        // The current attributes are copied so that gravity and animation set in the constructor
        // survive; only size and margins change.
        p.copyFrom(window.getAttributes()); //将原来的参数复制过来
        p.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 边距设为0
        p.horizontalMargin = 0;
        p.verticalMargin = 0;

        //拿到这个window的参数后修改宽度再重新设置进去即可。
        window.setAttributes(p);
    }
}
