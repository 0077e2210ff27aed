/*
 * Builds the home screen: one row per live course, a horizontal row of the other courses and news
 * rows, with a banner header and a three-image header above them. onCreateView wires the binding
 * and view model, sets up the list and its loading mask, starts the first refresh and runs an
 * update check. Query results arrive as events in onInterceptEvent. Banner, three-image and news
 * results that come before the course result are held in fields and applied when the course result
 * rebuilds the list, with isCourseDataReceived as the gate. A Handler re-runs refreshAll every
 * five minutes, and a positive drag also refreshes everything.
 */
package com.taobao.tdvideo.main.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.alibaba.android.update4mtl.Update4MTL;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.databinding.FragmentHomeBinding;
import com.taobao.tdvideo.main.home.event.HomeBannerEvent;
import com.taobao.tdvideo.main.home.event.HomeCourseListViewEvent;
import com.taobao.tdvideo.main.home.event.HomeNewsListViewEvent;
import com.taobao.tdvideo.main.home.event.HomeThreeImgEvent;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;
import com.taobao.tdvideo.main.home.model.HomeNewsToPlayList;
import com.taobao.tdvideo.main.home.model.HomeThreeImgItem;
import com.taobao.tdvideo.main.home.view.HomeCourseItemViewHolder;
import com.taobao.tdvideo.main.home.view.HomeNewsHorizatalViewHolder;
import com.taobao.tdvideo.main.home.view.HomeNewsSingleImageItemViewHolder;
import com.taobao.tdvideo.main.home.view.HomeNewsTrippleImageItemViewHolder;
import com.taobao.tdvideo.ui.widget.BannerItem;
import com.taobao.tdvideo.ui.widget.BannerView;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.update.DefaultUpdateCallback;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseSupportV4Fragment {
    private static final String TAG = "HomeFragment";
    private EasyRecyclerViewAdapter mListdapter;
    private FragmentHomeBinding homeBinding;
    private HomeListViewModel viewModel;
    /**
     * Banner list held back until the course data has arrived; it is set to null once used.
     */
    private List<BannerItem> mBannerItemList;
    /**
     * Three-image list held back the same way as the banner list.
     */
    private List<HomeThreeImgItem> mThreeImgItemLit;
    /**
     * News list held back until the course rows exist, so the news lands below them.
     */
    private List<HomeNewsItem> tmpNewsList;
    /**
     * Created from the first banner result that can be shown and refreshed in place afterwards, so
     * this header is added to the list only once.
     */
    private BannerView headerView;
    private ThreeImageView headerThreeImgView;
    private static final int MSG_COURSE_LOOPER = 1001;
    private NoDataMaskView mNoDataMaskView;
    private DragToRefreshFeature feature;
    /**
     * False from the start of each refresh until the course success event rebuilds the list. While
     * it is false, banner, three-image and news results are buffered instead of shown.
     */
    private boolean isCourseDataReceived;
    /**
     * Bound to the looper of the thread that constructs the fragment. MSG_COURSE_LOOPER calls
     * refreshAll, which posts the next message, so the refresh repeats until the message is
     * removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COURSE_LOOPER:
                    refreshAll();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the container is not used here.
        homeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false);
        viewModel = new HomeListViewModel(this, this.getActivity());
        homeBinding.setViewModel(viewModel);
        initListView();
        initNodataMaskView();
        // Runs after the list and mask are set up, because the result events write into
        // mListdapter, mNoDataMaskView and feature.
        refreshAll();
        checkUpdate();
        return homeBinding.getRoot();
    }

    private void initListView() {
        homeBinding.fragmentHomeListview.setHasFixedSize(true);
        homeBinding.fragmentHomeListview.setLongClickable(true);
        homeBinding.fragmentHomeListview.setItemAnimator(null);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(
                homeBinding.fragmentHomeListview.getContext());
        homeBinding.fragmentHomeListview.setLayoutManager(lm);
        homeBinding.fragmentHomeListview.addFeature(new SmoothRecyclerScrollFeature());
        homeBinding.fragmentHomeListview.addFeature(new RecyclerCellAnimatorFeature());

        feature = new DragToRefreshFeature(
                homeBinding.fragmentHomeListview.getContext(),
                homeBinding.fragmentHomeListview.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        // A positive drag reloads everything. The drag is finished later by the course success or
        // error event, both of which call onDragRefreshComplete.
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                isCourseDataReceived = false;
                refreshAll();
            }

            @Override
            public void onDragNegative() {
                // A negative drag queries news with false, unlike refreshAll's true. It ends the
                // drag indicator after a fixed 1000 ms instead of waiting for the result.
                viewModel.queryTDNews(false);
                homeBinding.fragmentHomeListview.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                feature.onDragRefreshComplete();
                            }
                        }
                        , 1000);

            }
        });
        homeBinding.fragmentHomeListview.addFeature(feature);

        mListdapter = new EasyRecyclerViewAdapter(getContext());
        mListdapter.setParent(this);
        // Rows are typed by model class: each course item gets its own row, while one
        // HomeNewsToPlayList becomes a single horizontal row.
        mListdapter.addItemType(HomeCourseListViewItem.class, HomeCourseItemViewHolder.class, R.layout.list_item_home_course);
        mListdapter.addItemType(HomeNewsToPlayList.class, HomeNewsHorizatalViewHolder.class, R.layout.list_item_home_news_horizatal);

        // Each of the two news creators inflates its own layout, single-image or triple-image,
        // into root without attaching it.
        final IViewCreator firstCreator = new IViewCreator() {
            @Override
            public View createView(ViewGroup root, LayoutInflater inflater, Map map) {
                View v = inflater.inflate(R.layout.list_item_home_news_single_image, root, false);
                HomeNewsSingleImageItemViewHolder holder = new HomeNewsSingleImageItemViewHolder(v, getContext());
                // Both creators store the holder under the key the adapter reads it back from.
                v.setTag(R.id.easyadapter_data_binder_id, holder);
                return v;
            }
        };


        final IViewCreator secondCreator = new IViewCreator() {
            @Override
            public View createView(ViewGroup root, LayoutInflater inflater, Map map) {
                View v = inflater.inflate(R.layout.list_item_home_news_tripple_image, root, false);
                HomeNewsTrippleImageItemViewHolder holder = new HomeNewsTrippleImageItemViewHolder(v, getContext());
                v.setTag(R.id.easyadapter_data_binder_id, holder);
                return v;
            }
        };

        // Chooses the layout from converUrl: a null value or one with no comma gives the
        // single-image creator, and a comma gives the triple-image one. For example, "a,b" selects
        // secondCreator and "a" selects firstCreator. It returns the creator's class, which is
        // matched against the two creators registered below.
        IViewCreatorSelector viewCreatorSelector = new IViewCreatorSelector<HomeNewsItem>() {
            @Override
            public Class<?> getViewCreatorClass(HomeNewsItem data, int position) {
                if (data.converUrl == null) {
                    return firstCreator.getClass();
                } else if (data.converUrl.contains(",")) {
                    return secondCreator.getClass();
                } else {
                    return firstCreator.getClass();
                }
            }
        };
        mListdapter.addItemType(HomeNewsItem.class, viewCreatorSelector,
                firstCreator,
                secondCreator
        );

        homeBinding.fragmentHomeListview.setAdapter(mListdapter);

    }

    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) homeBinding.getRoot().findViewById(R.id.fragment_home_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps retry only while the mask is in its retry state, so taps during loading or
                // after finish do nothing.
                if (mNoDataMaskView.isRetry()) {
                    refreshAll();
                    mNoDataMaskView.startLoading();
                }
            }
        });
        // The mask shows loading until the course success event calls finish or an error event
        // shows a message.
        mNoDataMaskView.startLoading();
    }

    private void refreshAll() {
        // Reset first, so results from the new queries are buffered until the new course list
        // arrives.
        isCourseDataReceived = false;
        // Removing any pending loop message before the final startCourseLooper keeps a single
        // message queued, even when a drag or a retry calls this mid-cycle.
        clearCourseLooper();
        viewModel.queryTDNews(true);
        viewModel.onClickQueryBanner(null);
        viewModel.onClickQueryCourse(null);
        // Schedules the next automatic refresh in 300000 ms, which is five minutes.
        startCourseLooper(300000);
    }

    /**
     * Splits courses by isLive and returns the matching side with order kept: live ones when
     * isLIVE is true, the rest when false. For [A live, B not live, C live], true gives [A, C] and
     * false gives [B]. A null list returns null rather than an empty list.
     */
    private List<HomeCourseListViewItem> FilterWillPlayCourse(List<HomeCourseListViewItem> list, boolean isLIVE) {
        List<HomeCourseListViewItem> isLiveresult = new ArrayList<>();
        List<HomeCourseListViewItem> willResult = new ArrayList<>();
        if (list != null) {
            for (HomeCourseListViewItem course : list) {
                if (course.isLive && isLIVE) {
                    isLiveresult.add(course);
                } else if (!course.isLive && !isLIVE) {
                    willResult.add(course);
                }
            }
            return isLIVE ? isLiveresult : willResult;
        }
        return list;
    }

    @Override
    public boolean onInterceptEvent(int event, Object object) {
        if (event == HomeCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT) {
            if (mListdapter.getItemCount() > 0) {
                // HomeCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT carries the course list and
                // rebuilds the rows: live courses first, then one horizontal row holding the
                // non-live courses, then any buffered news.
                mListdapter.clear();
            }
            // The same event list is filtered twice, once for each side.
            List<HomeCourseListViewItem> list = (List<HomeCourseListViewItem>) object;
            List<HomeNewsToPlayList> wrapResultList = new ArrayList<>();
            HomeNewsToPlayList homeNewsToPlayList = new HomeNewsToPlayList();
            // The non-live row is added even when the course list is null or empty, in which case
            // it holds null or an empty list. Live rows are added only for a non-empty list.
            homeNewsToPlayList.list = FilterWillPlayCourse((List<HomeCourseListViewItem>) object, false);
            wrapResultList.add(homeNewsToPlayList);
            if (list != null && list.size() > 0) {
                mListdapter.addAll(FilterWillPlayCourse((List<HomeCourseListViewItem>) object, true));
            }
            if (wrapResultList != null && wrapResultList.size() > 0) {
                mListdapter.addAll(wrapResultList);
            }

            // Buffered news is appended after the course rows, then the buffer is dropped.
            if (tmpNewsList != null) {
                addNewsData(tmpNewsList);
                tmpNewsList = null;
            }
            // A buffered three-image list is applied after any buffered banner list, or alone
            // when no banner list is buffered.
            if (headerView == null && mBannerItemList != null) {
                if (this.getActivity() != null && this.getActivity().getApplication() != null) {
                    headerView = new BannerView(getContext(), mBannerItemList, (((TDVideoApplication) this.getActivity().getApplication()).screenWidth));
                    homeBinding.fragmentHomeListview.addHeaderView(headerView);
                    mBannerItemList = null;

                    if (headerThreeImgView == null && mThreeImgItemLit != null) {
                        headerThreeImgView = new ThreeImageView(getContext(), mThreeImgItemLit);
                        homeBinding.fragmentHomeListview.addHeaderView(headerThreeImgView);
                    } else if (mThreeImgItemLit != null) {
                        if (headerThreeImgView != null) {
                            headerThreeImgView.refresh(mThreeImgItemLit);
                        } else {
                            headerThreeImgView = new ThreeImageView(getContext(), mThreeImgItemLit);
                            homeBinding.fragmentHomeListview.addHeaderView(headerThreeImgView);
                        }
                    }
                    mThreeImgItemLit = null;
                } else {
                    return true;
                }
            } else if (headerView != null && mBannerItemList != null) {
                headerView.refreshBannerView(mBannerItemList);
                mBannerItemList = null;
            }
            // When the nested branch above has already run, the three-image buffer is null here
            // and both branches are skipped.
            if (headerThreeImgView != null && mThreeImgItemLit != null) {
                headerThreeImgView.refresh(mThreeImgItemLit);
            } else if (mThreeImgItemLit != null) {
                headerThreeImgView = new ThreeImageView(getContext(), mThreeImgItemLit);
                homeBinding.fragmentHomeListview.addHeaderView(headerThreeImgView);
            }
            mThreeImgItemLit = null;
            // The list is redrawn only after all rows and headers are in place. The gate is then
            // opened for later results, the mask hidden and any drag finished.
            mListdapter.notifyDataSetChanged();
            isCourseDataReceived = true;
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
            return true;
        } else if (event == HomeNewsListViewEvent.LOAD_DATA_SUCCESS_EVENT) {
            // News that arrives before the course data replaces any earlier buffered list; only
            // the latest is kept.
            if (!isCourseDataReceived) {
                tmpNewsList = (List<HomeNewsItem>) object;
                return true;
            }
            tmpNewsList = null;
            // Once courses are shown, non-empty news is appended below the existing rows. An empty
            // or null list changes nothing.
            if (object != null) {
                List<HomeNewsItem> list = (List<HomeNewsItem>) object;
                if (list.size() > 0) {
                    addNewsData(list);
                    mListdapter.notifyDataSetChanged();
                }
            }
            return true;
        } else if (event == HomeBannerEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<BannerItem> bannerItemList = (List<BannerItem>) object;
            // A banner that arrives before the course data is buffered. Afterwards it either
            // creates the header once or refreshes it.
            if (!isCourseDataReceived) {
                mBannerItemList = bannerItemList;
                return true;
            }
            if (headerView == null) {
                // Without an attached activity the banner result is dropped, because screenWidth
                // cannot be read.
                if (this.getActivity() != null && this.getActivity().getApplication() != null) {
                    headerView = new BannerView(getContext(), bannerItemList, (((TDVideoApplication) this.getActivity().getApplication()).screenWidth));
                    homeBinding.fragmentHomeListview.addHeaderView(headerView);
                } else {
                    return true;
                }
            } else {
                headerView.refreshBannerView(bannerItemList);
            }
            return true;
        } else if (event == HomeThreeImgEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<HomeThreeImgItem> threeImgList = (List<HomeThreeImgItem>) object;
            if (!isCourseDataReceived) {
                mThreeImgItemLit = threeImgList;
                return true;
            }
            if (headerThreeImgView == null) {
                // Uses the same activity check as the banner, although ThreeImageView takes only
                // the context. Without an activity the result is dropped.
                if (this.getActivity() != null && this.getActivity().getApplication() != null) {
                    headerThreeImgView = new ThreeImageView(getContext(), threeImgList);
                    homeBinding.fragmentHomeListview.addHeaderView(headerThreeImgView);
                } else {
                    return true;
                }
            } else {
                headerThreeImgView.refresh(threeImgList);
            }
            return true;
        } else if (event == HomeCourseListViewEvent.LOAD_DATA_ERROR_EVENT) {
            // isAdded guards getResources, which needs the fragment to be attached. The drag is
            // finished either way, and the event is passed on to the base class.
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            }
            feature.onDragRefreshComplete();
            return super.onInterceptEvent(event, object);
        } else if (event == 20201) {
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            }
            feature.onDragRefreshComplete();
            return super.onInterceptEvent(event, object);
        } else {
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
            }
            feature.onDragRefreshComplete();
            return super.onInterceptEvent(event, object);
        }
    }

    private void addNewsData(List<HomeNewsItem> list) {
        // A null list is ignored. Items are added at the end of the adapter with no notify, so
        // each caller notifies after adding.
        if (list != null) {
            mListdapter.addAll(list);
        }
    }

    private void startCourseLooper(int time) {
        mHandler.sendEmptyMessageDelayed(MSG_COURSE_LOOPER, time);
    }

    private void clearCourseLooper() {
        mHandler.removeMessages(MSG_COURSE_LOOPER);
    }

    @Override
    public void onDestroy() {
        // Removes the pending refresh so the handler does not run refreshAll after the fragment is
        // destroyed.
        clearCourseLooper();
        super.onDestroy();
    }

    private void checkUpdate() {
        // Starts the Update4MTL check with the fragment's context and a DefaultUpdateCallback,
        // once per onCreateView.
        Update4MTL.getInstance().execute(getContext(), null, new DefaultUpdateCallback(false, false, true));
    }
}
