/*
 * Binds one home-screen course row to a HomeCourseToPlayViewModel: the title text, the status text
 * and the root view's click handler. Setting the view model or calling invalidateAll sets dirty
 * bits and requests a rebind. executeBindings later reads those bits and the model's two
 * observable string fields, then writes only the views the bits affect. The two fields are watched
 * as slots 0 and 1, so a change in either sets its own bit and re-runs just the dependent text.
 * The static inflate and bind methods build instances from the list_item_home_toplay_cource
 * layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.viewmodel.HomeCourseToPlayViewModel;

public class ListItemHomeToplayCourceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three views that carry ids to slots 3 to 5 of the array built by mapBindings. Slots
     * 0 to 2 hold the tagged root, title and status views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_home_course_image, 3);
        sViewsWithIds.put(R.id.list_item_course_title_remind, 4);
        sViewsWithIds.put(R.id.course_rapper_img, 5);
    }
    // views
    public final ImageView courseRapperImg;
    public final RelativeLayout listItemCourseTitleRemind;
    public final AnyImageView listItemHomeCourseImage;
    public final TextView listItemHomeCourseTitle;
    private final LinearLayout listItemCourseRoot;
    private final TextView listItemHomeCourseStatus;
    // variables
    private HomeCourseToPlayViewModel mViewModel;
    private OnClickListenerImpl mOnClickListener;
    /**
     * Bit set of pending work: 0x1 means the status field changed, 0x2 the title field changed,
     * 0x4 the view model was replaced and 0x8 a full rebind. Starting at -1 sets every bit until
     * the constructor's invalidateAll overwrites it with 0x8. Every read and write happens under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ListItemHomeToplayCourceBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable fields this binding can watch, matching slots 0 and 1
        // used with updateRegistration.
        super(bindingComponent, root, 2);
        // Fills a six-element array: bound views found by their layout tags go to 0 to 2, and id
        // views found through the table above go to 3 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.courseRapperImg = (ImageView) bindings[5];
        this.listItemCourseTitleRemind = (RelativeLayout) bindings[4];
        this.listItemHomeCourseImage = (AnyImageView) bindings[3];
        this.listItemHomeCourseTitle = (TextView) bindings[1];
        // The layout tag used to find each bound view is cleared once the view has been looked up.
        this.listItemHomeCourseTitle.setTag(null);
        this.listItemCourseRoot = (LinearLayout) bindings[0];
        this.listItemCourseRoot.setTag(null);
        this.listItemHomeCourseStatus = (TextView) bindings[2];
        this.listItemHomeCourseStatus.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write every view, even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone selects every branch in
                // executeBindings: each mask (0xd, 0xc, 0xe) contains it.
                mDirtyFlags = 0x8L;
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
        // Only id 1, the view model variable, is accepted. Any other id returns false, telling the
        // caller this layout has no such variable.
        switch(variableId) {
            case 1 :
                setViewModel((com.taobao.tdvideo.main.home.viewmodel.HomeCourseToPlayViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(HomeCourseToPlayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read both fields and the click target from the new
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public HomeCourseToPlayViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentOrNex((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTitleOFViewM((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentOrNex(ObservableField<String> CurrentOrNex, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the base class schedule a
        // rebind. Other ids return false and trigger nothing.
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
    private boolean onChangeTitleOFViewM(ObservableField<String> TitleOFViewM, int fieldId) {
        // Follows the same rule as the status field, setting bit 0x2 for the title.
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
        // Copies and clears the flags under the lock. A change that arrives during this pass then
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleOFViewMGet = null;
        com.taobao.tdvideo.main.home.viewmodel.HomeCourseToPlayViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelCurrentOrNex = null;
        java.lang.String viewModelCurrentOrNexGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitleOFViewM = null;
        android.view.View.OnClickListener viewModelOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // The status depends on bits 0x1, 0x4 and 0x8. For example, a title-only change
                // gives 0x2: 0x2 & 0xd is 0, 0x2 & 0xc is 0 and 0x2 & 0xe is 2, so only the title
                // is re-read and set.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.CurrentOrNex
                            viewModelCurrentOrNex = viewModel.currentOrNextLiveStartTimeOF;
                        }
                        // Re-registering slot 0 moves observation to the current model's field.
                        // With a null model the slot is registered with null and the status text
                        // becomes null.
                        updateRegistration(0, viewModelCurrentOrNex);

                        if (viewModelCurrentOrNex != null) {
                            // read viewModel.CurrentOrNex.get()
                            viewModelCurrentOrNexGet = viewModelCurrentOrNex.get();
                        }
                }
                // The click target depends only on the model being replaced or on a full rebind
                // (bits 0x4 and 0x8).
                if ((dirtyFlags & 0xcL) != 0) {

                        // One OnClickListenerImpl is created lazily and reused across passes;
                        // setValue points it at the current model.
                        if (viewModel != null) {
                            // read viewModel::onClickGotoDetail
                            viewModelOnClickListener = ((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setValue(viewModel);
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.TitleOFViewM
                            viewModelTitleOFViewM = viewModel.titleOF;
                        }
                        // Slot 1 follows the title field the same way slot 0 follows the status
                        // field.
                        updateRegistration(1, viewModelTitleOFViewM);

                        if (viewModelTitleOFViewM != null) {
                            // read viewModel.TitleOFViewM.get()
                            viewModelTitleOFViewMGet = viewModelTitleOFViewM.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemHomeCourseTitle, viewModelTitleOFViewMGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null model the listener stays null, which removes the root's click handler.
            this.listItemCourseRoot.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemHomeCourseStatus, viewModelCurrentOrNexGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private HomeCourseToPlayViewModel value;
        /**
         * Returns null for a null model, so the caller installs no listener at all rather than one
         * whose onClick would call into a null value.
         */
        public OnClickListenerImpl setValue(HomeCourseToPlayViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // Passes the clicked view to the model's onClickGotoDetail, using whichever model
                // setValue stored last.
                value.onClickGotoDetail(arg0);
        }
    }
    public static ListItemHomeToplayCourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeToplayCourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and constructs this class for it. Attachment follows
        // attachToRoot.
        return (ListItemHomeToplayCourceBinding)DataBindingUtil.<ListItemHomeToplayCourceBinding>inflate(inflater, R.layout.list_item_home_toplay_cource, root, attachToRoot, bindingComponent);
    }
    public static ListItemHomeToplayCourceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeToplayCourceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the returned root is not attached anywhere.
        return bind(inflater.inflate(R.layout.list_item_home_toplay_cource, null, false), bindingComponent);
    }
    public static ListItemHomeToplayCourceBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeToplayCourceBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects views from any other layout: a missing or different tag throws a
        // RuntimeException that reports the tag found.
        if (!"layout/list_item_home_toplay_cource_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemHomeToplayCourceBinding(bindingComponent, view);
    }
}
