/*
 * Static helpers that reach remote services from screens. One sends an ask-state check and runs a
 * callback only on success. One reads the ShareUrlNewHost value from the Orange APP_Configure
 * namespace and pushes it to a callback, once right away and again on each update. One requests
 * the app config and hands the model to a listener. observeShareUrl registers the APP_Configure
 * listener and fetchConfig unregisters it, so updates stop only after fetchConfig is called.
 */
package com.taobao.tdvideo.wendao.compat;

import android.app.Activity;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.HttpParamBuilder;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.home.model.AppConfigModel;
import com.taobao.tdvideo.wendao.model.VerifiacationAskStateParam;

import java.util.Map;

public class AnyHttpManagerCompat {

    /**
     * Sends VerifiacationAskStateParam with a progress listener. onPassed runs only on success; an
     * error is shown as a toast instead. In both callbacks super runs before the custom action.
     */
    public static void checkQuestionAskState(final Activity activity, final Runnable onPassed) {
        AnyHttpHelper.sendRequest(new VerifiacationAskStateParam(), new ProgressAnyHttpListener<String>(activity, "检查提问状态..", android.R.color.transparent) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                onPassed.run();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                ToastUtils.showToast(activity, GlobalUtils.asString((Object) errorCode.getErrorMsg()));
            }
        });

    }


    /**
     * The callback may fire many times, once now and once per config update, so it must cope with
     * repeated values.
     */
    public static void observeShareUrl(final OrangeConfigCallback callback) {
        dispatchShareUrl(callback);
        OrangeConfig.getInstance().registerListener(new String[]{"APP_Configure"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                dispatchShareUrl(callback);
            }
        });
    }


    /**
     * Calls back only for a non-empty namespace map. The url passed can still be null when that
     * map has no ShareUrlNewHost key.
     */
    private static void dispatchShareUrl(OrangeConfigCallback callback) {
        Map<String, String> namespace = OrangeConfig.getInstance().getConfigs("APP_Configure");
        if (namespace != null && (namespace.size() > 0)) {
            String urlnewhost = namespace.get("ShareUrlNewHost");
            callback.callback(urlnewhost);
        }
    }


    public interface OrangeConfigCallback {
        void callback(String url);
    }


    /**
     * Unregisters the APP_Configure listeners, which ends the repeated callbacks started by
     * observeShareUrl.
     */
    public static void fetchConfig() {
        OrangeConfig.getInstance().unregisterListener(new String[]{"APP_Configure"});
    }


    public static void fetchAppConfig(final Activity activity, final UpdateConfigListener listener) {
        AnyHttpHelper.sendBuilderRequest(new HttpParamBuilder()
                .setApiName("mtop.taobao.tbdx.ask.wendao.appconfig.get")
                .setVersion("1.0")
                .setHttpMethod(1)
                , new SimpleAnyHttpListener<AppConfigModel>(activity) {

                    @Override
                    public void onSuccess(AppConfigModel data) {
                        // The listener is called only when both the model and the listener are
                        // non-null; errors below are dropped without any callback.
                        if (data != null && listener != null) {
                            listener.updateConfig(data);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });
    }

    public interface UpdateConfigListener {
        void updateConfig(AppConfigModel model);
    }

}
