/*
 * A RelativeLayout that guesses whether the soft keyboard is up by comparing the root view's
 * height with the window's visible frame on every measure pass. While the keyboard is shown, it
 * measures itself to a fixed height. It notifies a single listener only when that guess changes.
 */
package com.taobao.tdvideo.ui.Layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TaoLiveKeyboardLayout extends RelativeLayout {

    public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is held; a later set replaces the earlier one.
     */
    private OnKeyboardChangedListener mOnKeyboardChangedListener;
    /**
     * Last reported keyboard state, so the listener fires on transitions and not on every measure.
     */
    private boolean mHasKeybord;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: root 1920 px, visible frame top 72 and bottom 1000, so keyboardHeight =
        // 1920 - 928 = 992. That is more than 1920 / 4 = 480, so the keyboard counts as shown and
        // the height is forced to 1920 - 72 = 1848. With bottom 1920, keyboardHeight is 72, and
        // the normal spec is used.
        Rect r = new Rect();
        this.getWindowVisibleDisplayFrame(r);

//      获取根视图的高度
        int screenHeight = getRootView().getHeight();
//      计算键盘高度
        int keyboardHeight = screenHeight - (r.bottom - r.top);
        if (keyboardHeight > screenHeight / 4){
//            这里高度设置成根视图高度减去r.top，防止输入法挡住输入框
            final int statusBar = screenHeight - r.top;
//            重新计算Layout
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBar, MeasureSpec.EXACTLY));
            // In this branch the listener runs after measuring. In the else branch it runs before
            // super.onMeasure.
            if (!mHasKeybord){
                mHasKeybord = true;
                if (mOnKeyboardChangedListener != null){
                    mOnKeyboardChangedListener.onKeyboadChanged(true);
                }
            }
        }else {
            if (mHasKeybord){
                mHasKeybord = false;
                if (mOnKeyboardChangedListener != null){
                    mOnKeyboardChangedListener.onKeyboadChanged(false);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnKeyboardShowListener(OnKeyboardChangedListener onKeyboardShowListener){
        mOnKeyboardChangedListener = onKeyboardShowListener;
    }

    public void removeOnKeyboardShowListener(){
        mOnKeyboardChangedListener = null;
    }

    /**
     * Called with true when the keyboard is judged shown and with false when it is judged hidden.
     */
    public interface OnKeyboardChangedListener{
        void onKeyboadChanged(boolean isShowing);
    }
}
