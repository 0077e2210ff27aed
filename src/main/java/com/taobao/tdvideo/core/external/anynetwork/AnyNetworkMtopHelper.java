/*
 * Base for mtop API calls over AnyNetwork, where subclasses name the API, version and session need
 * and supply handleResponse and handleError. fetch takes one of three paths: it feeds the fixed
 * string "mock" to handleResponse, opens the login page first when a session-bound API has no
 * valid session, or builds an ANRequest from the interface getters and sends it asynchronously.
 * The response comes back through parseData. That method sends success bodies to handleResponse,
 * answers a login-expired code with login and retry, and passes everything else to handleError.
 */
package com.taobao.tdvideo.core.external.anynetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IANAsyncCallback;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;
import com.taobao.tdvideo.core.external.base.Logger;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;

import java.util.Map;

import org.json.JSONObject;

public abstract class AnyNetworkMtopHelper implements IAnyNetworkMtopHelper {

    protected Context context;
    /**
     * Held for subclasses; the base class only stores it.
     */
    protected Handler handler;
    /**
     * When true, fetch skips both the session check and the network.
     */
    protected boolean useMock = false;
    /**
     * Read only by the login-page cancel path, which finishes it; without setActivity, a cancel
     * just leaves the request unsent.
     */
    private Activity activity;
    protected Map requestParams;

    public AnyNetworkMtopHelper(Handler handler) {
        this.handler = handler;

        // Taken from the static proxy, so it is the proxy's application context or the core
        // proxy's fallback.
        context = GlobalServiceProxy.getContext();
    }

    // for login
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getHttpMethod(){
        return 1;
    }

    @Override
    public boolean isUseHttps() {
        return EnvConfig.isDailyEnv() ? false : true; // daily do not use https
    }

    public void fetch() {

        if(useMock){
            try{
                // Mock mode skips the network. An exception from handleResponse is logged and,
                // as on the real path, reported to handleError as 1011.
                handleResponse("mock");
            }catch (Exception e){
                Logger.logDebug("", e.toString());
                handleError("1011", "数据解析异常");
            }
        }else if(isNeedEcode() && !UserLogin.isSessionValid()){
            UserLogin.openLoginPageWithCallback(new LoginCallBack() {
                @Override
                public void onSuccess() {
                    onLoginSuccess();
                    fetch(); // retry
                }

                @Override
                public void onCancel() {
                    if(activity != null){
                        activity.finish();
                    }
                }
            });
        }else{
            // Every getter, including getDataJsonString over requestParams, is read at this point,
            // so subclass values and setRequestParams must be ready before fetch.
            ANRequest request  = new ANRequest()
                .setBaseType("mtop")
                .setNetworkMtopApiName(getApiName())
                .setNetworkMtopApiVersion(getApiVersion())
                .setNetworkMtopNeedEcode(isNeedEcode())
                .setNetworkHttpMethod(getHttpMethod())
                .setNetworkMtopUseHttps(isUseHttps())
                .setNetworkMtopUseWua(isUseWua())
                .setNetworkMtopDataJsonString(getDataJsonString());


            request.setNetworkAsyncCallback(new IANAsyncCallback() {
                @Override
                public void onCallback(ANResponse anResponse) {
                    parseData(anResponse);
                }
            });
            AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        }
    }

    @Override
    public void parseData(ANResponse response) {
        if(response == null){
            handleError(String.valueOf(-1000), "response is null");
            return;
        }

        if (response.getBaseResponseCode() == 0) {
            if (response.getNetworkIsSuccess()) {

                try {
                    handleResponse(response.getNetworkResponseStringBody());
                } catch (Exception e) {
                    handleError("1011", "数据解析异常");
                }
            } else {
                String errorCode = response.getNetworkResponseCode();
                // The code must parse as an integer, since Integer.valueOf throws
                // NumberFormatException for a null or non-numeric code and that escapes parseData.
                // -2004 calls UserLogin.loginWithCallback instead of reporting; only onSuccess is
                // supplied, so fetch runs again only after a successful login.
                if(Integer.valueOf(errorCode) == -2004){
                    UserLogin.loginWithCallback(new LoginCallBack() {
                        @Override
                        public void onSuccess() {
                            onLoginSuccess();
                            fetch(); // retry ecode api
                        }
                    });
                }else{
                    handleError(errorCode, response.getNetworkResponseMessage());
                }
            }
        } else{
            handleError(String.valueOf(response.getBaseResponseCode()), response.getBaseResponseMsg());
        }
    }

    @Override
    public void setRequestParams(Map map) {
        this.requestParams = map;
    }

    @Override
    public String getDataJsonString(){
        try {
            if (requestParams != null) {
                JSONObject jsonObject = new JSONObject(requestParams);
                if (null != jsonObject) {
                    return jsonObject.toString();
                }
            }
        } catch (Exception e) {
            Logger.logError("", e.toString());
        }

        return "";
    }

    @Override
    public boolean isUseWua(){
        return false;
    }

    /**
     * Hook run after either login path succeeds and before the retry fetch; empty by default.
     */
    public void onLoginSuccess() {}
    public abstract void handleResponse(String response) throws Exception;
    public abstract void handleError(String errorCode, String errorMessage);
}
