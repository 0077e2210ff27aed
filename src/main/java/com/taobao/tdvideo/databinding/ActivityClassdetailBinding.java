/*
 * Binds the class-detail screen layout to a ClassDetailListViewModel. The constructor resolves
 * seven views from the inflated root, and the view model's observable title is the only value
 * pushed into a view, the title TextView. Updates come in two ways: setViewModel (directly or
 * through setVariable) or a change to the title observable reported through onFieldChange. Each
 * sets a bit in mDirtyFlags, and executeBindings later reads and clears those bits. The other
 * views are public fields for callers to use directly, and bind() wraps an already inflated view
 * after checking its layout tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ActivityClassdetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array that mapBindings fills; slots 0 and 1 are not
     * listed because the root and title view are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_classdetail_actionbar, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.img_openIm, 4);
        sViewsWithIds.put(R.id.activity_classdetail_listview, 5);
        sViewsWithIds.put(R.id.activity_classdetail_mask, 6);
    }

    private com.taobao.tdvideo.before.myclass.viewmodel.ClassDetailListViewModel mviewModel;
    // 0x1: viewModel.title, 0x2: viewModel, 0x4: rebind everything
    private long mDirtyFlags = -1L;
    public final RelativeLayout actionbarLayout;
    public final TRecyclerView listView;
    public final NoDataMaskView maskView;
    public final LinearLayout backButton;
    public final ImageView openImView;
    private final RelativeLayout mboundView0;
    public final TextView titleView;

    public ActivityClassdetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field 0, which onFieldChange and
        // updateRegistration(0, …) use for viewModel.title.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionbarLayout = (RelativeLayout) bindings[2];
        this.listView = (TRecyclerView) bindings[5];
        this.maskView = (NoDataMaskView) bindings[6];
        this.backButton = (LinearLayout) bindings[3];
        this.openImView = (ImageView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The binding tags are cleared once the views are mapped.
        this.mboundView0.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x4 left by invalidateAll in the constructor, counts as
            // pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the only one this layout accepts; any other id returns false so the
            // caller knows it was not applied.
            case 2 :
                setViewModel((com.taobao.tdvideo.before.myclass.viewmodel.ClassDetailListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.before.myclass.viewmodel.ClassDetailListViewModel ViewModel) {
        this.mviewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 2 matches the id setVariable uses for viewModel.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the title dirty; other ids return false and leave the flags as
            // they are.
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
            // The flags are copied and cleared in one locked step, so a change that arrives while
            // binding runs sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        com.taobao.tdvideo.before.myclass.viewmodel.ClassDetailListViewModel viewModel = mviewModel;
        android.databinding.ObservableField<String> viewModelTitle = null;

        // 0x7 covers title, viewModel and all, so any dirty bit rereads the title. For example, a
        // title change sets 0x1, and 0x1 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Runs even when viewModelTitle is null, so a listener left on an earlier view
                // model's title is dropped.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no title, viewModelTitleGet stays null and that null is passed
            // to the title view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
    }

    public static ActivityClassdetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag, including none,
        // throws before construction.
        if (!"layout/activity_classdetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClassdetailBinding(bindingComponent, view);
    }
}
