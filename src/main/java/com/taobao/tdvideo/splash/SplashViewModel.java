/*
 * Fetches splash data through SplashHelper and turns the result into local events instead of
 * acting on it directly. queyData builds a Handler that reads the reply code, casts a success
 * payload to the model, and dispatches one or more SplashEvent codes through the base class's
 * event service. The observer decides what to show.
 */
package com.taobao.tdvideo.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.SplashHelper;
import com.taobao.tdvideo.splash.event.SplashEvent;

import java.util.HashMap;
import java.util.Map;

public class SplashViewModel extends BaseViewModel {

    /**
     * Kept from construction for the owner's use; queyData itself does not read it.
     */
    private Context mContext;

    public SplashViewModel(IEventService eventService, Context context) {
        super(eventService);
        this.mContext = context;
    }

    /**
     * 请求启动页数据
     */
    public void queyData() {
        // The Handler is created on the calling thread's Looper, so queyData must be called from a
        // thread that has one, such as the main thread.
        SplashHelper helper = new SplashHelper(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == NetResStatus.GET_SPLASH_DATA_OK) {
                    com.taobao.tdvideo.splash.model.SplashModel splashModel = (com.taobao.tdvideo.splash.model.SplashModel) msg.obj;
                    if (splashModel != null) {
                        // The two checks are independent: a model can raise both the welcome and
                        // the wendao events, or neither, in which case nothing is dispatched.
                        if (splashModel.welcomeImg_1280X720 != null || splashModel.welcomeImg_1184X720 != null) {
                            dispatchLocalEvent(SplashEvent.GET_WELCOME_URL_OK, splashModel);
                        }
                        if (splashModel.wendaoUrl != null) {
                            dispatchLocalEvent(SplashEvent.SHOW_WENDAO, splashModel);
                        }
                    }
                } else if (msg.what == NetResStatus.GET_SPLASH_DATA_ERROR) {
                    // The error payload is passed on unchanged; reply codes other than OK and
                    // ERROR are ignored with no event.
                    dispatchLocalEvent(SplashEvent.LOAD_DATA_ERROR_EVENT, msg.obj);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        helper.setRequestParams(params);
        helper.sendRequest();
    }

}
