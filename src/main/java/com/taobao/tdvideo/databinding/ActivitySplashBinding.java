/*
 * Data-binding class for the splash layout. The constructor maps the root and the two views with
 * ids from the view tree into fields, tags the root, and invalidates everything so a rebind is
 * requested. The view-model variable is stored but no expression reads it, so executeBindings only
 * clears the dirty flags. bind first checks that the root carries this layout's tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.splash.SplashViewModel;

/**
 * Binds activity_splash: the cover image and the countdown label, found by id. The
 * splashViewModel variable (id 1) binds no expression.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_splash_cover, 1);
        sViewsWithIds.put(R.id.activity_splash_time, 2);
    }

    public final AnyImageView activitySplashCover;
    public final TextView activitySplashTime;
    private final RelativeLayout mboundView0;
    private SplashViewModel mSplashViewModel;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivitySplashBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapBindings has read it.
        this.mboundView0.setTag(null);
        this.activitySplashCover = (AnyImageView) bindings[1];
        this.activitySplashTime = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings resets it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is accepted; it throws ClassCastException if the value is not a
        // SplashViewModel. Other ids return false to report they were not applied.
        switch (variableId) {
            case 1 :
                setSplashViewModel((SplashViewModel) variable);
                return true;
        }
        return false;
    }

    public void setSplashViewModel(SplashViewModel splashViewModel) {
        // Storing the model sets no dirty flag and requests no rebind, since no expression reads
        // it.
        this.mSplashViewModel = splashViewModel;
    }

    public SplashViewModel getSplashViewModel() {
        return mSplashViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flags is all a rebind does.
            mDirtyFlags = 0;
        }
    }

    public static ActivitySplashBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySplashBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails here with a RuntimeException naming the tag it
        // carries.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
