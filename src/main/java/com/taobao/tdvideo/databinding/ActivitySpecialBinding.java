/*
 * Binds the special-class screen's views to a SpecialClassViewModel. The model's title and
 * tribeVisible fields are observed in slots 0 and 1. A change to either field, or a new model,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits, then
 * updates titleText, toggleImage's visibility and the click handlers of specialGroupLayout and
 * toggleImage, which forward to the model's close and openIm methods. Bits: 0x1 is title, 0x2 is
 * tribeVisible, 0x4 is a new model and 0x8 is a full refresh.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.taobao.windvane.webview.WVWebView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.myclass.viewmodel.SpecialClassViewModel;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class ActivitySpecialBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 6 hold the bar, the web view and the mask, which are only exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_special_bar, 4);
        sViewsWithIds.put(R.id.webView_special, 5);
        sViewsWithIds.put(R.id.special_mask, 6);
    }

    public final RelativeLayout specialBar;
    public final LinearLayout specialGroupLayout;
    public final NoDataMaskView specialMask;
    private final RelativeLayout wrapperLayout;
    private final TextView titleText;
    private final ImageView toggleImage;
    public final WVWebView webViewSpecial;
    /**
     * May be null; the next pass then clears the title, hides toggleImage and removes both click
     * handlers.
     */
    private SpecialClassViewModel viewModel;
    private OnClickListenerImpl onClickListenerImpl;
    private OnClickListenerImpl1 onClickListenerImpl1;
    // bit set of the bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    public ActivitySpecialBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 for title and slot 1 for tribeVisible.
        super(bindingComponent, root, 2);
        // Seven slots in all: 0 to 3 are the root and the three expression-bound views, and 4 to 6
        // are the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.specialBar = (RelativeLayout) bindings[4];
        this.specialGroupLayout = (LinearLayout) bindings[1];
        this.specialGroupLayout.setTag(null);
        this.wrapperLayout = (RelativeLayout) bindings[0];
        this.wrapperLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.toggleImage = (ImageView) bindings[3];
        this.toggleImage.setTag(null);
        this.specialMask = (NoDataMaskView) bindings[6];
        this.webViewSpecial = (WVWebView) bindings[5];
        setRootTag(root);
        // Sets the flags to 0x8 so that the first pass covers every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 lies in 0xd, 0xc and 0xe, so assigning it alone refreshes everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the only variable accepted; other ids return false.
        switch (variableId) {
            case 2 :
                setViewModel((SpecialClassViewModel) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SpecialClassViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 lies in all three masks, so a new model rebinds every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds an ObservableField<String> (title) and slot 1 an ObservableBoolean
        // (tribeVisible); these casts depend on that order matching the updateRegistration calls.
        switch (localFieldId) {
            case 0 :
                return onChangeString((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeBoolean((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeString(ObservableField<String> String, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x1, which selects just the title write.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBoolean(ObservableBoolean Boolean, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x2, which selects just toggleImage's visibility.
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
     * Example: tribeVisible turns false, giving flags 0x2. Masks 0xd and 0xc miss, so the title
     * and listeners stay as they are. Mask 0xe hits, so tribeVisible is reread and toggleImage is
     * set to GONE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step keeps a change that arrives during
            // this pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelChooseCourse = null;
        ObservableField<String> viewModelChooseCourseField = null;
        boolean viewModelEntranceInVisible = false;
        com.taobao.tdvideo.before.myclass.viewmodel.SpecialClassViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOpenImAndroidViewViewOnClickListenerImpl = null;
        android.view.View.OnClickListener viewModelCloseAndroidViewViewOnClickListenerImpl1 = null;
        int viewModelEntranceInVisibleVISIBLEGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                    // The text shown in titleText comes from the model's title field.
                    if (viewModel != null) {
                        // read viewModel.chooseCourse
                        viewModelChooseCourseField = viewModel.title;
                    }
                    // Moves slot 0's observation to the current title field, or drops it when
                    // there is no model.
                    updateRegistration(0, viewModelChooseCourseField);

                    if (viewModelChooseCourseField != null) {
                        // read viewModel.chooseCourse.get()
                        viewModelChooseCourse = viewModelChooseCourseField.get();
                    }
                }
                // The listeners depend only on the model, so they are rebuilt on a new model or a
                // full refresh and not on field changes.
                if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                    // read viewModel::openIm(android.view.View)
                    if (onClickListenerImpl == null) {
                        onClickListenerImpl = new OnClickListenerImpl();
                    }
                    viewModelOpenImAndroidViewViewOnClickListenerImpl = onClickListenerImpl.setValue(viewModel);
                    // read viewModel::close(android.view.View)
                    if (onClickListenerImpl1 == null) {
                        onClickListenerImpl1 = new OnClickListenerImpl1();
                    }
                    viewModelCloseAndroidViewViewOnClickListenerImpl1 = onClickListenerImpl1.setValue(viewModel);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    ObservableBoolean viewModelEntrance = null;
                    if (viewModel != null) {
                        // read viewModel.entranceVisible
                        viewModelEntrance = viewModel.tribeVisible;
                    }
                    // Slot 1 now observes tribeVisible; a null field makes toggleImage count as
                    // not visible.
                    updateRegistration(1, viewModelEntrance);

                    if (viewModelEntrance != null) {
                        // read viewModel.entranceVisible.get()
                        viewModelEntranceInVisible = viewModelEntrance.get();
                    }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelEntranceInVisible) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // read viewModel.entranceVisible.get() ? View.VISIBLE : View.GONE
                    viewModelEntranceInVisibleVISIBLEGONE = viewModelEntranceInVisible ? View.VISIBLE : View.GONE;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Taps on specialGroupLayout go to close and taps on toggleImage go to openIm.
            this.specialGroupLayout.setOnClickListener(viewModelCloseAndroidViewViewOnClickListenerImpl1);
            this.toggleImage.setOnClickListener(viewModelOpenImAndroidViewViewOnClickListenerImpl);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelChooseCourse);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // toggleImage is VISIBLE only while tribeVisible is true and GONE otherwise, including
            // when there is no model.
            this.toggleImage.setVisibility(viewModelEntranceInVisibleVISIBLEGONE);
        }
    }

    public static ActivitySpecialBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, throwing before anything is cast.
        if (!"layout/activity_special_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySpecialBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SpecialClassViewModel value;
        public OnClickListenerImpl setValue(SpecialClassViewModel value) {
            this.value = value;
            // A null model gives a null result, which clears the view's listener; a non-null
            // result always has value set for onClick.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to toggleImage; forwards the tap to openIm.
            this.value.openIm(arg0);
        }
}
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SpecialClassViewModel value;
        public OnClickListenerImpl1 setValue(SpecialClassViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Attached to specialGroupLayout; forwards the tap to close.
            this.value.close(arg0);
        }
}
}
