/*
 * Keeps a reply-detail view tree in step with an UnReplyViewModel through dirty bits. Field
 * callbacks from onFieldChange, and calls to setViewModel or invalidateAll, only OR bits into
 * mDirtyFlags under the instance lock and request a rebind. executeBindings later takes and clears
 * those bits in one step and re-reads only the model fields whose bits are set. It then moves each
 * slot's observer onto the current field and writes text, visibility and the click listener. The
 * constructor maps every view before it calls invalidateAll, so the first pass finds all fields
 * assigned.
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

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.main.reply.viewmodel.UnReplyViewModel;

/**
 * Binds an UnReplyViewModel to a 12-view layout. Six observable fields of the model drive text and
 * visibility, and its clickReply handler becomes a click listener. The lecturer row (imageAvatar,
 * textNickname, layoutAnswer) gets nothing from the live view model and keeps its layout defaults.
 */
public class FragmentDetailUnanwserBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included sub-bindings; it is passed straight to mapBindings.
     */
    private static final IncludedLayouts includedLayouts;

    static {
        includedLayouts = null;
    }

    // views
    private final LinearLayout layoutAnswer;
    private final TextView textAnswer;
    private final TextView textContent;
    private final LinearLayout layoutEmpty;
    private final LinearLayout layoutExpanded;
    private final LinearLayout layoutHidden;
    private final AnyImageView imageAvatar;
    private final TextView textTitle;
    private final TextView textFoot;
    private final TextView textDiagnose;
    // variables
    private UnReplyViewModel viewModel;
    private final TextView textNickname;
    private final LinearLayout rootLayout;
    /**
     * Dirty bits: 0x1 to 0x80 are the observed fields, in slot order 0 to 7 (slots 0 and 4, the
     * old lecturer title and avatar, are unused). 0x100 is a new view model and 0x200 is a full
     * invalidation. Every update mask below includes 0x300, so a new model or an invalidateAll
     * refreshes every view.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created on the first pass that sees a non-null model and then reused; a later model change
     * reseats this same instance onto the new model instead of allocating another listener.
     */
    private OnClickListenerImpl clickListenerImpl;

    /**
     * The root must come from the matching layout, as bind checks. The casts below depend on the
     * layout's slot order; for example, slot 10 must be an AnyImageView and slot 0 a LinearLayout.
     */
    public FragmentDetailUnanwserBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of observable slots; it must cover the localFieldId cases handled in
        // onFieldChange.
        super(bindingComponent, root, 8);

        // With no id table, all 12 slots are filled from the binding tags in the layout, and each
        // slot must be tagged there because every one is dereferenced below.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the binding tag once the view is mapped leaves View.getTag free for other use;
        // the same is done for every mapped view.
        this.rootLayout.setTag(null);
        this.textTitle = (TextView) bindings[1];
        this.textTitle.setTag(null);
        this.imageAvatar = (AnyImageView) bindings[10];
        this.imageAvatar.setTag(null);
        this.textNickname = (TextView) bindings[11];
        this.textNickname.setTag(null);
        this.layoutExpanded = (LinearLayout) bindings[2];
        this.layoutExpanded.setTag(null);
        this.textDiagnose = (TextView) bindings[3];
        this.textDiagnose.setTag(null);
        this.textContent = (TextView) bindings[4];
        this.textContent.setTag(null);
        this.textFoot = (TextView) bindings[5];
        this.textFoot.setTag(null);
        this.layoutEmpty = (LinearLayout) bindings[6];
        this.layoutEmpty.setTag(null);
        this.textAnswer = (TextView) bindings[7];
        this.textAnswer.setTag(null);
        this.layoutHidden = (LinearLayout) bindings[8];
        this.layoutHidden.setTag(null);
        this.layoutAnswer = (LinearLayout) bindings[9];
        this.layoutAnswer.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // Runs last so every final view field is assigned before the first pass is scheduled. That
        // pass sees 0x200 and refreshes all views, with a null model until setViewModel is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops narrower pending bits, which loses nothing
            // because 0x200 alone enters every read and write block.
            mDirtyFlags = 0x200L;
        }
        // Only schedules executeBindings; the views change on the later pass, not inside this
        // call.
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
        // Returns false for any id other than 2, so the caller can tell the variable does not
        // belong to this layout. A value of the wrong type for id 2 fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setViewModel((UnReplyViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null model is accepted. On the next pass texts are set to null, the click listener is
     * removed, layoutExpanded and layoutEmpty become GONE, and layoutHidden becomes VISIBLE.
     */
    public void setViewModel(UnReplyViewModel viewModel) {
        // The reference is stored outside the lock while the dirty bit is set inside it.
        // executeBindings reads this field once into a local, so one pass works against a single
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells property callbacks registered on this binding that variable 2 changed, before the
        // rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases match the slots passed to updateRegistration in executeBindings: 1 question, 2
        // description, 3 name, 5 isShowDes, 6 time, 7 isAnswer. Slots 0 and 4 are never registered
        // and, like any other id, return false.
        switch (localFieldId) {
            case 1:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onContentChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onDiagnoseChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onExpandedChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onFootChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-object change that ObservableField.set sends; any other fieldId
     * returns false and leaves the flags alone. Returning true tells the base class that a rebind
     * is needed.
     */
    private boolean onSubtitleChanged(ObservableField<String> viewModelSubtitle, int fieldId) {
        switch (fieldId) {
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
     * Example: setting a new string on viewModel.description arrives as slot 2 and sets 0x4. The
     * next pass then runs only the 0x304 blocks and updates textContent alone.
     */
    private boolean onContentChanged(ObservableField<String> viewModelContent, int fieldId) {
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

    /**
     * Bit 0x8 drives the name read and the textDiagnose write.
     */
    private boolean onDiagnoseChanged(ObservableField<String> viewModelDiagnose, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 drives the isShowDes read and the layoutExpanded visibility.
     */
    private boolean onExpandedChanged(ObservableBoolean viewModelExpanded, int fieldId) {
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

    /**
     * Bit 0x40 drives the time read and the textFoot write.
     */
    private boolean onFootChanged(ObservableField<String> viewModelFoot, int fieldId) {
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

    /**
     * Bit 0x80 drives the isAnswer read and both layoutEmpty and layoutHidden, which change
     * together.
     */
    private boolean onEmptyChanged(ObservableBoolean viewModelEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits in one locked step means a field change that arrives while
        // this pass runs sets fresh bits. A later pass then handles it instead of it being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model or null field produces: null text and false flags.
        // The visibility ints are always overwritten when their block runs.
        boolean viewModelEmptyGet = false;
        java.lang.String viewModelSubtitleGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;
        android.view.View.OnClickListener viewModelOnAnswerClickAndroidViewViewOnClickListenerNull = null;
        java.lang.String viewModelDiagnoseGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        int viewModelExpandedGetVISIBLEViewGONE = 0;
        java.lang.String viewModelContentGet = null;
        java.lang.String viewModelFootGet = null;
        int viewModelEmptyGetViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelEmpty = null;
        android.databinding.ObservableField<java.lang.String> viewModelFoot = null;
        boolean viewModelExpandedGet = false;
        android.databinding.ObservableBoolean viewModelExpanded = null;
        android.databinding.ObservableField<java.lang.String> viewModelDiagnose = null;
        // Read once, so a setViewModel call during the pass cannot mix two models within one pass.
        com.taobao.tdvideo.main.reply.viewmodel.UnReplyViewModel viewModel = this.viewModel;
        int viewModelEmptyViewModelEmptyGetViewVISIBLEViewGONE = 0;

        // 0x3ff covers every slot bit plus 0x100 and 0x200, so the read phase is skipped when none
        // of them is set.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // The listener instance is created once and reused. With a null model it stays null
            // and the click is cleared below.
            if ((dirtyFlags & 0x300L) != 0) {

                    // Only a non-null model yields a listener. With a null model the local stays
                    // null, and textAnswer loses its click handler in the write phase.
                    if (viewModel != null) {
                        // read viewModel::clickReply
                        viewModelOnAnswerClickAndroidViewViewOnClickListenerNull = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setViewModel(viewModel));
                    }
            }
            // 0x302 is the question bit 0x2 plus the model and invalidate bits, so a model swap
            // re-reads question even if the field itself did not fire.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.question
                        viewModelSubtitle = viewModel.question;
                    }
                    // Runs even when the model is null. Registering null in slot 1 drops the
                    // observer from the previous model's field, so that old field no longer marks
                    // this binding dirty.
                    updateRegistration(1, viewModelSubtitle);


                    // A null field leaves the text null, and the write phase passes that on to
                    // textTitle.
                    if (viewModelSubtitle != null) {
                        // read viewModel.question.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelContent = viewModel.description;
                    }
                    // Same slot handover for description, in slot 2.
                    updateRegistration(2, viewModelContent);


                    if (viewModelContent != null) {
                        // read viewModel.description.get()
                        viewModelContentGet = viewModelContent.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelDiagnose = viewModel.name;
                    }
                    // Slot 3 follows name.
                    updateRegistration(3, viewModelDiagnose);


                    if (viewModelDiagnose != null) {
                        // read viewModel.name.get()
                        viewModelDiagnoseGet = viewModelDiagnose.get();
                    }
            }
            // isShowDes true gives VISIBLE, while false or a missing field gives GONE.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowDes
                        viewModelExpanded = viewModel.isShowDes;
                    }
                    // Slot 5 follows isShowDes.
                    updateRegistration(5, viewModelExpanded);


                    if (viewModelExpanded != null) {
                        // read viewModel.isShowDes.get()
                        viewModelExpandedGet = viewModelExpanded.get();
                    }
                if((dirtyFlags & 0x320L) != 0) {
                    if(viewModelExpandedGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.isShowDes.get() ? View.VISIBLE : View.GONE
                    viewModelExpandedGetVISIBLEViewGONE = ((viewModelExpandedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelFoot = viewModel.time;
                    }
                    // Slot 6 follows time.
                    updateRegistration(6, viewModelFoot);


                    if (viewModelFoot != null) {
                        // read viewModel.time.get()
                        viewModelFootGet = viewModelFoot.get();
                    }
            }
            // The two results are opposites: when isAnswer is true layoutEmpty shows and layoutHidden
            // is GONE, otherwise the reverse. Exactly one of the two is visible after a pass.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAnswer
                        viewModelEmpty = viewModel.isAnswer;
                    }
                    // Slot 7 follows isAnswer.
                    updateRegistration(7, viewModelEmpty);


                    if (viewModelEmpty != null) {
                        // read viewModel.isAnswer.get()
                        viewModelEmptyGet = viewModelEmpty.get();
                    }
                if((dirtyFlags & 0x380L) != 0) {
                    if(viewModelEmptyGet) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.isAnswer.get() ? View.VISIBLE : View.GONE
                    viewModelEmptyViewModelEmptyGetViewVISIBLEViewGONE = ((viewModelEmptyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // read viewModel.isAnswer.get() ? View.GONE : View.VISIBLE
                    viewModelEmptyGetViewVISIBLEViewGONE = ((viewModelEmptyGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // textTitle shows the question.
        if ((dirtyFlags & 0x302L) != 0) {

            // Each write mask equals its read mask, so a local is used only in a pass that
            // computed it, and views whose bits are clear are left untouched. Example: with only
            // 0x40 set, textFoot alone is written.
            TextViewBindingAdapter.setText(this.textTitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // A change to isShowDes, a model swap or a full refresh re-applies this visibility.
            this.layoutExpanded.setVisibility(viewModelExpandedGetVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.textDiagnose, viewModelDiagnoseGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            TextViewBindingAdapter.setText(this.textContent, viewModelContentGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.textFoot, viewModelFootGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Written together under one mask, so neither layout is updated without the other.
            this.layoutEmpty.setVisibility(viewModelEmptyViewModelEmptyGetViewVISIBLEViewGONE);
            this.layoutHidden.setVisibility(viewModelEmptyGetViewVISIBLEViewGONE);
        }
        // textAnswer runs clickReply.
        if ((dirtyFlags & 0x300L) != 0) {

            // Only the 0x300 bits reach here, because the listener depends on which model is bound
            // and not on any observable field.
            this.textAnswer.setOnClickListener(viewModelOnAnswerClickAndroidViewViewOnClickListenerNull);
        }
    }

    /**
     * Precondition: the view must carry this layout's root tag. Any other tag, including null,
     * throws RuntimeException before any view is touched.
     */
    public static FragmentDetailUnanwserBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_detail_unanwser_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDetailUnanwserBinding(bindingComponent, view);
    }
    /**
     * Holds the model that the last binding pass saw. Its onClick calls that model directly, so it
     * is installed only while the model is non-null.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UnReplyViewModel value;
        public OnClickListenerImpl setViewModel(UnReplyViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the click listener in the same
            // expression that reseats the instance.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, which is textAnswer, to clickReply.
            this.value.clickReply(arg0); 
        }
    }
    /**
     * Null because every view this binding needs is found by its binding tag; the constructor
     * passes it to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
}
