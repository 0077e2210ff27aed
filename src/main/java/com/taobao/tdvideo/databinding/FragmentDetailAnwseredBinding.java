/*
 * Keeps a fixed view tree in step with one HaveReplyViewModel through the Android data binding
 * library. The constructor collects the views once, and executeBindings later copies the model's
 * observable strings and flags into them as text, visibility, an icon, a text color and click
 * handlers. The shared state is the bit mask mDirtyFlags, guarded by synchronized(this).
 * setViewModel, invalidateAll and the per-slot change callbacks only set bits and ask for a
 * rebind, while executeBindings takes and clears the mask and then reads and re-registers just the
 * observables whose bits are set. The zanOf flag picks the like row's icon, color and which of two
 * click listeners it gets, and four nested listener classes forward clicks to view model methods.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.reply.viewmodel.HaveReplyViewModel;
import com.taobao.tdvideo.core.views.CustomScrollView;

/**
 * Public finals are the views callers may reach directly. Private finals are touched only by the
 * constructor and executeBindings.
 */
public class FragmentDetailAnwseredBinding extends ViewDataBinding {

    /**
     * Null tells mapBindings that this layout has no included child layouts, so this binding's own
     * dirty mask is the only pending state there is.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps a view's resource id to its index in the bindings array, so mapBindings can place views
     * that carry an id but no binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views are reached by id only, so they are never tag-cleared in the constructor.
        // Only questionTitle gets a bound value (the question text, from slot 4).
        sViewsWithIds.put(R.id.custom_scrollview, 20);
        sViewsWithIds.put(R.id.question_title, 21);
        sViewsWithIds.put(R.id.teacher_layout, 22);
        sViewsWithIds.put(R.id.top_teacher_layout, 23);
    }

    public final AnyImageView coverImage;

    public final CustomScrollView scrollView;

    public final TextView titleView;

    public final TextView questionTitle;
    public final RelativeLayout teacherRow;
    public final AnyImageView imgLecture;
    public final RelativeLayout topTeacherLayout;
    /**
     * May be null. executeBindings reads it once per pass and checks every access for null, so a
     * missing model binds null text, GONE visibility and no click handlers.
     */
    private HaveReplyViewModel mViewModel;
    private final LinearLayout replyLayout;
    private final RelativeLayout rootLayout;
    private final TextView contentText;
    private final TextView dateText;
    private final TextView subtitleText;
    private final TextView nameText;
    private final TextView actionButton;
    private final TextView actionLabel;
    private final TextView dateLabel;
    private final TextView priceLabel;
    private final TextView answerTitle;
    private final TextView answerContent;
    private final TextView answerSummary;
    private final LinearLayout likeLayout;
    private final ImageView likeIcon;
    private final TextView likeText;
    private final LinearLayout teacherLayout;
    /**
     * Listener objects are created lazily on the first pass that needs them and then reused. Later
     * passes only call setValue to point them at the current view model.
     */
    private OnClickListenerImpl mViewModelOnAskClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnShareClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnPraiseClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelOnUnpraiseClickAndroidViewViewOnClickListener;
    // one bit per observed value that still has to be rebound
    private long mDirtyFlags = -1;

    /**
     * Order matters here: every field must be assigned before invalidateAll runs, because the
     * rebind it requests reads all of these views.
     */
    public FragmentDetailAnwseredBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the number of observable slots. It must stay in step with the localFieldId cases in
        // onFieldChange and with the slot numbers passed to updateRegistration. Slots 1, 3, 7, 9
        // and 10 are left unused: the live HaveReplyViewModel has nothing for the old
        // hasQuestionReplyAuth, actionButton, actionLabel, answererAvatar and actionHidden.
        super(bindingComponent, root, 15);
        // 24 is the number of views collected. Indices 0 to 19 are found by tag (coverImage,
        // nameText, subtitleText and imgLecture get no value from the live view model) and 20 to
        // 23 come from sViewsWithIds; the root is index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.coverImage = (AnyImageView) bindings[5];
        // Drops the binding marker tag that mapBindings used to find this view. Views reached
        // through sViewsWithIds are matched by id instead and keep whatever tag they had.
        this.coverImage.setTag(null);
        this.scrollView = (CustomScrollView) bindings[20];
        this.titleView = (TextView) bindings[9];
        this.titleView.setTag(null);
        this.questionTitle = (TextView) bindings[21];
        // Index 0 is the layout's root view, the same View passed in as root.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyLayout = (LinearLayout) bindings[1];
        this.replyLayout.setTag(null);
        this.contentText = (TextView) bindings[14];
        this.contentText.setTag(null);
        this.dateText = (TextView) bindings[13];
        this.dateText.setTag(null);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.nameText = (TextView) bindings[10];
        this.nameText.setTag(null);
        this.actionButton = (TextView) bindings[15];
        this.actionButton.setTag(null);
        this.actionLabel = (TextView) bindings[8];
        this.actionLabel.setTag(null);
        this.dateLabel = (TextView) bindings[6];
        this.dateLabel.setTag(null);
        this.priceLabel = (TextView) bindings[7];
        this.priceLabel.setTag(null);
        this.answerTitle = (TextView) bindings[2];
        this.answerTitle.setTag(null);
        this.answerContent = (TextView) bindings[3];
        this.answerContent.setTag(null);
        this.answerSummary = (TextView) bindings[4];
        this.answerSummary.setTag(null);
        this.likeLayout = (LinearLayout) bindings[16];
        this.likeLayout.setTag(null);
        this.likeIcon = (ImageView) bindings[17];
        this.likeIcon.setTag(null);
        this.likeText = (TextView) bindings[18];
        this.likeText.setTag(null);
        this.teacherLayout = (LinearLayout) bindings[19];
        this.teacherLayout.setTag(null);
        this.teacherRow = (RelativeLayout) bindings[22];
        this.imgLecture = (AnyImageView) bindings[12];
        this.imgLecture.setTag(null);
        this.topTeacherLayout = (RelativeLayout) bindings[23];
        // Records this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Called last so the first pass finds every view field already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment rather than an OR. Bit 0x10000 is in the mask of every block in
            // executeBindings, so this one bit alone makes the next pass recompute and rebind
            // everything, and any older bits it replaces are covered by it.
            mDirtyFlags = 0x10000L;
        }
        // Schedules a pass instead of binding now, so several changes made in a row are applied in
        // one executeBindings call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pending pass, including right after construction or setViewModel.
        // Only executeBindings clears the mask back to zero.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 is the only one this binding accepts. Any other id leaves everything
        // unchanged and returns false. A non-null value of the wrong type fails the cast, and null
        // clears the view model through setViewModel.
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setViewModel((com.taobao.tdvideo.main.reply.viewmodel.HaveReplyViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration, so
        // each cast matches the type registered in that slot. Slots without a case return false,
        // which means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onObservableBoolean0Changed((ObservableBoolean) object, fieldId);
            case 2 :
                return onObservableBoolean2Changed((ObservableBoolean) object, fieldId);
            case 4 :
                return onObservableString4Changed((ObservableField<String>) object, fieldId);
            case 5 :
                return onObservableString5Changed((ObservableField<String>) object, fieldId);
            case 6 :
                return onObservableString6Changed((ObservableField<String>) object, fieldId);
            case 8 :
                return onObservableString8Changed((ObservableField<String>) object, fieldId);
            case 11 :
                return onObservableString11Changed((ObservableField<String>) object, fieldId);
            case 12 :
                return onObservableString12Changed((ObservableField<String>) object, fieldId);
            case 13 :
                return onObservableString13Changed((ObservableField<String>) object, fieldId);
            case 14 :
                return onObservableString14Changed((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value notification an ObservableBoolean or ObservableField sends
     * from set, marks the slot dirty. Any other id returns false and leaves the mask alone.
     */
    private boolean onObservableBoolean0Changed(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Slot n owns bit 1 << n, so slot 0 is 0x1.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableBoolean2Changed(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString4Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Slot 4 is 1 << 4 = 0x10, which the question_title block tests with
                        // 0x18010.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString5Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString6Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString8Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString11Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Slot 11 is 1 << 11 = 0x800, the bit in the like-text mask 0x18800.
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString12Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString13Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableString14Changed(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Slot 14 is 1 << 14 = 0x4000, the highest slot bit. The next bit, 0x8000,
                        // belongs to setViewModel.
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change that arrives during this pass
        // sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable variableLikeIconDrawable = null;
        int variableLikeTextColor = 0;
        ObservableBoolean viewModelPraised = null;
        OnClickListenerImpl variableViewModelOnAskClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 variableViewModelOnShareClickAndroidViewViewOnClickListener = null;
        boolean viewModelPraisedGet = false;
        // One read of the field, so the whole pass works against the same view model object.
        HaveReplyViewModel viewModel = mViewModel;
        String viewModelQuestionTitleGet = null;
        String viewModelQuestionDateGet = null;
        String viewModelAnswererNameGet = null;
        String viewModelPriceLabelGet = null;
        String viewModelQuestionPlaceGet = null;
        int variableReplyLayoutVisibility = 0;
        String viewModelQuestionReplyTextGet = null;
        String viewModelPraiseTextGet = null;
        String viewModelAskerLabelGet = null;

        // Dirty-bit layout: bits 0x1 to 0x4000 belong to observable slots 0 to 14 (slot n is bit 1
        // << n), 0x8000 marks a new view model and 0x10000 marks invalidateAll. 0x1ffff covers all
        // seventeen, so when none is set the whole computation is skipped. Every block below tests
        // its own slot bit together with 0x18000; for example, 0x18001 is zanOf, view model or
        // invalidateAll.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            if ((dirtyFlags & 0x18001L) != 0) {
                if (viewModel != null) {
                    viewModelPraised = viewModel.zanOf;
                }
                // Re-registers slot 0 on the current zanOf object, replacing whatever slot 0
                // watched before. With a null view model it passes null, so slot 0 then watches
                // nothing.
                updateRegistration(0, viewModelPraised);
                if (viewModelPraised != null) {
                    viewModelPraisedGet = viewModelPraised.get();
                }
                if ((dirtyFlags & 0x18001L) != 0) {
                    // These bits lie above 0x1ffff and are set only in this local copy, never in
                    // mDirtyFlags. A praised state sets 0x1000000, which builds the unpraise
                    // listener, and an unpraised state sets 0x800000, which builds the praise
                    // listener, further down this pass.
                    if (viewModelPraisedGet) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                // An unpraised (zanOf false) or missing state shows flower_1 with black_666666 text,
                // and praised shows flower_2 with red_ff6c00 text.
                variableLikeIconDrawable = viewModelPraisedGet ? getDrawableFromResource(likeIcon, R.drawable.flower_2) : getDrawableFromResource(likeIcon, R.drawable.flower_1);
                variableLikeTextColor = viewModelPraisedGet ? getColorFromResource(likeText, R.color.red_ff6c00) : getColorFromResource(likeText, R.color.black_666666);
            }

            // The ask and share handlers depend only on the view model object, so they are rebuilt
            // only for a new model or invalidateAll. With a null model both locals stay null, and
            // the views they are set on get no listener.
            if ((dirtyFlags & 0x18000L) != 0 && viewModel != null) {
                variableViewModelOnAskClickAndroidViewViewOnClickListener = (mViewModelOnAskClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAskClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnAskClickAndroidViewViewOnClickListener;
                variableViewModelOnAskClickAndroidViewViewOnClickListener = variableViewModelOnAskClickAndroidViewViewOnClickListener.setValue(viewModel);
                variableViewModelOnShareClickAndroidViewViewOnClickListener = (mViewModelOnShareClickAndroidViewViewOnClickListener == null) ? (mViewModelOnShareClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnShareClickAndroidViewViewOnClickListener;
                variableViewModelOnShareClickAndroidViewViewOnClickListener = variableViewModelOnShareClickAndroidViewViewOnClickListener.setValue(viewModel);
            }

            // Mask 0x18004 is slot 2 (showDesOf) plus the view model and invalidateAll bits.
            if ((dirtyFlags & 0x18004L) != 0) {
                ObservableBoolean viewModelHasQuestionDesc = null;
                if (viewModel != null) {
                    viewModelHasQuestionDesc = viewModel.showDesOf;
                }
                // Keeps slot 2 listening to the current showDesOf so a later set on it marks 0x4
                // and triggers a rebind.
                updateRegistration(2, viewModelHasQuestionDesc);
                boolean variableHasQuestionDesc = false;
                if (viewModelHasQuestionDesc != null) {
                    variableHasQuestionDesc = viewModelHasQuestionDesc.get();
                }

                if ((dirtyFlags & 0x18004L) != 0) {
                    if (variableHasQuestionDesc) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }

                // A missing or false showDesOf hides the description block completely (GONE), so
                // it takes no space.
                variableReplyLayoutVisibility = variableHasQuestionDesc ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                ObservableField<String> viewModelPriceLabel = null;
                if (viewModel != null) {
                    // Slot 4 carries the question text, shown in the question_title view.
                    viewModelPriceLabel = viewModel.question;
                }
                updateRegistration(4, viewModelPriceLabel);
                if (viewModelPriceLabel != null) {
                    viewModelPriceLabelGet = viewModelPriceLabel.get();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                ObservableField<String> viewModelQuestionPlace = null;
                if (viewModel != null) {
                    // Slot 5 is courseCategory, later shown in both contentText and priceLabel.
                    viewModelQuestionPlace = viewModel.courseCategory;
                }
                updateRegistration(5, viewModelQuestionPlace);
                if (viewModelQuestionPlace != null) {
                    viewModelQuestionPlaceGet = viewModelQuestionPlace.get();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                ObservableField<String> viewModelAskerLabel = null;
                if (viewModel != null) {
                    // Slot 6 is name, later shown in answerContent.
                    viewModelAskerLabel = viewModel.name;
                }
                updateRegistration(6, viewModelAskerLabel);
                if (viewModelAskerLabel != null) {
                    viewModelAskerLabelGet = viewModelAskerLabel.get();
                }
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                ObservableField<String> viewModelQuestionTitle = null;
                if (viewModel != null) {
                    // Slot 8 is description, later shown in answerTitle.
                    viewModelQuestionTitle = viewModel.description;
                }
                updateRegistration(8, viewModelQuestionTitle);
                if (viewModelQuestionTitle != null) {
                    viewModelQuestionTitleGet = viewModelQuestionTitle.get();
                }
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                ObservableField<String> viewModelPraiseText = null;
                if (viewModel != null) {
                    // Slot 11 is number, which becomes the like text.
                    viewModelPraiseText = viewModel.number;
                }
                updateRegistration(11, viewModelPraiseText);
                if (viewModelPraiseText != null) {
                    viewModelPraiseTextGet = viewModelPraiseText.get();
                }
            }
            // 0x19000 is 0x18000 | 0x1000, so slot 12 (time) plus the view model and invalidateAll
            // bits.
            if ((dirtyFlags & 0x19000L) != 0) {
                ObservableField<String> viewModelQuestionDate = null;
                if (viewModel != null) {
                    viewModelQuestionDate = viewModel.time;
                }
                updateRegistration(12, viewModelQuestionDate);
                if (viewModelQuestionDate != null) {
                    viewModelQuestionDateGet = viewModelQuestionDate.get();
                }
            }
            // 0x1a000 is 0x18000 | 0x2000, so slot 13 (anwser), which later fills titleView.
            if ((dirtyFlags & 0x1a000L) != 0) {
                ObservableField<String> viewModelQuestionReplyText = null;
                if (viewModel != null) {
                    viewModelQuestionReplyText = viewModel.anwser;
                }
                updateRegistration(13, viewModelQuestionReplyText);
                if (viewModelQuestionReplyText != null) {
                    viewModelQuestionReplyTextGet = viewModelQuestionReplyText.get();
                }
            }
            // 0x1c000 is 0x18000 | 0x4000, so slot 14 (lectureName), which later fills dateText
            // and dateLabel.
            if ((dirtyFlags & 0x1c000L) != 0) {
                ObservableField<String> viewModelAnswererName = null;
                if (viewModel != null) {
                    viewModelAnswererName = viewModel.lectureName;
                }
                updateRegistration(14, viewModelAnswererName);
                if (viewModelAnswererName != null) {
                    viewModelAnswererNameGet = viewModelAnswererName.get();
                }
            }
        }

        // Built only when the zanOf block above found an unpraised state in this pass. Worked
        // case: zanOf goes from true to false, the slot 0 callback sets 0x1, this pass sees 0x1 in
        // 0x18001, sets local bit 0x800000, builds this praise listener, skips the unpraise one,
        // and the like row gets flower_1, black_666666 and this listener.
        OnClickListenerImpl2 variableViewModelOnPraiseClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x800000L) != 0 && viewModel != null) {
            variableViewModelOnPraiseClickAndroidViewViewOnClickListener = (mViewModelOnPraiseClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPraiseClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnPraiseClickAndroidViewViewOnClickListener;
            variableViewModelOnPraiseClickAndroidViewViewOnClickListener = variableViewModelOnPraiseClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        View.OnClickListener variableLikeLayoutOnClickListener = null;
        // setValue returns the listener itself for a non-null model, so the unpraise handler goes
        // straight into the like row's listener variable. It is built only when zanOf read true in
        // this pass.
        if ((dirtyFlags & 0x1000000L) != 0 && viewModel != null) {
            OnClickListenerImpl4 variableViewModelOnUnpraiseClickAndroidViewViewOnClickListener = (mViewModelOnUnpraiseClickAndroidViewViewOnClickListener == null) ? (mViewModelOnUnpraiseClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelOnUnpraiseClickAndroidViewViewOnClickListener;
            variableLikeLayoutOnClickListener = variableViewModelOnUnpraiseClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        // praised: unpraise on click, otherwise praise
        if ((dirtyFlags & 0x18001L) != 0) {
            // When unpraised, the unpraise branch above did not run, so the praise listener
            // replaces the null that this variable would otherwise hold.
            if (!viewModelPraisedGet) {
                variableLikeLayoutOnClickListener = variableViewModelOnPraiseClickAndroidViewViewOnClickListener;
            }
        } else {
            variableLikeLayoutOnClickListener = null;
        }

        if ((dirtyFlags & 0x1a000L) != 0) {
            // titleView shows anwser (slot 13), so it repaints when that field, the view model or
            // invalidateAll is marked.
            TextViewBindingAdapter.setText(this.titleView, viewModelQuestionReplyTextGet);
        }
        // Applied only when the view model itself changed or invalidateAll ran, the same condition
        // under which the listeners were rebuilt. A null model clears the handlers on these views.
        if ((dirtyFlags & 0x18000L) != 0) {
            // teacherLayout uses the share handler. The two avatars get no handler: the live view
            // model has no answerer page.
            this.actionButton.setOnClickListener(variableViewModelOnAskClickAndroidViewViewOnClickListener);
            this.teacherLayout.setOnClickListener(variableViewModelOnShareClickAndroidViewViewOnClickListener);
            this.actionLabel.setOnClickListener(variableViewModelOnAskClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            // Either VISIBLE or GONE, computed from showDesOf in the same pass under the same
            // mask.
            this.replyLayout.setVisibility(variableReplyLayoutVisibility);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            // The text comes from the model's question field in slot 4, so it repaints with that
            // slot.
            TextViewBindingAdapter.setText(this.questionTitle, viewModelPriceLabelGet);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {
            // dateText and dateLabel both show lectureName, and both repaint when that slot or
            // the view model changes.
            TextViewBindingAdapter.setText(this.dateText, viewModelAnswererNameGet);
            TextViewBindingAdapter.setText(this.dateLabel, viewModelAnswererNameGet);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            // Both views take courseCategory (slot 5), so a change to that one field repaints
            // both.
            TextViewBindingAdapter.setText(this.contentText, viewModelQuestionPlaceGet);
            TextViewBindingAdapter.setText(this.priceLabel, viewModelQuestionPlaceGet);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            // The like row's click target, icon and text color all follow the zanOf flag, so they
            // are refreshed together.
            this.likeLayout.setOnClickListener(variableLikeLayoutOnClickListener);
            ImageViewBindingAdapter.setImageDrawable(this.likeIcon, variableLikeIconDrawable);
            this.likeText.setTextColor(variableLikeTextColor);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            // The like text itself follows number, independent of the zanOf flag that sets its
            // color.
            TextViewBindingAdapter.setText(this.likeText, viewModelPraiseTextGet);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            // answerTitle takes description from slot 8.
            TextViewBindingAdapter.setText(this.answerTitle, viewModelQuestionTitleGet);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            // answerContent takes name from slot 6.
            TextViewBindingAdapter.setText(this.answerContent, viewModelAskerLabelGet);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            // answerSummary takes time from slot 12.
            TextViewBindingAdapter.setText(this.answerSummary, viewModelQuestionDateGet);
        }
    }

    /**
     * Setting bit 0x8000 puts every block's mask in play, so the next pass re-reads every field
     * from the new model and moves every slot registration over to its observables.
     * notifyPropertyChanged(2) reports the change under the same id that setVariable accepts.
     */
    public void setViewModel(HaveReplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Accepts only a view whose tag is this layout's marker string. A view from another layout, or
     * one whose tag was already cleared, gets a RuntimeException instead of a half-mapped binding.
     */
    public static FragmentDetailAnwseredBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_detail_anwsered_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDetailAnwseredBinding(bindingComponent, view);
    }

    /**
     * Sent to clickCancleZan and set on the like row only while zanOf is true. setValue returns
     * null for a null model, so no listener is installed that would call through a null value.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private HaveReplyViewModel value;

        public OnClickListenerImpl4 setValue(HaveReplyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.clickCancleZan(view);
        }
    }

    /**
     * Sent to clickZan and set on the like row only while zanOf is false or the model has no
     * zanOf. It gets its model through setValue the same way as the unpraise listener.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private HaveReplyViewModel value;

        public OnClickListenerImpl2 setValue(HaveReplyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.clickZan(view);
        }
    }

    /**
     * Sent to clickShare, and used only as teacherLayout's click handler.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private HaveReplyViewModel value;

        public OnClickListenerImpl1 setValue(HaveReplyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.clickShare(view);
        }
    }

    /**
     * Sent to clickAsk, and shared by actionButton and actionLabel so both views trigger the same
     * action.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private HaveReplyViewModel value;

        public OnClickListenerImpl setValue(HaveReplyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.clickAsk(view);
        }
    }
}
