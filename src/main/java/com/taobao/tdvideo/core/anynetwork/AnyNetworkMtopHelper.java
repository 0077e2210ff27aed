/*
 * Base class for one mtop API call. Subclasses supply the API name, version and login need;
 * callers pass parameters to setRequestParams and then call sendRequest. sendRequest either feeds
 * mock data straight to onSuccess, opens the login page first when the API needs a login, or
 * builds an asynchronous mtop request whose callback goes through parseData. parseData turns the
 * response into an onSuccess or onError call, except for the not-logged-in code, which starts a
 * silent login and then sends the request again. mParamsMap carries the parameters from
 * setRequestParams to the JSON body built at send time.
 */
package com.taobao.tdvideo.core.anynetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IANAsyncCallback;
import com.taobao.tdvideo.core.GlobalServiceProxy;
import com.taobao.tdvideo.core.base.Logger;
import com.taobao.tdvideo.core.envconfig.EnvConfig;
import com.taobao.tdvideo.core.login.LoginCallBack;
import com.taobao.tdvideo.core.login.UserLogin;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * mtop接口基类
 */
public abstract class AnyNetworkMtopHelper implements IAnyNetworkMtopHelper {

    /**
     * When true, sendRequest skips both the network and the login and passes the literal string
     * "mock" to onSuccess, so a subclass has to handle that value.
     */
    protected boolean mIsUseMock = false;   //当前是否使用mock数据用于测试

    public AnyNetworkMtopHelper(Handler handler) {
        mHandler = handler;
        // The context comes from the global proxy, not from the caller.
        mContext = GlobalServiceProxy.getGlobalContext();
    }

    protected Context mContext;

    protected Handler mHandler;

    protected Map mParamsMap;

    /**
     * Used only to finish the screen when the user cancels the login page; when it is null, a
     * cancel does nothing.
     */
    private Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getHttpMethod() {
        // Passed unchanged to setNetworkHttpMethod; subclasses override this to change it.
        return 1;
    }
    
    @Override
    public boolean isUseHttps() {
        // HTTPS is on in the pre-release and release environments and off only in the daily
        // environment.
        return !EnvConfig.isDaily();
    }

    public void sendRequest() {
        if(mIsUseMock){
            //如果使用的是mock数据，
            try {
                onSuccess("mock");
            } catch (Exception e) {
                Logger.i("", e.toString());
                // A throw from onSuccess on mock data is reported with the same local 1011
                // parse-error code that parseData uses.
                onError("1011", "数据解析异常");
            }
        }
        else if(isNeedEcode() && !UserLogin.isLogined()) {
            //如果此接口要求登录，但用户没有登录，则登录页面
            UserLogin.loginWithUi(new LoginCallBack() {
                @Override
                public void onSuccess() {
                    // loginSuccess runs before the retry, so subclass state that depends on the
                    // login is updated before the request is sent again.
                    loginSuccess();
                    //重新发起网络请求
                    sendRequest();
                }

                @Override
                public void onCancel() {
                    // Cancelling the login finishes the attached activity and does not call
                    // onError.
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        } else {
            // The JSON body is built from mParamsMap at this moment, so setRequestParams has to be
            // called before sendRequest.
            ANRequest request = new ANRequest()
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
                public void onCallback(ANResponse response) {
                    // mHandler is not used here; any switch to another thread is left to the
                    // subclass callbacks.
                    parseData(response);
                }
            });

            AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        }
    }

    @Override
    public void parseData(ANResponse response) {
        if(response == null) {
            // -1000 is a local code used when there is no response at all.
            onError(String.valueOf(-1000), "response is null");
            return;
        }
        int baseResponseCode = response.getBaseResponseCode();
        // Any base code other than 0 is reported with the base code and message, and the business
        // result is never checked.
        if(baseResponseCode == 0) {
            boolean isSuccess = response.getNetworkIsSuccess();
            if(isSuccess) {
                try {
                    onSuccess(response.getNetworkResponseStringBody());
                } catch (Exception e) {
                    onError("1011", "数据解析异常");
                }
            } else {
                String errorCode = response.getNetworkResponseCode();
                //如果是未登录的错误，则重新调用登录
                if(Integer.valueOf(errorCode) == -2004) {
                    UserLogin.loginWithOutUi(new LoginCallBack() {
                        @Override
                        public void onSuccess() {
                            loginSuccess();
                            //重新发起网络请求
                            sendRequest();
                        }
                    });
                } else {
                    onError(errorCode, response.getNetworkResponseMessage());
                }
            }
        } else {
            onError(String.valueOf(response.getBaseResponseCode()), response.getBaseResponseMsg());
        }

    }

    @Override
    public void setRequestParams(Map params) {
        // String values are URL-encoded in place, so the caller's map is changed and then kept by
        // reference. For example, "a b" becomes "a+b". Values that are not strings, such as
        // numbers, pass through unchanged.
        if (params.size()>0) {
            //对字符串参数进行url编码
            Iterator it = params.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry entry = (Map.Entry) it.next();
                Object obj = entry.getValue();
                if (obj instanceof String) {
                    String value = (String) obj;
                    String newValue = URLEncoder.encode(value);
                    entry.setValue(newValue);
                }
            }
        }

        mParamsMap = params;
    }

    @Override
    public String getDataJsonString() {
        try {
            // When no parameters were set, or when building the JSON throws, the body is the empty
            // string.
            if (mParamsMap != null) {
                JSONObject paramObj = new JSONObject(mParamsMap);
                if (paramObj != null) {
                    return paramObj.toString();
                }
            }
        } catch (Exception e) {
            Logger.e("", e.toString());
        }

        return "";
    }

    @Override
    public boolean isUseWua() {
        // Off by default; subclasses override this to turn it on.
        return false;
    }

    /**
     * 登陆成功的回调
     */
    public void loginSuccess() {

    }

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误描述
     */
    protected abstract void onError(String errorCode, String errorMsg);

    /**
     * 成功回调
     *
     * @param data json字符串
     */
    protected abstract void onSuccess(String data) throws Exception;

}
