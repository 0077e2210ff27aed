/* Stand-in for the account SDK's input box (not served by any registry): one text field; the
 * layout's android:hint and android:inputType go to it. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUInputBox extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText mContent;

    public AUInputBox(Context context) {
        this(context, null);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mContent = new EditText(context);
        if (attrs != null) {
            int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hint != 0) {
                mContent.setHint(hint);
            }
            mContent.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
            mContent.setEnabled(attrs.getAttributeBooleanValue(ANDROID_NS, "enabled", true));
        }
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtContent() {
        return mContent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mContent.setEnabled(enabled);
    }
}
