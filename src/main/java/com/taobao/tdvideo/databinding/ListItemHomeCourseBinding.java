/*
 * Binds one row of the home course list to a HomeCourseViewModel: the title, the live start time,
 * the live-status label and its colour, and a click on the whole row. Setting the view model, or a
 * change in one of its three observable fields, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views that depend on
 * them. Instances come from the static inflate and bind methods, and bind requires the layout's
 * root tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.viewmodel.HomeCourseViewModel;

public class ListItemHomeCourseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slot in the array returned by
     * mapBindings. Slots 4 to 8 are filled this way, and slots 0 to 3 come from the layout's
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AnyImageView listItemHomeCourseImage;
    public final TextView listItemHomeCourseTime;
    public final TextView listItemHomeCourseTimeSemicolon;
    public final TextView listItemHomeCourseTitle;
    public final RelativeLayout listItemHomeCourseTitleLiveDescBg;
    public final RelativeLayout listItemHomeCourseTitleLiveTimeBg;
    /**
     * Kept across rebinds so that a new view model only replaces the target of the same listener
     * object.
     */
    private OnClickListenerImpl mClickListener;
    /**
     * Pending-change bits: 1 for the start-time field, 2 for the title field, 4 for the live
     * field, 8 when the view model is replaced, and 16 for a full refresh.
     */
    private long mDirtyFlags = -1;
    private final TextView mCurrentOrNextLiveTime;
    private final LinearLayout mItemRoot;
    private final TextView mLiveStatus;
    private HomeCourseViewModel mViewModel;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private HomeCourseViewModel value;

        /**
         * Returns null for a null view model, so the caller installs no listener at all instead of
         * one holding no target.
         */
        public OnClickListenerImpl setValue(HomeCourseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            // Forwards the click to the view model given to the last setValue call.
            // executeBindings installs this listener only after a non-null setValue.
            this.value.onClickGotoDetail(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.list_item_home_course_image, 4);
        sViewsWithIds.put(R.id.list_item_home_course_time, 5);
        sViewsWithIds.put(R.id.list_item_home_course_time_semicolon, 6);
        sViewsWithIds.put(R.id.list_item_home_course_title_live_time_bg, 7);
        sViewsWithIds.put(R.id.list_item_home_course_title_live_desc_bg, 8);
    }

    public ListItemHomeCourseBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves observer slots 0, 1 and 2 for the three observable fields registered in
        // executeBindings.
        super(bindingComponent, root, 3);
        // Collects the layout's 9 views into an array indexed by binding slot.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.listItemHomeCourseImage = (AnyImageView) bindings[4];
        this.listItemHomeCourseTime = (TextView) bindings[5];
        this.listItemHomeCourseTimeSemicolon = (TextView) bindings[6];
        this.listItemHomeCourseTitle = (TextView) bindings[1];
        // Clears the binding tag that the layout puts on expression-bound views.
        this.listItemHomeCourseTitle.setTag(null);
        this.listItemHomeCourseTitleLiveDescBg = (RelativeLayout) bindings[8];
        this.listItemHomeCourseTitleLiveTimeBg = (RelativeLayout) bindings[7];
        this.mItemRoot = (LinearLayout) bindings[0];
        this.mItemRoot.setTag(null);
        this.mCurrentOrNextLiveTime = (TextView) bindings[2];
        this.mCurrentOrNextLiveTime.setTag(null);
        this.mLiveStatus = (TextView) bindings[3];
        this.mLiveStatus.setTag(null);
        // Lets the binding be looked up again from its root view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before a view
        // model is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because bit 16 is in every mask of executeBindings, so this
            // bit alone causes a full refresh.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 1 is the viewModel variable. Any other id returns false, telling the caller that this
     * layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setViewModel((HomeCourseViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(HomeCourseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 8 is in every mask, so a new view model refreshes all views and moves the field
            // registrations to its fields.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public HomeCourseViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings. Returning true
     * tells the base class that a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCurrentOrNex((ObservableField) object, fieldId);
            case 1:
                return onChangeTitleOFViewM((ObservableField) object, fieldId);
            case 2:
                return onChangeIsLiveViewMo((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCurrentOrNex(ObservableField<String> ObservableFieldObservableString, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole field changed, which is what ObservableField.set reports;
            // other ids are ignored.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTitleOFViewM(ObservableField<String> ObservableFieldObservableString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeIsLiveViewMo(ObservableField<Boolean> ObservableFieldObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        int liveDescM = 0;
        synchronized (this) {
            // Reads and clears the bits under the lock. A change that arrives during this pass
            // sets fresh bits and triggers another pass, so it is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HomeCourseViewModel viewModel = this.mViewModel;
        String viewModelTitle = null;
        String viewModelCurrentOrNextLiveStartTimeString = null;
        ObservableField<String> viewModelCurrentOrNextLiveStartTimeOF = null;
        Boolean viewModelIsLiveGet = null;
        OnClickListenerImpl viewModelOnClickGotoDetailAndroidV = null;
        String viewModelIsLiveFalseCourseNotLiveViewMoStringJavaLangString = null;
        ObservableField<String> viewModelTitleOF = null;
        ObservableField<Boolean> viewModelIsLive = null;
        // 31 covers all five bits. Each inner mask joins one field's bit with bits 8 and 16; for
        // example, 25 = 16 + 8 + 1 selects the start time.
        if ((31 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelCurrentOrNextLiveStartTimeOF = viewModel.currentOrNextLiveStartTimeOF;
                }
                // Moves slot 0's observer to the current view model's field, or drops it when the
                // view model or field is null. After that, changes in an old view model's field
                // stop reaching this row.
                updateRegistration(0, viewModelCurrentOrNextLiveStartTimeOF);
                if (viewModelCurrentOrNextLiveStartTimeOF != null) {
                    viewModelCurrentOrNextLiveStartTimeString = (String) viewModelCurrentOrNextLiveStartTimeOF.get();
                }
            }
            // With a null view model the listener local stays null, and the row's click listener
            // is cleared further down.
            if ((24 & dirtyFlags) != 0 && viewModel != null) {
                if (this.mClickListener == null) {
                    viewModelOnClickGotoDetailAndroidV = new OnClickListenerImpl();
                    this.mClickListener = viewModelOnClickGotoDetailAndroidV;
                } else {
                    viewModelOnClickGotoDetailAndroidV = this.mClickListener;
                }
                // setValue returns this same listener, which now points at the current view model.
                viewModelOnClickGotoDetailAndroidV = viewModelOnClickGotoDetailAndroidV.setValue(viewModel);
            }
            if ((26 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelTitleOF = viewModel.titleOF;
                }
                updateRegistration(1, viewModelTitleOF);
                if (viewModelTitleOF != null) {
                    viewModelTitle = (String) viewModelTitleOF.get();
                }
            }
            if ((28 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelIsLive = viewModel.isLive;
                }
                // Same re-registration as for slot 0, here for the live flag in slot 2.
                updateRegistration(2, viewModelIsLive);
                if (viewModelIsLive != null) {
                    viewModelIsLiveGet = viewModelIsLive.get();
                }
                if ((28 & dirtyFlags) != 0) {
                    if (viewModelIsLiveGet != null && viewModelIsLiveGet) {
                        dirtyFlags |= 320;
                    } else {
                        dirtyFlags |= 160;
                    }
                }
                // If the live field or its value is null, the label text stays null and liveDescM
                // stays 0, and both are applied below. A value of 0 passed to setTextColor is
                // fully transparent.
                if (viewModelIsLiveGet != null) {
                    if (viewModelIsLiveGet) {
                        // True selects the red_ff4400 colour and the course_is_live text. False
                        // selects grey_505050 and course_not_live.
                        liveDescM = getColorFromResource(getRoot(), R.color.red_ff4400);
                    } else {
                        liveDescM = getColorFromResource(getRoot(), R.color.grey_505050);
                    }
                    if (viewModelIsLiveGet) {
                        viewModelIsLiveFalseCourseNotLiveViewMoStringJavaLangString = getRoot().getResources().getString(R.string.course_is_live);
                    } else {
                        viewModelIsLiveFalseCourseNotLiveViewMoStringJavaLangString = getRoot().getResources().getString(R.string.course_not_live);
                    }
                }
            }
        }
        // Views are written only after every value is computed. Each view uses the same mask as
        // its value, so views that are not dirty keep their content.
        if ((26 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.listItemHomeCourseTitle, viewModelTitle);
        }
        if ((24 & dirtyFlags) != 0) {
            // Receives null when the view model is null, which removes any earlier listener.
            this.mItemRoot.setOnClickListener(viewModelOnClickGotoDetailAndroidV);
        }
        if ((25 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mCurrentOrNextLiveTime, viewModelCurrentOrNextLiveStartTimeString);
        }
        if ((28 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mLiveStatus, viewModelIsLiveFalseCourseNotLiveViewMoStringJavaLangString);
            // Colour and text are set together so the label never shows one state's text in the
            // other state's colour.
            this.mLiveStatus.setTextColor(liveDescM);
        }
    }

    public static ListItemHomeCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding class for it.
        return (ListItemHomeCourseBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_home_course, root, attachToRoot, bindingComponent);
    }

    public static ListItemHomeCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.list_item_home_course, null, false), bindingComponent);
    }

    public static ListItemHomeCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomeCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of list_item_home_course is accepted. Any other view,
        // including a root from another layout, is rejected with a RuntimeException that shows the
        // tag found.
        if ("layout/list_item_home_course_0".equals(view.getTag())) {
            return new ListItemHomeCourseBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
