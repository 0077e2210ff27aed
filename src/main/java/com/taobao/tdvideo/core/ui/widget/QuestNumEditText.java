/*
 * Wraps the parent counter input. Each chained setter calls the parent's version and then returns
 * this subclass type, so a chain can go on to hideCountText or getEditContent. Those two methods
 * look up the counter and the input by the ids tvNum and etContent inside this view's own
 * hierarchy.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.taobao.tdvideo.core.R;

/**
 * 带字数的输入框（新版本所用的名字）：ui.widget.QuestNumEditText 的链式设置返回本类型，
 * 另可隐藏字数、取出输入框。
 */
public class QuestNumEditText extends com.taobao.tdvideo.ui.widget.QuestNumEditText {

    public QuestNumEditText(Context context) {
        super(context);
    }

    public QuestNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This override and the four after it only narrow the return type; the parent does the work.
     */
    @Override
    public QuestNumEditText show() {
        super.show();
        return this;
    }

    @Override
    public QuestNumEditText setType(String type) {
        super.setType(type);
        return this;
    }

    @Override
    public QuestNumEditText setLength(int num) {
        super.setLength(num);
        return this;
    }

    @Override
    public QuestNumEditText setEtHint(String str) {
        super.setEtHint(str);
        return this;
    }

    @Override
    public QuestNumEditText setEtHeight(int px) {
        super.setEtHeight(px);
        return this;
    }

    /**
     * Hides the character counter; input is still limited to the set length.
     */
    public QuestNumEditText hideCountText() {
        View count = findViewById(R.id.tvNum);
        // When the layout has no tvNum view, nothing is hidden and the chain still continues.
        if (count != null) {
            count.setVisibility(GONE);
        }
        return this;
    }

    /**
     * The etContent view is cast to EditText; the result is null when the layout has no such view.
     */
    public EditText getEditContent() {
        return (EditText) findViewById(R.id.etContent);
    }
}
