/*
 * Base fragment that inflates the layout named by getLayoutResId, passes it to the setupViews hook
 * and keeps it as the root view.
 */
package com.taobao.tdvideo.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description:Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used to resolve the root's layout
        // parameters here.
        mRootView = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater,mRootView);
        return mRootView;
    }

    protected void setupViews(LayoutInflater inflater,View view){}

    /**
     * Null until onCreateView has run.
     */
    public View getRootView() {
        return mRootView;
    }

    public abstract int getLayoutResId();
}
