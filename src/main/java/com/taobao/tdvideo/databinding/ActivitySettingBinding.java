/*
 * Binds the settings screen's views to a SettingViewModel. A new view model sets a bit in
 * mDirtyFlags and requests a rebind, and so does a change to the model's hasNew field.
 * executeBindings then takes and clears the bits and reads isLogin(), hasNew and three click
 * targets from the model as the bits require. It applies them to updateLayout, clearCacheLayout,
 * logoutLayout and updateBadge. Each tap reaches the model through one of three cached listener
 * objects, each forwarding to a single model method.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.user.setting.SettingViewModel;

/**
 * Binds the activity_setting layout to a SettingViewModel. Dirty bits: 0x1 means hasNew
 * changed, 0x2 means the view model was replaced, and 0x4 means refresh everything. Mask 0x6
 * covers the listeners and the logout row; 0x7 covers any change.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 7 hold the id-only views, which are exposed as public fields and are not bound to
     * the model.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_setting_tw_down_in_wifi, 5);
        sViewsWithIds.put(R.id.activity_setting_tw_down_in_wifi_toggle, 6);
        sViewsWithIds.put(R.id.activity_setting_tw_update, 7);
    }

    public final TextView twDownInWifi;
    public final ToggleButton twDownInWifiToggle;
    public final TextView twUpdate;
    private final LinearLayout settingsRootLayout;
    private final LinearLayout updateLayout;
    private final RelativeLayout clearCacheLayout;
    private final TextView updateBadge;
    private final RelativeLayout logoutLayout;
    private SettingViewModel viewModel;
    /**
     * Each listener object is created on first use and pointed at the current model on every pass
     * that rebuilds listeners.
     */
    private OnClickListenerImpl onClickListenerImpl;
    private OnClickListenerImpl1 onClickListenerImpl1;
    private OnClickListenerImpl2 onClickListenerImpl2;
    // bit set of the bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observable slot is used: slot 0 is hasNew.
        super(bindingComponent, root, 1);
        // Eight slots in all: 0 to 4 are the root and the four expression-bound views, and 5 to 7
        // are the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.twDownInWifi = (TextView) bindings[5];
        this.twDownInWifiToggle = (ToggleButton) bindings[6];
        this.twUpdate = (TextView) bindings[7];
        this.settingsRootLayout = (LinearLayout) bindings[0];
        this.settingsRootLayout.setTag(null);
        this.updateLayout = (LinearLayout) bindings[1];
        this.updateLayout.setTag(null);
        this.clearCacheLayout = (RelativeLayout) bindings[2];
        this.clearCacheLayout.setTag(null);
        this.updateBadge = (TextView) bindings[3];
        this.updateBadge.setTag(null);
        this.logoutLayout = (RelativeLayout) bindings[4];
        this.logoutLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4 so the first pass fills every view; before a view model is set,
        // that pass hides the logout row and the badge and leaves all rows without click handlers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 alone is enough because both masks used later, 0x6 and 0x7, contain it.
                mDirtyFlags = 0x4L;
        }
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
        // Id 2 is the only variable; any other id returns false and changes nothing.
        switch (variableId) {
            case 2 :
                setViewModel((SettingViewModel) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted. The next pass removes all three click handlers, hides the logout row,
     * unregisters hasNew and hides the badge.
     */
    public void setViewModel(SettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 lies in both 0x6 and 0x7, so a new model rebinds the whole screen.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear of the variable change before the rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 (hasNew) is the only registered observable; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBoolean((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBoolean(ObservableField<Boolean> Boolean, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1, and the resulting pass updates only the badge.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Example: hasNew becomes true while the model stays the same, so the flags are 0x1. The 0x6
     * block is skipped, so the listeners and the logout row keep their state. hasNew is reread as
     * true and the badge is made visible.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags under one lock keeps any change that lands during
            // this pass for the next pass.
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoggedIn = false;
        com.taobao.tdvideo.main.user.setting.SettingViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnSettingClickAndroidViewViewOnClickListenerImpl = null;
        int viewModelIsLoggedInVISIBLEGONE = 0;
        boolean viewModelUpdateInfoTipGet = false;
        android.view.View.OnClickListener viewModelFinishActivityAndroidViewViewOnClickListenerImpl1 = null;
        android.view.View.OnClickListener viewModelCheckUpdateAndroidViewViewOnClickListenerImpl2 = null;
        int viewModelUpdateInfoTipGetVISIBLEGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {
                // isLogin() is a plain call with nothing registered. The logout row's visibility
                // therefore changes only when a view model is set or everything is invalidated,
                // not when login state alone changes.
                if ((dirtyFlags & 0x6L) != 0) {
                    // With a null model all three listeners stay null and the logged-in flag stays
                    // false, so the rows lose their click handlers and the logout row is hidden.
                    if (viewModel != null) {
                        // read viewModel::onClickLogout(android.view.View)
                        if (onClickListenerImpl == null) {
                            onClickListenerImpl = new OnClickListenerImpl();
                        }
                        viewModelOnSettingClickAndroidViewViewOnClickListenerImpl = onClickListenerImpl.setValue(viewModel);
                        // read viewModel::onClickGoBack(android.view.View)
                        if (onClickListenerImpl1 == null) {
                            onClickListenerImpl1 = new OnClickListenerImpl1();
                        }
                        viewModelFinishActivityAndroidViewViewOnClickListenerImpl1 = onClickListenerImpl1.setValue(viewModel);
                        // read viewModel.isLogin()
                        viewModelIsLoggedIn = viewModel.isLogin();
                        // read viewModel::onClickUpdate(android.view.View)
                        if (onClickListenerImpl2 == null) {
                            onClickListenerImpl2 = new OnClickListenerImpl2();
                        }
                        viewModelCheckUpdateAndroidViewViewOnClickListenerImpl2 = onClickListenerImpl2.setValue(viewModel);
                    }
                    if((dirtyFlags & 0x6L) != 0) {
                        if(viewModelIsLoggedIn) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }

                    // read viewModel.isLogin() ? View.VISIBLE : View.GONE
                    viewModelIsLoggedInVISIBLEGONE = viewModelIsLoggedIn ? View.VISIBLE : View.GONE;
                }

                ObservableField<Boolean> viewModelUpdateInfoTip = null;
                if (viewModel != null) {
                    // read viewModel.hasNew
                    viewModelUpdateInfoTip = viewModel.hasNew;
                }
                // Slot 0 now follows the current model's hasNew field; passing null stops
                // observing the old model's field.
                updateRegistration(0, viewModelUpdateInfoTip);

                // read viewModel.hasNew.get(), null counts as false
                viewModelUpdateInfoTipGet = DynamicUtil.safeUnbox(viewModelUpdateInfoTip != null ? viewModelUpdateInfoTip.get() : null);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelUpdateInfoTipGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read viewModel.hasNew.get() ? View.VISIBLE : View.GONE
            viewModelUpdateInfoTipGetVISIBLEGONE = viewModelUpdateInfoTipGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // updateLayout gets the onClickGoBack handler and clearCacheLayout the onClickUpdate
            // handler, as they were built above.
            this.updateLayout.setOnClickListener(viewModelFinishActivityAndroidViewViewOnClickListenerImpl1);
            this.clearCacheLayout.setOnClickListener(viewModelCheckUpdateAndroidViewViewOnClickListenerImpl2);
            // The logout row's visibility and its listener both come from the same pass, so it is
            // hidden exactly when isLogin() returned false or there is no model.
            this.logoutLayout.setVisibility(viewModelIsLoggedInVISIBLEGONE);
            this.logoutLayout.setOnClickListener(viewModelOnSettingClickAndroidViewViewOnClickListenerImpl);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The badge is updated on every pass, including those triggered only by hasNew.
            this.updateBadge.setVisibility(viewModelUpdateInfoTipGetVISIBLEGONE);
        }
    }

    /**
     * Rejects any view whose tag does not name this layout, throwing before anything is cast.
     */
    public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SettingViewModel value;
        public OnClickListenerImpl setValue(SettingViewModel value) {
            this.value = value;
            // A null model gives a null result, which clears the view's listener; a non-null
            // result always has value set, so onClick has a target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to logoutLayout; forwards the tap to onClickLogout.
            this.value.onClickLogout(arg0);
        }
}
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingViewModel value;
        public OnClickListenerImpl1 setValue(SettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to updateLayout; forwards the tap to onClickGoBack.
            this.value.onClickGoBack(arg0);
        }
}
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SettingViewModel value;
        public OnClickListenerImpl2 setValue(SettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to clearCacheLayout; forwards the tap to onClickUpdate.
            this.value.onClickUpdate(arg0);
        }
}
}
