/*
 * Settings screen. Its onCreate body runs through PermissionAspect, then inflates the layout and
 * binds views. It also loads the Wi-Fi download preference, shows the app version and shows the
 * logout row only when the session is valid. Every click reaches onViewClicked, which dispatches
 * by view id: back, the feature and feedback pages, the update check, logout, app-store rating, or
 * a hidden environment switch opened by quick taps on the version label. Logout clears stored user
 * keys and announces itself on EventBus before the screen closes.
 */
package com.taobao.tdvideo.mine;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.update4mtl.Update4MTL;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.update.DefaultUpdateCallback;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.core.external.utils.NetWorkUtils;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.external.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends TDBaseActivity {
    /**
     * Static part of the onCreate join point; the static initializer fills it before any instance
     * exists, and every onCreate call reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Page address appended as param1 to the hybrid-page URI in doFunctionDetail.
     */
    private final String APP_DETAIL = "https://market.example/markets/daxue/aboutus";
    @InjectView(R.id.setting_local_version)
    TextView settingLocalVersion;
    @InjectView(R.id.setting_logout)
    RelativeLayout settingLogout;
    @InjectView(R.id.activity_setting_tw_down_in_wifi_toggle)
    ToggleButton activitySettingTwDownInWifiToggle;
    /**
     * Main-looper handler created at the first tap of a burst on the version label and set back to
     * null by its own delayed runnable; mFirstTime of 0 means no burst is in progress.
     */
    private Handler mWeakHandler;
    private long mFirstTime = 0;
    private int mSwitchEnvCount;

    static {
        ajc$preClinit();
    }

    // Join point describing the execution of onCreate, used by PermissionAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.mine.SettingActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 73);
    }

    // The original onCreate body, run when PermissionAspect proceeds
    static final void onCreate_aroundBody0(SettingActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Order matters: the layout must be set before ButterKnife.inject can find the views, and
        // the three calls after it read injected fields that are null until then.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_setting_new);
        ButterKnife.inject(activity);
        activity.handleWifiSettingData();
        activity.showLocalAppVersion();
        activity.initLogoutState();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The real onCreate body goes to PermissionAspect inside a closure and runs only when
            // the aspect proceeds; the state order (activity, bundle, join point) must match what
            // SettingActivityOnCreateClosure.run unpacks.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new SettingActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the aspect or the body leave onCreate unchanged,
            // even though onCreate declares no checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected String fixPageName() {
        return "page_settings";
    }

    private void initLogoutState() {
        // The row is hidden when there is no valid session; doLogout still checks the session
        // again.
        settingLogout.setVisibility(UserLogin.isSessionValid() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
    }

    @OnClick({R.id.setting_function_detail, R.id.setting_feedback, R.id.setting_update, R.id.setting_logout, R.id.back_button, R.id.setting_local_version, R.id.qiu_ping_fen})
    public void onViewClicked(View view) {
        // Both the ButterKnife injector and the @OnClick list route these seven ids here; an id
        // not in the switch does nothing.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.setting_function_detail:
                doFunctionDetail();
                break;
            case R.id.setting_feedback:
                doFeedBack();
                break;
            case R.id.setting_update:
                doCheckUpdateVersion();
                break;
            case R.id.setting_logout:
                doLogout();
                break;
            case R.id.setting_local_version:
                //多环境切换
                checkSwitchEnv();
                break;
            case R.id.qiu_ping_fen:
                //求评分
                doOpenMarket();
                break;
        }
    }

    /**
     * Each tap raises the count and posts a runnable delayed by 1000 ms. The first tap's runnable
     * fires about a second after mFirstTime, so five taps must land within that second. Example:
     * taps at 0, 150, 300, 450 and 600 ms give a count of 5 when the runnable runs at 1000 ms, and
     * 1000 ≤ 2000, so the dialog opens.
     */
    private void checkSwitchEnv() {
        if (null == mWeakHandler) {
            mWeakHandler = new Handler(Looper.getMainLooper());
        }
        if (mFirstTime <= 0) {
            mFirstTime = System.currentTimeMillis();
        }
        //在1秒内点击5次进行环境切换
        mSwitchEnvCount++;
        mWeakHandler .postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - mFirstTime <= 2000 && mSwitchEnvCount >= 5) {
                    EnvConfig.showEnvSwitchDialog(SettingActivity.this);
                }
                // Removing all callbacks discards the runnables posted by the later taps; the
                // reset then makes the next tap start a new burst with a new handler.
                mWeakHandler .removeCallbacksAndMessages(null);
                mWeakHandler = null;
                mFirstTime = 0;
                mSwitchEnvCount = 0;
            }
        }, 1000);
    }


    private void doOpenMarket() {
        try {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_MING_PING_FEN);
            // Opens the store page for this app's own package via the market scheme; if no app
            // handles it, startActivity throws ActivityNotFoundException, which the catch prints
            // instead of crashing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocalAppVersion() {
        // Fills the version label with the app's version name; the same label is the tap target
        // for the environment switch.
        settingLocalVersion.setText(String.format("当前版本号 %s", Utils.getAppVersionName(this)));
    }

    private void doFunctionDetail() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", "功能介绍");
        // The resource locator service turns the hybrid-page URI into an Intent; when that fails
        // nothing opens, but the tracking event below is still sent.
        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = resourceLocator.locateResource("tdvideo://page.td/page/openHybrid?param1=" + APP_DETAIL, false, null);
        if (result.success) {
            Intent webIntent = result.intent;
            webIntent.putExtras(bundle);
            startActivity(webIntent);
        }
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_GONG_NENG_JIE_SHAO);
    }

    private void doLogout() {
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_TUI_CHU);
        // Without a valid session the user only gets a toast and no logout is attempted.
        if (!UserLogin.isSessionValid()) {
            Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        UserLogin.logoutWithCallback(new CustomLoginCallBack() {
            @Override
            public void onLogout() {
                // Everything below runs only after logout completes through the callback.
                // Subscribers and the Weex side are told first, then the stored user keys are
                // removed and unBindUser is called. finish comes last.
                super.onLogout();
                //登出
                EventBus.getDefault().post(new LogoutEventModel(true));
                //传递登出的事件到weex
                sendLogoutWeexEvent();
                //清除用户相关的缓存数据
                SPHelper.commitEditor(SPHelper.getDefaultPreferences().edit().remove("userrole").remove("user_im_id")
                        .remove("user_im_pwd").remove("profile_id").remove("profile_admin"));
                //解绑用户信息
                AgooOperationManager.getInstance(SettingActivity.this).unBindUser();
                finish();
            }
        });

    }

    private void sendLogoutWeexEvent() {
        // Type 2 is the value this screen puts in the WeexEvent it posts on EventBus for logout.
        WeexEvent weexEvent = new WeexEvent();
        weexEvent.setType(2);
        EventBus.getDefault().post(weexEvent);
    }

    private void doFeedBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", "联系产品经理");
        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        // Same flow as doFunctionDetail but for the feedback page; the event is tracked whether or
        // not the page opened.
        LocateResult result = resourceLocator.locateResource("tdvideo://page.td/page/openHybrid?param1=https://feedback.example/h5/m/feedbacks?productId=80572&source=Wireless", false, null);
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(bundle);
            startActivity(intent);
        }
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_FAN_KUI);
    }

    private void doCheckUpdateVersion() {
        //检查升级
        Update4MTL.getInstance().execute(this, null, new DefaultUpdateCallback(true, false, true));
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_UPDATE);
    }

    /**
     * 处理WIFI数据
     */
    private void handleWifiSettingData() {
        //获取WIFI配置信息
        final boolean canDown = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("setting_down_in_wifi", true);
        // Defaults to true when the preference has never been written, so Wi-Fi-only downloading
        // starts switched on.
        activitySettingTwDownInWifiToggle.setChecked(canDown);
        // The listener is attached after setChecked, so restoring the saved state does not fire it
        // and rewrite the downloads.
        activitySettingTwDownInWifiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this)
                        .edit()
                        .putBoolean("setting_down_in_wifi", isChecked)
                        .apply();
                ContentValues values = new ContentValues();
                if (isChecked) {
                    // Checked means downloads may use only Wi-Fi; if the device is on a connected
                    // mobile network at that moment, all downloads are also paused.
                    values.put("allowed_network_types", DownloadManager.Request.NETWORK_WIFI);
                    // The call below runs only on a connected mobile network.
                    if (NetWorkUtils.isNetworkConnected(SettingActivity.this)
                            && NetWorkUtils.isMobileNetwork(SettingActivity.this)) {
                        Downloader.getInstance(SettingActivity.this).pauseDownloadAll();
                    }
                } else {
                    values.put("allowed_network_types", DownloadManager.Request.NETWORK_MOBILE
                            | DownloadManager.Request.NETWORK_WIFI);
                }
                // The new network rule goes into the downloader's content provider for every row
                // whose status column is not 200, so only those rows change.
                getContentResolver().update(Downloader.getConfiguration(SettingActivity.this).getProviderContentUri(), values,
                        DownloadManager.COLUMN_STATUS + " != ?",
                        new String[]{String.valueOf(200)});
            }
        });
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is; the return type exists only so onCreate can write throw.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Gives the static onCreate body a way to call the superclass onCreate, which static code
        // cannot reach through super.
        super.onCreate(savedInstanceState);
    }
}
