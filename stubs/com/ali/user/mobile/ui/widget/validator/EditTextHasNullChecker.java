/* Stand-in for the account SDK's form checker (not served by any registry): the buttons are
 * enabled only while every checked field holds text. */
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<Button> mButtons = new ArrayList<Button>();
    private final List<EditText> mViews = new ArrayList<EditText>();

    public void addNeedEnabledButton(Button button) {
        if (button != null) {
            mButtons.add(button);
            update();
        }
    }

    public void addNeedCheckView(EditText editText) {
        if (editText != null) {
            mViews.add(editText);
            update();
        }
    }

    private void update() {
        boolean allFilled = true;
        for (EditText view : mViews) {
            if (TextUtils.isEmpty(view.getText())) {
                allFilled = false;
                break;
            }
        }
        for (Button button : mButtons) {
            button.setEnabled(allFilled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
