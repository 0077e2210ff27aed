/* Stand-in for the TaoLive SDK's runtime (not served by any registry): holds the application, the
   business code and the login strategy, and points the PowerMsg stand-in at the logged-in user. */
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

import java.util.concurrent.Callable;

public class TBLiveRuntime {
    private static final TBLiveRuntime INSTANCE = new TBLiveRuntime();

    private Application mApplication;
    private String mBizCode;
    private String mPowerMsgAppKey;
    private volatile ILoginStrategy mLoginStrategy;

    private TBLiveRuntime() {
    }

    public static TBLiveRuntime getInstance() {
        return INSTANCE;
    }

    public void setUp(Application application, String bizCode) {
        mApplication = application;
        mBizCode = bizCode;
    }

    /** Sets PowerMsg up once; later calls keep the first app key. */
    public void initPowerMsgIfNeed(String appKey) {
        if (mPowerMsgAppKey != null) {
            return;
        }
        mPowerMsgAppKey = appKey;
        PowerMsgService.setUserIdSource(new Callable<String>() {
            @Override
            public String call() {
                ILoginStrategy strategy = mLoginStrategy;
                return strategy == null ? null : strategy.getUserId();
            }
        });
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    /** Null until the app sets one. */
    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getBizCode() {
        return mBizCode;
    }
}
