/*
 * A text field with a counter label that limits input to a maximum number of characters. Callers
 * chain setType, setLength, setEtHint and setEtHeight, then must call show(), which writes the
 * first counter value, installs the length filter and attaches the watcher. Type or length changes
 * made after show do not update the filter. The watcher trims overflow, refreshes the counter and
 * passes each new length to the registered listener, which must be set before typing because it is
 * called without a null check.
 */
package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.ui.R;

public class QuestNumEditText extends RelativeLayout {
    /**
     * SINGULAR makes the counter show characters left; PERCENTAGE shows entered/max.
     */
    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";

    private EditText etContent;
    private TextView tvNum;

    /**
     * Any other type string leaves the counter text unchanged.
     */
    private String TYPES = SINGULAR;
    private int MaxNum = 100;

    public QuestNumEditText(Context context) {
        this(context, null);
    }

    public QuestNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.quest_num_edittext, this, true);
        etContent = (EditText) view.findViewById(R.id.etContent);
        tvNum = (TextView) view.findViewById(R.id.tvNum);
    }

    public QuestNumEditText show() {
        if (TYPES.equals(SINGULAR)) {
            tvNum.setText(String.valueOf(MaxNum));
        } else if (TYPES.equals(PERCENTAGE)) {
            tvNum.setText("0" + "/" + MaxNum);
        }
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                MaxNum)});
        etContent.addTextChangedListener(mTextWatcher);
        return this;
    }

    public QuestNumEditText setType(String type) {
        this.TYPES = type;
        return this;
    }

    public QuestNumEditText setLength(int num) {
        this.MaxNum = num;
        return this;
    }

    public QuestNumEditText setEtHint(String str) {
        etContent.setHint(str);
        return this;
    }

    public QuestNumEditText setEtHeight(int px) {
        etContent.setHeight(px);
        return this;
    }

    public interface TextChangedListener {
        void TextChanged(int count);
    }

    private TextChangedListener mTextChangedListener;
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        public void afterTextChanged(Editable s) {
            // The cursor position is saved so that overflow is deleted from just before the
            // cursor, not from the end of the text.
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();

            // 先去掉监听器，否则会出现栈溢出
            etContent.removeTextChangedListener(mTextWatcher);

            // Removes one character before the cursor per pass until the text fits. Example:
            // MaxNum 5, "abcdef" with the cursor at 6 gives delete(5, 6), leaving "abcde".
            while (calculateLength(s.toString()) > MaxNum) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Re-attached so the next edit is watched again.
            etContent.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reports the raw length of the text after the change, before afterTextChanged trims
            // it.
            mTextChangedListener.TextChanged(s.length());
        }
    };

    private void setLeftCount() {
        if (TYPES.equals(SINGULAR)) {
            // Example: MaxNum 100 with 30 characters entered shows "70".
            tvNum.setText(String.valueOf(MaxNum - getInputCount()));
        } else if (TYPES.equals(PERCENTAGE)) {
            // The expression reduces to the input count, so MaxNum 100 with 30 entered shows
            // "30/100".
            tvNum.setText((MaxNum - (MaxNum - getInputCount())) + "/" + MaxNum);
        }

    }

    public String getInputText() {
        return etContent.getText().toString();
    }

    private long getInputCount() {
        return calculateLength(etContent.getText().toString());
    }

    /**
     * 计算字数，每个字符（英文或中文）都算一个字数。
     */
    public static long calculateLength(CharSequence c) {
        // Both branches add one, so the result equals the number of chars; a character outside the
        // BMP, stored as a surrogate pair, counts as two.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.mTextChangedListener = listener;
    }

}
