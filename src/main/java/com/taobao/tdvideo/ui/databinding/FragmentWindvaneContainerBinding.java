/*
 * Binds a container layout whose root LinearLayout holds an included actionbar_default layout and
 * a browser frame looked up by ID. The included layout becomes a nested ActionbarDefaultBinding.
 * invalidateAll, hasPendingBindings and executeBindings all pass through to that nested binding,
 * and this class binds none of its own views. The view model accessors hold no state, and
 * setVariable accepts id 2 but keeps nothing.
 */
package com.taobao.tdvideo.ui.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.hybrid.HybridViewModel;

public class FragmentWindvaneContainerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private static   final String[] sIncludeTags = new String[]{"actionbar_default"};
    static {
        // Sized to the three binding slots; the include at root index 0 puts the actionbar_default
        // binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                    sIncludeTags, new int[]{1}, new int[]{R.layout.actionbar_default});
        sViewsWithIds = new android.util.SparseIntArray();
        // The browser frame is found by its ID and goes into slot 2.
        sViewsWithIds.put(R.id.browser_fragment_layout, 2);
    }
    // views
    public final ActionbarDefaultBinding actionbarLayout;
    public final android.widget.FrameLayout browserFragmentLayout;
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentWindvaneContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 1 holds the nested binding that mapBindings created for the include.
        this.actionbarLayout = (ActionbarDefaultBinding) bindings[1];
        this.browserFragmentLayout = (android.widget.FrameLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Passes the refresh on to the nested binding, so both layouts rebind on the next pass.
        actionbarLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either this binding's flags or the nested action bar still
        // need a pass.
        if (actionbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Accepts id 2 and drops the value; setViewModel stores nothing and getViewModel
            // always returns null.
            case 2 :
                return true;
        }
        return false;
    }

    public void setViewModel(HybridViewModel ViewModel) {
    }

    public HybridViewModel getViewModel() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionbar((ActionbarDefaultBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change reported for slot 0 sets bit 0x1 and returns true to ask for a rebind.
     */
    private boolean onChangeActionbar(ActionbarDefaultBinding Actionbar, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After clearing its own flags, this pass only flushes the nested action bar's pending
        // bindings.
        actionbarLayout.executePendingBindings();
    }
    public static FragmentWindvaneContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWindvaneContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentWindvaneContainerBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_windvane_container, root, attachToRoot, bindingComponent);
    }
    public static FragmentWindvaneContainerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWindvaneContainerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_windvane_container, null, false), bindingComponent);
    }
    public static FragmentWindvaneContainerBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWindvaneContainerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag for the fragment_windvane_container layout; any other tag
        // throws a RuntimeException.
        if (!"layout/fragment_windvane_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWindvaneContainerBinding(bindingComponent, view);
    }
}
