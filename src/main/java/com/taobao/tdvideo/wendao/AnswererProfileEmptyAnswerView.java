/*
 * Shows the empty-answers message. Each constructor makes the view vertical and centered, then
 * inflates the layout with this view as its parent, so the layout's views become its children.
 */
package com.taobao.tdvideo.wendao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taobao.tdvideo.R;

public class AnswererProfileEmptyAnswerView extends LinearLayout {
    public AnswererProfileEmptyAnswerView(Context context) {
        super(context);
        initView();
    }

    public AnswererProfileEmptyAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswererProfileEmptyAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_answerer_profile_empty_answers, this);
    }

}
