/* Stand-in for the account SDK's title bar (not served by any registry): a back button, the title,
 * a right-hand button and a switch area, in one row. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUTitleBar extends LinearLayout {
    private final Button mBackButton;
    private final TextView mTitleText;
    private final Button mRightButton;
    private final FrameLayout mSwitchContainer;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new Button(context);
        mBackButton.setText("<");
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine(true);
        addView(mTitleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSwitchContainer = new FrameLayout(context);
        addView(mSwitchContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightButton = new Button(context);
        mRightButton.setText("?");
        mRightButton.setVisibility(View.GONE);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setBackButtonListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    /** The right-hand button shows once it has a listener. */
    public void setRightButtonListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setSwitchContainerVisiable(boolean visible) {
        mSwitchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
