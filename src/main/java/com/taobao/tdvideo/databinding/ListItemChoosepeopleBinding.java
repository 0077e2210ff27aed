/*
 * Binds the list_item_choosepeople layout to a view model through a bit set of dirty flags.
 * setViewModel, invalidateAll and the onFieldChange handlers set bits and ask for a rebind.
 * executeBindings takes and clears the flags, re-reads only the values whose bits are set and
 * pushes them to the views. The static bind method checks the root view's layout tag before
 * building an instance.
 */
package com.taobao.tdvideo.databinding;

import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.chooseman.ChooseListItemVModel;

/**
 * Binds one picker row: name and introduction text, a marker shown only when chosen, and a click
 * that picks the row's lecturer (onClickChoose).
 */
public class ListItemChoosepeopleBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // null because the layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // listItemAnwser has an id but no expression. It fills slot 5 of the 6 mapped views; the
        // view holder sets the lecturer photo on it.
        sViewsWithIds.put(R.id.listItemAnwser, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Row container that receives the onClickChoose listener.
     */
    private final android.widget.LinearLayout mboundView1;
    /**
     * Marker whose visibility follows choosed: VISIBLE when true, GONE otherwise.
     */
    private final android.widget.ImageView mboundView2;
    /**
     * Shows the itemname text.
     */
    private final android.widget.TextView mboundView3;
    /**
     * Shows the intruduce text.
     */
    private final android.widget.TextView mboundView4;
    public final com.alibaba.android.anyimageview.AnyImageView listItemAnwser;
    // variables
    private com.taobao.tdvideo.main.chooseman.ChooseListItemVModel mViewModel;
    /**
     * Cached listener; setValue swaps in the current view model, so a rebind does not allocate a
     * new one.
     */
    private OnClickListenerImpl mViewModelConfirmAndroidViewViewOnClickListener;

    public ListItemChoosepeopleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observables watched, with local ids 0 to 2: itemname, choosed and
        // intruduce.
        super(bindingComponent, root, 3);
        // Walks the root's view tree and returns 6 views by slot; tagged views fill slots 0 to 4,
        // and listItemAnwser fills slot 5 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.listItemAnwser = (com.alibaba.android.anyimageview.AnyImageView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag served only to find this view during mapBindings, so it is cleared afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and every section mask in executeBindings (0x18, 0x19, 0x1a,
                // 0x1c) includes it, so this one bit forces all four view updates; it also
                // replaces the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        // Only schedules a rebind; the views change when executeBindings runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidateAll, setViewModel or an observable change, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // 2 is the id setViewModel reports through notifyPropertyChanged; any other id returns
            // false so the caller knows the variable was not taken.
            case 2 :
                setViewModel((com.taobao.tdvideo.main.chooseman.ChooseListItemVModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.taobao.tdvideo.main.chooseman.ChooseListItemVModel variable) {
        this.mViewModel = variable;
        synchronized(this) {
            // Flag 3 (0x8) is in all four section masks, so a new view model rebinds the listener,
            // both texts and the marker.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 0 is itemname, 1 is
        // choosed, 2 is intruduce.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
            case 1 :
                return onChangeViewModelChosen((android.databinding.ObservableBoolean) observable, fieldId);
            case 2 :
                return onChangeViewModelIntroduction((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(android.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        // fieldId 0 stands for the whole observable, which is what a set() reports; other ids are
        // ignored and return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Flag 0 (0x1) is only in the name mask 0x19, so a name change leaves the
                    // other views alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelChosen(android.databinding.ObservableBoolean ViewModelChosen, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Flag 1 (0x2) is only in mask 0x1a, which updates just the marker's
                    // visibility.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIntroduction(android.databinding.ObservableField<java.lang.String> ViewModelIntroduction, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Flag 2 (0x4) is only in mask 0x1c, which updates just the introduction text.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes that arrive during this pass set fresh
        // bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameGet = null;
        com.taobao.tdvideo.main.chooseman.ChooseListItemVModel viewModel = mViewModel;
        java.lang.String viewModelIntroductionGet = null;
        android.databinding.ObservableBoolean viewModelChosen = null;
        int viewModelChosenViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelIntroduction = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        boolean viewModelChosenGet = false;
        OnClickListenerImpl viewModelConfirmAndroidViewViewOnClickListener = null;

        // 0x1f covers flags 0 to 4; bits 5 and 6 are only ever set on the local copy inside this
        // method.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x18 is a new view model (0x8) or a full invalidation (0x10); observable changes
            // alone never touch the listener.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel::onClickChoose(android.view.View)
                        if (mViewModelConfirmAndroidViewViewOnClickListener == null) {
                            mViewModelConfirmAndroidViewViewOnClickListener =  new OnClickListenerImpl();
                        }
                        // With a null view model this local stays null, so the row's click
                        // listener is cleared below.
                        viewModelConfirmAndroidViewViewOnClickListener = mViewModelConfirmAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // read ViewModel.itemname
                        viewModelName = viewModel.itemname;
                    }
                    // Registers the current field under local id 0, replacing whatever was
                    // registered there, so later changes are reported through onFieldChange.
                    updateRegistration(0, viewModelName);


                    // A null view model or field leaves the text null.
                    if (viewModelName != null) {
                        // read ViewModel.itemname.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read ViewModel.choosed
                        viewModelChosen = viewModel.choosed;
                    }
                    updateRegistration(1, viewModelChosen);


                    if (viewModelChosen != null) {
                        // read ViewModel.choosed.get()
                        viewModelChosenGet = viewModelChosen.get();
                    }

                // Records the chosen branch in flags 5 and 6 of the local copy only; nothing below
                // reads them.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelChosenGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read ViewModel.choosed.get() ? View.VISIBLE : View.GONE
                    viewModelChosenViewVISIBLEViewGONE = ((viewModelChosenGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.intruduce
                        viewModelIntroduction = viewModel.intruduce;
                    }
                    // Same registration as for the name, under local id 2 for the introduction
                    // field.
                    updateRegistration(2, viewModelIntroduction);


                    if (viewModelIntroduction != null) {
                        // read ViewModel.intruduce.get()
                        viewModelIntroductionGet = viewModelIntroduction.get();
                    }
            }
        }
        // Each view update repeats the mask of its read section, so a view is touched only when
        // its inputs may have changed; for example, a choosed change sets 0x2, which only 0x1a
        // contains, so only mboundView2 is updated.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView1.setOnClickListener(viewModelConfirmAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView2.setVisibility(viewModelChosenViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelIntroductionGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.itemname
        flag 1 (0x2L): ViewModel.choosed
        flag 2 (0x4L): ViewModel.intruduce
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.choosed.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.choosed.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
    public static ListItemChoosepeopleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails at once with a
        // RuntimeException instead of being mapped wrongly.
        if (!"layout/list_item_choosepeople_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemChoosepeopleBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the bound view model's onClickChoose; one instance is cached per binding
     * and retargeted through setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ChooseListItemVModel value;
        public OnClickListenerImpl setValue(ChooseListItemVModel value) {
            this.value = value;
            // Returns null for a null view model so the caller installs no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This binding installs the listener only after setValue was given a non-null view
            // model, so value is set whenever it can be clicked.
            this.value.onClickChoose(arg0); 
        }
    }
}
