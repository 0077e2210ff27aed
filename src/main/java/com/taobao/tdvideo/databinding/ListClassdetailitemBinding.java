/*
 * Keeps one list row's views in step with a SectionItemViewModel: its title and duration strings
 * and four observable booleans set the row's text, text colours, badge background, icon, divider
 * and subtitle visibility, and click handler. Replacing the view model, or a change in one of its
 * six observables, ORs a bit into dirtyFlags under the instance lock and asks for a rebind.
 * executeBindings later takes and clears those bits, rereads and re-registers only the observables
 * whose masks match, and writes only the views those inputs feed. Bits above 0x80 are set only on
 * the local copy during one pass, to record which side of each boolean was taken.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.myclass.viewmodel.SectionItemViewModel;
import com.taobao.tdvideo.core.ui.widget.CustomDottedLineView;

/**
 * The constructor reads the row's views from binding slots 0 to 5; badgeView is the only view
 * exposed publicly.
 */
public class ListClassdetailitemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * No id-to-slot entries are given, so each of the six views read in the constructor is found
     * through its layout tag.
     */
    private static final SparseIntArray viewIdsSparseArray = null;

    /**
     * Bits: 0x1 title, 0x2 lastSection, 0x4 live, 0x8 durationText, 0x10 finished, 0x20
     * hasResources, 0x40 view model replaced, 0x80 full refresh. The -1 start value is replaced by
     * invalidateAll in the constructor. Every read and write of this field happens inside
     * synchronized(this).
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final CustomDottedLineView dottedLineView;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView subtitleView;
    public final TextView badgeView;
    private SectionItemViewModel sectionItemViewModel;
    /**
     * Created lazily in executeBindings and reused on later passes, with its target view model
     * swapped through setValue.
     */
    private OnClickListenerImpl onClickListener;

    public ListClassdetailitemBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange and
        // the updateRegistration calls.
        super(bindingComponent, root, 6);
        // 6 is the size of the bindings array; the constructor reads indexes 0 to 5.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdsSparseArray);
        rootLayout = (LinearLayout) bindings[0];
        // Each tag used to locate a view is cleared once the view has been captured.
        rootLayout.setTag(null);
        dottedLineView = (CustomDottedLineView) bindings[2];
        dottedLineView.setTag(null);
        iconView = (ImageView) bindings[3];
        iconView.setTag(null);
        nameView = (TextView) bindings[4];
        nameView.setTag(null);
        subtitleView = (TextView) bindings[5];
        subtitleView.setTag(null);
        badgeView = (TextView) bindings[1];
        badgeView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 falls inside every section mask that executeBindings tests, so every view
                // is recomputed. Plain assignment replaces any bits that were pending.
                dirtyFlags = 0x80L;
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
        // Only variable id 2 is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
            switch (variableId) {
        
            case 2 :
                setSectionItemViewModel((SectionItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted: with no view model the next pass shows null texts, the divider VISIBLE,
     * the subtitle GONE, black text colours, the view_islearn_bg2 badge, the video_able icon and
     * no click listener.
     */
    public void setSectionItemViewModel(SectionItemViewModel SectionItemViewModel) {
        this.sectionItemViewModel = SectionItemViewModel;
        synchronized(this) {
            // 0x40 lies in every section mask, so replacing the view model rebinds every view;
            // unlike invalidateAll it ORs instead of overwriting.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onExpandedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onLearnedChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onIsFreeChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> sectionTitle, int fieldId) {
        // Observable fields report a change of their value with fieldId 0; any other id is ignored
        // and returns false, so no rebind is requested.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onExpandedChanged(ObservableBoolean lastSection, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onLearnedChanged(ObservableBoolean live, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(ObservableField<String> durationText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onIsFreeChanged(ObservableBoolean finished, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onVisibleChanged(ObservableBoolean hasResources, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits are copied and cleared inside the lock, so a change that arrives during
        // this pass sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults below stand only for sections that do not run; each view write further down
        // uses the same mask as its computation, so a default reaches a view only through a null
        // view model or null observable.
        ObservableField<String> sectionItemViewModelTitle = null;
        OnClickListenerImpl sectionItemViewModelOpenSection = null;
        int sectionItemViewModelLastSectionViewGONEViewVISIBLE = 0;
        ObservableBoolean sectionItemViewModelFinished = null;
        String sectionItemViewModelTitleText = null;
        SectionItemViewModel sectionItemViewModel = this.sectionItemViewModel;
        boolean sectionItemViewModelLiveGet;
        int sectionItemViewModelHasResourcesViewVISIBLEViewGONE;
        Drawable badgeViewBackground;
        int subtitleViewTextColor;
        String sectionItemViewModelDurationTextText;
        int nameViewTextColor;
        boolean sectionItemViewModelFinishedGet;

        // 0xff covers all eight source bits; with none set nothing is read and, since every write
        // is masked, nothing is written.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is title, view model or full refresh.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.title
                        sectionItemViewModelTitle = sectionItemViewModel.sectionTitle;
                    }
                    // Re-points slot 0 at the current title observable, or at null, so changes to
                    // an observable of a replaced view model no longer mark this binding.
                    updateRegistration(0, sectionItemViewModelTitle);

                    if (sectionItemViewModelTitle != null) {
                        // read sectionItemViewModel.title.get()
                        sectionItemViewModelTitleText = sectionItemViewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    ObservableBoolean sectionItemViewModelLastSection = null;
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.lastSection
                        sectionItemViewModelLastSection = sectionItemViewModel.lastSection;
                    }
                    updateRegistration(1, sectionItemViewModelLastSection);

                    boolean sectionItemViewModelLastSectionGet = false;
                    if (sectionItemViewModelLastSection != null) {
                        // read sectionItemViewModel.lastSection.get()
                        sectionItemViewModelLastSectionGet = sectionItemViewModelLastSection.get();
                    }
                // This recheck always passes inside the block; it records the branch taken, 0x8000
                // for true and 0x4000 for false.
                if((dirtyFlags & 0xc2L) != 0) {
                    if(sectionItemViewModelLastSectionGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read sectionItemViewModel.lastSection ? View.GONE : View.VISIBLE
                    sectionItemViewModelLastSectionViewGONEViewVISIBLE = ((sectionItemViewModelLastSectionGet) ? (View.GONE) : (View.VISIBLE));
            }
            // With a null view model the listener stays null, so the write below clears the row's
            // click listener; setValue also returns null for a null value.
            if ((dirtyFlags & 0xc0L) != 0 && sectionItemViewModel != null) {
                // read sectionItemViewModel::openSection
                sectionItemViewModelOpenSection = (((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(sectionItemViewModel));
            }
            // 0xd4 is live, finished, view model or full refresh: live is reread when finished
            // changes because the icon depends on both.
            if ((dirtyFlags & 0xd4L) != 0) {
                    ObservableBoolean sectionItemViewModelLive = null;
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.live
                        sectionItemViewModelLive = sectionItemViewModel.live;
                    }
                    updateRegistration(2, sectionItemViewModelLive);

                    if (sectionItemViewModelLive != null) {
                        // read sectionItemViewModel.live.get()
                        sectionItemViewModelLiveGet = sectionItemViewModelLive.get();
                    } else {
                        sectionItemViewModelLiveGet = false;
                    }
                if((dirtyFlags & 0xd4L) != 0) {
                    // 0x20000 (live) or 0x10000 (not live) picks which icon pair the 0x30000 block
                    // computes later in this pass.
                    if(sectionItemViewModelLiveGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                sectionItemViewModelLiveGet = false;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    ObservableField<String> sectionItemViewModelDurationText = null;
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.durationText
                        sectionItemViewModelDurationText = sectionItemViewModel.durationText;
                    }
                    updateRegistration(3, sectionItemViewModelDurationText);

                    if (sectionItemViewModelDurationText != null) {
                        // read sectionItemViewModel.durationText.get()
                        sectionItemViewModelDurationTextText = sectionItemViewModelDurationText.get();
                    } else {
                        sectionItemViewModelDurationTextText = null;
                    }
            } else {
                sectionItemViewModelDurationTextText = null;
            }
            // 0xd0 is finished, view model or full refresh; finished sets both text colours and
            // the badge background.
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.finished
                        sectionItemViewModelFinished = sectionItemViewModel.finished;
                    } else {
                        sectionItemViewModelFinished = null;
                    }
                    updateRegistration(4, sectionItemViewModelFinished);

                    if (sectionItemViewModelFinished != null) {
                        // read sectionItemViewModel.finished.get()
                        sectionItemViewModelFinishedGet = sectionItemViewModelFinished.get();
                    } else {
                        sectionItemViewModelFinishedGet = false;
                    }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(sectionItemViewModelFinishedGet) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                // Combines live with finished: 0x800 is live and finished, 0x400 live and
                // unfinished; below, 0x200000 is not live and finished, 0x100000 neither. Example:
                // live true, finished false sets 0x20000 and then 0x400.
                if((dirtyFlags & 0x20000L) != 0) {
                    if(sectionItemViewModelFinishedGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x10000L) != 0) {
                    if(sectionItemViewModelFinishedGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    // read sectionItemViewModel.finished ? @drawable/view_islearn_bg_1 : @drawable/view_islearn_bg2
                    badgeViewBackground = ((sectionItemViewModelFinishedGet) ? (getDrawableFromResource(badgeView, R.drawable.view_islearn_bg_1)) : (getDrawableFromResource(badgeView, R.drawable.view_islearn_bg2)));

                    // read sectionItemViewModel.finished ? @color/gray_name : @color/black_name
                    subtitleViewTextColor = ((sectionItemViewModelFinishedGet) ? (getColorFromResource(subtitleView, R.color.gray_name)) : (getColorFromResource(subtitleView, R.color.black_name)));

                    // read sectionItemViewModel.finished ? @color/gray_name : @color/black_name
                    nameViewTextColor = ((sectionItemViewModelFinishedGet) ? (getColorFromResource(nameView, R.color.gray_name)) : (getColorFromResource(nameView, R.color.black_name)));
            } else {
                nameViewTextColor = 0;
                sectionItemViewModelFinishedGet = false;
                badgeViewBackground = null;
                subtitleViewTextColor = 0;
            }
            // 0xe0 is hasResources, view model or full refresh; it only controls the subtitle's
            // visibility.
            if ((dirtyFlags & 0xe0L) != 0) {
                    ObservableBoolean sectionItemViewModelHasResources = null;
                    if (sectionItemViewModel != null) {
                        // read sectionItemViewModel.hasResources
                        sectionItemViewModelHasResources = sectionItemViewModel.hasResources;
                    }
                    updateRegistration(5, sectionItemViewModelHasResources);

                    boolean sectionItemViewModelHasResourcesGet = false;
                    if (sectionItemViewModelHasResources != null) {
                        // read sectionItemViewModel.hasResources.get()
                        sectionItemViewModelHasResourcesGet = sectionItemViewModelHasResources.get();
                    }

                    // read sectionItemViewModel.hasResources ? View.VISIBLE : View.GONE
                    sectionItemViewModelHasResourcesViewVISIBLEViewGONE = ((sectionItemViewModelHasResourcesGet) ? (View.VISIBLE) : (View.GONE));
                if((dirtyFlags & 0xe0L) != 0) {
                    if(sectionItemViewModelHasResourcesGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                sectionItemViewModelHasResourcesViewVISIBLEViewGONE = 0;
            }
        } else {
            sectionItemViewModelLiveGet = false;
            sectionItemViewModelFinishedGet = false;
            nameViewTextColor = 0;
            badgeViewBackground = null;
            sectionItemViewModelDurationTextText = null;
            subtitleViewTextColor = 0;
            sectionItemViewModelHasResourcesViewVISIBLEViewGONE = 0;
        }

        Drawable iconViewDrawable;
        Drawable iconViewVideoDrawable;
        // Runs whenever the live block ran. finished is reread here because that block can run
        // alone: with only 0x4 pending, 0xd4 matches but 0xd0 does not, so finished was not read
        // above.
        if ((dirtyFlags & 0x30000L) != 0) {
                if (sectionItemViewModel != null) {
                    // read sectionItemViewModel.finished
                    sectionItemViewModelFinished = sectionItemViewModel.finished;
                }
                updateRegistration(4, sectionItemViewModelFinished);

                if (sectionItemViewModelFinished != null) {
                    // read sectionItemViewModel.finished.get()
                    sectionItemViewModelFinishedGet = sectionItemViewModelFinished.get();
                }
            // Tested against the same snapshot, so this repeats the branch bookkeeping of the
            // finished block whenever that block also ran.
            if((dirtyFlags & 0xd0L) != 0) {
                if(sectionItemViewModelFinishedGet) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x20000L) != 0) {
                if(sectionItemViewModelFinishedGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x10000L) != 0) {
                if(sectionItemViewModelFinishedGet) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

            // Live rows take the zhibo pair: zhibo_grey when finished, zhibo_able otherwise.
            if ((dirtyFlags & 0x20000L) != 0) {
                // read sectionItemViewModel.finished ? @drawable/zhibo_grey : @drawable/zhibo_able
                iconViewDrawable = ((sectionItemViewModelFinishedGet) ? (getDrawableFromResource(iconView, R.drawable.zhibo_grey)) : (getDrawableFromResource(iconView, R.drawable.zhibo_able)));
            } else {
                iconViewDrawable = null;
            }
            // Non-live rows take the video pair: video_grey when finished, video_able otherwise.
            if ((dirtyFlags & 0x10000L) != 0) {
                // read sectionItemViewModel.finished ? @drawable/video_grey : @drawable/video_able
                iconViewVideoDrawable = ((sectionItemViewModelFinishedGet) ? (getDrawableFromResource(iconView, R.drawable.video_grey)) : (getDrawableFromResource(iconView, R.drawable.video_able)));
            } else {
                iconViewVideoDrawable = null;
            }
        } else {
            iconViewVideoDrawable = null;
            iconViewDrawable = null;
        }

        // Keeps the live icon when live is true and substitutes the video icon otherwise. Example:
        // live false, finished true gives 0x10000, then video_grey.
        if ((dirtyFlags & 0xd4L) != 0) {
            // read sectionItemViewModel.live ? live icon : video icon
            if (!sectionItemViewModelLiveGet) {
                iconViewDrawable = iconViewVideoDrawable;
            }
        } else {
            iconViewDrawable = null;
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            // Writes the listener, or null, whenever the view model changes or a full refresh
            // runs.
            this.rootLayout.setOnClickListener(sectionItemViewModelOpenSection);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // A last section hides the divider (GONE); any other shows it.
            this.dottedLineView.setVisibility(sectionItemViewModelLastSectionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xd4L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewDrawable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, sectionItemViewModelTitleText);
        }
        // name and subtitle colours and the badge background all follow finished, so they are
        // written together.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.nameView.setTextColor(nameViewTextColor);
            this.subtitleView.setTextColor(subtitleViewTextColor);
            ViewBindingAdapter.setBackground(this.badgeView, badgeViewBackground);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // hasResources true shows the subtitle; false removes it with GONE.
            this.subtitleView.setVisibility(sectionItemViewModelHasResourcesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, sectionItemViewModelDurationTextText);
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
    public static ListClassdetailitemBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry the tag set on this layout at inflation; any other tag, including
        // null, throws with the tag in the message.
        if (!"layout/list_classdetailitem_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListClassdetailitemBinding(bindingComponent, root);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * The view model whose openSection handles clicks; replaced on each pass through setValue
         * rather than making a new listener.
         */
        private SectionItemViewModel value;
        /**
         * Returning null for a null value means setOnClickListener receives null and the view gets
         * no listener.
         */
        public OnClickListenerImpl setValue(SectionItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model's openSection.
            this.value.openSection(arg0);
        }
    }
}
