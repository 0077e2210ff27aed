/*
 * Builds a two-tab question-and-answer pager on top of MagicTabPagerFragment, with the tabs taken
 * from the FragmentEntry enum in its declaration order. Page changes and onTabSelected both report
 * analytics from the selected position: 0 maps to one page name and any other position to the
 * other. A MagicSelectEvent posted on the default EventBus switches the visible page. The
 * subscription lasts from onCreateView to onDestroyView. The right header button records a search
 * event and opens the search activity.
 */
package com.taobao.tdvideo.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.fragment.MagicTabPagerFragment;
import com.taobao.tdvideo.wendao.ExcellentAnswerFragment;
import com.taobao.tdvideo.wendao.FeaturedQuestionsAnswersFragment;
import com.taobao.tdvideo.wendao.event.MagicSelectEvent;
import com.taobao.tdvideo.wendao.search.WenDaoSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TDWenDaoFragment extends MagicTabPagerFragment {

    /**
     * 当前选中位置
     */
    private int mCurrentPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registered once per view creation and matched by the unregister in onDestroyView, so a
        // recreated view does not register twice.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNavigratorBarBackgroundDrawable(getResources().getDrawable(R.drawable.app_navigator_background_drawable));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBuildTabPager(@NonNull Builder builder) {
        FragmentEntry.buildTabPager(builder, getActivity());
    }

    @Override
    public void onMagicTabPageSelected(int position) {
        super.onMagicTabPageSelected(position);
        // Remembered so that onTabSelected can report the page last shown without a new page
        // change.
        mCurrentPosition = position;
        // Only position 0 records the featured event; every other position, including 1, records
        // the excellent-answer event.
        AnalysisManage.getInstance().trackEvent(position == 0 ? AnalysisManage.AnalysisEntry.DA_ZHU_JING_XUAN : AnalysisManage.AnalysisEntry.WEN_DAO_WEN_YOU_XIU_DA_ZHU);
        handleAnalysis(position);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which selectPager needs because it
     * changes the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagicSelectEvent event) {
        selectPager(event.position);
    }

    @Override
    public boolean showRightView() {
        return true;
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH);
        startActivity(new Intent(getActivity(), WenDaoSearchActivity.class));
    }

    public void onTabSelected() {
        handleAnalysis(mCurrentPosition);
    }

    public void handleAnalysis(final int position) {
        // For example, position 0 reports "page_wendao" and position 1 reports "page_dazhu".
        AnalysisManage.getInstance().trackFragmentPage(getActivity(), position == 0 ? "page_wendao" : "page_dazhu");
    }

    enum FragmentEntry {
        Question(R.string.tab_feature_question_answers, FeaturedQuestionsAnswersFragment.class),
        ANSWER(R.string.tab_excellent_answer, ExcellentAnswerFragment.class);
        /**
         * tab名称
         */
        final int titleResource;
        /**
         * tab对应的Fragment class
         */
        final Class<? extends Fragment> fragmentClass;

        FragmentEntry(int titleResource, Class<? extends Fragment> fragmentClass) {
            this.titleResource = titleResource;
            this.fragmentClass = fragmentClass;
        }

        /**
         * 构建tab
         */
        static void buildTabPager(
                MagicTabPagerFragment.Builder builder, Context context) {
            // The order of values() sets the tab order, so reordering the constants changes which
            // tab is position 0 for the analytics above; every tab is added with null arguments.
            for(FragmentEntry entry:values()){
                builder.addTab(context.getString(entry.titleResource), entry.fragmentClass, null);
            }
        }
    }
}
