/*
 * Fills one reply or question row from whichever of two view models is bound. setVariable picks
 * the model by its runtime type and clears the other field, so executeBindings reads each text
 * field from viewModel when it is set, otherwise from questionViewModel. Observable slots 0, 1 and
 * 3 follow whichever model supplied the field. Slot 2 is registered only while questionViewModel
 * drives the row. A single cached listener holds both models and forwards a row click to the one
 * that is set.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binds a reply or question row to a HaveReplyItemViewModel (the live version's rows) or a
 * ReplyQuestionViewModel (the newer version's my-questions rows). Dirty bits: 0x1 questionTime /
 * timeText, 0x2 lectureName / statusText, 0x4 unread, 0x8 questionContent / content, 0x10 the view
 * model, 0x20 full refresh. Each view tests its field bit plus 0x30. Only the newer view model has
 * an unread state (shown by tipText); for the live one tipText keeps its layout default.
 */
public class ListReplyandquestItem2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * There are no id-only views, so all five views are located through binding tags.
     */
    private static final android.util.SparseIntArray viewIds = null;

    // views
    private final android.widget.LinearLayout root;
    private final android.widget.TextView tipText;
    /**
     * Captured from the inflated layout so tipText can be put back to it whenever the row is not
     * driven by questionViewModel.
     */
    private final int tipTextDefaultVisibility;
    private final android.widget.TextView tagText;
    private final android.widget.TextView titleText;
    private final android.widget.TextView contentText;
    // variables
    private com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel;
    private com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel questionViewModel;
    /**
     * Cached across rebinds; setValue replaces both of its model references each time.
     */
    private OnClickListenerImpl clickListenerImpl;

    public ListReplyandquestItem2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four observable slots: 0 questionTime, 1 lectureName, 2 unread, 3 questionContent.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tipText = (android.widget.TextView) bindings[1];
        this.tipText.setTag(null);
        this.tipTextDefaultVisibility = this.tipText.getVisibility();
        this.tagText = (android.widget.TextView) bindings[2];
        this.tagText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.contentText = (android.widget.TextView) bindings[4];
        this.contentText.setTag(null);
        setRootTag(root);
        // Sets only 0x20, which every view test includes, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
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
            case 2 :
                // questionViewModel is stored before setViewModel(null) runs, so the 0x10 rebind
                // that call requests already sees the question model.
                if (variable instanceof com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel) {
                    questionViewModel = (com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel) variable;
                    setViewModel(null);
                } else {
                    // A null variable takes this branch and leaves both models null, so the row is
                    // cleared.
                    questionViewModel = null;
                    setViewModel((com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel) variable);
                }
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Does not touch questionViewModel. If both are set, viewModel wins in executeBindings and in
     * the click listener.
     */
    public void setViewModel(com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel) {
        // With a null model all texts become null and the row loses its click listener.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that variable 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is questionTime, which is shown in contentText.
                return onContentChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                // Slot 1 is lectureName, which is shown in titleText.
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                // Slot 2 is unread, which shows tipText.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                // Slot 3 is questionContent, which is shown in tagText.
                return onTagChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 for a whole-value change of the field in slot 0.
     */
    private boolean onContentChanged(android.databinding.ObservableField<java.lang.String> viewModelTimeText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets 0x2 for a whole-value change of the field in slot 1.
     */
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> viewModelStatusText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets 0x8 for a whole-value change of the field in slot 3.
     */
    private boolean onTagChanged(android.databinding.ObservableField<java.lang.String> viewModelContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock means changes made during the view updates request
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTimeTextGet = null;
        com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTimeText = null;
        java.lang.String viewModelStatusTextGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatusText = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;
        java.lang.String viewModelContentGet = null;
        OnClickListenerImpl viewModelOpenDetailListener = null;

        // 0x3f covers every field bit plus the model and full-refresh bits.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.questionTime
                        viewModelTimeText = viewModel.questionTime;
                    } else if (questionViewModel != null) {
                        viewModelTimeText = questionViewModel.timeText;
                    }
                    // Re-registering moves slot 0 to the field of whichever model is now bound, or
                    // to nothing when neither is.
                    updateRegistration(0, viewModelTimeText);


                    if (viewModelTimeText != null) {
                        // read viewModel.questionTime.get()
                        viewModelTimeTextGet = viewModelTimeText.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lectureName
                        viewModelStatusText = viewModel.lectureName;
                    } else if (questionViewModel != null) {
                        viewModelStatusText = questionViewModel.statusText;
                    }
                    // Slot 1 follows the current model's status field the same way.
                    updateRegistration(1, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.lectureName.get()
                        viewModelStatusTextGet = viewModelStatusText.get();
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                    // The listener depends only on which models are bound, so it is rebuilt only
                    // on 0x10 or 0x20.
                    if (viewModel != null || questionViewModel != null) {
                        // read viewModel::clickOpenDetail (or questionViewModel::openDetail)
                        viewModelOpenDetailListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(viewModel, questionViewModel));
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.questionContent
                        viewModelContent = viewModel.questionContent;
                    } else if (questionViewModel != null) {
                        viewModelContent = questionViewModel.content;
                    }
                    // Slot 3 is re-pointed to the current content field.
                    updateRegistration(3, viewModelContent);


                    if (viewModelContent != null) {
                        // read viewModel.questionContent.get()
                        viewModelContentGet = viewModelContent.get();
                    }
            }
        }
        // Example: an unread change sets 0x4. Since 0x4 & 0x34 is nonzero and only
        // questionViewModel is bound, the visibility is recomputed from unread. On a model change
        // to viewModel or to nothing, the else branch drops slot 2 and restores the layout's
        // visibility.
        if ((dirtyFlags & 0x34L) != 0 && viewModel == null && questionViewModel != null) {
            updateRegistration(2, questionViewModel.unread);
            this.tipText.setVisibility(questionViewModel.unread.get() ? View.VISIBLE : View.GONE);
        } else if ((dirtyFlags & 0x30L) != 0) {
            updateRegistration(2, (android.databinding.Observable) null);
            this.tipText.setVisibility(tipTextDefaultVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // A null listener, when neither model is set, removes click handling from the row.
            this.root.setOnClickListener(viewModelOpenDetailListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, viewModelContentGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, viewModelTimeTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel value;
        private com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel question;
        public OnClickListenerImpl setValue(com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel value) {
            // Single-model form; it leaves the question reference null.
            return setValue(value, null);
        }
        public OnClickListenerImpl setValue(com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel value,
                com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel question) {
            this.value = value;
            this.question = question;
            // Returns null only when both models are null, so no listener is installed.
            return value == null && question == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // viewModel takes precedence, matching the order of the field reads in
            // executeBindings.
            if (value != null) {
                this.value.clickOpenDetail(arg0);
            } else {
                this.question.openDetail(arg0);
            }
        }
    }
    public static ListReplyandquestItem2Binding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's binding tag did not come from this layout, so construction
        // is refused.
        if (!"layout/list_replyandquest_item2_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListReplyandquestItem2Binding(bindingComponent, root);
    }
    /**
     * All bits set keeps the binding pending until the constructor's invalidateAll narrows it to
     * 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
