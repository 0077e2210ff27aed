/*
 * Binds a chapter header row to a ChapterItemViewModel: its completed and total counts drive a
 * progress pie, its expanded flag shows or hides the nested chapter list and divider and swaps the
 * arrow image, two strings fill two text views, and a toggle handler goes on the row and the
 * arrow. The same dirty-bit scheme applies: 0x1 to 0x10 for the five observables, 0x20 for a new
 * view model and 0x40 for a full refresh, ORed under synchronized(this). executeBindings takes and
 * clears the bits, rereads and re-registers only the observables whose masks match, and writes
 * only the views they feed.
 */
package com.taobao.tdvideo.databinding;

import android.view.View;

import com.taobao.tdvideo.R;

/**
 * DataBinder for layout file list_item_classdetail.
 */
public class ListItemClassdetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout_view id to slot 8, so contentLayout is found by id rather than by a binding
     * tag.
     */
    private static final android.util.SparseIntArray viewIdsSparseArray = new android.util.SparseIntArray();
    static {
        viewIdsSparseArray.put(R.id.layout_view, 8);
    }
    // views
    public final com.taobao.tdvideo.ui.progress.ProgressPieView progressView;
    /**
     * Public so that code holding the binding can reach the nested chapter list, whose visibility
     * is bound to expanded.
     */
    public final com.taobao.uikit.feature.view.TRecyclerView chapterListView;
    public final android.widget.RelativeLayout contentLayout;
    private final android.widget.LinearLayout headerLayout;
    private final android.widget.RelativeLayout itemLayout;
    private final com.taobao.tdvideo.core.ui.widget.CustomDottedLineView dottedLineView;
    private final android.widget.TextView titleView;
    private final android.widget.TextView nameView;
    private final android.widget.ImageView arrowView;
    // variables
    private com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel chapterItemViewModel;
    private OnClickListenerImpl onClickListener;
    /**
     * Bits: 0x1 completedCount, 0x2 expanded, 0x4 sectionCount, 0x8 title, 0x10 status, 0x20 view
     * model replaced, 0x40 full refresh. The -1 start is replaced by invalidateAll in the
     * constructor.
     */
    private long dirtyFlags = -1;

    public ListItemClassdetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 observable slots, matching localFieldId 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // 9 binding slots: indexes 0 to 7 come from tagged views and 8 from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIdsSparseArray);
        this.progressView = (com.taobao.tdvideo.ui.progress.ProgressPieView) bindings[2];
        this.progressView.setTag(null);
        this.chapterListView = (com.taobao.uikit.feature.view.TRecyclerView) bindings[7];
        this.chapterListView.setTag(null);
        // No tag is cleared here because this view was located by id.
        this.contentLayout = (android.widget.RelativeLayout) bindings[8];
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.dottedLineView = (com.taobao.tdvideo.core.ui.widget.CustomDottedLineView) bindings[3];
        this.dottedLineView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[5];
        this.nameView.setTag(null);
        this.arrowView = (android.widget.ImageView) bindings[6];
        this.arrowView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in every mask executeBindings tests (0x7f, 0x61, 0x62, 0x64, 0x68,
                // 0x60, 0x70), so every view is recomputed.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 2 is accepted; any other id returns false.
        boolean variableSet = true;
            switch (variableId) {
        
            case 2 :
                setChapterItemViewModel((com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted: the next pass shows progress 0 of 0, hides the list and divider, shows
     * downarrow, clears both texts and removes the click listeners.
     */
    public void setChapterItemViewModel(com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel ChapterItemViewModel) {
        this.chapterItemViewModel = ChapterItemViewModel;
        synchronized(this) {
            // 0x20 lies in every section mask, so a new view model rebinds every view.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProgressChanged((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onExpandedChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onMaxChanged((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onNameChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onTitleChanged((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onProgressChanged(android.databinding.ObservableInt completedCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onExpandedChanged(android.databinding.ObservableBoolean expanded, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onMaxChanged(android.databinding.ObservableInt sectionCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onNameChanged(android.databinding.ObservableField<String> title, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<String> status, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Pending bits are copied and cleared under the lock, so a change made during this pass
        // triggers another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int chapterItemViewModelCompletedCount = 0;
        int chapterItemViewModelSectionCount = 0;
        android.databinding.ObservableInt chapterItemViewModelSectionCount1 = null;
        int chapterItemViewModelExpandedViewGONEViewVISIBLE = 0;
        android.databinding.ObservableInt chapterItemViewModelCompletedCount1 = null;
        java.lang.String chapterItemViewModelTitleText = null;
        com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel chapterItemViewModel = this.chapterItemViewModel;
        java.lang.String chapterItemViewModelStatusText = null;
        android.databinding.ObservableBoolean chapterItemViewModelExpanded = null;
        android.graphics.drawable.Drawable chapterItemViewModelExpandedChapteritemexpandviewViewGroupArrowviewAndroidDrawableDownarrowArrowviewAndroidDrawableToparrow = null;
        android.view.View.OnClickListener chapterItemViewModelToggleExpanded = null;
        android.databinding.ObservableField<String> chapterItemViewModelStatus = null;
        android.databinding.ObservableField<String> chapterItemViewModelTitle = null;
        boolean chapterItemViewModelExpanded1 = false;

        // 0x7f covers all seven source bits; with none set, no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (chapterItemViewModel != null) {
                        // read chapterItemViewModel.completedCount
                        chapterItemViewModelCompletedCount1 = chapterItemViewModel.completedCount;
                    }
                    // Re-points slot 0 at the current completedCount, dropping the registration on
                    // any previous view model's observable.
                    updateRegistration(0, chapterItemViewModelCompletedCount1);


                    if (chapterItemViewModelCompletedCount1 != null) {
                        // read chapterItemViewModel.completedCount.get()
                        chapterItemViewModelCompletedCount = chapterItemViewModelCompletedCount1.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (chapterItemViewModel != null) {
                        // read chapterItemViewModel.expanded
                        chapterItemViewModelExpanded = chapterItemViewModel.expanded;
                    }
                    updateRegistration(1, chapterItemViewModelExpanded);


                    if (chapterItemViewModelExpanded != null) {
                        // read chapterItemViewModel.expanded.get()
                        chapterItemViewModelExpanded1 = chapterItemViewModelExpanded.get();
                    }
                // Always true inside this block; records the branch, 0x400 and 0x100 when
                // expanded, 0x200 and 0x80 when collapsed.
                if((dirtyFlags & 0x62L) != 0) {
                    if(chapterItemViewModelExpanded1) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read chapterItemViewModel.expanded ? View.VISIBLE : View.GONE
                    chapterItemViewModelExpandedViewGONEViewVISIBLE = ((chapterItemViewModelExpanded1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read chapterItemViewModel.expanded ? @drawable/toparrow : @drawable/downarrow
                    chapterItemViewModelExpandedChapteritemexpandviewViewGroupArrowviewAndroidDrawableDownarrowArrowviewAndroidDrawableToparrow = ((chapterItemViewModelExpanded1) ? (getDrawableFromResource(arrowView, R.drawable.toparrow)) : (getDrawableFromResource(arrowView, R.drawable.downarrow)));
            }
            // 0x64 is sectionCount, view model or full refresh; the count becomes the progress
            // maximum.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (chapterItemViewModel != null) {
                        // read chapterItemViewModel.sectionCount
                        chapterItemViewModelSectionCount1 = chapterItemViewModel.sectionCount;
                    }
                    updateRegistration(2, chapterItemViewModelSectionCount1);


                    if (chapterItemViewModelSectionCount1 != null) {
                        // read chapterItemViewModel.sectionCount.get()
                        chapterItemViewModelSectionCount = chapterItemViewModelSectionCount1.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (chapterItemViewModel != null) {
                        // read chapterItemViewModel.title
                        chapterItemViewModelTitle = chapterItemViewModel.title;
                    }
                    updateRegistration(3, chapterItemViewModelTitle);


                    if (chapterItemViewModelTitle != null) {
                        // read chapterItemViewModel.title.get()
                        chapterItemViewModelTitleText = chapterItemViewModelTitle.get();
                    }
            }
            // The listener is bound only for a non-null view model; otherwise it stays null and
            // the writes below remove the listeners.
            if ((dirtyFlags & 0x60L) != 0) {

                        if (chapterItemViewModel != null) {
                            // read chapterItemViewModel::toggleExpanded
                            chapterItemViewModelToggleExpanded = (((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(chapterItemViewModel));
                        }
            }
            // status feeds titleView, while title (0x68 above) feeds nameView.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (chapterItemViewModel != null) {
                        // read chapterItemViewModel.status
                        chapterItemViewModelStatus = chapterItemViewModel.status;
                    }
                    updateRegistration(4, chapterItemViewModelStatus);


                    if (chapterItemViewModelStatus != null) {
                        // read chapterItemViewModel.status.get()
                        chapterItemViewModelStatusText = chapterItemViewModelStatus.get();
                    }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Example: completedCount 3 and sectionCount 8 with all bits pending set progress 3,
            // then max 8.
            this.progressView.setProgress(chapterItemViewModelCompletedCount);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.progressView.setMax(chapterItemViewModelSectionCount);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Expanded shows the nested list and divider (VISIBLE); collapsed hides both with GONE
            // and sets downarrow instead of toparrow.
            this.chapterListView.setVisibility(chapterItemViewModelExpandedViewGONEViewVISIBLE);
            this.dottedLineView.setVisibility(chapterItemViewModelExpandedViewGONEViewVISIBLE);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrowView, chapterItemViewModelExpandedChapteritemexpandviewViewGroupArrowviewAndroidDrawableDownarrowArrowviewAndroidDrawableToparrow);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Both the row and the arrow get the same listener, so tapping either calls
            // toggleExpanded.
            this.itemLayout.setOnClickListener(chapterItemViewModelToggleExpanded);
            this.arrowView.setOnClickListener(chapterItemViewModelToggleExpanded);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, chapterItemViewModelStatusText);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, chapterItemViewModelTitleText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The chapter view model whose toggleExpanded handles clicks; swapped on each pass through
         * setValue.
         */
        private com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel value;
        public OnClickListenerImpl setValue(com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel value) {
            this.value = value;
            // Null yields no listener, so a null view model leaves the views without a click
            // handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, row or arrow, to toggleExpanded.
            this.value.toggleExpanded(arg0); 
        }
    }

    /**
     * Binds to the given root view after checking its layout tag.
     *
     * @param root The root View of the inflated layout.
     * @param bindingComponent The DataBindingComponent to use with the binding.
     *
     * @return The layout binding.
     */
    public static ListItemClassdetailBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws with the tag
        // in the message.
        if (!"layout/list_item_classdetail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListItemClassdetailBinding(bindingComponent, root);
    }
}
