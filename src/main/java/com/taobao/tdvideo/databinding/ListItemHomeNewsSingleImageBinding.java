/*
 * Binds one list row layout to a HomeNewsSingleImageItemViewModel: five observable string fields
 * of the view model feed five text views, and two click listeners pass taps on the content area
 * and the title bar to the view model. Setting the view model, calling invalidateAll, or a change
 * in any registered field sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits and updates only the views whose bits are set. Instances come from
 * the static inflate and bind methods, which require the root view to carry the layout's expected
 * tag.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel;

public class ListItemHomeNewsSingleImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag; each value is a slot in the bindings
     * array, here 8 and 9, after the tag-located slots 0 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.list_item_home_news_single_image_title_bar_icon, 8);
        sViewsWithIds.put(R.id.list_item_home_news_single_image, 9);
    }

    /**
     * Bit layout: 0x1 summary, 0x2 pvCounter, 0x4 favorCounter, 0x8 uicNick, 0x10 title, 0x20 view
     * model replaced, 0x40 full invalidate. Starting at -1 sets every bit, so hasPendingBindings
     * reports true until the first execution.
     */
    private long mDirtyFlags = -1;
    public final AnyImageView listItemHomeNewsSingleImage;
    public final RelativeLayout listItemHomeNewsSingleImageContent;
    public final TextView listItemHomeNewsSingleImageNick;
    public final RelativeLayout listItemHomeNewsSingleImageTitleBar;
    public final View listItemHomeNewsSingleImageTitleBarIcon;
    private final LinearLayout rootLayout;
    
    private final TextView titleText;
    
    private final TextView summaryText;
    
    private final TextView pvCounterText;
    
    private final TextView favorCounterText;
    private HomeNewsSingleImageItemViewModel mViewModel;
    public ListItemHomeNewsSingleImageBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable fields this binding tracks, matching local field ids 0
        // to 4 used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 5);
        // mapBindings walks the view tree and fills a 10-slot array: slots 0 to 7 come from
        // binding tags and slots 8 and 9 come from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.listItemHomeNewsSingleImage = (AnyImageView) bindings[9];
        this.listItemHomeNewsSingleImageContent = (RelativeLayout) bindings[2];
        // Tags were only needed to locate the views, so they are cleared; setRootTag then ties
        // this binding to the root view.
        this.listItemHomeNewsSingleImageContent.setTag(null);
        this.listItemHomeNewsSingleImageNick = (TextView) bindings[5];
        this.listItemHomeNewsSingleImageNick.setTag(null);
        this.listItemHomeNewsSingleImageTitleBar = (RelativeLayout) bindings[1];
        this.listItemHomeNewsSingleImageTitleBar.setTag(null);
        this.listItemHomeNewsSingleImageTitleBarIcon = (View) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.summaryText = (TextView) bindings[4];
        this.summaryText.setTag(null);
        this.pvCounterText = (TextView) bindings[6];
        this.pvCounterText.setTag(null);
        this.favorCounterText = (TextView) bindings[7];
        this.favorCounterText.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view is filled before any field has changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
                // 0x40 falls inside every mask tested in executeBindings, so one full pass
                // refreshes every view and listener; plain assignment is enough because it already
                // covers all other bits.
                mDirtyFlags = 0x40L;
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
        // Only variable id 1 (the view model) is accepted; any other id returns false so the
        // caller knows this layout has no such variable.
        switch(variableId) {
            case 1 :
                setViewModel((HomeNewsSingleImageItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(HomeNewsSingleImageItemViewModel viewModel) {

        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 makes the next pass re-read every field from the new view model and
            // re-create the listener bindings.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public HomeNewsSingleImageItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; the mapping 0
        // summary, 1 pvCounter, 2 favorCounter, 3 uicNick, 4 title must stay in step with it.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangePvCounter((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeFavorCounter((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeUicNick((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSummary(ObservableField<String> summaryOF, int fieldId) {

        // Only fieldId 0 marks the view dirty; any other id returns false and no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePvCounter(ObservableField<String> pvCounterOF, int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFavorCounter(ObservableField<String> favorCounterOF, int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUicNick(ObservableField<String> uicNickOF, int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> titleOF, int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives while views are being
        // updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleOFGet = null;
        java.lang.String pvCounterOFGet = null;
        android.view.View.OnClickListener viewModelContentClickListenerAndroidViewViewOnClickListenerNull = null;
        com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelTitleBarClickListenerAndroidViewViewOnClickListenerNull = null;
        java.lang.String summaryOFGet = null;
        java.lang.String favorCounterOFGet = null;
        java.lang.String uicNickOFGet = null;
        android.databinding.ObservableField<java.lang.String> summaryOF = null;
        android.databinding.ObservableField<java.lang.String> titleOF = null;
        android.databinding.ObservableField<java.lang.String> pvCounterOF = null;
        android.databinding.ObservableField<java.lang.String> uicNickOF = null;
        android.databinding.ObservableField<java.lang.String> favorCounterOF = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 is summary 0x1, view model 0x20 and full 0x40. For example, if only pvCounter
            // changed (0x2), 0x2 & 0x61 is 0, so the summary is neither re-read nor re-set.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.summary
                    summaryOF = viewModel.summaryOF;
                }
                // Registration runs even when summaryOF is null, which drops the listener on a
                // previous view model's field, so fields of a replaced model stop triggering
                // rebinds.
                updateRegistration(0, summaryOF);
                if (summaryOF != null) {
                    // read viewModel.summary.get()
                    summaryOFGet = summaryOF.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pvCounter
                    pvCounterOF = viewModel.pvCounterOF;
                }
                updateRegistration(1, pvCounterOF);
                if (pvCounterOF != null) {
                    // read viewModel.pvCounter.get()
                    pvCounterOFGet = pvCounterOF.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.favorCounter
                    favorCounterOF = viewModel.favorCounterOF;
                }
                updateRegistration(2, favorCounterOF);
                if (favorCounterOF != null) {
                    // read viewModel.favorCounter.get()
                    favorCounterOFGet = favorCounterOF.get();
                }
            }
            // With a null view model this block is skipped, both listener locals stay null, and
            // the later setOnClickListener calls clear click handling on both views.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // reuse the listener instances, rebinding them to the current view model
                OnClickListenerImpl contentListener;
                if (contentClickListener == null) {
                    contentListener = new OnClickListenerImpl();
                    contentClickListener = contentListener;
                } else {
                    contentListener = contentClickListener;
                }
                // The cached instance is reused and only its target is replaced, so a listener
                // already attached to the view starts forwarding to the new view model at once.
                viewModelContentClickListenerAndroidViewViewOnClickListenerNull = contentListener.setValue(viewModel);
                OnClickListenerImpl1 titleBarListener;
                if (titleBarClickListener == null) {
                    titleBarListener = new OnClickListenerImpl1();
                    titleBarClickListener = titleBarListener;
                } else {
                    titleBarListener = titleBarClickListener;
                }
                viewModelTitleBarClickListenerAndroidViewViewOnClickListenerNull = titleBarListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.uicNick
                    uicNickOF = viewModel.uicNickOF;
                }
                updateRegistration(3, uicNickOF);
                if (uicNickOF != null) {
                    // read viewModel.uicNick.get()
                    uicNickOFGet = uicNickOF.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    titleOF = viewModel.titleOF;
                }
                updateRegistration(4, titleOF);
                if (titleOF != null) {
                    // read viewModel.title.get()
                    titleOFGet = titleOF.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {
            // Both listeners are set under the same 0x60 mask that guards their creation, so they
            // only change when the view model is replaced or everything is invalidated.
            this.listItemHomeNewsSingleImageContent.setOnClickListener(viewModelContentClickListenerAndroidViewViewOnClickListenerNull);
            this.listItemHomeNewsSingleImageTitleBar.setOnClickListener(viewModelTitleBarClickListenerAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The value is null when the view model or its field is null, because the read steps
            // above were skipped.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemHomeNewsSingleImageNick, uicNickOFGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleOFGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, summaryOFGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pvCounterText, pvCounterOFGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.favorCounterText, favorCounterOFGet);
        }
    }
    public static ListItemHomeNewsSingleImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeNewsSingleImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListItemHomeNewsSingleImageBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_home_news_single_image, root, attachToRoot, bindingComponent);
    }
    public static ListItemHomeNewsSingleImageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeNewsSingleImageBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.list_item_home_news_single_image, null, false), bindingComponent);
    }
    public static ListItemHomeNewsSingleImageBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemHomeNewsSingleImageBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The layout marks its root with this tag; passing a view inflated from another layout
        // throws a RuntimeException that names the tag found.
        if (!"layout/list_item_home_news_single_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemHomeNewsSingleImageBinding(bindingComponent, view);
    }
    /**
     * Created lazily in executeBindings and kept for the binding's lifetime, so rebinding does not
     * allocate new listeners.
     */
    private OnClickListenerImpl contentClickListener;
    private OnClickListenerImpl1 titleBarClickListener;
    /**
     * Handles taps on the title bar by calling onClickGotoNewsTab on the current view model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private HomeNewsSingleImageItemViewModel value;
        public OnClickListenerImpl1 setValue(HomeNewsSingleImageItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets callers pass the result straight to
            // setOnClickListener to clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only attached when setValue received a non-null model, so value is set whenever this
            // listener is on a view.
            this.value.onClickGotoNewsTab(arg0);
        }
    }
    /**
     * Handles taps on the content area by calling onClickGotoDetail on the current view model.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private HomeNewsSingleImageItemViewModel value;
        public OnClickListenerImpl setValue(HomeNewsSingleImageItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickGotoDetail(arg0);
        }
    }
}
