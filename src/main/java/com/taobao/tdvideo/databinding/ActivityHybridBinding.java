/*
 * Binds the hybrid screen layout to a HybridViewModel. The constructor collects the views from the
 * inflated root, and setViewModel or setVariable stores the model. executeBindings registers each
 * of the model's twelve observable fields under a local id from 0 to 11. A change to one of those
 * fields, a new model, or a full invalidation sets a bit in dirtyFlags, and requestRebind later
 * runs executeBindings. That method clears the bits and updates only the views whose masks they
 * hit. Clicks on the back, close, share and avatar views go through three small listener classes
 * that forward to the model.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.hybrid.HybridViewModel;

public class ActivityHybridBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by a
     * binding tag; only the browser fragment container is found this way, at slot 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backButton;
    public final TextView titleText;
    public final FrameLayout toolbarContainer;
    public final FrameLayout browserFragmentLayout;
    public final AnyImageView avatarImage;
    private final FrameLayout rootLayout;
    private final ImageView closeButton;
    private final ImageView shareButton;
    public final ProgressBar progressBar;
    public final LinearLayout hybridContainer;
    /**
     * These listener objects are kept across rebinds and pointed at whichever model is current:
     * clickListener forwards to onCloseClick, clickListener1 to onShareClick and clickListener2 to
     * onBackClick.
     */
    private OnClickListenerImpl clickListener;
    private OnClickListenerImpl1 clickListener1;
    private OnClickListenerImpl2 clickListener2;
    private HybridViewModel viewModel;
    /**
     * Pending-change bits: 0x1 through 0x800 are the twelve observable fields, in the order of
     * onFieldChange's local ids; 0x1000 is a new view model and 0x2000 is a full invalidation, so
     * 0x3FFF covers them all. It is read and written only under the binding's own lock.
     */
    private long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.browser_fragment_layout, 9);
    }

    public ActivityHybridBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is how many observables this binding can register, matching local ids 0 through 11 in
        // onFieldChange.
        super(bindingComponent, root, 12);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with 0x2000.
        this.dirtyFlags = -1L;
        // Walks the view tree once and fills a 10-slot array: views tagged by the layout land at
        // their tag index, and the browser fragment container lands at slot 9 through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[3];
        // The tag on each bound view is cleared once the view has been collected.
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.toolbarContainer = (FrameLayout) bindings[2];
        this.toolbarContainer.setTag(null);
        // Found by id, so its tag is left as it is and nothing in executeBindings writes to it.
        this.browserFragmentLayout = (FrameLayout) bindings[9];
        this.avatarImage = (AnyImageView) bindings[6];
        this.avatarImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (ImageView) bindings[4];
        this.closeButton.setTag(null);
        this.shareButton = (ImageView) bindings[7];
        this.shareButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag(null);
        this.hybridContainer = (LinearLayout) bindings[1];
        this.hybridContainer.setTag(null);
        // Links the root view back to this binding; invalidateAll then schedules the first full
        // bind, so the views get default values even before any model is set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ActivityHybridBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry the activity_hybrid layout tag; any other tag, including null,
        // throws instead of binding a view tree with a different shape.
        if (!"layout/activity_hybrid_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        } else {
            return new ActivityHybridBinding(bindingComponent, root);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2000 is part of every mask tested in executeBindings, so
            // this one bit refreshes every view.
            this.dirtyFlags = 8192L;
        }

        // The rebind runs later through the base class; this call does not update the views by
        // itself.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including one from a field change that has not been processed
            // yet.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2, the view model, belongs to this layout; for any other id the method
        // returns false and leaves the binding unchanged.
        switch (variableId) {
            case 2: {
                setViewModel((HybridViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    /**
     * Stores the model but does not change registrations here. Bit 0x1000 makes every field block
     * in executeBindings read its observable from the new model and register it again under the
     * same local id, replacing the registration on the old model's field.
     */
    public void setViewModel(HybridViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4096L;
        }
        // Tells observers of this binding that property 2, the view model, has changed, then asks
        // for a rebind.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelFullScreen((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelTitleBarColor((ObservableInt) object, fieldId);
            }
            case 3: {
                return onChangeViewModelShowProgress((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeViewModelShowBack((ObservableBoolean) object, fieldId);
            }
            case 5: {
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            }
            case 6: {
                return onChangeViewModelShowClose((ObservableBoolean) object, fieldId);
            }
            case 7: {
                return onChangeViewModelHideToolbar((ObservableBoolean) object, fieldId);
            }
            case 8: {
                return onChangeViewModelTitleColor((ObservableInt) object, fieldId);
            }
            case 9: {
                return onChangeViewModelShowShare((ObservableBoolean) object, fieldId);
            }
            case 10: {
                return onChangeViewModelIconUri((ObservableField<Uri>) object, fieldId);
            }
            case 11: {
                return onChangeViewModelShowIcon((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelFullScreen(ObservableBoolean fullScreen, int fieldId) {
        // Only fieldId 0, a change of the observable's whole value, sets the bit and returns true;
        // any other id returns false. Every handler below follows the same pattern, each with its
        // own bit.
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

    private boolean onChangeViewModelTitle(ObservableField<String> title, int fieldId) {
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

    private boolean onChangeViewModelTitleBarColor(ObservableInt titleBarColor, int fieldId) {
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

    private boolean onChangeViewModelShowProgress(ObservableBoolean showProgress, int fieldId) {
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

    private boolean onChangeViewModelShowBack(ObservableBoolean showBack, int fieldId) {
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

    private boolean onChangeViewModelProgress(ObservableInt progress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelShowClose(ObservableBoolean showClose, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelHideToolbar(ObservableBoolean hideToolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelTitleColor(ObservableInt titleColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelShowShare(ObservableBoolean showShare, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelIconUri(ObservableField<Uri> iconUri, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 0x800 is the highest field bit; 0x1000 and 0x2000 belong to setViewModel and invalidateAll.
     */
    private boolean onChangeViewModelShowIcon(ObservableBoolean showIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // These defaults apply when the model or one of its fields is null: null text and icon,
        // color 0, progress 0 and visibility 0 (VISIBLE). A setter below runs only if its own
        // block ran.
        String titleTextValue = null;
        int hybridContainerVisibility = 0;
        int backButtonVisibility = 0;
        ObservableBoolean fullScreenField = null;
        int titleTextColor = 0;
        int progressBarVisibility = 0;
        int shareButtonVisibility = 0;
        int progressValue = 0;
        int toolbarBackgroundColor = 0;
        int toolbarVisibility = 0;
        int closeButtonVisibility = 0;
        Uri iconUriValue = null;
        int avatarImageVisibility = 0;
        ActivityHybridBinding.OnClickListenerImpl closeClickListener = null;
        ActivityHybridBinding.OnClickListenerImpl1 shareClickListener = null;
        ActivityHybridBinding.OnClickListenerImpl2 backClickListener = null;
        long dirtyFlags;
        // Copies and clears the flags under the lock first, so a change that arrives while the
        // views are being updated sets a fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once, so every block below works on the same model.
        HybridViewModel viewModelValue = this.viewModel;
        // With no bit set, all value computation is skipped.
        if ((dirtyFlags & 16383L) != 0L) {
            // Mask 0x3001: the block recomputes when fullScreen changed (0x1), the model changed
            // (0x1000) or everything was invalidated (0x2000). Each later block pairs the same two
            // high bits with its own field bit.
            if ((dirtyFlags & 12289L) != 0L) {
                if (viewModelValue != null) {
                    fullScreenField = viewModelValue.fullScreen;
                }

                // Registers local id 0 on the current fullScreen observable, or clears it when
                // that is null, so later changes reach onChangeViewModelFullScreen.
                this.updateRegistration(0, fullScreenField);
                boolean isFullScreen;
                if (fullScreenField != null) {
                    isFullScreen = fullScreenField.get();
                } else {
                    isFullScreen = false;
                }

                if ((dirtyFlags & 12289L) != 0L) {
                    if (isFullScreen) {
                        dirtyFlags |= 2097152L;
                    } else {
                        dirtyFlags |= 1048576L;
                    }
                }

                // Full screen hides the container: true gives 8 (GONE), while false or a null
                // model gives 0 (VISIBLE).
                hybridContainerVisibility = isFullScreen ? 8 : 0;
            }

            if ((dirtyFlags & 12290L) != 0L) {
                ObservableField<String> titleField;
                if (viewModelValue != null) {
                    titleField = viewModelValue.title;
                } else {
                    titleField = null;
                }

                // Id 1 tracks the title; with a null model titleTextValue stays null and the text
                // view is set to null below.
                this.updateRegistration(1, titleField);
                if (titleField != null) {
                    titleTextValue = titleField.get();
                }
            }

            // Mask 0x3000 only, because the listeners depend on the model and not on any field.
            // With a null model this block is skipped and all three listeners stay null, so the
            // views below lose their click handlers.
            if ((dirtyFlags & 12288L) != 0L && viewModelValue != null) {
                if (this.clickListener == null) {
                    this.clickListener = new ActivityHybridBinding.OnClickListenerImpl();
                    // With a non-null model, setViewModel returns the listener itself, so the same
                    // object is reused on every rebind.
                    closeClickListener = this.clickListener.setViewModel(viewModelValue);
                } else {
                    closeClickListener = this.clickListener.setViewModel(viewModelValue);
                }

                if (this.clickListener1 == null) {
                    this.clickListener1 = new ActivityHybridBinding.OnClickListenerImpl1();
                    shareClickListener = this.clickListener1.setViewModel(viewModelValue);
                } else {
                    shareClickListener = this.clickListener1.setViewModel(viewModelValue);
                }

                if (this.clickListener2 == null) {
                    this.clickListener2 = new ActivityHybridBinding.OnClickListenerImpl2();
                    backClickListener = this.clickListener2.setViewModel(viewModelValue);
                } else {
                    backClickListener = this.clickListener2.setViewModel(viewModelValue);
                }
            }

            if ((dirtyFlags & 12292L) != 0L) {
                ObservableInt titleBarColorField;
                if (viewModelValue != null) {
                    titleBarColorField = viewModelValue.titleBarColor;
                } else {
                    titleBarColorField = null;
                }

                // Id 2 tracks the toolbar background color.
                this.updateRegistration(2, titleBarColorField);
                if (titleBarColorField != null) {
                    toolbarBackgroundColor = titleBarColorField.get();
                }
            }

            if ((dirtyFlags & 12296L) != 0L) {
                ObservableBoolean showProgressField;
                if (viewModelValue != null) {
                    showProgressField = viewModelValue.showProgress;
                } else {
                    showProgressField = null;
                }

                this.updateRegistration(3, showProgressField);
                boolean showProgressValue;
                if (showProgressField != null) {
                    showProgressValue = showProgressField.get();
                } else {
                    showProgressValue = false;
                }

                if ((dirtyFlags & 12296L) != 0L) {
                    if (showProgressValue) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }

                // showProgress true gives VISIBLE (0), otherwise GONE (8), so the bar is hidden
                // when the model is null.
                progressBarVisibility = showProgressValue ? 0 : 8;
            }

            if ((dirtyFlags & 12304L) != 0L) {
                ObservableBoolean showBackField;
                if (viewModelValue != null) {
                    showBackField = viewModelValue.showBack;
                } else {
                    showBackField = null;
                }

                // Id 4: the back button is GONE unless showBack is true.
                this.updateRegistration(4, showBackField);
                boolean showBackValue;
                if (showBackField != null) {
                    showBackValue = showBackField.get();
                } else {
                    showBackValue = false;
                }

                if ((dirtyFlags & 12304L) != 0L) {
                    if (showBackValue) {
                        dirtyFlags |= 134217728L;
                    } else {
                        dirtyFlags |= 67108864L;
                    }
                }

                backButtonVisibility = showBackValue ? 0 : 8;
            }

            if ((dirtyFlags & 12320L) != 0L) {
                ObservableInt progressField;
                if (viewModelValue != null) {
                    progressField = viewModelValue.progress;
                } else {
                    progressField = null;
                }

                // Id 5 tracks the bar's progress value, separately from its visibility at id 3.
                this.updateRegistration(5, progressField);
                if (progressField != null) {
                    progressValue = progressField.get();
                }
            }

            if ((dirtyFlags & 12352L) != 0L) {
                ObservableBoolean showCloseField;
                if (viewModelValue != null) {
                    showCloseField = viewModelValue.showClose;
                } else {
                    showCloseField = null;
                }

                this.updateRegistration(6, showCloseField);
                boolean showCloseValue;
                if (showCloseField != null) {
                    showCloseValue = showCloseField.get();
                } else {
                    showCloseValue = false;
                }

                if ((dirtyFlags & 12352L) != 0L) {
                    if (showCloseValue) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }

                // The close button is visible only when showClose is true.
                closeButtonVisibility = showCloseValue ? 0 : 8;
            }

            if ((dirtyFlags & 12416L) != 0L) {
                ObservableBoolean hideToolbarField;
                if (viewModelValue != null) {
                    hideToolbarField = viewModelValue.hideToolbar;
                } else {
                    hideToolbarField = null;
                }

                this.updateRegistration(7, hideToolbarField);
                boolean hideToolbarValue;
                if (hideToolbarField != null) {
                    hideToolbarValue = hideToolbarField.get();
                } else {
                    hideToolbarValue = false;
                }

                if ((dirtyFlags & 12416L) != 0L) {
                    if (hideToolbarValue) {
                        dirtyFlags |= 33554432L;
                    } else {
                        dirtyFlags |= 16777216L;
                    }
                }

                // Inverted like fullScreen: hideToolbar true gives GONE, while false or a missing
                // field leaves the toolbar VISIBLE.
                toolbarVisibility = hideToolbarValue ? 8 : 0;
            }

            if ((dirtyFlags & 12544L) != 0L) {
                ObservableInt titleColorField;
                if (viewModelValue != null) {
                    titleColorField = viewModelValue.titleColor;
                } else {
                    titleColorField = null;
                }

                // Id 8 tracks the title text color.
                this.updateRegistration(8, titleColorField);
                if (titleColorField != null) {
                    titleTextColor = titleColorField.get();
                }
            }

            if ((dirtyFlags & 12800L) != 0L) {
                ObservableBoolean showShareField;
                if (viewModelValue != null) {
                    showShareField = viewModelValue.showShare;
                } else {
                    showShareField = null;
                }

                // Id 9: the share button is visible only when showShare is true.
                this.updateRegistration(9, showShareField);
                boolean showShareValue;
                if (showShareField != null) {
                    showShareValue = showShareField.get();
                } else {
                    showShareValue = false;
                }

                if ((dirtyFlags & 12800L) != 0L) {
                    if (showShareValue) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }

                shareButtonVisibility = showShareValue ? 0 : 8;
            }

            if ((dirtyFlags & 13312L) != 0L) {
                ObservableField<Uri> iconUriField;
                if (viewModelValue != null) {
                    iconUriField = viewModelValue.iconUri;
                } else {
                    iconUriField = null;
                }

                // Id 10 tracks the icon URI; a null field leaves iconUriValue null, and
                // setImageURI below receives null.
                this.updateRegistration(10, iconUriField);
                if (iconUriField != null) {
                    iconUriValue = iconUriField.get();
                }
            }

            if ((dirtyFlags & 14336L) != 0L) {
                ObservableBoolean showIconField;
                if (viewModelValue != null) {
                    showIconField = viewModelValue.showIcon;
                } else {
                    showIconField = null;
                }

                // Id 11: the avatar is visible only when showIcon is true.
                this.updateRegistration(11, showIconField);
                boolean showIconValue;
                if (showIconField != null) {
                    showIconValue = showIconField.get();
                } else {
                    showIconValue = false;
                }

                if ((dirtyFlags & 14336L) != 0L) {
                    if (showIconValue) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }

                avatarImageVisibility = showIconValue ? 0 : 8;
            }
        }

        // The avatar and the share button both get the share listener, so tapping the avatar also
        // calls onShareClick.
        if ((dirtyFlags & 12288L) != 0L) {
            this.backButton.setOnClickListener(backClickListener);
            this.avatarImage.setOnClickListener(shareClickListener);
            this.closeButton.setOnClickListener(closeClickListener);
            this.shareButton.setOnClickListener(shareClickListener);
        }

        if ((dirtyFlags & 12304L) != 0L) {
            this.backButton.setVisibility(backButtonVisibility);
        }

        if ((dirtyFlags & 12290L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }

        if ((dirtyFlags & 12544L) != 0L) {
            this.titleText.setTextColor(titleTextColor);
        }

        if ((dirtyFlags & 12292L) != 0L) {
            // The color int is turned into a drawable before it is set as the toolbar background;
            // a null model or field gives color 0.
            ViewBindingAdapter.setBackground(this.toolbarContainer, Converters.convertColorToDrawable(toolbarBackgroundColor));
        }

        if ((dirtyFlags & 12416L) != 0L) {
            this.toolbarContainer.setVisibility(toolbarVisibility);
        }

        if ((dirtyFlags & 14336L) != 0L) {
            this.avatarImage.setVisibility(avatarImageVisibility);
        }

        if ((dirtyFlags & 13312L) != 0L) {
            // The icon URI and the avatar's visibility come from different fields, so either one
            // can change without the other.
            this.avatarImage.setImageURI(iconUriValue);
        }

        if ((dirtyFlags & 12352L) != 0L) {
            this.closeButton.setVisibility(closeButtonVisibility);
        }

        if ((dirtyFlags & 12800L) != 0L) {
            this.shareButton.setVisibility(shareButtonVisibility);
        }

        if ((dirtyFlags & 12320L) != 0L) {
            // A progress change alone does not touch the bar's visibility, which is set separately
            // below.
            this.progressBar.setProgress(progressValue);
        }

        if ((dirtyFlags & 12296L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
        }

        // Example: fullScreen set to true fires id 0 and sets bit 0x1; only mask 0x3001 matches,
        // so hybridContainerVisibility becomes 8 and this is the only setter that runs in that
        // pass.
        if ((dirtyFlags & 12289L) != 0L) {
            this.hybridContainer.setVisibility(hybridContainerVisibility);
        }

    }

    /**
     * Forwards clicks to onShareClick on the model it was last given. setViewModel returns null
     * for a null model, so the view is then given no listener.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private HybridViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onShareClick(arg0);
        }

        public ActivityHybridBinding.OnClickListenerImpl1 setViewModel(HybridViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same shape as the share listener, but calls onBackClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private HybridViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onBackClick(arg0);
        }

        public ActivityHybridBinding.OnClickListenerImpl2 setViewModel(HybridViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same shape again, calling onCloseClick; it is kept in clickListener and used for the close
     * button.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private HybridViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onCloseClick(arg0);
        }

        public ActivityHybridBinding.OnClickListenerImpl setViewModel(HybridViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
}
