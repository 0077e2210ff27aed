/*
 * Keeps a user-profile scroll view in step with a UserViewModel, mainly by wiring click listeners
 * onto entry rows. There are two triggers: setViewModel sets the model bit, and a change to the
 * static observable UserViewModel.isDazhu sets bit 0x1 through onFieldChange. invalidateAll sets a
 * bit that reaches both blocks. executeBindings takes and clears the bits under the lock,
 * recomputes the isDazhu visibility and the eight listeners only for the bits that are set, then
 * applies them. Views 10 to 20 are found by id and exposed as public fields, but executeBindings
 * never writes to them.
 */
package com.taobao.tdvideo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.user.UserViewModel;

/**
 * Binds a UserViewModel to a 21-view scroll layout. Eight model handlers become click listeners on
 * entry rows, and the static isDazhu flag controls the visibility of the my-answers row.
 */
public class FragmentUserBinding extends ViewDataBinding {

    /**
     * Null: the layout includes no sub-bindings.
     */
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // Views that have an id but no binding expression are located by id. Each id maps to the
        // bindings-array slot that the constructor reads; for example, R.id.text_num goes to slot
        // 15, which becomes textNum.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_user_textview_title, 10);
        sViewsWithIds.put(R.id.fragment_news_imageview_avatar, 11);
        sViewsWithIds.put(R.id.fragment_news_textview_nickname, 12);
        sViewsWithIds.put(R.id.fragment_textview_mycourse, 13);
        sViewsWithIds.put(R.id.layout_num_mycourse, 14);
        sViewsWithIds.put(R.id.text_num, 15);
        sViewsWithIds.put(R.id.fragment_textview_mydownload, 16);
        sViewsWithIds.put(R.id.fragment_news_textview_diagnose, 17);
        sViewsWithIds.put(R.id.fragment_news_textview_foot, 18);
        sViewsWithIds.put(R.id.fragment_textview_feedback, 19);
        sViewsWithIds.put(R.id.fragment_news_textview_setting, 20);
    }

    // views
    public final TextView textDiagnose;
    private final LinearLayout layoutAbout;
    public final TextView textFeedback;
    public final LinearLayout layoutNumMyCourse;
    public final AnyImageView imageAvatar;
    private final View dividerView;
    private final LinearLayout layoutProfile;
    public final TextView textNickname;
    public final TextView textSetting;
    private final RelativeLayout layoutMessage;
    public final TextView textNum;
    public final TextView textTitle;
    private final LinearLayout layoutDiagnoseEntry;
    private final RelativeLayout layoutFeedbackEntry;
    private final ScrollView scrollRoot;
    private final LinearLayout layoutSettingEntry;
    public final TextView textFoot;
    public final TextView textMyDownload;
    public final TextView textMyCourse;
    // variables
    private UserViewModel viewModel;
    private final RelativeLayout layoutFootEntry;
    private final RelativeLayout layoutCourse;
    // OnClickListener
    private OnClickListenerImpl mViewModelOnLoginClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnDownloadClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnCourseClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnFeedbackClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelOnAskClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mViewModelOnMyClassClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mViewModelOnAnswerClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mViewModelOnSettingsClickAndroidViewViewOnClickListener;
    /**
     * Dirty bits: 0x1 is isDazhu, 0x4 is a new view model and 0x8 is a full invalidation. 0x2 is no
     * longer set: the live UserViewModel has no counterpart of the old recordVisible flag.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root must come from the matching layout. Slots 0 to 9 are tag-mapped bound views, and
     * slots 10 to 20 come from the id table above.
     */
    public FragmentUserBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: 0 is the static UserViewModel.isDazhu.
        super(bindingComponent, root, 1);

        // 21 is one more than the highest slot in the id table, which is 20.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includedLayouts, sViewsWithIds);

        // The id-mapped views 10 to 20 keep their tags; only the tag-mapped views from slot 0 to 9
        // have their binding tags cleared with setTag(null).
        this.imageAvatar = (AnyImageView) bindings[11];
        this.textDiagnose = (TextView) bindings[17];
        this.textFoot = (TextView) bindings[18];
        this.textNickname = (TextView) bindings[12];
        this.textSetting = (TextView) bindings[20];
        this.textFeedback = (TextView) bindings[19];
        this.textMyCourse = (TextView) bindings[13];
        this.textMyDownload = (TextView) bindings[16];
        this.textTitle = (TextView) bindings[10];
        this.layoutNumMyCourse = (LinearLayout) bindings[14];
        this.scrollRoot = (ScrollView) bindings[0];
        // Clearing the binding tag frees View.getTag for other use once the view is mapped.
        this.scrollRoot.setTag(null);
        this.layoutProfile = (LinearLayout) bindings[1];
        this.layoutProfile.setTag(null);
        this.layoutDiagnoseEntry = (LinearLayout) bindings[2];
        this.layoutDiagnoseEntry.setTag(null);
        this.layoutSettingEntry = (LinearLayout) bindings[3];
        this.layoutSettingEntry.setTag(null);
        this.layoutMessage = (RelativeLayout) bindings[4];
        this.layoutMessage.setTag(null);
        this.dividerView = (View) bindings[5];
        this.dividerView.setTag(null);
        this.layoutFootEntry = (RelativeLayout) bindings[6];
        this.layoutFootEntry.setTag(null);
        this.layoutCourse = (RelativeLayout) bindings[7];
        this.layoutCourse.setTag(null);
        this.layoutAbout = (LinearLayout) bindings[8];
        this.layoutAbout.setTag(null);
        this.layoutFeedbackEntry = (RelativeLayout) bindings[9];
        this.layoutFeedbackEntry.setTag(null);
        this.textNum = (TextView) bindings[15];
        // Stores the binding on the root so it can be found from that view.
        setRootTag(root);
        // Called after every field is assigned, so the first pass can touch any view. That pass
        // registers the isDazhu observer and, with no model yet, leaves every click listener null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 passes both the 0x9 and 0xc masks, so a full invalidation redoes both visibility
            // and listeners; for that reason, assigning instead of OR-ing loses nothing.
            mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings; the views change on a later pass.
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
        // Id 2 is the only variable and other ids return false. A value for id 2 that is not a
        // UserViewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setViewModel((UserViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null model removes all eight click listeners. The layoutCourse visibility does not depend on
     * the model.
     */
    public void setViewModel(UserViewModel viewModel) {
        // Stored outside the lock, and executeBindings reads it once per pass into a local.
        this.viewModel = viewModel;
        synchronized (this) {
            // Sets only the model bit, which reaches the listener block (0xc) but not the isDazhu
            // block (0x9).
            mDirtyFlags |= 0x4L;
        }
        // Notifies property callbacks on this binding that variable 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onCourseVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 holds UserViewModel.isDazhu. fieldId 0 is the whole-object change sent by
     * ObservableBoolean.set; any other fieldId leaves the flags unchanged and returns false, so no
     * rebind is requested.
     */
    private boolean onCourseVisibleChanged(ObservableBoolean viewModelCourseVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear in one locked step; a change arriving during this pass sets new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every listener in this pass is bound to the same model.
        com.taobao.tdvideo.main.user.UserViewModel viewModel = this.viewModel;
        // Null listeners and a false isDazhu are the defaults that a null model or a null static
        // field leaves behind.
        int viewModelCourseVisibleGetVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelCourseVisible = null;
        android.view.View.OnClickListener viewModelOnMyClassClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnAnswerClickAndroidViewViewOnClickListenerNull = null;
        boolean viewModelCourseVisibleGet = false;
        android.view.View.OnClickListener viewModelOnLoginClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnDownloadClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnFeedbackClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnCourseClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnAskClickAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener viewModelOnSettingsClickAndroidViewViewOnClickListenerNull = null;

        if ((dirtyFlags & 0x9L) != 0) {


            // isDazhu (answerer role) is read as a static field of UserViewModel, not from the
            // bound model. Swapping models therefore does not re-read it; only its own change (0x1)
            // or invalidateAll (0x8) does.
            if ((dirtyFlags & 0x9L) != 0) {

                    // read UserViewModel.isDazhu
                    viewModelCourseVisible = UserViewModel.isDazhu;
                    // Because the observable is static, every FragmentUserBinding registers on the
                    // same object, so one isDazhu change marks all of them dirty.
                    updateRegistration(0, viewModelCourseVisible);


                    // A null static field keeps the flag false, which makes layoutCourse GONE.
                    if (viewModelCourseVisible != null) {
                        // read UserViewModel.isDazhu.get()
                        viewModelCourseVisibleGet = viewModelCourseVisible.get();
                    }
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelCourseVisibleGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read UserViewModel.isDazhu.get() ? View.VISIBLE : View.GONE
                    viewModelCourseVisibleGetVISIBLEViewGONE = ((viewModelCourseVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0xc is the model bit 0x4 plus the invalidate bit 0x8, so an isDazhu change alone (0x1)
        // skips the listener work.
        if ((dirtyFlags & 0xcL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                    // With a null model none of the eight listeners is built, so every local stays
                    // null and the write phase removes all click handlers. Each cached instance is
                    // created on first use and after that only reseated.
                    if (viewModel != null) {
                        // read viewModel::onClickOpenProfile
                        viewModelOnLoginClickAndroidViewViewOnClickListenerNull = (((mViewModelOnLoginClickAndroidViewViewOnClickListener == null) ? (mViewModelOnLoginClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnLoginClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onClickOpenMyDownLoadList
                        viewModelOnDownloadClickAndroidViewViewOnClickListenerNull = (((mViewModelOnDownloadClickAndroidViewViewOnClickListener == null) ? (mViewModelOnDownloadClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnDownloadClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onClickOpenMyCourseList
                        viewModelOnCourseClickAndroidViewViewOnClickListenerNull = (((mViewModelOnCourseClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCourseClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnCourseClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onClickOpenFeedback
                        viewModelOnFeedbackClickAndroidViewViewOnClickListenerNull = (((mViewModelOnFeedbackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFeedbackClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnFeedbackClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::openMyQuestorAnwser
                        viewModelOnAskClickAndroidViewViewOnClickListenerNull = (((mViewModelOnAskClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAskClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelOnAskClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read () -> viewModel.openMyShop()
                        viewModelOnMyClassClickAndroidViewViewOnClickListenerNull = (((mViewModelOnMyClassClickAndroidViewViewOnClickListener == null) ? (mViewModelOnMyClassClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mViewModelOnMyClassClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onClickOpenMyFoot
                        viewModelOnAnswerClickAndroidViewViewOnClickListenerNull = (((mViewModelOnAnswerClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAnswerClickAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mViewModelOnAnswerClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onClickOpenSetting
                        viewModelOnSettingsClickAndroidViewViewOnClickListenerNull = (((mViewModelOnSettingsClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSettingsClickAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mViewModelOnSettingsClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
            }
        }
        // Same mask as the read block, so these locals are applied only in a pass that computed
        // them.
        if ((dirtyFlags & 0xcL) != 0) {

            // The wiring follows the order of the calls, not the view names: layoutProfile to
            // onClickOpenProfile, layoutDiagnoseEntry to onClickOpenMyCourseList,
            // layoutSettingEntry to onClickOpenMyDownLoadList, layoutMessage (the shop diagnosis
            // row) to openMyShop, layoutFootEntry to openMyQuestorAnwser, layoutCourse to
            // onClickOpenMyFoot, layoutAbout to onClickOpenFeedback, and layoutFeedbackEntry to
            // onClickOpenSetting. layoutMessage and dividerView keep their layout visibility.
            this.layoutProfile.setOnClickListener(viewModelOnLoginClickAndroidViewViewOnClickListenerNull);
            this.layoutDiagnoseEntry.setOnClickListener(viewModelOnCourseClickAndroidViewViewOnClickListenerNull);
            this.layoutSettingEntry.setOnClickListener(viewModelOnDownloadClickAndroidViewViewOnClickListenerNull);
            this.layoutMessage.setOnClickListener(viewModelOnMyClassClickAndroidViewViewOnClickListenerNull);
            this.layoutFootEntry.setOnClickListener(viewModelOnAskClickAndroidViewViewOnClickListenerNull);
            // layoutCourse also takes the isDazhu visibility below; this listener stays attached
            // while the row is GONE.
            this.layoutCourse.setOnClickListener(viewModelOnAnswerClickAndroidViewViewOnClickListenerNull);
            this.layoutAbout.setOnClickListener(viewModelOnFeedbackClickAndroidViewViewOnClickListenerNull);
            this.layoutFeedbackEntry.setOnClickListener(viewModelOnSettingsClickAndroidViewViewOnClickListenerNull);
        }
        // Applied only under 0x9, so a model swap leaves the current visibility of layoutCourse as
        // it was.
        if ((dirtyFlags & 0x9L) != 0) {

            // layoutCourse (my answers) takes both a click listener and the isDazhu visibility.
            this.layoutCourse.setVisibility(viewModelCourseVisibleGetVISIBLEViewGONE);
        }
    }

    /**
     * Precondition: the view tag must equal this layout's root tag. A null or foreign tag throws
     * RuntimeException and no binding is created.
     */
    public static FragmentUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks on layoutProfile to onClickOpenProfile of the model that the last pass saw.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl setViewModel(UserViewModel value) {
            this.value = value;
            // A null model makes setViewModel return null, which the binding installs as no
            // listener at all; this holds for all eight listener classes.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on unchanged.
            this.value.onClickOpenProfile(arg0); 
        }
    }
    /**
     * Cached in its field, so layoutSettingEntry is handed the same object on each pass and only
     * value changes across model swaps.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl1 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOpenMyDownLoadList(arg0); 
        }
    }
    /**
     * Attached to layoutDiagnoseEntry; the clicked row is passed through as the argument to
     * onClickOpenMyCourseList.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl2 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOpenMyCourseList(arg0); 
        }
    }
    /**
     * Reached from layoutAbout; value is replaced on every pass that has the model or invalidate
     * bit set.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl3 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOpenFeedback(arg0); 
        }
    }
    /**
     * Attached to layoutFootEntry; calls openMyQuestorAnwser with the clicked view.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl4 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMyQuestorAnwser(arg0); 
        }
    }
    /**
     * Unlike the other seven, this listener wraps a no-argument call, so the View parameter is
     * ignored.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl5 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMyShop(); 
        }
    }
    /**
     * Attached to layoutCourse, so it receives clicks only while isDazhu makes that row visible.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl6 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOpenMyFoot(arg0); 
        }
    }
    /**
     * Attached to layoutFeedbackEntry; forwards the clicked view to onClickOpenSetting.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private UserViewModel value;
        public OnClickListenerImpl7 setViewModel(UserViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOpenSetting(arg0); 
        }
    }
}
