/*
 * Binds UserCodeActivity's views for ButterKnife. inject stores nine required views in the
 * activity's fields and fails if any id is missing. Only the close button gets a debounced
 * listener, which calls the no-argument onViewClicked; reset nulls all nine fields.
 */
package com.taobao.tdvideo.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;

public class UserCodeActivity$$ViewInjector implements ButterKnife.Injector<UserCodeActivity> {
    @Override
    public void inject(ButterKnife.Finder finder, final UserCodeActivity target, Object source) {
        View view;
        target.userCodeUserName = (TextView) finder.findRequiredView(source, R.id.user_code_user_name, "field 'userCodeUserName'");
        target.userCodeUserType = (TextView) finder.findRequiredView(source, R.id.user_code_user_type, "field 'userCodeUserType'");
        target.userCodeImage = (AnyImageView) finder.findRequiredView(source, R.id.user_code_image, "field 'userCodeImage'");
        target.btnSaveUserCode = (TextView) finder.findRequiredView(source, R.id.btn_save_user_code, "field 'btnSaveUserCode'");
        target.userCodeContent = (RelativeLayout) finder.findRequiredView(source, R.id.user_code_content, "field 'userCodeContent'");
        // closeBtn is both stored and clickable, so the one found view is cast for the field and
        // also given the listener.
        view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // The clicked view is not passed on because the activity's handler takes no
                // arguments.
                target.onViewClicked();
            }
        });
        target.codeContainer = (LinearLayout) finder.findRequiredView(source, R.id.code_container, "field 'codeContainer'");
        target.userHead = (AnyImageView) finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
        target.btnSaveUserCodeTip = (TextView) finder.findRequiredView(source, R.id.btn_save_user_code_tip, "field 'btnSaveUserCodeTip'");
        return;
    }

    @Override
    public void reset(UserCodeActivity target) {
        // Clears every field set in inject, one per bound view.
        target.userCodeUserName = null;
        target.userCodeUserType = null;
        target.userCodeImage = null;
        target.btnSaveUserCode = null;
        target.userCodeContent = null;
        target.closeBtn = null;
        target.codeContainer = null;
        target.userHead = null;
        target.btnSaveUserCodeTip = null;
        return;
    }
}
