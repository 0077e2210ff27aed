/*
 * Binds a DetailHeadViewModel to a list header. Four string observables fill four text views, a
 * boolean observable shows or hides a content block and a divider, and a click on the content
 * block goes to the model's openLive. Each observable owns one dirty bit and one registration
 * slot. The model owns bit 0x20, and a full refresh uses 0x40. Change callbacks and setViewModel
 * only set bits and request a rebind. executeBindings clears the bits under the lock, re-reads and
 * re-registers only the selected values, then writes the views. The constructor calls
 * invalidateAll so the first pass fills everything.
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

import com.taobao.tdvideo.before.myclass.viewmodel.DetailHeadViewModel;

public class ListClassdetailHeadBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * No views are found by id; all seven come from binding tags.
     */
    private static final SparseIntArray viewIds = null;
    private final LinearLayout rootLayout;
    private final LinearLayout contentLayout;
    private final TextView summaryText;
    private final TextView authorText;
    private final TextView nameText;
    private final TextView dateText;
    /**
     * The divider shares the content block's visibility.
     */
    private final View divider;
    private DetailHeadViewModel viewModel;
    private OnClickListenerImpl clickListenerImpl;
    // one bit per binding expression that still has to be refreshed
    private long dirtyFlags = -1l;

    public ListClassdetailHeadBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the observable slot count, matching registration ids 0 to 4 in executeBindings.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared once each view is held in a field.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.summaryText = (TextView) bindings[2];
        this.summaryText.setTag(null);
        this.authorText = (TextView) bindings[3];
        this.authorText.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.dateText = (TextView) bindings[5];
        this.dateText.setTag(null);
        this.divider = (View) bindings[6];
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask checked in executeBindings (0x61, 0x62, 0x64, 0x68, 0x60,
            // 0x70), so this bit alone refreshes every binding and replaces the initial -1.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2, the view model, is accepted; other ids return false with no state
        // change.
        switch (variableId) {
            case 2 :
                setViewModel((DetailHeadViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(DetailHeadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every per-value mask as well, so a new or null model re-reads all five
            // observables and rebinds the click listener.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots as registered in executeBindings: 0 is viewModel.liveInfo, 1 is viewModel.label, 2
        // is viewModel.title, 3 is viewModel.liveTime and 4 is viewModel.liveVisible. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onSummaryChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onDateChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is viewModel.liveInfo; bit 0x1 selects the 0x61 block that writes nameText. Only
     * fieldId 0 sets the bit.
     */
    private boolean onNameChanged(ObservableField<String> name, int fieldId) {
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
     * Slot 1 is viewModel.label; bit 0x2 selects the 0x62 block that writes summaryText.
     */
    private boolean onSubtitleChanged(ObservableField<String> subtitle, int fieldId) {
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
     * Slot 2 is viewModel.title; bit 0x4 selects the 0x64 block that writes authorText.
     */
    private boolean onSummaryChanged(ObservableField<String> summary, int fieldId) {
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
    /**
     * Slot 3 is viewModel.liveTime; bit 0x8 selects the 0x68 block that writes dateText.
     */
    private boolean onDateChanged(ObservableField<String> date, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4 is viewModel.liveVisible; bit 0x10 selects the 0x70 block that sets visibility.
     */
    private boolean onVisibleChanged(ObservableBoolean visible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and zeroing under the lock means a change arriving mid-pass sets new bits
        // and triggers its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelNameGet = null;
        ObservableField<String> viewModelName = null;
        DetailHeadViewModel viewModel = this.viewModel;
        int viewModelLiveVisibleVISIBLEGONE;
        String viewModelSubtitleGet;
        String viewModelSummaryGet;
        OnClickListenerImpl viewModelClickListener;
        String viewModelDateGet;

        // 0x7f covers all five value bits plus the model and full-refresh bits; with none set, no
        // view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is 0x40 | 0x20 | 0x1. For example, a liveTime change sets only 0x8, so only
            // this pass's 0x68 block and the dateText write run.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.liveInfo
                    viewModelName = viewModel.liveInfo;
                }
                // Registering even null detaches slot 0 from a previous model's liveInfo
                // observable.
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> viewModelSubtitle;
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelSubtitle = viewModel.label;
                } else {
                    viewModelSubtitle = null;
                }
                // Slot 1 follows the current model's label, or nothing when there is no model.
                updateRegistration(1, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                } else {
                    viewModelSubtitleGet = null;
                }
            } else {
                viewModelSubtitleGet = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelSummary;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelSummary = viewModel.title;
                } else {
                    viewModelSummary = null;
                }
                // Slot 2 follows viewModel.title.
                updateRegistration(2, viewModelSummary);
                if (viewModelSummary != null) {
                    viewModelSummaryGet = viewModelSummary.get();
                } else {
                    viewModelSummaryGet = null;
                }
            } else {
                viewModelSummaryGet = null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelDate;
                if (viewModel != null) {
                    // read viewModel.liveTime
                    viewModelDate = viewModel.liveTime;
                } else {
                    viewModelDate = null;
                }
                // Slot 3 follows viewModel.liveTime.
                updateRegistration(3, viewModelDate);
                if (viewModelDate != null) {
                    viewModelDateGet = viewModelDate.get();
                } else {
                    viewModelDateGet = null;
                }
            } else {
                viewModelDateGet = null;
            }
            // The listener depends only on the model, so only bits 0x20 and 0x40 refresh it. One
            // instance is reused and pointed at each new model.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                OnClickListenerImpl listenerImpl;
                if (clickListenerImpl == null) {
                    listenerImpl = new OnClickListenerImpl();
                    clickListenerImpl = listenerImpl;
                } else {
                    listenerImpl = clickListenerImpl;
                }
                viewModelClickListener = listenerImpl.setValue(viewModel);
            } else {
                // Without a model the listener stays null, and the content block's click handler
                // is removed below.
                viewModelClickListener = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableBoolean viewModelLiveVisible;
                if (viewModel != null) {
                    // read viewModel.liveVisible
                    viewModelLiveVisible = viewModel.liveVisible;
                } else {
                    viewModelLiveVisible = null;
                }
                // Slot 4 follows viewModel.liveVisible, so its changes set bit 0x10.
                updateRegistration(4, viewModelLiveVisible);
                boolean viewModelLiveVisibleGet;
                if (viewModelLiveVisible != null) {
                    viewModelLiveVisibleGet = viewModelLiveVisible.get();
                } else {
                    viewModelLiveVisibleGet = false;
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModelLiveVisibleGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // For example, liveVisible true gives VISIBLE; false, or no model, gives GONE.
                viewModelLiveVisibleVISIBLEGONE = viewModelLiveVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                // This 0 is never applied, because the 0x70 write below is skipped on this path.
                viewModelLiveVisibleVISIBLEGONE = 0;
            }
        } else {
            viewModelSubtitleGet = null;
            viewModelSummaryGet = null;
            viewModelClickListener = null;
            viewModelDateGet = null;
            viewModelLiveVisibleVISIBLEGONE = 0;
            viewModelNameGet = null;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The content block and divider always share one visibility.
            this.contentLayout.setVisibility(viewModelLiveVisibleVISIBLEGONE);
            this.divider.setVisibility(viewModelLiveVisibleVISIBLEGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The click target is contentLayout, not the root, so a hidden block also takes no
            // clicks.
            this.contentLayout.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // summaryText gets label, authorText gets title, nameText gets liveInfo and dateText
            // gets liveTime.
            TextViewBindingAdapter.setText(this.summaryText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.authorText, viewModelSummaryGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelDateGet);
        }
    }

    public static ListClassdetailHeadBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; otherwise a RuntimeException is thrown before any
        // binding is built.
        if (!"layout/list_classdetail_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListClassdetailHeadBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DetailHeadViewModel value;
        public OnClickListenerImpl setValue(DetailHeadViewModel value) {
            this.value = value;
            // A null model yields null, which clears the click listener when passed on.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the model's openLive.
            this.value.openLive(arg0);
        }
    }
}
