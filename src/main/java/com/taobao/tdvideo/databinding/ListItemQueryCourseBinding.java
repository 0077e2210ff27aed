/*
 * Binds one course row of a search list to a CourseQueryItemViewModel by copying its four
 * observable strings into text views and routing row clicks to the view model. The constructor
 * collects the views by index and calls invalidateAll. After that, setViewModel and the field
 * listeners only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes those
 * bits, reads only the affected fields, re-registers their listeners and writes the results to the
 * views. A price of "0" is replaced by a fixed label instead of the number.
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
import com.taobao.tdvideo.main.search.CourseQueryItemViewModel;

public class ListItemQueryCourseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions get slots 6 and 7, so mapBindings still finds the
     * image and the price title.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_item_course_image, 6);
        sViewsWithIds.put(R.id.list_item_course_price_title, 7);
    }
    // views
    public final AnyImageView listItemCourseImage;
    public final TextView listItemCoursePrice;
    public final LinearLayout listItemCoursePriceTitle;
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView01;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    // variables
    private CourseQueryItemViewModel mViewModel;
    private OnClickListenerImpl mViewModelOnClickGotoDetailAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set; the bit meanings are in the flag mapping comment at the end. It
     * is read and written only while holding this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ListItemQueryCourseBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots, 0 to 3, that executeBindings passes to
        // updateRegistration.
        super(bindingComponent, root, 4);
        // An array of 8: slots 0 to 5 are views carrying binding tags in the layout, and slots 6
        // and 7 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.listItemCourseImage = (AnyImageView) bindings[6];
        this.listItemCoursePrice = (TextView) bindings[4];
        // Clearing the tags that mapBindings used leaves these views free for other uses of
        // setTag.
        this.listItemCoursePrice.setTag(null);
        this.listItemCoursePriceTitle = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (RelativeLayout) bindings[1];
        this.mboundView01.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[3];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[5];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask tested in executeBindings, so setting it alone
                // makes the next pass rewrite every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means some change has been recorded that executeBindings has not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 1 is the only variable this layout accepts; any other id returns false so the
            // caller knows it does not belong here.
            case 1 :
                setViewModel((CourseQueryItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(CourseQueryItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is also part of every mask, so a new view model refreshes all four texts
            // and the click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public CourseQueryItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, and each
        // handler below marks one bit for that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeSellerNickOF((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTitleOFViewM((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePriceOFViewM((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSectionCount((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSellerNickOF(ObservableField<String> SellerNickOF, int fieldId) {
        switch (fieldId) {
            // ObservableField.set reports fieldId 0, which marks seller nick (bit 0x1) dirty; any
            // other id is ignored and returns false.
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
    private boolean onChangePriceOFViewM(ObservableField<String> PriceOFViewM, int fieldId) {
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
    private boolean onChangeSectionCount(ObservableField<String> sectionCount, int fieldId) {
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
        synchronized(this) {
            // Taking the bits and clearing them under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sellerNickOFGet = null;
        java.lang.String viewModelTitleOFGet = null;
        boolean viewModelPriceOFGetEq = false;
        com.taobao.tdvideo.main.search.CourseQueryItemViewModel viewModel = mViewModel;
        java.lang.String viewModelPriceOFGet = null;
        android.databinding.ObservableField<java.lang.String> sellerNickOF = null;
        android.view.View.OnClickListener viewModelOnClickGotoDetailAndroidViewViewOnClickListener = null;
        java.lang.String sectionCountGet = null;
        android.databinding.ObservableField<java.lang.String> titleOF = null;
        android.databinding.ObservableField<java.lang.String> priceOF = null;
        android.databinding.ObservableField<java.lang.String> sectionCount = null;
        java.lang.String viewModelPriceOFGetPRICEOFViewMPriceOFAl = null;

        // 0x3f covers bits 0 to 5; bits 0x40 and 0x80 are only added further down.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a price change alone sets 0x4, and 0x4 & 0x31 is 0, so this block is
            // skipped and the seller nick text is not touched.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sellerNickOF
                        sellerNickOF = viewModel.sellerNickOF;
                    }
                // Runs even when sellerNickOF is null, so slot 0 follows the current view model's
                // field, or no field, and later changes come back through onFieldChange.
                updateRegistration(0, sellerNickOF);
                if (sellerNickOF != null) {
                    // read viewModel.sellerNickOF.get()
                    sellerNickOFGet = sellerNickOF.get();
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onClickGotoDetail
                    viewModelOnClickGotoDetailAndroidViewViewOnClickListener = (((mViewModelOnClickGotoDetailAndroidViewViewOnClickListener == null) ? (mViewModelOnClickGotoDetailAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickGotoDetailAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.titleOF
                        titleOF = viewModel.titleOF;
                    }
                updateRegistration(1, titleOF);
                if (titleOF != null) {
                    // read viewModel.titleOF.get()
                    viewModelTitleOFGet = titleOF.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.priceOF
                        priceOF = viewModel.priceOF;
                    }
                updateRegistration(2, priceOF);
                if (priceOF != null) {
                    // read viewModel.priceOF.get()
                    viewModelPriceOFGet = priceOF.get();
                }


                    // read TextUtils.equals("0", viewModel.priceOF.get())
                viewModelPriceOFGetEq = TextUtils.equals("0", viewModelPriceOFGet);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelPriceOFGetEq) {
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
                        sectionCount = viewModel.sectionCountOF;
                    }
                updateRegistration(3, sectionCount);
                if (sectionCount != null) {
                    // read viewModel.sectionCountOF.get()
                    sectionCountGet = sectionCount.get();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Example: "0" becomes the fixed label, while "19.9" is shown unchanged.
            viewModelPriceOFGetPRICEOFViewMPriceOFAl = ((viewModelPriceOFGetEq) ? ("\u514d\u8d39") : (viewModelPriceOFGet));
        }

        if ((dirtyFlags & 0x34L) != 0) {

            // This view is updated only when the price or the view model changed, using the value
            // chosen above.
            TextViewBindingAdapter.setText(this.listItemCoursePrice, viewModelPriceOFGetPRICEOFViewMPriceOFAl);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // With a null view model the listener variable stays null, so the row's click listener
            // is removed.
            this.mboundView01.setOnClickListener(viewModelOnClickGotoDetailAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // mboundView1 shows the section count, mboundView2 the title and mboundView3 the
            // seller nick.
            TextViewBindingAdapter.setText(this.mboundView1, sectionCountGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleOFGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, sellerNickOFGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CourseQueryItemViewModel value;
        public OnClickListenerImpl setValue(CourseQueryItemViewModel value) {
            this.value = value;
            // Returns null for a null view model, which lets the caller clear the click listener
            // instead of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model held at the last setValue.
            this.value.onClickGotoDetail(arg0); 
        }
    }

    public static ListItemQueryCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // These overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemQueryCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListItemQueryCourseBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_query_course, root, attachToRoot, bindingComponent);
    }
    public static ListItemQueryCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemQueryCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then wraps the resulting root view
        // through bind.
        return bind(inflater.inflate(R.layout.list_item_query_course, null, false), bindingComponent);
    }
    public static ListItemQueryCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemQueryCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag; a view from any other layout throws
        // instead of being mis-bound.
        if (!"layout/list_item_query_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemQueryCourseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.sellerNickOF
        flag 1 (0x2L): viewModel.titleOF
        flag 2 (0x4L): viewModel.priceOF
        flag 3 (0x8L): viewModel.sectionCountOF
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModelPriceOFGetEq ? "免费" : viewModel.priceOF.get()
        flag 7 (0x80L): viewModelPriceOFGetEq ? "免费" : viewModel.priceOF.get()
    flag mapping end*/
}
