package com.taobao.tdvideo.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.tdvideo.R;

/**
 * Binds a reply or question row to a HaveReplyItemViewModel. Dirty bits: 0x1 timeText, 0x2
 * statusText, 0x4 unread, 0x8 content, 0x10 the view model, 0x20 full refresh. Each view tests its
 * field bit plus 0x30.
 */
public class ListReplyandquestItem2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Every view is located by its binding tag, so no id lookup table is needed.
     */
    private static final android.util.SparseIntArray viewIds = null;

    // views
    private final android.widget.LinearLayout root;
    private final android.widget.TextView tipText;
    private final android.widget.TextView tagText;
    private final android.widget.TextView titleText;
    private final android.widget.TextView contentText;
    // variables
    private com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel;
    private OnClickListenerImpl clickListenerImpl;

    public ListReplyandquestItem2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four observable slots: 0 timeText, 1 statusText, 2 unread, 3 content.
        super(bindingComponent, root, 4);
        // Five tagged views in slots 0 to 4. The casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tipText = (android.widget.TextView) bindings[1];
        this.tipText.setTag(null);
        this.tagText = (android.widget.TextView) bindings[2];
        this.tagText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.contentText = (android.widget.TextView) bindings[4];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask, so all five views are rebound.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        switch(variableId) {
            case 2 :
                setViewModel((com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel) {
        // With a null model all texts become null, the tip is hidden and the row loses its click
        // listener.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is timeText, which is shown in contentText.
                return onContentChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                // Slot 1 is statusText, which is shown in titleText.
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                // Slot 2 is unread. As an ObservableBoolean it reads as a primitive, never null.
                return onHighlightChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                // Slot 3 is content, which is shown in tagText.
                return onTagChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onContentChanged(android.databinding.ObservableField<java.lang.String> viewModelTimeText, int fieldId) {
        switch (fieldId) {
            // fieldId 0 signals a whole-value change. Other ids leave the flags unchanged and
            // return false.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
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
    private boolean onHighlightChanged(android.databinding.ObservableBoolean viewModelUnread, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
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
        synchronized(this) {
            // Flags are taken and reset atomically, so a change made while binding schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTimeTextGet = null;
        boolean viewModelUnreadGet = false;
        android.graphics.drawable.Drawable viewModelUnreadTipTextAndroidDrawableTishiBg = null;
        com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTimeText = null;
        int viewModelUnreadGetViewVISIBLEViewGONE = 0;
        java.lang.String viewModelStatusTextGet = null;
        int viewModelUnreadGetTitleTextColor = 0;
        android.databinding.ObservableBoolean viewModelUnread = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatusText = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;
        java.lang.String viewModelContentGet = null;
        OnClickListenerImpl viewModelOpenDetailListener = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timeText
                        viewModelTimeText = viewModel.timeText;
                    }
                    // Passing a null field drops the registration on the field of a previous
                    // model.
                    updateRegistration(0, viewModelTimeText);


                    if (viewModelTimeText != null) {
                        // read viewModel.timeText.get()
                        viewModelTimeTextGet = viewModelTimeText.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                    updateRegistration(1, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.get()
                        viewModelStatusTextGet = viewModelStatusText.get();
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::openDetail
                        viewModelOpenDetailListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.unread
                        viewModelUnread = viewModel.unread;
                    }
                    // A null unread field leaves viewModelUnreadGet false, which gives grey title
                    // text and a hidden tip.
                    updateRegistration(2, viewModelUnread);


                    if (viewModelUnread != null) {
                        // read viewModel.unread.get()
                        viewModelUnreadGet = viewModelUnread.get();
                    }


                    if ((dirtyFlags & 0x34L) != 0) {
                        if(viewModelUnreadGet) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read viewModel.unread.get() ? @color/red_ff6c00 : @color/grey_999999
                    viewModelUnreadGetTitleTextColor = (viewModelUnreadGet) ? getColorFromResource(titleText, R.color.red_ff6c00) : getColorFromResource(titleText, R.color.grey_999999);
                    // read viewModel.unread.get() ? View.VISIBLE : View.GONE
                    viewModelUnreadGetViewVISIBLEViewGONE = (viewModelUnreadGet) ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read viewModel.unread.get() ? @drawable/tishi_bg : null
                    viewModelUnreadTipTextAndroidDrawableTishiBg = (viewModelUnreadGet) ? getDrawableFromResource(tipText, R.drawable.tishi_bg) : null;
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelContent = viewModel.content;
                    }
                    updateRegistration(3, viewModelContent);


                    if (viewModelContent != null) {
                        // read viewModel.content.get()
                        viewModelContentGet = viewModelContent.get();
                    }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The whole row opens the detail. A null model clears the handler.
            this.root.setOnClickListener(viewModelOpenDetailListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // These three updates share one mask because all derive from unread. When unread is
            // false the tip loses its background as well as being hidden.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tipText, viewModelUnreadTipTextAndroidDrawableTishiBg);
            this.tipText.setVisibility(viewModelUnreadGetViewVISIBLEViewGONE);
            this.titleText.setTextColor(viewModelUnreadGetTitleTextColor);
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
        public OnClickListenerImpl setValue(com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel value) {
            this.value = value;
            // Returning null for a null model keeps a listener with no target from being attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openDetail(arg0); 
        }
    }
    public static ListReplyandquestItem2Binding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only roots from list_replyandquest_item2 are accepted; any other tag throws.
        if (!"layout/list_replyandquest_item2_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListReplyandquestItem2Binding(bindingComponent, root);
    }
    /**
     * Replaced by invalidateAll during construction and only accessed under synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
