/*
 * Keeps one RadioButton checked among buttons nested at any depth. onFinishInflate walks the
 * inflated tree and gives each button the shared child listener. When a button becomes checked,
 * that listener clears every other button in the tree and then reports the checked id. Buttons are
 * attached only in onFinishInflate, so a button has to be in the inflated layout to take part.
 */
package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (each tab is a button inside its own
 * layout): checking one unchecks the others and tells the listener the checked button's id.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;
    /**
     * True while uncheckOthers runs. The setChecked(false) calls it makes fire this listener
     * again, and those calls return at once.
     */
    private boolean mUpdating;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events are ignored, so each tap is reported once, for the button that became
            // checked.
            if (mUpdating || !isChecked) {
                return;
            }
            mUpdating = true;
            // Clearing starts at the group root because the other buttons may sit in different
            // nested layouts from the checked one.
            uncheckOthers(CustomRadioGroup.this, button);
            mUpdating = false;
            if (mListener != null) {
                // The reported id is the button's view id; a button without an id reports
                // View.NO_ID.
                mListener.onCheckedChanged(CustomRadioGroup.this, button.getId());
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attach(this);
    }

    private void attach(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                attach((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The identity check leaves the newly checked button checked while every other button
            // is cleared.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Replaces any earlier listener; passing null stops the reports.
        mListener = listener;
    }
}
