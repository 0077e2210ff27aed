/*
 * Connects a course list row layout to a CourseItemViewModel, copying its seller nick, title,
 * price and section count fields into text views and sending clicks on the inner row layout to the
 * view model. Setters and observable field callbacks only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later reads those bits to decide which fields to reread and which views
 * to update. The bits are shared state guarded by synchronizing on the binding, and the static
 * bind and inflate helpers are the only ways shown of creating an instance.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.course.viewmodel.CourseItemViewModel;

public class ListItemCourseBinding extends ViewDataBinding {
 
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expressions to slots 6 and 7 of the bindings
     * array, after the six tagged views in slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_course_image, 6);
        sViewsWithIds.put(R.id.list_item_course_price_title, 7);
    }
    // views
    public final AnyImageView listItemCourseImage;
    public final TextView listItemCoursePrice;
    public final LinearLayout listItemCoursePriceTitle;
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView5;
    // variables
    private CourseItemViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mOnClickListener;

    public ListItemCourseBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable fields tracked, matching local ids 0 to 3 used by
        // onFieldChange and updateRegistration.
        super(bindingComponent, root, 4);
        // Collects 8 views: slots 0 to 5 come from the layout's binding tags and slots 6 and 7
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.listItemCourseImage = (AnyImageView) bindings[6];
        this.listItemCoursePrice = (TextView) bindings[4];
        // Clearing the binding tags after lookup keeps them from staying on the live views.
        this.listItemCoursePrice.setTag(null);
        this.listItemCoursePriceTitle = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before any view model is
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is included in every mask tested in executeBindings, so this alone
                // forces every field to be reread and every view to be set.
                mDirtyFlags = 0x20L;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the only one this layout accepts; any other id leaves the binding
            // unchanged and returns false.
            case 1 :
                setViewModel((CourseItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 is also part of every mask in executeBindings, so replacing the view model rereads
     * all four fields and rewires the click listener on the next pass.
     */
    public void setViewModel(CourseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public CourseItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the order of the updateRegistration calls: 0 seller nick, 1 title, 2
        // price, 3 section count; unknown ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSellerNickOF((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleOF((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPriceOF((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSectionCount((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSellerNickOF(ObservableField<String> ViewModelSellerNickOF, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with property id 0, so only a whole-value change marks
            // the field dirty; other ids return false and cause no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitleOF(ObservableField<String> ViewModelTitleOF, int fieldId) {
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
    private boolean onChangeViewModelPriceOF(ObservableField<String> ViewModelPriceOF, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSectionCount(ObservableField<String> ViewModelSectionCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving while views are
        // being set marks new bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSellerNickOFGet = null;
            CourseItemViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleOFGet = null;
        ObservableField<java.lang.String> viewModelSellerNickOF = null;
        java.lang.String viewModelPriceText = null;
        android.view.View.OnClickListener viewModelOnClickGotoDetailAndroidViewViewOnClickListener = null;
        ObservableField<java.lang.String> viewModelTitleOF = null;
        ObservableField<java.lang.String> viewModelPriceOF = null;
        ObservableField<java.lang.String> viewModelSectionCountOF = null;
        java.lang.String viewModelSectionCountOFGet = null;
        java.lang.String viewModelPriceOFGet = null;
        boolean viewModelPriceOFGet0 = false;

        // Bits are 0x1 seller nick, 0x2 title, 0x4 price, 0x8 section count, 0x10 new view model
        // and 0x20 full invalidation, so 0x3f is any of them.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is seller nick, new view model or full invalidation; a change to only the title
            // (0x2) skips this block.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.sellerNickOF
                    viewModelSellerNickOF = viewModel.sellerNickOF;
                }
                // Passing null, when there is no view model or its field is null, drops the
                // listener on the previously observed field.
                updateRegistration(0, viewModelSellerNickOF);

                if (viewModelSellerNickOF != null) {
                    // read viewModel.sellerNickOF.get()
                    viewModelSellerNickOFGet = viewModelSellerNickOF.get();
                }
            }
            // The click target depends only on the view model itself, so field changes never
            // rebuild it.
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onClickGotoDetail
                    OnClickListenerImpl viewModelOnClickGotoDetailAndroidViewViewOnClickListener1 = mOnClickListener;
                    if (viewModelOnClickGotoDetailAndroidViewViewOnClickListener1 == null) {
                        // One listener object is created lazily and reused across rebinds, with
                        // only its target view model swapped.
                        viewModelOnClickGotoDetailAndroidViewViewOnClickListener1 = new OnClickListenerImpl();
                        mOnClickListener = viewModelOnClickGotoDetailAndroidViewViewOnClickListener1;
                    }
                    // This runs only for a non-null view model, so with no view model the local
                    // stays null and the row's click listener is cleared below.
                    viewModelOnClickGotoDetailAndroidViewViewOnClickListener = viewModelOnClickGotoDetailAndroidViewViewOnClickListener1.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.titleOF
                    viewModelTitleOF = viewModel.titleOF;
                }
                updateRegistration(1, viewModelTitleOF);

                if (viewModelTitleOF != null) {
                    // read viewModel.titleOF.get()
                    viewModelTitleOFGet = viewModelTitleOF.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.priceOF
                    viewModelPriceOF = viewModel.priceOF;
                }
                updateRegistration(2, viewModelPriceOF);

                if (viewModelPriceOF != null) {
                    // read viewModel.priceOF.get()
                    viewModelPriceOFGet = viewModelPriceOF.get();
                }

                // read TextUtils.equals("0", viewModel.priceOF.get())
                viewModelPriceOFGet0 = TextUtils.equals("0", viewModelPriceOFGet);
            if((dirtyFlags & 0x34L) != 0) {
                if(viewModelPriceOFGet0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.sectionCountOF
                    viewModelSectionCountOF = viewModel.sectionCountOF;
                }
                updateRegistration(3, viewModelSectionCountOF);

                if (viewModelSectionCountOF != null) {
                    // read viewModel.sectionCountOF.get()
                    viewModelSectionCountOFGet = viewModelSectionCountOF.get();
                }
            }
        }
        // For example, "0" becomes the free label, "19.9" stays "19.9" and null leaves the price
        // view empty.
        if ((dirtyFlags & 0x34L) != 0) {
                // a price of "0" is shown as the free label
                viewModelPriceText = ((viewModelPriceOFGet0) ? ("\u514d\u8d39") : (viewModelPriceOFGet));
        }

        if ((dirtyFlags & 0x34L) != 0) {
            // Each view is touched only when one of its own bits or the shared 0x10 and 0x20 bits
            // is set.
            TextViewBindingAdapter.setText(this.listItemCoursePrice, viewModelPriceText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null listener here removes click handling from the inner row layout.
            this.mboundView1.setOnClickListener(viewModelOnClickGotoDetailAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelSectionCountOFGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTitleOFGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelSellerNickOFGet);
        }
    }
    public static ListItemCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set in DataBindingUtil, which may be null when none
        // was installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListItemCourseBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_course, root, attachToRoot, bindingComponent);
    }
    public static ListItemCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, so layout params from a parent are not applied, and
        // bind then checks its root tag.
        return bind(inflater.inflate(R.layout.list_item_course, null, false), bindingComponent);
    }
    public static ListItemCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/list_item_course_0" is accepted; any other tag, or a null
        // tag, throws before a binding is built.
        if (!"layout/list_item_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCourseBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to the current view model's onClickGotoDetail, letting one instance be
     * reused across view models.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CourseItemViewModel value;
        public OnClickListenerImpl setValue(CourseItemViewModel value) {
            this.value = value;
            // Returning null for a null view model lets callers pass the result straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view0) {
            // Assumes setValue last received a non-null view model, which holds because
            // executeBindings attaches this listener only in that case.
            this.value.onClickGotoDetail(view0);
        }
    }
    // dirt flags
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
