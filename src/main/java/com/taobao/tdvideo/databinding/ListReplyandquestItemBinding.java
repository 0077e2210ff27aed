/*
 * Binds a list item layout, a LinearLayout root holding two TextViews, to an UnReplyItemViewModel.
 * The question content goes into the first text view, the question time into the second, and a
 * click on the root calls the view model's clickOpenDetail. Changes are tracked as bits in
 * mDirtyFlags: setViewModel, invalidateAll and the two ObservableField callbacks set bits and
 * request a rebind. executeBindings then takes the bits under the lock and updates only the views
 * whose inputs changed. The static inflate and bind methods build the binding from the
 * list_replyandquest_item layout, and bind checks the root's tag first.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.main.user.wenda.viewmodel.UnReplyItemViewModel;

public class ListReplyandquestItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final TextView mboundView1;
    private final TextView mboundView2;

    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, then the constructor's invalidateAll replaces it with 0x8; the
     * bit meanings are listed in the flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1;

    private UnReplyItemViewModel mViewModel;

    private OnClickListenerImpl mOnClickListener;

    public ListReplyandquestItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable fields this binding can watch, matching local field
        // ids 0 and 1 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 2);
        // Three views are collected, and indexes 0 to 2 line up with mboundView0 to mboundView2;
        // their tags are cleared once the lookup is done.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Flag 3 lies inside every mask used in executeBindings (0xf, 0xd, 0xe, 0xc), so the first
        // pass fills both texts and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 3 alone already selects every branch
                // of executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter or field callback changed something since the last
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the only one accepted, and the same id is passed to
            // notifyPropertyChanged; any other id returns false so the caller knows this binding
            // lacks that variable.
            case 2 :
                setViewModel((UnReplyItemViewModel) variable);
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(UnReplyItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Flag 2 (0x4) falls inside 0xd, 0xe and 0xc, so a new view model re-reads both fields
            // and refreshes the listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public UnReplyItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is questionTimes and 1 is questionContent, as registered by
        // updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeQuestionTime((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeQuestionCont((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuestionTime(ObservableField<String> field, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty; any other id returns false and causes no
            // rebind.
            case 0: {
                synchronized(this) {
                        // Bit 0x1 matches only the 0xd mask, so a time change re-reads and
                        // rewrites just the time text.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeQuestionCont(ObservableField<String> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String viewModelQuestionTimeGet = null;
        java.lang.String viewModelQuestionContGet = null;
        UnReplyItemViewModel viewModel = mViewModel;
        android.databinding.ObservableField<String> viewModelQuestionTime = null;
        android.view.View.OnClickListener viewModelAndroidDatabindingAdaptersViewBindingAdapterClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<String> viewModelQuestionCont = null;

        // 0xf covers all four flags.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers flags 0, 2 and 3: the time field changed, the view model was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.questionTimes
                    viewModelQuestionTime = viewModel.questionTimes;
                }
                // Re-registers local field 0 on the current view model's questionTimes, so that
                // field's changes reach onChangeQuestionTime.
                updateRegistration(0, viewModelQuestionTime);


                // With a null view model or field, the text stays null.
                if (viewModelQuestionTime != null) {
                    // read viewModel.questionTimes.get()
                    viewModelQuestionTimeGet = viewModelQuestionTime.get();
                }
            }
            // 0xe covers flags 1, 2 and 3, the content counterpart of the block above.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.questionContent
                    viewModelQuestionCont = viewModel.questionContent;
                }
                updateRegistration(1, viewModelQuestionCont);


                if (viewModelQuestionCont != null) {
                    // read viewModel.questionContent.get()
                    viewModelQuestionContGet = viewModelQuestionCont.get();
                }
            }
            // 0xc covers only flags 2 and 3, because the listener depends on the view model itself
            // and not on its fields.
            if ((dirtyFlags & 0xcL) != 0) {
                // read viewModel::clickOpenDetail
                if (viewModel != null) {


                    // One listener object is reused across passes; setValue repoints it at the
                    // current view model.
                    if (mOnClickListener == null) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    viewModelAndroidDatabindingAdaptersViewBindingAdapterClickAndroidViewViewOnClickListener = mOnClickListener.setValue(viewModel);
                }
            }
        }
        // The second phase writes views with the same masks; for example, if only 0x2 was dirty,
        // only mboundView1 gets new text, and the time and listener are untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            // When the view model is null, the listener here is null, so any earlier click handler
            // is removed.
            this.mboundView0.setOnClickListener(viewModelAndroidDatabindingAdaptersViewBindingAdapterClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelQuestionContGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelQuestionTimeGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UnReplyItemViewModel value;
        public OnClickListenerImpl setValue(UnReplyItemViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the root's click listener get cleared
            // rather than set to one whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickOpenDetail(arg0); 
        }
    }
    public static ListReplyandquestItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListReplyandquestItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListReplyandquestItemBinding)DataBindingUtil.<ListReplyandquestItemBinding>inflate(inflater, com.taobao.tdvideo.R.layout.list_replyandquest_item, root, attachToRoot, bindingComponent);
    }
    public static ListReplyandquestItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListReplyandquestItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(com.taobao.tdvideo.R.layout.list_replyandquest_item, null, false), bindingComponent);
    }
    public static ListReplyandquestItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListReplyandquestItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout fails with a
        // RuntimeException that shows the tag it actually had.
        if (!"layout/list_replyandquest_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListReplyandquestItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.questionTimes
        flag 1 (0x2L): viewModel.questionContent
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
