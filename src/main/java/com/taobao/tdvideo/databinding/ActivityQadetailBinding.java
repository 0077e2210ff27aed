/*
 * Binds the question-detail screen to a ReplayToolBarViewModel, switching the content background,
 * back icon and title color together according to the model's toolbarVisible flag. setViewModel
 * stores the model and requests a rebind. executeBindings registers toolbarVisible as local field
 * 0, so later changes come back through onFieldChange and onDrawerFlagChanged. dirtyFlags holds
 * three bits, 0x1 for the flag, 0x2 for the model and 0x4 for a full invalidation, and is accessed
 * under the binding's lock.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.viewmodel.ReplayToolBarViewModel;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class ActivityQadetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: back_button fills slot 4, which is exposed as
     * replyContainer; fragment_reply fills slot 5 and activity_reply_mask fills slot 6. The
     * constructor does not clear the tags on these views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout contentLayout;
    public final NoDataMaskView maskView;
    public final LinearLayout replyContainer;
    public final FrameLayout replyFragment;
    private final LinearLayout rootLayout;
    private final ImageView backIcon;
    private final TextView titleText;
    private ReplayToolBarViewModel viewModel;
    private long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.back_button, 4);
        sViewsWithIds.put(R.id.fragment_reply, 5);
        sViewsWithIds.put(R.id.activity_reply_mask, 6);
    }

    public ActivityQadetailBinding(DataBindingComponent bindingComponent, View root) {
        // 1 is how many observables this binding can register, the single toolbarVisible flag.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.maskView = (NoDataMaskView) bindings[6];
        this.replyContainer = (LinearLayout) bindings[4];
        this.replyFragment = (FrameLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backIcon = (ImageView) bindings[2];
        this.backIcon.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Schedules the first full bind, so before any model is set the views get the look for a
        // false flag.
        this.invalidateAll();
    }

    public static ActivityQadetailBinding bind(View root, DataBindingComponent bindingComponent) {
        // Any root without the activity_qadetail layout tag, including one with a null tag,
        // throws.
        if (!"layout/activity_qadetail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        } else {
            return new ActivityQadetailBinding(bindingComponent, root);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of the 7 mask tested in executeBindings, so this one bit refreshes all
            // three views.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 2 is the only variable handled; any other id returns false.
            case 2: {
                setViewModel((ReplayToolBarViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2 so the next pass reads toolbarVisible from the new model and registers it again
     * under id 0.
     */
    public void setViewModel(ReplayToolBarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onDrawerFlagChanged((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onDrawerFlagChanged(ObservableBoolean ObservableField, int fieldId) {
        // Only fieldId 0 sets bit 0x1; any other id returns false and causes no rebind.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a flag change during this pass is kept for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Drawable contentLayoutContentLayoutJavaLangObjectNullContentLayoutAndroidGraphicsDrawableDrawableItemAndroidDrawableWendadetailBgContentLayoutAndroidGraphicsDrawableDrawableItem = null;
        Drawable backIconBackIconJavaLangObjectNullBackIconAndroidGraphicsDrawableDrawableItemAndroidDrawableBackButtonwhiteBackIconAndroidGraphicsDrawableDrawableItem = null;
        int textColor = 0;
        boolean drawerOpen = false;

        ReplayToolBarViewModel viewModel = this.viewModel;
        // All three bits share one mask, so any change recomputes all three views together.
        if ((dirtyFlags & 7L) != 0) {
            ObservableBoolean drawerFlag;
            if (viewModel != null) {
                drawerFlag = viewModel.toolbarVisible;
            } else {
                drawerFlag = null;
            }
            updateRegistration(0, drawerFlag);
            if (drawerFlag != null) {
                // A null model or field leaves drawerOpen false.
                drawerOpen = drawerFlag.get();
            }

            if ((dirtyFlags & 7L) != 0) {
                if (drawerOpen) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }

            // Example: toolbarVisible true gives detail_white_bg, back_buttonblack and
            // black_3e4245; false gives wendadetail_bg, back_buttonwhite and color_white.
            contentLayoutContentLayoutJavaLangObjectNullContentLayoutAndroidGraphicsDrawableDrawableItemAndroidDrawableWendadetailBgContentLayoutAndroidGraphicsDrawableDrawableItem = drawerOpen ? getDrawableFromResource(contentLayout, R.drawable.detail_white_bg)
                    : getDrawableFromResource(contentLayout, R.drawable.wendadetail_bg);

            backIconBackIconJavaLangObjectNullBackIconAndroidGraphicsDrawableDrawableItemAndroidDrawableBackButtonwhiteBackIconAndroidGraphicsDrawableDrawableItem = drawerOpen ? getDrawableFromResource(backIcon, R.drawable.back_buttonblack)
                    : getDrawableFromResource(backIcon, R.drawable.back_buttonwhite);

            textColor = drawerOpen ? getColorFromResource(titleText, R.color.black_3e4245)
                    : getColorFromResource(titleText, R.color.color_white);
        }

        // Applied in one block, so the background, icon and title color always come from the same
        // flag value.
        if ((dirtyFlags & 7L) != 0) {
            ViewBindingAdapter.setBackground(this.contentLayout, contentLayoutContentLayoutJavaLangObjectNullContentLayoutAndroidGraphicsDrawableDrawableItemAndroidDrawableWendadetailBgContentLayoutAndroidGraphicsDrawableDrawableItem);
            ImageViewBindingAdapter.setImageDrawable(this.backIcon, backIconBackIconJavaLangObjectNullBackIconAndroidGraphicsDrawableDrawableItemAndroidDrawableBackButtonwhiteBackIconAndroidGraphicsDrawableDrawableItem);
            this.titleText.setTextColor(textColor);
        }
    }
}
