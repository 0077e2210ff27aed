/*
 * Connects one course list row's views to a MyCourseViewModel. A setter or an observed field
 * change ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits under the object lock, reads only the view model fields whose bits are set, and
 * pushes the values into the views. The titleOF, hasWarn and isWarn fields are registered in
 * listener slots 0 to 2, so their changes come back through onFieldChange. Two reusable listener
 * objects forward clicks on the bell and on the course area to the view model.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.tdvideo.R;

/**
 * Binds one course list row to a MyCourseViewModel. Dirty bits: 0x1 titleOF, 0x2 hasWarn, 0x4
 * isWarn, 0x8 the view model itself, 0x10 full refresh. Each view update tests its own bit
 * together with 0x8 and 0x10, so 0x19 means title, model or full refresh.
 */
public class ListItemMyCourseBinding extends ViewDataBinding {

    /**
     * No included layouts, so null is passed through to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to indexes in the bindings array for views found by id rather than by binding
     * tag; the two entries fill slots 5 and 6 of the seven.
     */
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.listItemMyCourseImage, 5);
        viewIds.put(R.id.list_item_my_course_title, 6);
    }

    // views
    public final com.alibaba.android.anyimageview.AnyImageView listItemMyCourseImage;
    /**
     * Found through the id table (slot 6). executeBindings never writes to it; it is only exposed
     * as a public field.
     */
    public final android.widget.LinearLayout titleLayout;
    /**
     * Receives both the reminder drawable picked from isWarn and the reminder-toggle click
     * listener.
     */
    public final android.widget.ImageView bellImage;
    private final android.widget.LinearLayout root;
    private final android.widget.RelativeLayout courseLayout;
    /**
     * Shows the text of titleOF.
     */
    private final android.widget.TextView statusText;
    /**
     * Its visibility follows hasWarn: VISIBLE when true, GONE when false or unset.
     */
    private final android.widget.LinearLayout statusLayout;
    // variables
    private com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel viewModel;
    /**
     * Cached across rebinds. setValue only swaps the target model, so no listener is allocated per
     * bind.
     */
    private OnClickListenerImpl clickListenerImpl;
    private OnClickListenerImpl1 clickListenerImpl1;

    /**
     * Builds the binding over an already inflated row and schedules the first full bind.
     */
    public ListItemMyCourseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 titleOF, 1 hasWarn, 2 isWarn. These match the
        // localFieldId cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Seven views in all: indexes 0 to 4 come from binding tags in the layout, and 5 and 6
        // come from viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.listItemMyCourseImage = (com.alibaba.android.anyimageview.AnyImageView) bindings[5];
        this.titleLayout = (android.widget.LinearLayout) bindings[6];
        this.bellImage = (android.widget.ImageView) bindings[4];
        // mapBindings located this view by its tag, so the tag is cleared once the reference is
        // held.
        this.bellImage.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.courseLayout = (android.widget.RelativeLayout) bindings[1];
        this.courseLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        this.statusLayout = (android.widget.LinearLayout) bindings[3];
        this.statusLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Sets only the full-refresh bit, which every view test includes, so the first
        // executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 already covers every view test and older
                // bits would add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings to consume it.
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
            // Id 2 is the only variable this row accepts; any other id returns false so the caller
            // knows it was not applied.
            case 2 :
                setViewModel((com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the dirty bit and rebind, so executeBindings reads the new
     * model. With null, the title becomes null, statusLayout goes GONE, the bell shows the second
     * drawable, and both click listeners are removed.
     */
    public void setViewModel(com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by listener slot. Returning true tells the base class the binding is
        // dirty and needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onVisibleChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onBellChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> viewModelTitle, int fieldId) {
        // fieldId 0 means the ObservableField's whole value changed; any other id is ignored
        // without marking anything dirty.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onVisibleChanged(android.databinding.ObservableField<Boolean> viewModelSmsRemindShown, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onBellChanged(android.databinding.ObservableField<Boolean> viewModelRemindOn, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change arriving while the views
        // update sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        android.graphics.drawable.Drawable viewModelRemindOnGetBellDrawable = null;
        boolean viewModelRemindOnGet = false;
        boolean viewModelSmsRemindShownGet = false;
        int viewModelSmsRemindShownGetViewVISIBLEViewGONE = 0;
        com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<Boolean> viewModelSmsRemindShown = null;
        android.databinding.ObservableField<Boolean> viewModelRemindOn = null;
        OnClickListenerImpl viewModelToggleReminderListener = null;
        OnClickListenerImpl1 viewModelOpenCourseDetailListener = null;

        // 0x1f is the union of every bit the reads below depend on.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Listeners depend only on which model is bound, so field changes (0x1 to 0x4) never
            // rebuild them.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onClickGotoDetail
                        viewModelOpenCourseDetailListener = (((clickListenerImpl1 == null) ? (clickListenerImpl1 = new OnClickListenerImpl1()) : clickListenerImpl1).setValue(viewModel));
                        // read viewModel::onClickSetWarn
                        viewModelToggleReminderListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(viewModel));
                    }
            }
            // Example: a titleOF change sets 0x1. Since 0x1 & 0x19 is nonzero, this block and the
            // matching setText run, while 0x1 & 0x18, 0x1 & 0x1a and 0x1 & 0x1c are zero.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleOF
                        viewModelTitle = viewModel.titleOF;
                    }
                    // Re-registering slot 0 with the current field, or with null, moves the
                    // listener off a replaced model's field, so that model's later updates stop
                    // reaching this row.
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.titleOF.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasWarn
                        viewModelSmsRemindShown = viewModel.hasWarn;
                    }
                    updateRegistration(1, viewModelSmsRemindShown);


                    if (viewModelSmsRemindShown != null) {
                        // read viewModel.hasWarn.get()
                        viewModelSmsRemindShownGet = android.databinding.DynamicUtil.safeUnbox(viewModelSmsRemindShown.get());
                    }


                    if ((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelSmsRemindShownGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                    // read viewModel.hasWarn.get() ? View.VISIBLE : View.GONE
                    viewModelSmsRemindShownGetViewVISIBLEViewGONE = (viewModelSmsRemindShownGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isWarn
                        viewModelRemindOn = viewModel.isWarn;
                    }
                    // Slot 2 follows the current model's isWarn the same way slot 0 follows
                    // titleOF.
                    updateRegistration(2, viewModelRemindOn);


                    if (viewModelRemindOn != null) {
                        // read viewModel.isWarn.get()
                        viewModelRemindOnGet = android.databinding.DynamicUtil.safeUnbox(viewModelRemindOn.get());
                    }


                    if ((dirtyFlags & 0x1cL) != 0) {
                        if(viewModelRemindOnGet) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read viewModel.isWarn.get() ? @drawable/lingdang : @drawable/lingdang_2
                    viewModelRemindOnGetBellDrawable = (viewModelRemindOnGet) ? getDrawableFromResource(bellImage, R.drawable.lingdang) : getDrawableFromResource(bellImage, R.drawable.lingdang_2);
            }
        }
        // The drawable is only replaced when isWarn, the model or a full refresh is dirty.
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bellImage, viewModelRemindOnGetBellDrawable);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // When no model is bound both listeners are null, which removes click handling from
            // these two views.
            this.bellImage.setOnClickListener(viewModelToggleReminderListener);
            this.courseLayout.setOnClickListener(viewModelOpenCourseDetailListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.statusLayout.setVisibility(viewModelSmsRemindShownGetViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel value;
        /**
         * Returns null for a null model, so no listener gets installed, while the instance stays
         * cached for reuse.
         */
        public OnClickListenerImpl setValue(com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the model bound at the last setValue.
            this.value.onClickSetWarn(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel value;
        public OnClickListenerImpl1 setValue(com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickGotoDetail(arg0); 
        }
    }
    public static ListItemMyCourseBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag means the view did not come
        // from this layout, and construction is refused.
        if (!"layout/list_item_my_course_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListItemMyCourseBinding(bindingComponent, root);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
