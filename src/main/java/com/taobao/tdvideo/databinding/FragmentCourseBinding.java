/*
 * Binds the course fragment layout to a CourseListViewModel so that tapping the search image calls
 * the view model's search handler. The constructor maps the inflated view tree into typed view
 * fields by array slot, then marks everything dirty and requests a rebind; setViewModel sets its
 * own dirty bit and requests another. executeBindings snapshots and clears the dirty bits under
 * the lock, builds or reuses one click listener pointed at the current view model, and installs it
 * on the search image. Static inflate and bind helpers create instances, and bind first checks the
 * root view's tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.course.CourseListViewModel;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.feature.view.TRecyclerView;

public class FragmentCourseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 2–4 of the bindings array; slots 0 (root) and 1 (search image) are
     * not listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_course_actionbar, 2);
        sViewsWithIds.put(R.id.fragment_course_listview, 3);
        sViewsWithIds.put(R.id.fragment_home_mask, 4);
    }

    public final RelativeLayout fragmentCourseActionbar;
    public final ImageView fragmentCourseImgSearch;
    public final TRecyclerView fragmentCourseListview;
    public final NoDataMaskView fragmentHomeMask;
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private final RelativeLayout mboundView0;
    private CourseListViewModel mViewModel;
    /**
     * Starts with every bit set. Bit 0x1 means the view model changed and bit 0x2 means a full
     * invalidation, and executeBindings tests both together as 0x3.
     */
    private long mDirtyFlags = -1L;

    public FragmentCourseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 sizes the array to hold slots 0 through 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes,
                                        sViewsWithIds);
        this.fragmentCourseActionbar = ((RelativeLayout) bindings[2]);
        this.fragmentCourseImgSearch = ((ImageView) bindings[1]);
        this.fragmentCourseImgSearch.setTag(null);
        this.fragmentCourseListview = ((TRecyclerView) bindings[3]);
        this.fragmentHomeMask = ((NoDataMaskView) bindings[4]);
        mboundView0 = ((RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first binding pass, so the search image gets a listener state even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; since executeBindings reacts to either bit the same way, a
            // pending 0x1 loses nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero mask means executeBindings still has work to apply.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 1, the view model, is handled; other ids return false to report them unhandled,
        // and a wrong object type fails the cast.
        switch (variableId) {
            case 1:
                setViewModel((CourseListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(CourseListViewModel ViewModel) {
        // Only the flag update is locked; the field itself is written outside the lock.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public CourseListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing together under the lock means changes made during this pass set
            // fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener androidViewViewOnClickViewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel = null;
        CourseListViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                {
                    // viewModel.onClickQueryCourseSearch(view)
                    OnClickListenerImpl viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2 = null;
                    // With a null view model the listener stays null, so after setViewModel(null)
                    // sets 0x1 the search image gets setOnClickListener(null) and loses any
                    // earlier listener.
                    if (!(viewModel == null)) {
                        // A single listener instance is kept across passes and only repointed by
                        // setValue.
                        if (mAndroidViewViewOnCl == null) {
                            viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2 = new OnClickListenerImpl();
                            mAndroidViewViewOnCl = viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2;
                        } else {
                            viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2 = mAndroidViewViewOnCl;
                        }
                        viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2
                                .setValue(viewModel);
                    }
                    androidViewViewOnClickViewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel = viewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel2;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.fragmentCourseImgSearch.setOnClickListener(androidViewViewOnClickViewModelOnClickQueryCourseSearchAndroidViewViewOnClickViewModel);
        }
    }

    public static FragmentCourseBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCourseBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentCourseBinding) DataBindingUtil
                .inflate(inflater, R.layout.fragment_course, root, attachToRoot, bindingComponent);
    }

    public static FragmentCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCourseBinding inflate(LayoutInflater inflater,
                                                DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then binds the resulting root.
        return bind(inflater.inflate(R.layout.fragment_course, null, false), bindingComponent);
    }

    public static FragmentCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; otherwise the exception reports the tag it
        // found.
        if (!"layout/fragment_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private CourseListViewModel value;

        public OnClickListenerImpl setValue(CourseListViewModel value) {
            this.value = value;
            // Returns itself for chaining, or null when given a null model; the binding pass
            // ignores this result.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Relies on value being non-null, which holds for listeners installed by
            // executeBindings since it only calls setValue with a non-null view model.
            this.value.onClickQueryCourseSearch(view);
        }
    }
}
