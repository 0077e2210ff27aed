/*
 * Binds the action bar layout to an ActionBarViewModel. The constructor takes four views from the
 * inflated layout. setViewModel and changes to the observable title set bits in mDirtyFlags and
 * ask for a rebind. executeBindings then reads those bits once and pushes the title text, the
 * back-image visibility and the back click listener into the views. The static inflate and bind
 * factories build instances, and bind first checks the root view's tag. OnClickListenerImpl
 * forwards a click on the back area to the view model's event handler.
 */
package com.taobao.tdvideo.ui.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.ActionBarViewModel;

public class ActionbarDefaultBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView abLeftBackImg;
    public final android.widget.TextView abTitleTv;
    public final android.widget.FrameLayout actionBarContainerFly;
    private final android.widget.LinearLayout leftBackLayout;
    // variables
    private ActionBarViewModel mViewModel;
    private OnClickListenerImpl mLeftBackClickListener;
    /**
     * Bit 0x1 marks a title change, 0x2 a new view model and 0x4 a full refresh. Every read and
     * write takes synchronized(this), because observers may set bits while a bind pass is clearing
     * them.
     */
    private long mDirtyFlags = -1L;

    public ActionbarDefaultBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Reserves four binding slots; going by the casts below, slot 0 is the container, 1 the
        // back layout, 2 the back image and 3 the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.abLeftBackImg = (android.widget.ImageView) bindings[2];
        // Once its slot is filled, each view's binding tag is cleared so it is not mapped again.
        this.abLeftBackImg.setTag(null);
        this.abTitleTv = (android.widget.TextView) bindings[3];
        this.abTitleTv.setTag(null);
        this.actionBarContainerFly = (android.widget.FrameLayout) bindings[0];
        this.actionBarContainerFly.setTag(null);
        this.leftBackLayout = (android.widget.LinearLayout) bindings[1];
        this.leftBackLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone passes both the 0x6 and the 0x7 masks in executeBindings, so
                // every view is refreshed on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2 is taken, as the view model; any other id returns false to show this
     * binding has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 2 :
                setViewModel((com.taobao.tdvideo.ui.ActionBarViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.taobao.tdvideo.ui.ActionBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 forces a re-read of the title, the visibility and the handler on the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.taobao.tdvideo.ui.ActionBarViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets only 0x1, which passes mask 0x7 but not 0x6, so a title change refreshes the text
     * without touching visibility or the listener; returning true asks for a rebind.
     */
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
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
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;
        com.taobao.tdvideo.ui.ActionBarViewModel viewModel = mViewModel;
        com.taobao.tdvideo.ui.ActionBarViewModel.ActionBarEventHandler viewModelActionBarEventHandler = null;
        int viewModelShowLeftBackVisibleVISIBLEViewGONE = 0;
        boolean viewModelShowLeftBackVisible = false;
        android.view.View.OnClickListener viewModelActionBarEventHandlerJavaLangObjectNullViewOnClickListenerViewModelActionBarEventHandler = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Moves listener slot 0 to the current title observable, or to none when there is
                // no view model, so later set() calls on the title reach onChangeTitle.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            // Runs only for a new view model or a full refresh; a pure title change (0x1) skips
            // re-reading the visibility flag and the handler.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLeftTitle
                        viewModelShowLeftBackVisible = viewModel.showLeftTitle;
                        // read viewModel.actionBarEventHandler
                        viewModelActionBarEventHandler = viewModel.actionBarEventHandler;
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelShowLeftBackVisible) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read viewModel.showLeftTitle ? View.VISIBLE : View.GONE
                    viewModelShowLeftBackVisibleVISIBLEViewGONE = ((viewModelShowLeftBackVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // One listener instance is kept across passes and only its handler is swapped,
                    // so a new listener is not created on every rebind.
                    if (!(viewModelActionBarEventHandler == null)) {




                        if (mLeftBackClickListener == null) {
                            mLeftBackClickListener = new OnClickListenerImpl();
                        }
                        mLeftBackClickListener.setValue(viewModelActionBarEventHandler);
                    }


                // With no handler the listener is null, so setOnClickListener below takes the
                // click listener off the back layout.
                viewModelActionBarEventHandlerJavaLangObjectNullViewOnClickListenerViewModelActionBarEventHandler = (viewModelActionBarEventHandler == null) ? null : mLeftBackClickListener;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // For example, showLeftTitle true gives VISIBLE and false gives GONE; with a null view
            // model the flag stays false, so the image is GONE.
            this.abLeftBackImg.setVisibility(viewModelShowLeftBackVisibleVISIBLEViewGONE);
            this.leftBackLayout.setOnClickListener(viewModelActionBarEventHandlerJavaLangObjectNullViewOnClickListenerViewModelActionBarEventHandler);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The text is null when either the view model or its title observable is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.abTitleTv, viewModelTitleGet);
        }
    }
    /**
     * Uses the default binding component.
     */
    public static ActionbarDefaultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActionbarDefaultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActionbarDefaultBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.actionbar_default, root, attachToRoot, bindingComponent);
    }
    public static ActionbarDefaultBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActionbarDefaultBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.actionbar_default, null, false), bindingComponent);
    }
    public static ActionbarDefaultBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActionbarDefaultBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag for the actionbar_default layout; any other tag, null
        // included, throws a RuntimeException.
        if (!"layout/actionbar_default_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActionbarDefaultBinding(bindingComponent, view);
    }
public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ActionBarViewModel.ActionBarEventHandler value;
        /**
         * Returns null for a null handler, so the result can be passed straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(ActionBarViewModel.ActionBarEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the handler with the clicked view; the handler must have been set through
            // setValue first.
            this.value.onClickLeftBack(arg0); 
        }}
}
