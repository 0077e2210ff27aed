/*
 * Binds the course-search layout to a CourseSearchViewModel by pushing the view model's two
 * observable strings, its click handlers and its text watcher onto the layout's views.
 * setViewModel, invalidateAll and the field-change callbacks record changes as bits in
 * mDirtyFlags, and each then requests a rebind. executeBindings later takes and clears those bits,
 * then updates only the views whose bits are set. The two observable fields are watched through
 * registration slots 0 and 1, which onFieldChange maps back to their dirty bits. Three small
 * listener classes forward clicks to whichever view model was bound last.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.search.CourseSearchViewModel;

public class FragmentCourseSearchBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are only referenced, not bound;
     * slots 5 to 11 follow the five tag-found views at 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.ImageView mboundView4;
    /**
     * Each listener object is created on the first pass with a non-null view model and then
     * reused, with setValue re-pointing it.
     */
    private OnClickListenerImpl mSearchClickListener;
    private OnClickListenerImpl1 mClearClickListener;
    private OnClickListenerImpl2 mBackClickListener;
    /**
     * Bit set of pending work: 0x1 hint field, 0x2 word field, 0x4 view model, 0x8 full rebind. It
     * starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.TextView activityCourseTvActionSearch;
    public final android.widget.EditText activityCourseTvSearch;
    public final android.widget.RelativeLayout activitySearchBar;
    public final android.widget.LinearLayout backButton;
    public final com.taobao.uikit.feature.view.TRecyclerView fragmentCourseSearchListview;
    public final com.taobao.tdvideo.ui.widget.NoDataMaskView fragmentHomeMask;
    public final android.widget.ImageView taobaoLogo;
    public final android.widget.RelativeLayout taobaoLogoNoneLay;
    public final android.widget.TextView taobaoNoneTv1;
    private CourseSearchViewModel mViewModel;

    static {
        sViewsWithIds.put(R.id.activity_search_bar, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.taobao_logo, 7);
        sViewsWithIds.put(R.id.taobao_logo_none_lay, 8);
        sViewsWithIds.put(R.id.taobao_none_tv1, 9);
        sViewsWithIds.put(R.id.fragment_course_search_listview, 10);
        sViewsWithIds.put(R.id.fragment_home_mask, 11);
    }

    public FragmentCourseSearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 asks the base class for two registration slots, used for the searchHint and
        // searchWord fields.
        super(bindingComponent, root, 2);
        // Builds an array of 12 view references: slots 0 to 4 come from tagged views in the
        // layout, and slots 5 to 11 come from the id table above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.activityCourseTvActionSearch = ((android.widget.TextView) bindings[2]);
        // Bound views are found through their tags, and each tag is cleared once its reference is
        // kept.
        this.activityCourseTvActionSearch.setTag(null);
        this.activityCourseTvSearch = ((android.widget.EditText) bindings[3]);
        this.activityCourseTvSearch.setTag(null);
        this.activitySearchBar = ((android.widget.RelativeLayout) bindings[5]);
        this.backButton = ((android.widget.LinearLayout) bindings[6]);
        this.fragmentCourseSearchListview = ((com.taobao.uikit.feature.view.TRecyclerView) bindings[10]);
        this.fragmentHomeMask = ((com.taobao.tdvideo.ui.widget.NoDataMaskView) bindings[11]);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.ImageView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView4 = ((android.widget.ImageView) bindings[4]);
        this.mboundView4.setTag(null);
        this.taobaoLogo = ((android.widget.ImageView) bindings[7]);
        this.taobaoLogoNoneLay = ((android.widget.RelativeLayout) bindings[8]);
        this.taobaoNoneTv1 = ((android.widget.TextView) bindings[9]);
        // Links the root view to this binding, then marks everything dirty so that the first
        // executeBindings fills in all views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR, because 0x8 falls inside every mask that
        // executeBindings tests, so keeping the other bits would add nothing.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1, the view model, is known; any other id returns false so the caller
        // can tell the value was not applied.
        switch (variableId) {
            case 1 :
                setViewModel((com.taobao.tdvideo.main.search.CourseSearchViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CourseSearchViewModel ViewModel) {
        // Bit 0x4 reruns the hint, word and listener sections, since all three masks contain it; a
        // null view model clears all of them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 1 changed, before the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public CourseSearchViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for searchHint and 1 for
        // searchWord. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchHintVi((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSearchWordVi((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchHintVi(android.databinding.ObservableField<java.lang.String> SearchHintVi, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the hint dirty (bit 0x1); other ids return false and leave the
            // flags alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchWordVi(android.databinding.ObservableField<java.lang.String> SearchWordVi, int fieldId) {
        switch (fieldId) {
            // Follows the same pattern for the word field, setting bit 0x2.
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
        // The bits are read and zeroed in one locked step. A change that arrives while views are
        // being updated therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // All locals start null, so with a null view model every listener, the watcher, the
            // text and the hint are set to null.
            android.view.View.OnClickListener viewModelOnClickSearchCourseJavaLangObjectAndroidViewViewViewAndroidViewView = null;
            android.databinding.ObservableField<java.lang.String> viewModelSearchHint = null;
            com.taobao.tdvideo.main.search.CourseSearchViewModel viewModel = mViewModel;
            android.view.View.OnClickListener viewModelOnClickClearJavaLangObjectAndroidViewViewViewAndroidViewView = null;
            android.view.View.OnClickListener viewModelOnClickBackFinishJavaLangObjectAndroidViewViewViewAndroidViewView = null;
            android.databinding.ObservableField<java.lang.String> viewModelSearchWord = null;
            java.lang.String viewModelSearchHintGet = null;
            TextWatcher viewModelWatcher = null;
            java.lang.String viewModelSearchWordGet = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd covers the hint, view model and full-rebind bits, and 0xe covers word, view
            // model and full rebind. Example: a searchWord change alone leaves flags at 0x2. Then
            // 0x2 & 0xd and 0x2 & 0xc are both 0, so only the 0xe branch runs and only the text is
            // reset.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelSearchHint = viewModel.searchHint;
                    }
                    // Registering in slot 0 moves the change listener to the current searchHint
                    // field, or drops it when the field is null, so that later changes reach
                    // onChangeSearchHintVi.
                    updateRegistration(0, viewModelSearchHint);


                    if (viewModelSearchHint != null) {
                        viewModelSearchHintGet = viewModelSearchHint.get();
                    }
            }
            // The listeners and the watcher depend only on the view model itself, so their mask
            // 0xc leaves out both field bits.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // listener instances are cached and re-pointed at the current view model
                    viewModelOnClickSearchCourseJavaLangObjectAndroidViewViewViewAndroidViewView = (((mSearchClickListener == null) ? (mSearchClickListener = new OnClickListenerImpl()) : mSearchClickListener).setValue(viewModel));
                    viewModelOnClickClearJavaLangObjectAndroidViewViewViewAndroidViewView = (((mClearClickListener == null) ? (mClearClickListener = new OnClickListenerImpl1()) : mClearClickListener).setValue(viewModel));
                    viewModelOnClickBackFinishJavaLangObjectAndroidViewViewViewAndroidViewView = (((mBackClickListener == null) ? (mBackClickListener = new OnClickListenerImpl2()) : mBackClickListener).setValue(viewModel));
                    viewModelWatcher = viewModel.watcher;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelSearchWord = viewModel.searchWord;
                    }
                    // Slot 1 does the same for searchWord and routes its changes to
                    // onChangeSearchWordVi.
                    updateRegistration(1, viewModelSearchWord);


                    if (viewModelSearchWord != null) {
                        viewModelSearchWordGet = viewModelSearchWord.get();
                    }
            }
        }
        // Views are touched only after all values are read, and each group is gated by the same
        // mask that read its values.
        if ((dirtyFlags & 0xcL) != 0) {

                this.activityCourseTvActionSearch.setOnClickListener(viewModelOnClickSearchCourseJavaLangObjectAndroidViewViewViewAndroidViewView);
                this.activityCourseTvSearch.addTextChangedListener(viewModelWatcher);
                this.mboundView1.setOnClickListener(viewModelOnClickBackFinishJavaLangObjectAndroidViewViewViewAndroidViewView);
                this.mboundView4.setOnClickListener(viewModelOnClickClearJavaLangObjectAndroidViewViewViewAndroidViewView);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.activityCourseTvSearch, viewModelSearchWordGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                this.activityCourseTvSearch.setHint(viewModelSearchHintGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CourseSearchViewModel value;
        /**
         * Returns null for a null view model, so the caller hands the view a null listener instead
         * of this object.
         */
        public OnClickListenerImpl setValue(CourseSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the view model stored by the most recent setValue.
            this.value.onClickSearchCourse(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CourseSearchViewModel value;
        public OnClickListenerImpl1 setValue(CourseSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickClear(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CourseSearchViewModel value;
        public OnClickListenerImpl2 setValue(CourseSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickBackFinish(arg0);
        }
    }

    /**
     * Uses the default component; the overload below inflates through DataBindingUtil with the
     * given parent and attach flag.
     */
    public static FragmentCourseSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCourseSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentCourseSearchBinding)DataBindingUtil.<FragmentCourseSearchBinding>inflate(inflater, com.taobao.tdvideo.R.layout.fragment_course_search, root, attachToRoot, bindingComponent);
    }

    public static FragmentCourseSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the resulting root through bind.
     */
    public static FragmentCourseSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.taobao.tdvideo.R.layout.fragment_course_search, null, false), bindingComponent);
    }

    public static FragmentCourseSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCourseSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout. A view from any other layout, or one with no tag,
        // fails here with a RuntimeException that shows the tag found.
        if (!"layout/fragment_course_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.searchHint
        flag 1 (0x2L): viewModel.searchWord
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
