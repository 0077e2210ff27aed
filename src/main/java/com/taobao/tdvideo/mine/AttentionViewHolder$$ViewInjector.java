/*
 * Finds each view of a followed-lecturer row by its id and stores it in the matching
 * AttentionViewHolder field, and reset clears those fields again.
 */
package com.taobao.tdvideo.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;

/** Binds one followed-lecturer row (view_item_attention); the listeners are set in bindDataToBinder. */
public class AttentionViewHolder$$ViewInjector implements ButterKnife.Injector<AttentionViewHolder> {
    /**
     * findRequiredView throws, naming the quoted field, when the layout has no view with that id,
     * so a renamed id in view_item_attention fails at bind time instead of leaving a field null.
     */
    @Override
    public void inject(ButterKnife.Finder finder, AttentionViewHolder target, Object source) {
        target.answerHeader = (ImageView) finder.findRequiredView(source, R.id.answer_header, "field 'answerHeader'");
        target.answerName = (TextView) finder.findRequiredView(source, R.id.answer_name, "field 'answerName'");
        target.answerDetail = (TextView) finder.findRequiredView(source, R.id.answer_detail, "field 'answerDetail'");
        target.answerBtn = (TextView) finder.findRequiredView(source, R.id.answer_btn, "field 'answerBtn'");
        // The id answer_tag goes into the field named answertag, and the quoted name matches that
        // field.
        target.answertag = (TextView) finder.findRequiredView(source, R.id.answer_tag, "field 'answertag'");
        target.answerType = (TextView) finder.findRequiredView(source, R.id.answer_type, "field 'answerType'");
        target.itemLayout = (LinearLayout) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    }

    /**
     * Drops every view reference, so the holder stops holding the row's views; inject must run
     * again before these fields are read.
     */
    @Override
    public void reset(AttentionViewHolder target) {
        target.answerHeader = null;
        target.answerName = null;
        target.answerDetail = null;
        target.answerBtn = null;
        target.answertag = null;
        target.answerType = null;
        target.itemLayout = null;
    }
}
