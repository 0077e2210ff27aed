package com.taobao.tdvideo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that inflates getLayoutResId() as its root view, hands it to setupViews for
 * subclass wiring, and keeps it for getRootView().
 */
public abstract class BaseFragment extends Fragment {


    private View mRootView;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root element are ignored.
        mRootView = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater,mRootView);
        return mRootView ;

    }

    protected void setupViews( LayoutInflater inflater, View rootView){

    }

    /**
     * Null until onCreateView has run.
     */
    public View getRootView(){
        return mRootView;
    }
    abstract public int getLayoutResId();
}
