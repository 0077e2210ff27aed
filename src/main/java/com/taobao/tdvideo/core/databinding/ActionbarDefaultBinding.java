/*
 * Keeps an action bar layout in step with an ActionBarViewModel. The title text follows the
 * model's observable titleText, the back icon is visible only while isEnabled is true, and taps on
 * the inner LinearLayout go to the model's eventHandler.onClickLeftBack. Setting a model,
 * invalidating, or changing titleText each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, then updates only the views
 * those bits affect. bind accepts only a root view that carries the expected layout tag.
 */
package com.taobao.tdvideo.core.databinding;

import android.view.View;

public class ActionbarDefaultBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.ImageView backIcon;
    public final android.widget.TextView titleView;
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.FrameLayout titlebar;
    // variables
    private com.taobao.tdvideo.core.ui.ActionBarViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnClickLeftBackAndroidViewViewClick;
    /**
     * Bit 0x1 marks a titleText change, 0x2 a new view model, and 0x4 a full invalidation. The
     * initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActionbarDefaultBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots this binding watches; slot 0 is titleText, which
        // is registered in executeBindings.
        super(bindingComponent, root, 1);
        // Four views are mapped: index 0 is the root FrameLayout, 1 the clickable LinearLayout, 2
        // the back icon and 3 the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.backIcon = (android.widget.ImageView) bindings[2];
        this.backIcon.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.titlebar = (android.widget.FrameLayout) bindings[0];
        this.titlebar.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are replaced. The 0x4 bit on its
                // own still makes executeBindings update every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 2 is the view model; any other id is reported as not set.
            case 2 :
                setViewModel((com.taobao.tdvideo.core.ui.ActionBarViewModel) variable);
                return true;
            default:
                variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.core.ui.ActionBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the titleText slot. ObservableField reports its changes with field
            // id 0, which sets bit 0x1.
            case 0 :
                return onChangeViewModelTitleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(android.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one synchronized block means a change that arrives during
            // binding sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleTextGet = null;
        com.taobao.tdvideo.core.ui.ActionBarViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickLeftBackAndroidViewViewClick = null;
        com.taobao.tdvideo.core.ui.ActionBarViewModel.ActionBarEventHandler viewModelEventHandler = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        int viewModelVisibility = 0;
        boolean viewModelIsEnabled = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null view model, isEnabled stays false and the handler stays null. The
                // back icon then becomes GONE, the click listener is removed and the title is set
                // to null.
                if (viewModel != null) {
                    // read viewModel.eventHandler
                    viewModelEventHandler = viewModel.eventHandler;
                    // read viewModel.isEnabled
                    viewModelIsEnabled = viewModel.isEnabled;
                }


                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelIsEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // One listener object is reused across passes and repointed at the current
                // handler. setValue returns null for a null handler, so no stale listener stays
                // attached.
                if (viewModelEventHandler != null) {
                    // read viewModel::eventHandler::onClickLeftBack
                    if (this.mViewModelOnClickLeftBackAndroidViewViewClick == null) {
                        this.mViewModelOnClickLeftBackAndroidViewViewClick = new OnClickListenerImpl();
                    }
                    viewModelOnClickLeftBackAndroidViewViewClick = this.mViewModelOnClickLeftBackAndroidViewViewClick.setValue(viewModelEventHandler);
                }
                // read viewModel.isEnabled ? View.VISIBLE : View.GONE
                viewModelVisibility = ((viewModelIsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.titleText;
                }


                // Re-points slot 0 at the current titleText, so later set calls on that field
                // reach onFieldChange; a null field drops the watch.
                updateRegistration(0, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.get()
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            this.backIcon.setVisibility(viewModelVisibility);
            this.mboundView1.setOnClickListener(viewModelOnClickLeftBackAndroidViewViewClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleTextGet);
        }
    }

    public static ActionbarDefaultBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check makes bind fail at once with a RuntimeException when the view's tag is not
        // this layout's tag.
        if (!"layout/actionbar_default_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActionbarDefaultBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.core.ui.ActionBarViewModel.ActionBarEventHandler value;
        public OnClickListenerImpl setValue(com.taobao.tdvideo.core.ui.ActionBarViewModel.ActionBarEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because setValue returns null
            // instead of the listener for a null handler.
            this.value.onClickLeftBack(arg0); 
        }
    }
}
