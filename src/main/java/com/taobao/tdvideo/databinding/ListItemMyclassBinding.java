/*
 * Connects one class list row's views to a MyClassListViewModel using the same dirty-bit scheme:
 * 0x1 studentCount, 0x2 className, 0x4 the view model, and 0x8 full refresh. Setters and observed
 * field changes set bits and request a rebind. executeBindings clears the bits, reads the matching
 * fields, and writes them to the two text views and the row's click listener. studentCount and
 * className are observed through listener slots 0 and 1, so replacing the model moves observation
 * to the new model's fields.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.tdvideo.R;

public class ListItemMyclassBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the image is found by id, at index 4; indexes 0 to 3 come from binding tags.
     */
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.listitemMyclassImage, 4);
    }

    // views
    public final com.alibaba.android.anyimageview.AnyImageView image;
    private final android.widget.LinearLayout root;
    /**
     * Gets the enter-class click listener whenever the model changes.
     */
    private final android.widget.RelativeLayout itemLayout;
    private final android.widget.TextView titleText;
    private final android.widget.TextView subtitleText;
    // variables
    private com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel viewModel;
    /**
     * Reused across rebinds; setValue only changes which model receives the click.
     */
    private OnClickListenerImpl clickListenerImpl;

    public ListItemMyclassBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 studentCount, 1 className.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.image = (com.alibaba.android.anyimageview.AnyImageView) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        // mapBindings found this view by its tag, so the tag is cleared once the reference is
        // held.
        this.root.setTag(null);
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every view test below, so assigning it alone forces a full
                // refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit is still waiting for executeBindings.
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
            // Only variable id 2 is accepted; any other id returns false.
            case 2 :
                setViewModel((com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel viewModel) {
        // A null model clears both texts and removes the row's click listener at the next bind.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onSubtitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds studentCount, which subtitleText displays. Only fieldId 0, a whole-value
     * change, marks it dirty.
     */
    private boolean onSubtitleChanged(android.databinding.ObservableField<java.lang.String> viewModelStudentCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 1 holds className, which titleText displays.
     */
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> viewModelClassName, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means changes made during the view updates
        // schedule a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStudentCountGet = null;
        com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelStudentCount = null;
        android.databinding.ObservableField<java.lang.String> viewModelClassName = null;
        java.lang.String viewModelClassNameGet = null;
        OnClickListenerImpl viewModelEnterClassListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a studentCount change sets 0x1. Since 0x1 & 0xd is nonzero, this block
            // runs, while 0x1 & 0xe and 0x1 & 0xc are zero, so titleText and the listener stay
            // untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.studentCount
                        viewModelStudentCount = viewModel.studentCount;
                    }
                    // Registering the current field, or null, detaches slot 0 from any previously
                    // bound model.
                    updateRegistration(0, viewModelStudentCount);


                    if (viewModelStudentCount != null) {
                        // read viewModel.studentCount.get()
                        viewModelStudentCountGet = viewModelStudentCount.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.className
                        viewModelClassName = viewModel.className;
                    }
                    // Slot 1 is re-pointed the same way for className.
                    updateRegistration(1, viewModelClassName);


                    if (viewModelClassName != null) {
                        // read viewModel.className.get()
                        viewModelClassNameGet = viewModelClassName.get();
                    }
            }
            // The listener depends only on the model, so text changes never rebuild it.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::enterClass
                        viewModelEnterClassListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null listener removes click handling from the row.
            this.itemLayout.setOnClickListener(viewModelEnterClassListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelClassNameGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelStudentCountGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel value;
        public OnClickListenerImpl setValue(com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel value) {
            this.value = value;
            // Returns null for a null model so no listener is installed, but the object stays
            // cached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model from the last setValue.
            this.value.enterClass(arg0); 
        }
    }
    public static ListItemMyclassBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's binding tag was not inflated from this layout, so
        // construction is refused.
        if (!"layout/list_item_myclass_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListItemMyclassBinding(bindingComponent, root);
    }
    /**
     * All bits set means pending until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
