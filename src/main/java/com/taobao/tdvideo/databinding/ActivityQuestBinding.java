/*
 * Keeps the question screen's views in step with a QuestViewModel through Android data binding. A
 * new view model sets a bit in mDirtyFlags and asks for a rebind, and so does a change to the
 * model's canSubmit or teacherInfo field. executeBindings later takes and clears those bits under
 * the lock and reads only the model values behind the bits that are set. It then writes the title
 * text, the submit text's color and clickability, and the cancel and choose click handlers. Each
 * tap reaches the model through a cached listener object that forwards it to one model method.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.question.QuestViewModel;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

/**
 * Binds the activity_quest layout to a QuestViewModel. Dirty bits: 0x1 means canSubmit
 * changed, 0x2 means teacherInfo changed, 0x4 means the view model was replaced, and 0x8 means
 * refresh everything. Each view group rebinds when any of its bits is set. For example, the submit
 * text uses 0xd, which is 0x8|0x4|0x1.
 */
public class ActivityQuestBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 5 to 9 for views that are only exposed as fields;
     * mapBindings fills slots 0 to 4 with the root and the views that carry binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_my_qust_actionbar, 5);
        sViewsWithIds.put(R.id.text_tag_name, 6);
        sViewsWithIds.put(R.id.quest_view, 7);
        sViewsWithIds.put(R.id.quest_description_view, 8);
        sViewsWithIds.put(R.id.img_at, 9);
    }

    public final RelativeLayout actionBar;
    private final TextView cancelText;
    private final RelativeLayout confirmLayout;
    public final TextView imgAt;
    private final LinearLayout rootLayout;
    public final QuestNumEditText questDescriptionView;
    public final QuestNumEditText questView;
    public final TextView questStatusText;
    public final TextView textTagName;
    private final TextView titleText;
    /**
     * May be null, in which case the next pass removes every click handler, unregisters both
     * observables, sets the title to null and leaves the submit text gray and not clickable.
     */
    private QuestViewModel viewModel;
    /**
     * Each listener object is created on first use and reused afterwards; later passes only point
     * it at the current view model.
     */
    private OnClickListenerImpl onClickListenerImpl;
    private OnClickListenerImpl1 onClickListenerImpl1;
    private OnClickListenerImpl2 onClickListenerImpl2;
    // bit set of the bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    public ActivityQuestBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observable slots used by updateRegistration: slot 0 is canSubmit
        // and slot 1 is teacherInfo.
        super(bindingComponent, root, 2);
        // Ten slots in all: indices 0 to 4 hold the root and the four expression-bound views, and
        // 5 to 9 hold the id-only views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionBar = (RelativeLayout) bindings[5];
        this.imgAt = (TextView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Each expression-bound view has its layout tag cleared once it has been found.
        this.rootLayout.setTag(null);
        this.cancelText = (TextView) bindings[1];
        this.cancelText.setTag(null);
        this.confirmLayout = (RelativeLayout) bindings[3];
        this.confirmLayout.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.questDescriptionView = (QuestNumEditText) bindings[8];
        this.questView = (QuestNumEditText) bindings[7];
        this.questStatusText = (TextView) bindings[2];
        this.questStatusText.setTag(null);
        this.textTagName = (TextView) bindings[6];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x8 so the first pass fills every view; until a
        // view model is set, that pass binds null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x8 instead of OR-ing it is enough, because every mask tested in
                // executeBindings (0xf, 0xc, 0xd, 0xe) contains it.
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several changes
        // made before the next pass are handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after any later change
            // bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false and changes nothing.
        switch (variableId) {
            case 2 :
                setViewModel((QuestViewModel) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(QuestViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 lies in 0xc, 0xd and 0xe, so a new model rebinds all three groups of views.
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that variable 2 changed before the views are rebound.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration, 0 for canSubmit and 1
        // for teacherInfo; returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBoolean((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeString((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBoolean(ObservableBoolean Boolean, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1; any other id returns false and schedules nothing.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeString(ObservableField<String> String, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts here as well; it sets bit 0x2, which selects just the title
            // write.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Example: canSubmit flips to true, so the flags are 0x1. Mask 0xc misses, so the cancel and
     * choose listeners are left alone. Mask 0xd hits, so canSubmit is reread and the submit text
     * turns red and clickable. Mask 0xe misses, so the title is untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change that arrives during
            // this pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean txtIsEnable = false;
        java.lang.String viewModelLectureLabel = null;
        android.view.View.OnClickListener viewModelOnCancelClickAndroidViewViewOnClickListenerImpl2 = null;
        android.view.View.OnClickListener viewModelOnSubmitClickAndroidViewViewOnClickListenerImpl1 = null;
        com.taobao.tdvideo.main.question.QuestViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnChooseClickAndroidViewViewOnClickListenerImpl = null;
        int txtSubmitColor = 0;

        if ((dirtyFlags & 0xfL) != 0) {
                // With a null model both locals stay null, so the later setOnClickListener calls
                // remove the cancel and choose handlers.
                if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                    // read viewModel::onClickOpenList(android.view.View)
                    if (onClickListenerImpl == null) {
                        onClickListenerImpl = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself for a non-null model and null
                    // otherwise.
                    viewModelOnChooseClickAndroidViewViewOnClickListenerImpl = onClickListenerImpl.setValue(viewModel);
                    // read viewModel::onClickcancle(android.view.View)
                    if (onClickListenerImpl2 == null) {
                        onClickListenerImpl2 = new OnClickListenerImpl2();
                    }
                    viewModelOnCancelClickAndroidViewViewOnClickListenerImpl2 = onClickListenerImpl2.setValue(viewModel);
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    ObservableBoolean viewModelSubmitEnabled = null;
                    if (viewModel != null) {
                        // read viewModel.canSubmit
                        viewModelSubmitEnabled = viewModel.canSubmit;
                        // read viewModel::onClickSubmit(android.view.View)
                        if (onClickListenerImpl1 == null) {
                            onClickListenerImpl1 = new OnClickListenerImpl1();
                        }
                        // The submit listener is refreshed under 0xd, not 0xc, so it is reattached
                        // together with the clickable flag whenever canSubmit changes.
                        viewModelOnSubmitClickAndroidViewViewOnClickListenerImpl1 = onClickListenerImpl1.setValue(viewModel);
                    }
                    // Registering slot 0 moves observation from the old canSubmit object to the
                    // current one; passing null drops it, so a replaced model no longer causes
                    // passes.
                    updateRegistration(0, viewModelSubmitEnabled);

                    // With no model, txtIsEnable stays false, which gives the gray, non-clickable
                    // state.
                    if (viewModelSubmitEnabled != null) {
                        // read viewModel.canSubmit.get()
                        txtIsEnable = viewModelSubmitEnabled.get();
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(txtIsEnable) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read viewModel.canSubmit.get() ? @color/red_ff6c00 : @color/gray_bbb
                    txtSubmitColor = txtIsEnable ? getColorFromResource(questStatusText, R.color.red_ff6c00) : getColorFromResource(questStatusText, R.color.gray_bbb);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    ObservableField<String> viewModelLectureLabelField = null;
                    if (viewModel != null) {
                        // read viewModel.teacherInfo
                        viewModelLectureLabelField = viewModel.teacherInfo;
                    }
                    // Slot 1 follows teacherInfo in the same way; if the field is null, the title
                    // text is set to null.
                    updateRegistration(1, viewModelLectureLabelField);

                    if (viewModelLectureLabelField != null) {
                        // read viewModel.teacherInfo.get()
                        viewModelLectureLabel = viewModelLectureLabelField.get();
                    }
                }
        }
        // Each write below runs only when its mask matches, so a pass caused by one field leaves
        // the other views as they are.
        if ((dirtyFlags & 0xcL) != 0) {
            this.cancelText.setOnClickListener(viewModelOnCancelClickAndroidViewViewOnClickListenerImpl2);
            this.confirmLayout.setOnClickListener(viewModelOnChooseClickAndroidViewViewOnClickListenerImpl);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The title view shows the current teacherInfo value.
            TextViewBindingAdapter.setText(this.titleText, viewModelLectureLabel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.questStatusText.setTextColor(txtSubmitColor);
            // The third argument sets the clickable state, so taps are ignored while canSubmit
            // is false.
            ViewBindingAdapter.setOnClick(this.questStatusText, viewModelOnSubmitClickAndroidViewViewOnClickListenerImpl1, txtIsEnable);
        }
    }

    public static ActivityQuestBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted; any other view throws before
        // anything is cast.
        if (!"layout/activity_quest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQuestBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private QuestViewModel value;
        /**
         * onClick calls value directly, and the binding only attaches this listener after a
         * non-null setValue returned it.
         */
        public OnClickListenerImpl setValue(QuestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to confirmLayout; forwards the tapped view to onClickOpenList.
            this.value.onClickOpenList(arg0);
        }
}
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private QuestViewModel value;
        public OnClickListenerImpl1 setValue(QuestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to questStatusText; forwards the tap to onClickSubmit.
            this.value.onClickSubmit(arg0);
        }
}
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private QuestViewModel value;
        public OnClickListenerImpl2 setValue(QuestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to cancelText; forwards the tap to onClickcancle.
            this.value.onClickcancle(arg0);
        }
}
}
