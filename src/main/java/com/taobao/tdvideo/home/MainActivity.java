/*
 * Hosts four bottom-tab pages as fragments in one container and runs startup work around them.
 * onCreate wires the bottom navigation, restores fragments saved under their tags, opens any http
 * link from the launch intent, starts the update check and fetches a config that decides whether
 * shaking the phone opens a configured page. Each tab switch goes through updateTabs, which hides
 * every existing fragment, then shows or lazily adds the chosen one and records it in lastTab.
 * EventBus events can switch to the wen_dao tab or open a profile; the registrations made in
 * onCreate are undone in onDestroy.
 */
package com.taobao.tdvideo.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.msgassistant.manager.AgooMsgManager;
import com.alibaba.android.msgassistant.model.AgooMessage;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.update4mtl.Update4MTL;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.gyf.barlibrary.ImmersionBar;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.update.DefaultUpdateCallback;
import com.taobao.tdvideo.bridge.RouterManager;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.sensor.ShakeManager;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.TimerTaskManager;
import com.taobao.tdvideo.home.model.AppConfigModel;
import com.taobao.tdvideo.ma.TargetPageEvent;
import com.taobao.tdvideo.ui.tab.CustomBottomNavigationMenuView;
import com.taobao.tdvideo.ui.tab.CustomBottomNavigationView;
import com.taobao.tdvideo.weex.PageWeexFragment;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.event.MagicSelectEvent;
import com.taobao.tdvideo.wendao.event.MainEvent;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.weex.WXSDKInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TDBaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000); checkCampaignCanable refetches the
     * config only when the last refresh is older than this.
     */
    private static long DELAY_REFRESH_TIME = 1000 * 60 * 5;
    private View mGuideView;

    /**
     * Page tracking here is done per tab through the trackFragmentPage calls in updateTabs.
     */
    @Override
    protected boolean isAutoTrack() {
        return false;
    }

    /**
     * The name of TAB0, TAB2 and TAB3 is used as the fragment tag when those tabs are added, and
     * again in getFragments to find them after recreation; the learning tab uses its own tag
     * instead.
     */
    public enum TAB {
        TAB0("首页"), TAB1("学习"), TAB2("问到"), TAB3("我的");

        TAB(String name) {
            this.name = name;
        }

        String name;
    }

    @InjectView(R.id.container)
    FrameLayout container;
    @InjectView(R.id.custom_bottom_navigation)
    CustomBottomNavigationView customBottomNavigation;

    private PageWeexFragment mTDHomePageViewFragment;

    private PageWeexWrapperFragment mTDWVWebViewFragment;
    private TDWenDaoFragment mTDWenDaoFragment;
    private UserFragment mUserFragment;

    private long lastBackPressTime;
    private Toast mToast;

    WXSDKInstance mWXSDKInstance;

    private FragmentManager fragmentManager;
    private AgooMsgObserver mAgooMsgObserver;

    private long launchTime;

    /**
     * Index of the visible tab (0 home, 1 learning, 2 wen_dao, 3 profile); -1 means none is shown
     * yet, so the first selection of any item passes the repeat checks in the listener.
     */
    private int lastTab = -1;

    /**
     * Time of the last config refresh; 0 means none yet, which makes the five-minute check in
     * checkCampaignCanable pass.
     */
    private long mLastRefreshTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the launch time measured in handleLaunchTime includes
        // the base class setup.
        watchLaunchTime();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_main_new);

        EventBus.getDefault().register(this);
        // Must follow setContentView, since injection looks up container and
        // custom_bottom_navigation in the inflated layout.
        ButterKnife.inject(this);
        OrangeManager.reloadConfig();
        fragmentManager = getSupportFragmentManager();
        // After a restore the fragment manager already holds the tab fragments; picking them up by
        // tag here lets updateTabs show them instead of adding duplicates.
        getFragments(savedInstanceState);
        customBottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        customBottomNavigation.setOnNavigationItemReselectedListener(new CustomBottomNavigationView.OnNavigationItemReselectedListener() {
            //重复选择
            @Override
            public void onNavigationItemReselected(CustomBottomNavigationMenuView item) {
                final MainActivity activity = MainActivity.this;
                // Tapping the wen_dao item again while it is already selected opens the question
                // screen instead of switching tabs.
                if (item.getId() == R.id.wen_dao) {
                    activity.startActivity(new Intent(activity, QuestionActivity.class));
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SHOU_YE_TI_WEN);
                }
            }
        });

        initAgooMsg();

        // A launch intent carrying an http link opens it as a hybrid page; other data strings are
        // ignored.
        handleResourceLocator(getIntent().getDataString());

        checkAppVersion();

        checkCampaignConfig();

        // The listener only fires an action once the fetched config enables shaking, as checked in
        // preformAppConfigAction.
        ShakeManager.getInstance().setOnShakeListener(new ShakeManager.OnShakeListener() {
            @Override
            public void onShakeListener() {
                preformAppConfigAction();
            }
        });

        preformHomeGuide();
    }

    @Override
    protected ImmersionBar initImmersive() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .statusBarView(R.id.status_bar)
                .keyboardEnable(true);
    }

    @Override
    protected boolean enableImmersive() {
        return true;
    }

    private AppConfigModel appConfigModel;

    /**
     * Runs on a shake: nothing happens until checkCampaignConfig has stored a config with shaking
     * enabled. Type 0 opens the feature intro and ignores value; types 1 to 4 pass value as the id
     * or URL of the live, question, profile or hybrid page; any other type does nothing.
     */
    final void preformAppConfigAction() {
        if (appConfigModel == null || !appConfigModel.openShake()) {
            return;
        }
        String value = appConfigModel.getShakeOpenValue();
        switch (appConfigModel.getShakeOpenType()) {
            //功能介绍
            case 0:
                RouterManager.openFeatureIntro(this);
                break;
            // 直播
            case 1:
                RouterManager.openLiveDetail(this, value);
                break;
            //问答
            case 2:
                RouterManager.openQuestionDetail(this, value);
                break;
            //个人主页
            case 3:
                RouterManager.openAnswererProfile(this, value);
                break;
            // h5页面
            case 4:
                RouterManager.openHybridPage(this, value);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the app config asynchronously; a null model keeps the previous config and refresh
     * time. A non-null one replaces appConfigModel, pauses or resumes shake detection to match
     * openShake, and stamps mLastRefreshTime.
     */
    private void checkCampaignConfig() {
        AnyHttpManagerCompat.fetchAppConfig(this, new AnyHttpManagerCompat.UpdateConfigListener() {
            public void updateConfig(AppConfigModel model) {
                if (model != null) {
                    appConfigModel = model;
                    if (appConfigModel.openShake()) {
                        //活动存在才参与摇一摇
                        ShakeManager.getInstance().setPause(activity, false);
                    } else {
                        ShakeManager.getInstance().setPause(activity, true);
                    }
                    mLastRefreshTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Called when the home tab is selected: resumes shaking only if the stored config allows it.
     * Example: with mLastRefreshTime at 0 the check passes and the config is fetched again; after
     * a stamp at time t, later home selections refetch only after t + 300000 ms.
     */
    private void checkCampaignCanable() {
        //摇一摇
        if (appConfigModel != null && appConfigModel.openShake()) {
            //活动存在才参与摇一摇
            ShakeManager.getInstance().setPause(activity, false);
        } else {
            ShakeManager.getInstance().setPause(activity, true);
        }
        if (mLastRefreshTime < (System.currentTimeMillis() - DELAY_REFRESH_TIME)) {
            // Stamped before the fetch, so repeated tab switches within five minutes do not start
            // more fetches even if this one returns null.
            mLastRefreshTime = System.currentTimeMillis();
            checkCampaignConfig();
        }
    }

    private void checkAppVersion() {
        // Starts the update check with a DefaultUpdateCallback built from three flags.
        Update4MTL.getInstance().execute(this, null, new DefaultUpdateCallback(false, false, true));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with start2 in onResume so shake detection runs only while the activity is in the
        // foreground.
        ShakeManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        //handle launchtime
        handleLaunchTime();
        super.onResume();
        ShakeManager.getInstance().start2(this);
        // Rendering of the two weex tab fragments is handed to TimerTaskManager rather than run
        // inside onResume.
        TimerTaskManager.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                renderWeexFragment();
            }
        });
    }

    /**
     * Either fragment may still be null if its tab was never opened; any exception from rendering
     * is printed and swallowed.
     */
    private void renderWeexFragment() {
        try {
            if (mTDHomePageViewFragment != null) {
                mTDHomePageViewFragment.executeRenderWeex();
            }
            if (mTDWVWebViewFragment != null) {
                mTDWVWebViewFragment.executeRenderWeex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registrations from onCreate so neither singleton keeps
        // calling into a destroyed activity.
        AgooMsgManager.getInstance().removeMsgArrivedObserver(mAgooMsgObserver);
        EventBus.getDefault().unregister(this);
        AnyHttpManagerCompat.fetchConfig();
        ShakeManager.getInstance().release();
    }

    /**
     * Maps menu ids to tab indexes (home 0, tao_da_tu_wen 1, wen_dao 2, wo_de 3). Re-selecting the
     * current tab is skipped by the lastTab checks; only the home tab re-evaluates shaking, every
     * other tab pauses it. The method returns false for every id.
     */
    private CustomBottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new CustomBottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(CustomBottomNavigationMenuView menuItem) {
            switch (menuItem.getId()) {
                case R.id.home:
                    if (lastTab != 0) {
                        updateTabs(0);
                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.TAB_SHOU_YE);
                        checkCampaignCanable();
                    }
                    break;
                case R.id.wen_dao:
                    if (lastTab != 2) {
                        updateTabs(2);
                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.TAB_TWE_DAO);
                        ShakeManager.getInstance().setPause(activity, true);
                    }
                    break;
                case R.id.tao_da_tu_wen:
                    if (lastTab != 1) {
                        updateTabs(1);
                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.TAB_TAO_XUE_XI);
                        ShakeManager.getInstance().setPause(activity, true);
                    }
                    break;
                case R.id.wo_de:
                    if (lastTab != 3) {
                        updateTabs(3);
                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.TAB_ME);
                        ShakeManager.getInstance().setPause(activity, true);
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        performApplicationExit();
    }

    /**
     * Exits on a second back press within 1.5 s. Example: presses at t and t + 1000 ms finish the
     * activity; presses at t and t + 2000 ms show the toast again and restart the window. Since
     * lastBackPressTime starts at 0, the first press always shows the toast.
     */
    private void performApplicationExit() {
        // Cancels the previous toast so repeated presses do not queue several toasts.
        if (mToast != null) {
            mToast.cancel();
        }
        if (System.currentTimeMillis() - lastBackPressTime < 1.5 * 1000) {
            finish();
        } else {
            mToast = Toast.makeText(this, getResources().getString(R.string.toast_exit), Toast.LENGTH_SHORT);
            mToast.show();
            lastBackPressTime = System.currentTimeMillis();
        }

    }

    private void initAgooMsg() {
        mAgooMsgObserver = new AgooMsgObserver();
        AgooMsgManager.getInstance().addMsgArrivedObserver(mAgooMsgObserver);
    }

    /**
     * Shows a toast for each arriving message, chosen by whether its extMaps holds a "detail" key;
     * messages without extMaps are ignored.
     */
    class AgooMsgObserver implements AgooMsgManager.IMsgArrivedObserver {

        private AgooMsgObserver() {
        }

        @Override
        public void msgArrived(AgooMessage message) {
            if (message.extMaps != null) {
                if (message.extMaps.containsKey("detail")) {
                    Toast.makeText(MainActivity.this, "this message is one message", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "this message is not one message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void watchLaunchTime() {
        // Records the start only once per instance; handleLaunchTime later turns it into a
        // duration.
        if (launchTime == 0) {
            launchTime = System.currentTimeMillis();
        }
    }

    private void handleLaunchTime() {
        // Works only while launchTime is 0 or a start time; after the first report it is -1 and
        // the block is skipped.
        if (launchTime >= 0) {
            launchTime = System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_Main", "launch_time", launchTime);
            launchTime = -1;
        }
    }

    /**
     * Hides all existing tab fragments and shows or lazily adds the requested one in a single
     * transaction. Fragments are kept, not replaced, so each tab keeps its state between switches.
     * Any exception is printed and swallowed, leaving lastTab unchanged.
     */
    private synchronized void updateTabs(int tabFlag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            switch (tabFlag) {
                case 0:
                    // The home tab refreshes the remote config before reading the weex index URL;
                    // that URL is only used when the fragment is first created.
                    OrangeManager.fetchConfig();
                    String url = OrangeManager.getWeexIndexUrl();
                    if (mTDHomePageViewFragment == null) {
                        mTDHomePageViewFragment = new PageWeexFragment();
                        Bundle mainBundle = new Bundle();
                        mainBundle.putString("bundleUrl", url);
                        mTDHomePageViewFragment.setArguments(mainBundle);
                        transaction.add(R.id.container, mTDHomePageViewFragment, TAB.TAB0.name);
                    } else {
                        transaction.show(mTDHomePageViewFragment);
                    }
                    AnalysisManage.getInstance().trackFragmentPage(activity, "page_home");
                    break;
                case 1:
                    String studyUrl = OrangeManager.getWeexStudyUrl();
                    if (mTDWVWebViewFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title_mode", "学习");
                        bundle.putString("original_target_url", studyUrl);
                        // The same bundle is passed to newInstance and to setArguments; the title
                        // and target URL are fixed when the fragment is first created.
                        mTDWVWebViewFragment = PageWeexWrapperFragment.newInstance(bundle);
                        mTDWVWebViewFragment.setArguments(bundle);
                        transaction.add(R.id.container, mTDWVWebViewFragment, "weex_fragment_tag");
                    } else {
                        transaction.show(mTDWVWebViewFragment);
                    }
                    AnalysisManage.getInstance().trackFragmentPage(activity, "page_xuexi");
                    break;
                case 2:
                    if (mTDWenDaoFragment == null) {
                        mTDWenDaoFragment = new TDWenDaoFragment();
                        transaction.add(R.id.container, mTDWenDaoFragment, TAB.TAB2.name);
                    } else {
                        transaction.show(mTDWenDaoFragment);
                    }
                    // onTabSelected runs on every switch to this tab, including the first one
                    // right after the fragment is added.
                    if (mTDWenDaoFragment != null) {
                        mTDWenDaoFragment.onTabSelected();
                    }
                    break;
                case 3:
                    if (mUserFragment == null) {
                        mUserFragment = new UserFragment();
                        transaction.add(R.id.container, mUserFragment, TAB.TAB3.name);
                    } else {
                        transaction.show(mUserFragment);
                    }
                    AnalysisManage.getInstance().trackFragmentPage(activity, "page_me");
                    break;
            }
            // Set before commit so the listener's repeat checks see the new tab at once.
            lastTab = tabFlag;
            // commitAllowingStateLoss does not throw when the tab is switched after the activity
            // state has been saved.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each fragment is null until its tab is first opened or restored, so only existing ones are
     * hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mTDHomePageViewFragment != null)
            transaction.hide(mTDHomePageViewFragment);
        if (mTDWVWebViewFragment != null)
            transaction.hide(mTDWVWebViewFragment);
        if (mTDWenDaoFragment != null)
            transaction.hide(mTDWenDaoFragment);
        if (mUserFragment != null)
            transaction.hide(mUserFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Lets a new link delivered to this running activity open the same way as one in the
        // launch intent.
        handleResourceLocator(intent.getDataString());
    }

    private void handleResourceLocator(String target) {
        if (!TextUtils.isEmpty(target)) {
            // Any string starting with "http" (which also covers "https") is appended as-is as
            // param1 of the tdvideo openHybrid route and resolved through the resource locator
            // service. If locating fails nothing is opened; on success the showLeft flag is added
            // to the intent's extras before it starts.
            if (target.startsWith("http") || target.startsWith("https")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showLeft", true);
                String ruri = "tdvideo://page.td/page/openHybrid?param1=" + target;
                IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory
                        .getProxy().getService("service_resource_locator");
                LocateResult result = resourceLocator.locateResource(ruri, false, null);
                if (result.success) {
                    result.intent.putExtras(bundle);
                    startActivity(result.intent);
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event) {
        // Positions 0 and 1 differ only in the index sent with MagicSelectEvent: the wen_dao menu
        // item is triggered after 100 ms and the select event is posted after 200 ms, so it
        // follows the tab action. Any other position is ignored.
        switch (event.position) {
            case 0:
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        customBottomNavigation.autoPerformWendaoMenuView();
                    }
                };
                runUiThreadDelay(mRunnable, (long) 100);
                Runnable mRunnabl = new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MagicSelectEvent(0));
                    }
                };
                runUiThreadDelay(mRunnabl, (long) 200);
                break;
            case 1:
                Runnable mDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        customBottomNavigation.autoPerformWendaoMenuView();
                    }
                };
                runUiThreadDelay(mDelayRunnable, (long) 100);
                Runnable mDelaRunnabl = new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MagicSelectEvent(1));
                    }
                };
                runUiThreadDelay(mDelaRunnabl, (long) 200);
                break;
        }
    }

    private void getFragments(Bundle savedInstanceState) {
        // Only runs on recreation; a fresh start leaves all four fields null so updateTabs creates
        // the fragments when their tabs are first chosen. The lookups use the same tags passed to
        // transaction.add in updateTabs.
        if (savedInstanceState != null) {
            try {
                mTDHomePageViewFragment = (PageWeexFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB0.name);
                mTDWVWebViewFragment = (PageWeexWrapperFragment) getSupportFragmentManager().findFragmentByTag("weex_fragment_tag");
                mTDWenDaoFragment = (TDWenDaoFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB2.name);
                mUserFragment = (UserFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB3.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(TargetPageEvent event) {
        // Only the Profile event opens the answerer profile, with the event's value; other
        // TargetPageEvent values are ignored.
        if (TargetPageEvent.Profile == event) {
            AnswererProfileActivity.start(MainActivity.this, event.getValue());
        }
    }

    /**
     * Shows the guide overlay 500 ms after creation until the user taps it once; the tap stores
     * "YES" under first_guide, so later launches skip it. Any other stored value, including none,
     * shows the guide again.
     */
    private void preformHomeGuide() {
        mGuideView = findViewById(R.id.home_guide_view);
        String isFirst = SPHelper.getDefaultString("first_guide");
        if (!"YES".equals(isFirst)) {
            runUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.VISIBLE);
                    mGuideView.setOnClickListener(new OnClickWrapperListener() {
                        @Override
                        public void onWrapperClick(View v) {
                            SPHelper.putDefaultString("first_guide", "YES");
                            mGuideView.setVisibility(View.GONE);
                        }
                    });
                }
            }, 500);
        }
    }
}
