/*
 * Abstract base fragment that shows a ViewPager of child fragments under a MagicIndicator tab
 * strip inside a layout with a navigation bar, an optional back button and an optional right-side
 * view. Subclasses describe their tabs in onBuildTabPager by calling addTab on a single-use
 * builder. The builder's list becomes the pager adapter, and that same list, taken back from the
 * adapter, feeds the title adapter, so page positions and title positions share one index.
 * onViewCreated looks up the views, applies the back and right-view hooks, then builds the pager
 * and indicator. Page selections are forwarded to onMagicTabPageSelected.
 */
package com.taobao.tdvideo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public abstract class MagicTabPagerFragment extends TDBaseFragment {

    private ViewPager mViewPager;

    private MagicIndicator mMagicIndicator;
    /**
     * View found under R.id.activity_actionbar; it is null until onViewCreated runs, so background
     * changes must come after that.
     */
    private View mNavigratorBarView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_magic_tab_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNavigratorBarView = view.findViewById(R.id.activity_actionbar);
        mViewPager = (ViewPager) view.findViewById(R.id.magic_view_pager);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        // The lookups above must come first, since setupViews uses mViewPager and mMagicIndicator;
        // the show hooks are read only here, once per view creation.
        setupBackView(view);
        setupShowRightView(view);
        setupViews();
    }

    /**
     * The back button keeps the layout's own visibility unless showBackPressFinish returns true;
     * it is then shown, and a click finishes the hosting activity.
     */
    private void setupBackView(View view) {
        boolean show = showBackPressFinish();
        if (show) {
            view.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Same pattern as the back button: search_layout is shown only when showRightView returns
     * true, and its clicks are routed to onRightViewClick.
     */
    private void setupShowRightView(View view) {
        boolean show = showRightView();
        if (show) {
            view.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightViewClick();
                }
            });
        }
    }

    /**
     * Hook: return true to reveal the right view; the default false leaves it as the layout sets
     * it.
     */
    public boolean showRightView() {
        return false;
    }

    /**
     * Called on each click of the right view; does nothing by default.
     */
    public void onRightViewClick() {
    }

    /**
     * A null drawable is ignored, so the current background stays.
     */
    public void setNavigratorBarBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            mNavigratorBarView.setBackground(drawable);
        }
    }

    private void setupViews() {
        mViewPager.setAdapter(buildPagerAdapter());

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The cast holds because buildPagerAdapter always returns a TabPagerAdapter; reusing its
        // list keeps titles in the same order as pages.
        commonNavigator.setAdapter(new TabTitleAdapter(((TabPagerAdapter) mViewPager.getAdapter()).getTabInfos()));
        mMagicIndicator.setNavigator(commonNavigator);

        final LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour is transparent, so it works as an empty 15 dp spacer;
        // SHOW_DIVIDER_MIDDLE puts it only between titles, not before the first or after the last.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 15.0);
            }
        });

        // Pager scrolling and selection now drive the indicator; title taps go the other way
        // through setCurrentItem in TabTitleAdapter.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        // Only onPageSelected matters here; it passes the new index to the onMagicTabPageSelected
        // hook.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onMagicTabPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hook receiving the newly selected page index; does nothing by default.
     */
    public void onMagicTabPageSelected(int position) { }

    protected boolean showBackPressFinish() {
        return false;
    }

    /**
     * A fresh builder is made on every call, filled by the subclass and then consumed, so each
     * view creation gets its own tab list.
     */
    private FragmentStatePagerAdapter buildPagerAdapter() {
        final BuilderImpl builder = new BuilderImpl();
        onBuildTabPager(builder);
        return builder.build();
    }

    /**
     * Calls made before onViewCreated are ignored, as are indexes not below the tab count; with 3
     * tabs, selectPager(3) does nothing and selectPager(2) shows the last page.
     */
    protected void selectPager(int index) {
        if (mViewPager != null) {
            if (index < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Tabs appear in the order addTab is called, and that order is both the page position and the
     * title position.
     */
    public abstract void onBuildTabPager(final @NonNull Builder builder);

    /**
     * Built on the child fragment manager so the pages belong to this fragment; getItem creates a
     * new page instance by reflection each time it is called.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<TabInfo> tabInfos = new ArrayList<>();

        public TabPagerAdapter(ArrayList<TabInfo> info) {
            super(MagicTabPagerFragment.this.getChildFragmentManager());
            tabInfos = info;
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown
            // unchecked with the cause attached.
            try {
                final Fragment fragment = (Fragment) tabInfos.get(position).fragmentClass.newInstance();
                // Arguments are set only when the tab was given extras, and the tab's own Bundle
                // object is passed each time rather than a copy.
                if (tabInfos.get(position).extras != null) {
                    fragment.setArguments(tabInfos.get(position).extras);
                }

                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Cannot construct fragment", e);
            }
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).title;
        }

        /**
         * Returns the live list, which TabTitleAdapter then shares.
         */
        public ArrayList<TabInfo> getTabInfos() {
            return tabInfos;
        }
    }

    /**
     * Supplies one title view per TabInfo plus a single line indicator to the CommonNavigator.
     */
    class TabTitleAdapter extends CommonNavigatorAdapter {
        private ArrayList<TabInfo> tabInfos = new ArrayList<>();

        public TabTitleAdapter(ArrayList<TabInfo> info) {
            tabInfos = info;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The colour-fading title sits inside a badge wrapper; unselected titles use a
            // translucent white and the selected one opaque white.
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
            simplePagerTitleView.setSelectedColor(Color.WHITE);
            simplePagerTitleView.setText(tabInfos.get(index).title);
            simplePagerTitleView.setTextSize(18);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final so each listener keeps its own tab; a tap moves the pager,
                    // which in turn moves the indicator.
                    mViewPager.setCurrentItem(index);
                }
            });

            badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

            return badgePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineWidth(UIUtil.dip2px(context, 40.0));
            indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
            indicator.setColors(Color.WHITE);
            indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
            // MODE_EXACTLY keeps the line at the fixed 40 dp set above instead of the title's
            // width; a 1.5 dp radius on a 3 dp line gives fully rounded ends.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            return indicator;
        }
    }

    /**
     * Collects tabs in insertion order; build hands the list to the adapter and clears the field,
     * so the builder serves exactly one adapter.
     */
    final class BuilderImpl implements Builder {

        private ArrayList<TabInfo> pendingTabs = new ArrayList<>();

        private BuilderImpl() {
        }

        protected TabPagerAdapter build() {
            // After the first build the list is null, so a second build throws and any later
            // addTab fails as well.
            if (pendingTabs == null) {
                throw new IllegalStateException("This builder should not be reused");
            } else {
                final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(pendingTabs);
                pendingTabs = null;
                return tabPagerAdapter;
            }
        }

        @Override
        public void addTab(final @NonNull String title, final @NonNull Class<? extends Fragment> fragmentClass,
                           final @Nullable Bundle extras) {

            pendingTabs.add(new TabInfo(title, fragmentClass, extras));
        }
    }

    /**
     * All that subclasses see of the builder: they can add tabs but cannot build.
     */
    public interface Builder {
        void addTab(final @NonNull String title, final @NonNull Class<? extends Fragment> fragmentClass,
                    final @Nullable Bundle extras);
    }

    /**
     * Immutable description of one tab. It is written to a Parcel as title, extras, then fragment
     * class name, and the Parcel constructor reads them back in that same order.
     */
    static final class TabInfo implements Parcelable {
        private final String title;
        private final Bundle extras;
        private final Class<?> fragmentClass;

        public TabInfo(@NonNull String title, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle extras) {
            this.title = title;
            this.extras = extras;
            this.fragmentClass = fragmentClass;
        }

        private TabInfo(Parcel p) throws ParcelFormatException {
            try {
                title = p.readString();
                extras = p.readBundle();
                // The class is resolved by name through TabInfo's class loader; any read or lookup
                // failure is reported as ParcelFormatException.
                fragmentClass = TabInfo.this.getClass().getClassLoader().loadClass(p.readString());
            } catch (Exception e) {
                throw new ParcelFormatException();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: title, extras, class name.
            dest.writeString(title);
            dest.writeBundle(extras);
            dest.writeString(fragmentClass.getName());
        }

        /**
         * The platform finds this factory by the field name CREATOR; the untyped interface methods
         * delegate to the typed helpers above them.
         */
        public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator() {

            public TabInfo parseTabInfo(Parcel parcel1) {
                return new TabInfo(parcel1);
            }

            public TabInfo[] newTabInfoArray(int size) {
                return new TabInfo[size];
            }

            @Override
            public Object createFromParcel(Parcel parcel1) {
                return this.parseTabInfo(parcel1);
            }

            @Override
            public Object[] newArray(int size) {
                return this.newTabInfoArray(size);
            }
        };
    }

}
