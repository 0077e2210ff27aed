/*
 * Binds a ReplyAnswerViewModel to an answered-item row. Three observables on the model fill two
 * text views and set the visibility of two more, and a click on the row root is passed to the
 * model. Setters and observable callbacks only OR bits into dirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, re-reads only the values whose
 * mask is hit, re-registers each observable slot, and then writes to the views. The constructor
 * calls invalidateAll so the first pass fills every view.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.wendao.myanswer.viewmodel.ReplyAnswerViewModel;

public class ItemRepliedAnswerBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps R.id.text_read to binding slot 5 so mapBindings finds that view by its id. Slots 0 to 4
     * are found through binding tags, which gives the six-entry array the constructor reads.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Public, and keeps its tag because it is found by id; no expression in executeBindings writes
     * to it.
     */
    public final TextView readText;
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView timeText;
    private final TextView countText;
    private final TextView contentText;
    private ReplyAnswerViewModel viewModel;
    private OnClickListenerImpl clickListenerImpl;
    // one bit per binding expression that still has to be refreshed
    private long dirtyFlags = -1l;

    static {
        viewIds.put(R.id.text_read, 5);
    }

    public ItemRepliedAnswerBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, matching registration ids 0 to 2 used in
        // executeBindings.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag-found view has its tag cleared once it is held in a field; readText is skipped
        // because it was found by id.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.contentText = (TextView) bindings[4];
        this.contentText.setTag(null);
        this.readText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask checked in executeBindings, so this one bit makes the
            // next pass refresh all four bindings. It also replaces the -1 the field starts with.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set by an observable between passes.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2, the view model, is accepted; any other id leaves state unchanged and
        // returns false.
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
            // 0x8 is in masks 0x18, 0x19, 0x1a and 0x1c, so a new model, or null, re-reads every
            // value and rebinds the click listener.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is viewModel.title, 1 is
        // viewModel.content and 2 is viewModel.lecturerTop. An unknown slot returns false.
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
     * Slot 0 holds viewModel.title, so bit 0x1 makes the next pass re-read the title. Only fieldId
     * 0 sets the bit; other ids return false.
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
     * Slot 1 holds viewModel.content; bit 0x2 selects the 0x1a block in executeBindings.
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
     * Slot 2 holds viewModel.lecturerTop; bit 0x4 selects the 0x1c block in executeBindings.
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
        // Copying and zeroing under the lock means a change that arrives while views are being
        // written sets fresh bits and gets its own pass, rather than being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> viewModelTitle = null;
        OnClickListenerImpl viewModelOnAnswerClick = null;
        String viewModelTitleGet = null;
        ReplyAnswerViewModel viewModel = this.viewModel;
        String viewModelContentGet;
        int lecturerTopVisibility;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10 | 0x8 | 0x1, so the title is re-read on a full refresh, a new model or
            // a title change. After a content change alone (0x2), this block and the write to
            // contentText are both skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Registering even a null value moves slot 0 off any observable of a previous
                // model, so that observable's later changes no longer set bits here.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                OnClickListenerImpl listenerImpl;
                // One listener instance is kept per binding and pointed at each new model.
                if (clickListenerImpl == null) {
                    listenerImpl = new OnClickListenerImpl();
                    clickListenerImpl = listenerImpl;
                } else {
                    listenerImpl = clickListenerImpl;
                }
                // This branch runs only for a non-null model. With a null model the local stays
                // null, so the root's listener is cleared below.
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
                ObservableBoolean viewModelLecturerTop;
                if (viewModel != null) {
                    // read viewModel.lecturerTop
                    viewModelLecturerTop = viewModel.lecturerTop;
                } else {
                    viewModelLecturerTop = null;
                }
                updateRegistration(2, viewModelLecturerTop);
                boolean viewModelLecturerTopGet;
                if (viewModelLecturerTop != null) {
                    viewModelLecturerTopGet = viewModelLecturerTop.get();
                } else {
                    viewModelLecturerTopGet = false;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelLecturerTopGet) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // For example, lecturerTop true gives VISIBLE; false, or no model at all, gives
                // GONE.
                lecturerTopVisibility = viewModelLecturerTopGet ? View.VISIBLE : View.GONE;
            } else {
                // This 0 is never applied, because the 0x1c write below is skipped on this path.
                lecturerTopVisibility = 0;
            }
        } else {
            viewModelTitleGet = null;
            viewModelContentGet = null;
            lecturerTopVisibility = 0;
            viewModelOnAnswerClick = null;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.rootLayout.setOnClickListener(viewModelOnAnswerClick);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // titleText receives viewModel.content, and contentText further down receives
            // viewModel.title.
            TextViewBindingAdapter.setText(this.titleText, viewModelContentGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The time and count views always share one visibility.
            this.timeText.setVisibility(lecturerTopVisibility);
            this.countText.setVisibility(lecturerTopVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, viewModelTitleGet);
        }
    }

    public static ItemRepliedAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other tag, including null, throws
        // RuntimeException before a binding is built.
        if (!"layout/item_replied_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRepliedAnswerBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ReplyAnswerViewModel value;
        public OnClickListenerImpl setValue(ReplyAnswerViewModel value) {
            this.value = value;
            // Returning null for a null model lets the result go straight to setOnClickListener
            // and clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the model's onAnswerClick.
            this.value.onAnswerClick(arg0);
        }
    }
}
