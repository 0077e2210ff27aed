/*
 * Binds a ReplyAnswerViewModel to an unanswered-item row. Title and content observables fill two
 * text views. An unread flag both shows or hides a tip view and gives it a background, and a click
 * on the row root goes to the model. Setters and observable callbacks mark bits in dirtyFlags and
 * request a rebind. executeBindings then clears those bits under the lock, re-reads and
 * re-registers only what the bits select, and writes the views. The constructor calls
 * invalidateAll so the first pass fills every view.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.wendao.myanswer.viewmodel.ReplyAnswerViewModel;

public class ItemUnrepliedAnswerBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * With no id-mapped views, all four views are found through their binding tags.
     */
    private static final SparseIntArray viewIds = null;
    private final LinearLayout rootLayout;
    private final TextView tipView;
    private final TextView titleText;
    private final TextView contentText;
    private ReplyAnswerViewModel viewModel;
    private OnClickListenerImpl clickListenerImpl;
    // one bit per binding expression that still has to be refreshed
    private long dirtyFlags = -1l;

    public ItemUnrepliedAnswerBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the observable slot count, matching registration ids 0 to 2 in executeBindings.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared once each view is held in a field.
        this.rootLayout.setTag(null);
        this.tipView = (TextView) bindings[1];
        this.tipView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask checked in executeBindings, so this alone refreshes every
            // binding. It also replaces the initial -1.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including one set by an observable since the last pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2, the view model, is accepted; other ids return false and change
        // nothing.
        switch (variableId) {
            case 2 :
                setViewModel((ReplyAnswerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ReplyAnswerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 appears in masks 0x18, 0x19, 0x1a and 0x1c, so swapping the model, even to null,
            // redoes every binding.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots as registered in executeBindings: 0 is viewModel.title, 1 is viewModel.content and
        // 2 is viewModel.unread. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onContentChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is viewModel.title, and bit 0x1 feeds the 0x19 block. Only fieldId 0 sets the bit.
     */
    private boolean onContentChanged(ObservableField<String> content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 is viewModel.content, and bit 0x2 feeds the 0x1a block.
     */
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 is viewModel.unread, and bit 0x4 feeds the 0x1c block that drives the tip view.
     */
    private boolean onVisibleChanged(ObservableBoolean visible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits under the lock lets changes made during this pass set new
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> viewModelTitle = null;
        OnClickListenerImpl viewModelOnAnswerClick = null;
        String viewModelTitleGet = null;
        ReplyAnswerViewModel viewModel = this.viewModel;
        int viewModelUnreadVISIBLEGONE;
        String viewModelContentGet;
        Drawable viewModelUnreadTipViewBgTishiBg;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10 | 0x8 | 0x1. For example, an unread change alone sets only 0x4, so
            // neither text view is touched.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Registering null still detaches slot 0 from a previous model's title observable.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                OnClickListenerImpl listenerImpl;
                // One listener object is created lazily and reused, with setValue pointing it at
                // the current model.
                if (clickListenerImpl == null) {
                    listenerImpl = new OnClickListenerImpl();
                    clickListenerImpl = listenerImpl;
                } else {
                    listenerImpl = clickListenerImpl;
                }
                // Runs only for a non-null model; with no model the local stays null and the
                // root's listener is removed below.
                viewModelOnAnswerClick = listenerImpl.setValue(viewModel);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> viewModelContent;
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.content;
                } else {
                    viewModelContent = null;
                }
                // Slot 1 is re-registered whenever content is re-read, so a new model's content
                // observable replaces the old one.
                updateRegistration(1, viewModelContent);
                if (viewModelContent != null) {
                    viewModelContentGet = viewModelContent.get();
                } else {
                    viewModelContentGet = null;
                }
            } else {
                viewModelContentGet = null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean viewModelUnread;
                if (viewModel != null) {
                    // read viewModel.unread
                    viewModelUnread = viewModel.unread;
                } else {
                    viewModelUnread = null;
                }
                // Slot 2 follows viewModel.unread so its changes set bit 0x4.
                updateRegistration(2, viewModelUnread);
                boolean viewModelUnreadGet;
                if (viewModelUnread != null) {
                    viewModelUnreadGet = viewModelUnread.get();
                } else {
                    viewModelUnreadGet = false;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelUnreadGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                viewModelUnreadVISIBLEGONE = viewModelUnreadGet ? View.VISIBLE : View.GONE;
                // For example, unread true loads R.drawable.tishi_bg for the tip and makes it
                // VISIBLE. False, or a missing flag, gives a null background and GONE, since one
                // boolean drives both.
                viewModelUnreadTipViewBgTishiBg = viewModelUnreadGet ? getDrawableFromResource(this.tipView, R.drawable.tishi_bg) : null;
            } else {
                viewModelUnreadTipViewBgTishiBg = null;
                // Placeholders only; the 0x1c write below is skipped on this path.
                viewModelUnreadVISIBLEGONE = 0;
            }
        } else {
            viewModelTitleGet = null;
            viewModelUnreadTipViewBgTishiBg = null;
            viewModelContentGet = null;
            viewModelUnreadVISIBLEGONE = 0;
            viewModelOnAnswerClick = null;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.rootLayout.setOnClickListener(viewModelOnAnswerClick);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Background and visibility are written in the same block, so they always change in
            // the same pass.
            ViewBindingAdapter.setBackground(this.tipView, viewModelUnreadTipViewBgTishiBg);
            this.tipView.setVisibility(viewModelUnreadVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // titleText shows viewModel.content, while contentText below shows viewModel.title.
            TextViewBindingAdapter.setText(this.titleText, viewModelContentGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, viewModelTitleGet);
        }
    }

    public static ItemUnrepliedAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout, otherwise a RuntimeException is thrown and no
        // binding is made.
        if (!"layout/item_unreplied_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUnrepliedAnswerBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ReplyAnswerViewModel value;
        public OnClickListenerImpl setValue(ReplyAnswerViewModel value) {
            this.value = value;
            // A null model yields null, so setOnClickListener clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the model's onAnswerClick.
            this.value.onAnswerClick(arg0);
        }
    }
}
