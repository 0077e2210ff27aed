/*
 * A title-less dialog that shows share_menu_layout pinned to the bottom of the screen with a
 * bottom animation style. show() stretches the dialog to the full screen width once it is visible.
 */
package com.taobao.tdvideo.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.tdvideo.R;

public class ShareMenuDialog extends Dialog {
	
	public ShareMenuDialog(Context context) {
		super(context);
		Window window = getWindow(); // 得到对话框
		// requestFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		window.requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.share_menu_layout);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottomDialogAnimationStyle);  //添加动画
        // A null background removes the default dialog frame, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(null); 
	}
	
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the width, height and margins change.
        lp.copyFrom(window.getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT; //设置你宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        window.setAttributes(lp);
    }

}
