/*
 * Binds UserFragment's annotated view fields to views in an inflated layout and routes clicks on
 * eleven of those views to the fragment's single onViewClicked handler. inject looks up each view
 * through the Finder, casts it to the field's declared type and stores it on the target. Where the
 * fragment declares a click handler for the id, inject also attaches a debounced click listener.
 * reset undoes the field half of that work by nulling the same twenty fields, so it pairs with an
 * earlier inject and belongs after the view hierarchy is torn down.
 */
package com.taobao.tdvideo.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.settingview.SettingItemView;

/**
 * Implements ButterKnife's Injector contract for UserFragment; the fragment's ButterKnife.inject
 * and ButterKnife.reset calls use it for that target type.
 */
public class UserFragment$$ViewInjector implements ButterKnife.Injector<UserFragment>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final UserFragment target, Object source)
    {
        // Scratch variable reused for each clickable view, holding the looked-up view long enough
        // to store it and then attach its listener.
        View view;
        target.userHead = (AnyImageView) finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
        target.userNameTeacher = (TextView) finder.findRequiredView(source, R.id.user_name_teacher, "field 'userNameTeacher'");
        target.userNameStudent = (TextView) finder.findRequiredView(source, R.id.user_name_student, "field 'userNameStudent'");
        target.userType = (TextView) finder.findRequiredView(source, R.id.user_type, "field 'userType'");
        target.userLevel = (TextView) finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
        // The description names both the field and the handler, so an error for a missing id
        // reports everything that depended on it.
        view = finder.findRequiredView(source, R.id.user_code, "field 'userCode' and method 'onViewClicked'");
        target.userCode = (ImageView) view;
        // The listener only forwards the clicked view, so the fragment tells click sources apart
        // solely by view id; the same wiring repeats for each clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.loginLayout = (RelativeLayout) finder.findRequiredView(source, R.id.login_layout, "field 'loginLayout'");
        view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
        target.loginButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_class, "field 'mineClass' and method 'onViewClicked'");
        target.mineClass = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_course, "field 'mineCourse' and method 'onViewClicked'");
        target.mineCourse = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_collection, "field 'mineCollection' and method 'onViewClicked'");
        target.mineCollection = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_ask_question, "field 'mineAskQuestion' and method 'onViewClicked'");
        target.mineAskQuestion = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_reply, "field 'mineReply' and method 'onViewClicked'");
        target.mineReply = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_setting, "field 'mineSetting' and method 'onViewClicked'");
        target.mineSetting = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // Divider lines need no cast because their fields are declared as plain View.
        target.mineClassLine = finder.findRequiredView(source, R.id.mine_class_line, "field 'mineClassLine'");
        target.mineAskQuestionLine = finder.findRequiredView(source, R.id.mine_ask_question_line, "field 'mineAskQuestionLine'");
        target.mineAttentionLine = finder.findRequiredView(source, R.id.mine_attention_line, "field 'mineAttentionLine'");
        view = finder.findRequiredView(source, R.id.mine_attention, "field 'mineAttention' and method 'onViewClicked'");
        target.mineAttention = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.mineExcellentClassLine = finder.findRequiredView(source, R.id.mine_excellent_class_line, "field 'mineExcellentClassLine'");
        view = finder.findRequiredView(source, R.id.mine_excellent_class, "field 'mineExcellentClass' and method 'onViewClicked'");
        target.mineExcellentClass = (SettingItemView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // mine_download has a click handler but no field, so its view is looked up only to attach
        // the listener, and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.mine_download, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void reset(UserFragment target)
    {
        target.userHead = null;
        target.userNameTeacher = null;
        target.userNameStudent = null;
        target.userType = null;
        target.userLevel = null;
        target.userCode = null;
        target.loginLayout = null;
        target.loginButton = null;
        target.mineClass = null;
        target.mineCourse = null;
        target.mineCollection = null;
        target.mineAskQuestion = null;
        target.mineReply = null;
        target.mineSetting = null;
        target.mineClassLine = null;
        target.mineAskQuestionLine = null;
        target.mineAttentionLine = null;
        target.mineAttention = null;
        target.mineExcellentClassLine = null;
        target.mineExcellentClass = null;
    }
}
