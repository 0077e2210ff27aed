/*
 * Binds the reply editing screen to an EditReplyViewModel. The view model's question text goes
 * into the hint view, its canSubmit flag sets the submit button's background and whether it can be
 * clicked, and its onClickSubmit and onClickCancle handlers become the click listeners of the
 * submit and back buttons. The two observables report through onFieldChange, and setViewModel
 * (directly or through setVariable) also marks state dirty. Each sets a bit in mDirtyFlags, and
 * executeBindings reads a snapshot and uses masks to update only the views a given bit affects.
 * Two small listener classes hold the current view model and are kept across passes, so each
 * rebind only retargets them.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

public class ActivityHuidaBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 4–6 are filled by id, and slots 0–3 (root, back button, submit button, hint) come from
     * binding tags, which is why the constructor clears the tags of only those four views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_huida_actionbar, 4);
        sViewsWithIds.put(R.id.text_tag_name, 5);
        sViewsWithIds.put(R.id.huida_view, 6);
    }

    private com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel mviewModel;
    /**
     * Created on first use in executeBindings and reused afterwards; each pass points it at the
     * current view model through setViewModel.
     */
    private OnClickListenerImpl mViewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener;
    // 0x1: viewModel.question, 0x2: viewModel.canSubmit, 0x4: viewModel, 0x8: rebind everything
    private long mDirtyFlags = -1L;
    public final RelativeLayout actionbarLayout;
    public final QuestNumEditText huidaView;
    private final LinearLayout rootLayout;

    private final ImageView backButton;
    private final TextView hintView;
    public final TextView submitButton;
    public final TextView tagNameView;

    public ActivityHuidaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 observables can be watched: local field 0 is viewModel.question, 1 is
        // viewModel.canSubmit.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionbarLayout = (RelativeLayout) bindings[4];
        this.huidaView = (QuestNumEditText) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);

        this.hintView = (TextView) bindings[3];
        this.hintView.setTag(null);

        this.submitButton = (TextView) bindings[2];
        this.submitButton.setTag(null);
        // The tag name view was found by id rather than by binding tag, so its tag is left as it
        // is.
        this.tagNameView = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the only one accepted; any other id returns false.
            case 2 :
                setViewModel((com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel ViewModel) {
        this.mviewModel = ViewModel;
        synchronized(this) {
            // Only the viewModel bit is set. Since it is part of all three masks, question, submit
            // state and both listeners are reread.
            mDirtyFlags |= 0x4L;
        }
        // Property id 2 matches the id setVariable uses for viewModel.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the question observable and 1 is canSubmit, the same slots passed to
        // updateRegistration in executeBindings; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSubmitEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(android.databinding.ObservableField<String> ViewModelText, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the question bit 0x1; other ids leave the flags alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubmitEnabled(android.databinding.ObservableBoolean ViewModelSubmitEnabled, int fieldId) {
        switch (fieldId) {
            // A canSubmit change sets only 0x2. Traced through executeBindings, 0x2 & 0xd is 0, so
            // the hint is untouched, and 0x2 & 0xc is 0, so the back listener stays. 0x2 & 0xe is
            // nonzero, so only the submit background and click state are redone.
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
        synchronized(this) {
            // The snapshot and clear happen together under the lock, so a change during binding
            // leaves a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTextGet = null;
        OnClickListenerImpl viewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable viewModelSubmitEnabledBooleanThisSubmitButtonAndroidDrawableSubmitCanBgViewModelSubmitEnabledGetThisSubmitButtonAndroidDrawableSubmitCannotBg = null;
        // Stays false when viewModel or canSubmit is null, so the submit button then gets the
        // cannot background and is not clickable.
        boolean viewModelSubmitEnabledBoolean = false;
        OnClickListenerImpl1 viewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener = null;
        // Reads the view model once into a local, so a concurrent setViewModel cannot swap it
        // partway through this pass.
        com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel viewModel = mviewModel;
        android.databinding.ObservableBoolean viewModelSubmitEnabled = null;
        android.databinding.ObservableField<String> viewModelText = null;

        // 0xf covers all four bits; each block inside narrows this further so a single observable
        // change does not redo unrelated views.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is question, viewModel and all. The hint is reread only for these, not for a
            // canSubmit change.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.question
                    viewModelText = viewModel.question;
                }
                // Called even with null, so the listener on a previous view model's question is
                // dropped.
                updateRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.question.get()
                    viewModelTextGet = viewModelText.get();
                }
            }
            // 0xe is canSubmit, viewModel and all. The submit listener is refreshed in the
            // same pass as the enabled state because setOnClick below takes both.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel::onClickSubmit
                    viewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener = (((mViewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener == null) ? (mViewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener).setViewModel(viewModel));
                    // read viewModel.canSubmit
                    viewModelSubmitEnabled = viewModel.canSubmit;
                }
                // Passing null here detaches any listener left on an earlier view model's
                // canSubmit.
                updateRegistration(1, viewModelSubmitEnabled);


                if (viewModelSubmitEnabled != null) {
                    // read viewModel.canSubmit.get()
                    viewModelSubmitEnabledBoolean = viewModelSubmitEnabled.get();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelSubmitEnabledBoolean) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.canSubmit.get() ? @drawable/submit_can_bg : @drawable/submit_cannot_bg
                viewModelSubmitEnabledBooleanThisSubmitButtonAndroidDrawableSubmitCanBgViewModelSubmitEnabledGetThisSubmitButtonAndroidDrawableSubmitCannotBg = viewModelSubmitEnabledBoolean ? getDrawableFromResource(submitButton, R.drawable.submit_can_bg) : getDrawableFromResource(submitButton, R.drawable.submit_cannot_bg);
            }
            // 0xc is viewModel and all. The cancel listener depends only on which view model is
            // bound, so neither observable's change reaches this block.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel::onClickCancle
                    viewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener = (((mViewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener == null) ? (mViewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener).setViewModel(viewModel));
                }
            }
        }
        // When viewModel is null the listener stays null, and the back button is given no listener
        // instead of one that would dereference null.
        if ((dirtyFlags & 0xcL) != 0) {

            this.backButton.setOnClickListener(viewModelCancelClickOrganizerTouchAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, viewModelTextGet);
        }
        // The background and click state are always written together, so the look of the button
        // and whether it responds stay in step.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.submitButton, viewModelSubmitEnabledBooleanThisSubmitButtonAndroidDrawableSubmitCanBgViewModelSubmitEnabledGetThisSubmitButtonAndroidDrawableSubmitCannotBg);
            // The third argument sets clickable, so taps reach onClickSubmit only while
            // canSubmit is true.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.submitButton, viewModelSubmitClickOrganizerTouchAndroidViewViewOnClickListener, viewModelSubmitEnabledBoolean);
        }
    }

    public static ActivityHuidaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being bound with wrongly mapped
        // views.
        if (!"layout/activity_huida_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHuidaBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Set on each rebind; onClick calls through it, so it must not be null at the time of a
         * click.
         */
        private com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel value;
        public OnClickListenerImpl setViewModel(com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel value) {
            this.value = value;
            // Returning null for a null view model makes executeBindings hand the view a null
            // listener rather than this instance with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the view model's submit handler. When canSubmit is
            // false, setOnClick has made the button not clickable.
            this.value.onClickSubmit(arg0); 
        }
    }
    /**
     * Same as OnClickListenerImpl but forwards to onClickCancle; it serves the back button.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel value;
        public OnClickListenerImpl1 setViewModel(com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel value) {
            this.value = value;
            // As in the submit listener, a null view model yields null, so the back button gets no
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickCancle(arg0); 
        }
    }
}
