/*
 * Handles the profile response for AnswererProfileFragment. It is an inner class of the fragment's
 * tips listener, so the constructor binds it with fragment.super(activity).
 */
package com.taobao.tdvideo.wendao;

import android.app.Activity;

import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.wendao.compat.HookWenDaoAnswerData;
import com.taobao.tdvideo.wendao.model.AnswererProfileResult;

import org.greenrobot.eventbus.EventBus;

class AnswererProfileHttpListener extends TDBaseFragment.TipsAnyHttpListener<AnswererProfileResult> {
    final AnswererProfileFragment fragment;

    AnswererProfileHttpListener(AnswererProfileFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AnswererProfileResult object) {
        handleProfileResult(object);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the adapter only for the first page, so later pages append. The result is posted to
     * EventBus before its answer contents are cleaned. isEmpty is measured after adding, so it
     * covers every page loaded so far.
     */
    public void handleProfileResult(AnswererProfileResult o) {
        super.onSuccess(o);
        if (fragment.isFirstPage()) {
            fragment.getAdapter().clear();
        }
        EventBus.getDefault().post(o);
        HookWenDaoAnswerData.cleanAnswerContents(o);
        fragment.addDatas(o.getQuestionList());
        boolean isEmpty = ListUtils.isEmpty(fragment.getAdapter().getData());
        fragment.mHeaderView.initData(o, isEmpty);
        fragment.runUiThreadDelay(new AnswererProfileUiRunnable(AnswererProfileHttpListener.this, isEmpty), 0);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
