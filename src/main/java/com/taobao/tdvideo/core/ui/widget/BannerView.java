/*
 * Shows a horizontally paged banner of images sized to the screen width, and opens a slide's
 * target URL in a hybrid page when it is tapped. Attaching to a window builds the pager and
 * adapter, then applies the current item list through refreshBannerView. That method grows,
 * updates or trims the imagePageViews list that SlideImageAdapter pages over. With two or more
 * slides, a runnable sends a message to BannerHandler, which advances the pager and reposts the
 * runnable every five seconds. Detaching removes pending callbacks and sets a flag that the
 * handler checks.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.ui.UrlReplaceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Auto-scrolling image banner. Items come from the list constructor or refreshBannerView; the other constructors
 * leave the list null and the width 0, so nothing is shown.
 */
public class BannerView extends RelativeLayout {
    private Context ctx;
    private BannerViewPager mBannerPager;

    private CirclePageIndicator indicator;

    /**
     * Pixel width from which each slide and the pager height are derived; zero gives zero-size
     * slides.
     */
    private int mScreenWidth;

    /**
     * The list object the caller passed in, kept as is, not copied.
     */
    private List<BannerItem> mBannerItemList;

    private BannerHandler mBannerHandler;
    private RelativeLayout home_banner_view;
    /**
     * Page views by position; SlideImageAdapter reads this list directly, so its size is the page
     * count.
     */
    private ArrayList<View> imagePageViews = null;

    /**
     * Static, so it is shared by every BannerView instance; isFinishing reports it.
     */
    private static boolean mIsDestroyed;
    private boolean mDetached;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
    }

    public BannerView(Context context, List<BannerItem> itemList, int screenWidth) {
        super(context);
        this.ctx = context;
        this.mBannerItemList = itemList;
        this.mScreenWidth = screenWidth;
    }

    public BannerView(Context context) {
        super(context);
        this.ctx = context;
    }

    /**
     * Runs on every attach. It creates a new handler and pager adapter each time and inflates the
     * layout only once, while the existing imagePageViews are kept.
     */
    private void initView() {
        if (imagePageViews == null) {
            imagePageViews = new ArrayList<View>();
        }
        // A new handler is made on each attach; the previous one was emptied in
        // onDetachedFromWindow.
        mBannerHandler = new BannerHandler(ctx);
        if (home_banner_view == null) {
            // Inflating with this as root attaches the layout to this view and returns this view
            // itself, so the cast holds and the null check prevents a second inflation on
            // reattach.
            home_banner_view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.banner_container, this);
        }
        mBannerPager = (BannerViewPager) home_banner_view.findViewById(R.id.banner_pager);
        mAdapter = new SlideImageAdapter();
        mBannerPager.setAdapter(mAdapter);
        indicator = (CirclePageIndicator) home_banner_view.findViewById(R.id.banner_indicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            mIsDestroyed = false;
            mDetached = false;
            initView();
            refreshBannerView(mBannerItemList);
        } catch (Exception e) {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBannerHandler != null) {
            if (mBannerRunnable != null) {
                mBannerHandler.removeCallbacks(mBannerRunnable);
            }
            // Also drops an already queued advance message, not only the pending runnable.
            mBannerHandler.removeCallbacksAndMessages(null);
        }
        mIsDestroyed = true;
        mDetached = true;
    }

    /**
     * Null or empty input changes nothing. For n items and m existing views: if n > m, views are
     * inflated for items m to n-1 and then every image is refreshed; if n < m, the first n are
     * refreshed and the views past n are dropped; if n equals m, only the images are refreshed. In
     * each case the pager returns to page 0, and auto-scroll restarts only when n > 1.
     */
    public void refreshBannerView(List<BannerItem> controllers) {
        if (null != controllers) {
            int dataCount = controllers.size();
            if (dataCount == 0) {
                return;
            }
            mBannerItemList = controllers;
            // imagePageViews is null only before the first attach; the list stored above is then
            // applied by onAttachedToWindow.
            if (imagePageViews != null) {
                int viewCount = imagePageViews.size();
                if (dataCount > viewCount) {
                    for (int i = viewCount; i < dataCount; i++) {
                        BannerItem controller = controllers.get(i);
                        // Click targets are bound only here, when a view is created; updateViews
                        // later changes only images.
                        View view = createView(ctx, controller.imageUrl, controller.targetUrl);
                        imagePageViews.add(view);
                    }
                    updateViews(ctx, imagePageViews, controllers);
                } else if (dataCount < viewCount) {
                    updateViews(ctx, imagePageViews, controllers);
                    removeView(controllers, dataCount);
                    // The adapter is detached before trimming, so that destroyItem can still look
                    // up the positions being removed, and is then set again so the pager rebuilds
                    // from the shorter list.
                    mBannerPager.setAdapter(null);
                    imagePageViews.subList(dataCount, viewCount).clear();
                    mBannerPager.setAdapter(mAdapter);
                } else {
                    updateViews(ctx, imagePageViews, controllers);
                }
                mBannerPager.setCurrentItem(0);
                indicator.setViewPager(mBannerPager);

                // Integer 24:75 ratio: a width of 1080 gives 24*1080/75 = 345 (345.6 truncated).
                int bannerHeight = 24 * mScreenWidth / 75;
                ViewGroup.LayoutParams bannerLP = mBannerPager.getLayoutParams();
                bannerLP.height = bannerHeight;

                mAdapter.notifyDataSetChanged();

                // A single slide gets no indicator and no auto-scroll.
                if (dataCount > 1) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(mBannerPager);
                    if (mBannerHandler != null) {
                        if (mBannerRunnable != null) {
                            mBannerHandler.removeCallbacks(mBannerRunnable);
                        }
                        // Clears any running loop first, so repeated refreshes never leave two
                        // timers stacked.
                        mBannerHandler.removeCallbacksAndMessages(null);
                    }
                    mBannerHandler.postDelayed(mBannerRunnable, 5000L);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reloads each existing view's image from the item at the same index and stops at the end of
     * the shorter list.
     */
    private void updateViews(Context ctx, ArrayList<View> views, List<BannerItem> datas) {
        if (views != null && datas != null) {
            int viewCount = views.size();
            int dataCount = datas.size();
            for (int i = 0; i < viewCount; i++) {
                View rootView = views.get(i);
                if (i < dataCount) {
                    updateImageView(ctx, datas.get(i).imageUrl, rootView);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Keeps the first midIndex items by copying them out, clearing the list and adding them back,
     * so the caller's list object is changed in place; a midIndex above the size makes subList
     * throw.
     */
    public void removeView(List<BannerItem> controllers, int midIndex) {
        if (controllers != null && controllers.size() != 0) {
            ArrayList<BannerItem> newControllers = new ArrayList<BannerItem>();
            newControllers.addAll(controllers.subList(0, midIndex));
            controllers.clear();
            controllers.addAll(newControllers);
        }
    }

    /**
     * Inflates one slide without a parent; the pager adds it later through instantiateItem. Each
     * tap logs a Banner click and then opens url.
     */
    public View createView(final Context ctx, String imageUrl, final String url) {
        View bannerView = LayoutInflater.from(ctx).inflate(R.layout.banner_item, null);
        updateImageView(ctx, imageUrl, bannerView);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackButtonClick("Banner");
                onClickGotoDetail(ctx, url);
            }
        });
        return bannerView;
    }

    /**
     * 跳转H5
     */
    public void onClickGotoDetail(Context context, String url) {
        // The target is percent-encoded into param1 of the openHybrid route and resolved through
        // the resource locator service. If the lookup fails, nothing is opened; otherwise the
        // showLeft extra is added to the resolved intent.
        Bundle extras = new Bundle();
        extras.putBoolean("showLeft", true);
        String params = "tdvideo://page.td/page/openHybrid?param1=" + Uri.encode(url);
        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = resourceLocator.locateResource(params, false, null);
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    /**
     * Sizes the image to mScreenWidth at the 24:75 height, then loads the URL with "https:"
     * prefixed, using the loading drawable as both placeholder and failure image.
     */
    private void updateImageView(Context context, String ImageUrl, View rootView) {
        AnyImageView bannerImageView = (AnyImageView) rootView.findViewById(R.id.banner_item_imageview);
        AnyImageViewParam param = new AnyImageViewParam();
        int bannerHeight = 24 * mScreenWidth / 75;
        LinearLayout.LayoutParams bannerLP = new LinearLayout.LayoutParams(mScreenWidth, bannerHeight);
        bannerImageView.setLayoutParams(bannerLP);
        param.setScaleType(3);
        param.setImageURI(Uri.parse(UrlReplaceUtil.getInstance(context).addHttpsScheme(ImageUrl))).setPlaceholderImage(R.drawable.ic_home_banner_loading).setFailureImage(R.drawable.ic_home_banner_loading);
        bannerImageView.render(param);
    }

    /**
     * Inner class, so besides the weakly held context it reads the pager and mDetached of its
     * BannerView.
     */
    class BannerHandler extends Handler {
        private WeakReference<Context> mContextRef;

        public BannerHandler(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        /**
         * Each message advances one page and reposts the runnable, so the loop keeps going until
         * callbacks are removed. With 3 pages, index 2 + 1 = 3 reaches the count, so it wraps to
         * page 0. The loop stops without reposting when the pager holds fewer than two child
         * views.
         */
        @Override
        public void handleMessage(Message msg) {
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            if (mDetached) {
                return;
            }
            if (mBannerPager != null && mBannerPager.getChildCount() >= 2) {
                int currentIndex = mBannerPager.getCurrentItem() + 1;
                if (mBannerPager.getAdapter() != null && currentIndex >= mBannerPager.getAdapter().getCount()) {
                    currentIndex = 0;
                }
                mBannerPager.setCurrentItem(currentIndex, true);
                postDelayed(mBannerRunnable, 5000L);
            }
        }
    }

    /**
     * Also serves as the token for removeCallbacks; it sends a message instead of paging directly,
     * so the advance runs in handleMessage.
     */
    private final Runnable mBannerRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            mBannerHandler.sendMessage(msg);
        }
    };


    /**
     * Pages over imagePageViews by position and uses the view itself as the page key, which is why
     * isViewFromObject compares identity.
     */
    class SlideImageAdapter extends PagerAdapter {

        private SlideImageAdapter() {
        }

        @Override
        public int getCount() {
            return imagePageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default reports every page as unchanged, so notifyDataSetChanged keeps the
            // existing pages in place.
            return super.getItemPosition(object);
        }

        /**
         * Looks the view up by position, so imagePageViews must still hold it when the pager
         * destroys the page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imagePageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imagePageViews.get(position));
            return imagePageViews.get(position);

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No page state is saved, and restoreState ignores what it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    /**
     * Returns -1 when no views exist yet or when the view is not in the list.
     */
    private int getPosition(View view) {
        if (imagePageViews != null) {
            return imagePageViews.indexOf(view);
        }
        return -1;
    }

    /**
     * Reflects whichever banner attached or detached last, since the flag is static.
     */
    protected static boolean isFinishing() {
        return mIsDestroyed;
    }


    /**
     * Replaced on every attach in initView.
     */
    private SlideImageAdapter mAdapter;
}
