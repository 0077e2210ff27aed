/*
 * Binds the horizontal news list-item layout but binds no data: the view model setter does
 * nothing, the getter returns null, no fields are observed and executeBindings only clears its
 * dirty bits. What it provides is typed access to the root layout and to the list view with an id.
 * It also has the same inflate and bind entry points as the search binding, checked against this
 * layout's root tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsHorzitalViewModel;

public class ListItemHomeNewsHorizatalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final android.widget.LinearLayout mboundView0;
    public final com.taobao.uikit.feature.view.TRecyclerView fragmentHomeListviewHorzatal;

    static {
        sViewsWithIds.put(R.id.fragment_home_listview_horzatal, 1);
    }

    public ListItemHomeNewsHorizatalBinding(DataBindingComponent bindingComponent, View root) {
        // Zero registration slots are requested, since no observable fields are watched.
        super(bindingComponent, root, 0);
        // There are two view slots: the root at 0, found by its tag, and the list view at 1, taken
        // from the id table.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.fragmentHomeListviewHorzatal = ((com.taobao.uikit.feature.view.TRecyclerView) bindings[1]);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 only makes hasPendingBindings report true until executeBindings clears
                // it.
                mDirtyFlags = 0x2L;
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
        switch (variableId) {
            // Id 1 is accepted and reported as set, but the value is discarded.
            case 1 :
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(HomeNewsHorzitalViewModel ViewModel) {
    }

    public HomeNewsHorzitalViewModel getViewModel() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits is the whole pass; no view is updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/

    public static ListItemHomeNewsHorizatalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeNewsHorizatalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListItemHomeNewsHorizatalBinding)DataBindingUtil.<ListItemHomeNewsHorizatalBinding>inflate(inflater, com.taobao.tdvideo.R.layout.list_item_home_news_horizatal, root, attachToRoot, bindingComponent);
    }

    public static ListItemHomeNewsHorizatalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeNewsHorizatalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.taobao.tdvideo.R.layout.list_item_home_news_horizatal, null, false), bindingComponent);
    }

    public static ListItemHomeNewsHorizatalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeNewsHorizatalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found when the view's tag does not match this
        // layout.
        if (!"layout/list_item_home_news_horizatal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemHomeNewsHorizatalBinding(bindingComponent, view);
    }
}
