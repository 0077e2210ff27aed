/*
 * Sends mtop-type requests through the global AnyNetwork instance and reports their outcome to an
 * AnyHttpListener. All three entry points build the same kind of ANRequest; they take its settings
 * either from an @HttpParam-annotated ApiParam or from an HttpParamBuilder. The result type is
 * read at runtime from the listener's generic argument. The payload is unwrapped from the
 * response's model or result field, and fastjson parses it into that type. onStart runs on the
 * caller's thread and onProgress is called directly. Results and onFinish are posted through
 * MessageDelivery, and each call is skipped when isListenerActive says the listener is gone.
 */
package com.taobao.tdvideo.core.http;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IANAsyncCallback;
import com.alibaba.android.anynetwork.core.IANAsyncProgressCallback;
import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;
import com.taobao.tdvideo.core.tlog.TLogManager;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.MessageDelivery;
import com.taobao.tdvideo.core.utils.ModelQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AnyNetwork 封装
 */

public final class AnyHttpHelper {
    /**
     * A single static instance, shared by every call to sendRequest and sendRequestWithParser.
     */
    static ModelQueryBuilder queryBuilder = new ModelQueryBuilder();

    /**
     * The listener gets onStart, then onSuccess or onError, then onFinish. Failures before
     * dispatch are reported synchronously; failures in the response are reported from the network
     * callback.
     */
    public static <T> void sendRequest(final ApiParam baseparam, final AnyHttpListener<T> listener) {
        try {
            // onStart fires before any parameter work, so if a later step throws, the outer catch
            // still pairs it with onError and onFinish.
            if (isListenerActive(listener)) {
                listener.onStart();
            }
            //1.将类的属性转换成map
            final LinkedHashMap<String, String> map = queryBuilder.buildParams(baseparam);
            //2. 解析注解HttpParam，获取name等参数
            int httpMethod = 2;
            // These defaults are used when the parameter class has no @HttpParam: an empty API
            // name, version 1.0, no encoding, and the httpMethod value above.
            String httpName = "";
            String httpVersion = "1.0";
            boolean isNeedEcode = false;

            Class clazz = baseparam.getClass();
            if (clazz.isAnnotationPresent(HttpParam.class)) {
                HttpParam httpParam = (HttpParam) clazz.getAnnotation(HttpParam.class);
                httpName = httpParam.name();
                httpVersion = httpParam.version();
                isNeedEcode = httpParam.isNeedEcode();
                httpMethod = httpParam.httpMethod();
            }

            // 3. 解析泛型T的model
            final Class<T> returnClazz = (Class<T>) resolveResultClass(listener);

            // Copied into a final local so the anonymous callback can include the API name in its
            // log line.
            final String finalHttpName = httpName;
            ANRequest request = new ANRequest();
            // The HTTPS and wua settings come from the two switches further down. The parameter
            // map is sent as a single JSON string, or "" if the map is null.
            request.setBaseType("mtop").setNetworkMtopApiName(httpName)
                    .setNetworkMtopApiVersion(httpVersion)
                    .setNetworkMtopNeedEcode(isNeedEcode)
                    .setNetworkHttpMethod(httpMethod)
                    .setNetworkMtopUseHttps(isHttpsEnabled())
                    .setNetworkMtopUseWua(isWuaEnabled())
                    .setNetworkMtopDataJsonString(toJsonString(map));
            // Each branch of this callback posts one outcome runnable, and the finally block then
            // posts onFinish.
            request.setNetworkAsyncCallback(new IANAsyncCallback() {
                @Override
                public void onCallback(final ANResponse anResponse) {
                    // Captured before the try block so that the catch can attach it to
                    // PARSE_ERROR.
                    final int errCode = anResponse.getBaseResponseCode();
                    try {
                        // A zero base code leads to the network-success check; any other value
                        // goes to the base-error branch below.
                        if (errCode == 0) {
                            if (anResponse.getNetworkIsSuccess()) {
                                // org.json is used here only to pull out the payload; fastjson
                                // does the typed parse below.
                                JSONObject serverResponse = new JSONObject(anResponse.getNetworkResponseStringBody());
                                // The simple name of the result class selects the payload; for
                                // example, a listener typed with String receives the whole
                                // response JSON as text.
                                String data = extractResponseData(returnClazz.getSimpleName(), serverResponse);

                                // 日志
                                if (LogUtils.enabled) {
                                    LogUtils.infoWithCaller("apiName=" + finalHttpName + ", response: " + data);
                                }

                                T result = null;
                                // A top-level array cannot become a model object, so it is wrapped
                                // as the value of a model field. For example, data [1,2] becomes
                                // {"model":[1,2]} and fills returnClazz's model property.
                                if (data != null && data.startsWith("[")) {
                                    final String json = "{\"model\":" + data + "}";
                                    result = JSON.parseObject(json, returnClazz);
                                } else {
                                    result = JSON.parseObject(data, returnClazz);
                                }
                                final T finalResult = result;
                                // An exception thrown by onSuccess is caught inside the runnable,
                                // because this callback's catch has already finished by the time
                                // the runnable runs.
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isListenerActive(listener)) {
                                                listener.onSuccess(finalResult);
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // The network response code arrives as a string. A non-numeric
                                // value makes Integer.valueOf throw, and the catch below reports
                                // that as PARSE_ERROR.
                                final int httpCode = Integer.valueOf(anResponse.getNetworkResponseCode());
                                // -2004 is treated as an invalid session: the listener gets
                                // SESSION_INVALID, and a login is started whose callback does
                                // nothing, so the request is not sent again.
                                if (httpCode == -2004) {

                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.SESSION_INVALID);
                                            }
                                            UserLogin.loginWithCallback(new LoginCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Any other network failure is reported as plain
                                    // NETWORK_ERROR, without the response code.
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.NETWORK_ERROR);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // This Runnable is run immediately on the callback thread; only the
                            // runnables it posts go through MessageDelivery.
                            new Runnable() {
                                @Override
                                public void run() {

                                    // The base code gets the same -2004 session handling as the
                                    // network response code above.
                                    if (errCode == -2004) {

                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isListenerActive(listener)) {
                                                    listener.onError(ErrorCode.SESSION_INVALID);
                                                }
                                                UserLogin.loginWithCallback(new LoginCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isListenerActive(listener)) {
                                                    // Other base codes pass errCode and the base
                                                    // response message into NETWORK_ERROR through
                                                    // setErrorCode and setErrorMsg.
                                                    listener.onError(ErrorCode.NETWORK_ERROR.setErrorCode(errCode)
                                                            .setErrorMsg(anResponse.getBaseResponseMsg()));
                                                }
                                            }
                                        });
                                    }
                                }
                            }.run();
                        }
                    } catch (final Exception e) {
                        // Any exception from the branches above ends here, for example malformed
                        // JSON, a fastjson type mismatch or a non-numeric code. It is reported as
                        // PARSE_ERROR with errCode and the exception's message.
                        e.printStackTrace();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onError(ErrorCode.PARSE_ERROR.setErrorCode(errCode).setErrorMsg(e.getMessage()));
                                }
                            }
                        });
                    } finally {
                        // Posted in every case, after whichever outcome runnable the try block or
                        // the catch posted.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onFinish();
                                }
                            }
                        });
                    }
                }
            });

            // Progress is delivered on whatever thread AnyNetwork uses for its callback; unlike
            // the other callbacks, it is not posted through MessageDelivery.
            request.setNetworkAsyncProgressCallback(new IANAsyncProgressCallback() {
                @Override
                public void onProgress(final long progress, final long total) {
                    if (isListenerActive(listener)) {
                        listener.onProgress(progress, total);
                    }
                }
            });
            // Returns right away; the callback above runs later, once AnyNetwork answers.
            AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        } catch (Exception e) {
            // Failures before dispatch, such as buildParams throwing on a field, are reported on
            // the caller's thread as PARSE_ERROR. onFinish follows even if onError throws.
            try {
                TLogManager.loge("AnyHttpHelper", " HttpParam execute", e.getMessage());
                e.printStackTrace();
                if (isListenerActive(listener)) {
                    listener.onError(ErrorCode.PARSE_ERROR);
                }
            } finally {
                if (isListenerActive(listener)) {
                    listener.onFinish();
                }
            }
        }
    }

    /**
     * Follows the same flow as sendRequest, but reads the name, version, encode flag, method and
     * parameters from httpParamBuilder instead of from an annotated model.
     */
    public static <T> void sendBuilderRequest(final HttpParamBuilder httpParamBuilder, final AnyHttpListener<T> listener) {
        try {
            if (isListenerActive(listener)) {
                listener.onStart();
            }
            //1.获取参数map
            final Map<String, String> map = httpParamBuilder.getParams();
            //2. 获取name等参数
            int httpMethod = 2;
            // These defaults are overwritten by the builder's values, including a null version or
            // an httpMethod of 0 when those setters were never called.
            String httpName = "";
            String httpVersion = "1.0";
            boolean isNeedEcode = false;

            if (httpParamBuilder != null) {
                httpName = httpParamBuilder.getApiName();
                httpVersion = httpParamBuilder.getVersion();
                isNeedEcode = httpParamBuilder.isNeedEcode();
                httpMethod = httpParamBuilder.getHttpMethod();
            }

            // 3. 解析泛型T的model
            final Class<T> returnClazz = (Class<T>) resolveResultClass(listener);

            ANRequest request = new ANRequest();
            request.setBaseType("mtop").setNetworkMtopApiName(httpName)
                    .setNetworkMtopApiVersion(httpVersion)
                    .setNetworkMtopNeedEcode(isNeedEcode)
                    .setNetworkHttpMethod(httpMethod)
                    .setNetworkMtopUseHttps(isHttpsEnabled())
                    .setNetworkMtopUseWua(isWuaEnabled())
                    .setNetworkMtopDataJsonString(toJsonString(map));
            request.setNetworkAsyncCallback(new IANAsyncCallback() {
                @Override
                public void onCallback(final ANResponse anResponse) {
                    final int errCode = anResponse.getBaseResponseCode();
                    try {
                        // In this method, every non-zero base code, -2004 included, becomes
                        // NETWORK_ERROR carrying the code and message, and no login is started.
                        if (errCode == 0) {
                            if (anResponse.getNetworkIsSuccess()) {
                                JSONObject serverResponse = new JSONObject(anResponse.getNetworkResponseStringBody());
                                String data = extractResponseData(returnClazz.getSimpleName(), serverResponse);
                                // Unlike sendRequest, a JSON array payload is not wrapped here; it
                                // is handed to fastjson as it is.
                                final T result = JSON.parseObject(data, returnClazz);
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isListenerActive(listener)) {
                                                listener.onSuccess(result);
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                final int httpCode = Integer.valueOf(anResponse.getNetworkResponseCode());
                                if (httpCode == -2004) {

                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.SESSION_INVALID);
                                            }
                                            UserLogin.loginWithCallback(new LoginCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.NETWORK_ERROR);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isListenerActive(listener)) {
                                        listener.onError(ErrorCode.NETWORK_ERROR.setErrorCode(errCode)
                                                .setErrorMsg(anResponse.getBaseResponseMsg()));
                                    }
                                }
                            });
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // The error is logged to TLog as well as printed before PARSE_ERROR is
                        // posted.
                        TLogManager.loge("AnyHttpHelper", "HttpParamBuilder execute", e.getMessage());
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onError(ErrorCode.PARSE_ERROR.setErrorCode(errCode).setErrorMsg(e.getMessage()));
                                }
                            }
                        });
                    } finally {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onFinish();
                                }
                            }
                        });
                    }
                }
            });

            request.setNetworkAsyncProgressCallback(new IANAsyncProgressCallback() {
                @Override
                public void onProgress(final long progress, final long total) {
                    if (isListenerActive(listener)) {
                        listener.onProgress(progress, total);
                    }
                }
            });
            AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                TLogManager.loge("AnyHttpHelper", "HttpParamBuilder execute", e.getMessage());
                if (isListenerActive(listener)) {
                    listener.onError(ErrorCode.PARSE_ERROR);
                }
            } finally {
                if (isListenerActive(listener)) {
                    listener.onFinish();
                }
            }
        }
    }


    /**
     * Guards every listener call. A null listener, or one whose disableListener returns true (for
     * example because its Activity is finishing), gets no further callbacks.
     */
    private static <T> boolean isListenerActive(AnyHttpListener<T> listener) {
        return listener != null && !listener.disableListener();
    }

    /**
     * Picks the payload. For a String result class it is the whole response as JSON text.
     * Otherwise it is the model field, then the result field, then "". For example,
     * {"result":{"id":1}} yields {"id":1}, because optString returns an object value as its JSON
     * text.
     */
    private static String extractResponseData(final String clazzName, final JSONObject serverResponse) {
        return "String".equalsIgnoreCase(clazzName) ? serverResponse.toString()
                : !TextUtils.isEmpty(serverResponse.optString("model")) ? serverResponse.optString("model")
                : !TextUtils.isEmpty(serverResponse.optString("result")) ? serverResponse.optString("result") : "";
    }

    // 下面两个配置项，可以根据实际业务进行修改，有全局配置需求可以根据修改此处的开关
    private static boolean isWuaEnabled() {
        // Constant false, so every request built here is sent with setNetworkMtopUseWua(false).
        return false;
    }

    private static boolean isHttpsEnabled() {
        // HTTPS is used in every environment except the one EnvConfig.isDailyEnv reports.
        return !EnvConfig.isDailyEnv();
    }


    /**
     * Serializes the map with org.json: a null map gives "", and an empty map gives {}.
     */
    public static String toJsonString(Map params) {
        if (params != null) {
            JSONObject poBuilder = new JSONObject(params);
            if (poBuilder != null) {
                return poBuilder.toString();
            }
        }
        return "";
    }

    /**
     * All deferred listener calls go through this one method; MessageDelivery decides where and
     * when they run.
     */
    private static void postToMainThread(final Runnable runnable) {
        MessageDelivery.post(runnable);
    }

    /**
     * Works like sendRequest with two differences: a non-null parser replaces the fastjson parse,
     * and an encoded request made without a valid session starts a login first.
     */
    public static <T> void sendRequestWithParser(final ApiParam baseparam, DataParser parser, final AnyHttpListener<T> listener) {
        try {
            if (isListenerActive(listener)) {
                listener.onStart();
            }
            //1.将类的属性转换成map
            final LinkedHashMap<String, String> map = queryBuilder.buildParams(baseparam);
            //2. 解析注解HttpParam，获取name等参数
            int httpMethod = 2;
            String httpName = "";
            String httpVersion = "1.0";
            boolean isNeedEcode = false;

            Class clazz = baseparam.getClass();
            if (clazz.isAnnotationPresent(HttpParam.class)) {
                HttpParam httpParam = (HttpParam) clazz.getAnnotation(HttpParam.class);
                httpName = httpParam.name();
                httpVersion = httpParam.version();
                isNeedEcode = httpParam.isNeedEcode();
                httpMethod = httpParam.httpMethod();
            }

            // 3. 解析泛型T的model
            final Class<T> returnClazz = (Class<T>) resolveResultClass(listener);

            // The login is only started: its callbacks just call super, and the request below is
            // built and sent as soon as loginWithCallback returns.
            if (isNeedEcode) {
                if (!UserLogin.isSessionValid()) {
                    LoginCallBack loginCallBack = new LoginCallBack() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }
                    };
                    UserLogin.loginWithCallback(loginCallBack);
                }
            }


            ANRequest request = new ANRequest();
            request.setBaseType("mtop").setNetworkMtopApiName(httpName)
                    .setNetworkMtopApiVersion(httpVersion)
                    .setNetworkMtopNeedEcode(isNeedEcode)
                    .setNetworkHttpMethod(httpMethod)
                    .setNetworkMtopUseHttps(isHttpsEnabled())
                    .setNetworkMtopUseWua(isWuaEnabled())
                    .setNetworkMtopDataJsonString(toJsonString(map));
            request.setNetworkAsyncCallback(new IANAsyncCallback() {
                @Override
                public void onCallback(ANResponse anResponse) {
                    final int errCode = anResponse.getBaseResponseCode();
                    try {
                        if (errCode == 0) {
                            if (anResponse.getNetworkIsSuccess()) {
                                JSONObject serverResponse = new JSONObject(anResponse.getNetworkResponseStringBody());
                                String data = extractResponseData(returnClazz.getSimpleName(), serverResponse);
                                T result;
                                // 自定义的解析，根据需求自己实现
                                if (parser != null) {
                                    // The parser receives the full response body rather than the
                                    // model/result payload extracted above. The cast to T is
                                    // unchecked, so a parser of the wrong type only fails where
                                    // the listener uses the value.
                                    result = (T) parser.parser(anResponse.getNetworkResponseStringBody());
                                } else {
                                    result = JSON.parseObject(data, returnClazz);
                                }

                                final T finalResult = result;
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isListenerActive(listener)) {
                                            listener.onSuccess(finalResult);
                                        }
                                    }
                                });
                            } else {
                                final int httpCode = Integer.valueOf(anResponse.getNetworkResponseCode());
                                if (httpCode == -2004) {

                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.SESSION_INVALID);
                                            }
                                            UserLogin.loginWithCallback(new LoginCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isListenerActive(listener)) {
                                                listener.onError(ErrorCode.NETWORK_ERROR);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // Here a non-zero base code is reported as NETWORK_ERROR without the
                            // code or message, and no login is started.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isListenerActive(listener)) {
                                        listener.onError(ErrorCode.NETWORK_ERROR);
                                    }
                                }
                            });
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onError(ErrorCode.PARSE_ERROR.setErrorCode(errCode).setErrorMsg(e.getMessage()));
                                }
                            }
                        });
                    } finally {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isListenerActive(listener)) {
                                    listener.onFinish();
                                }
                            }
                        });
                    }
                }
            });

            request.setNetworkAsyncProgressCallback(new IANAsyncProgressCallback() {
                @Override
                public void onProgress(final long progress, final long total) {
                    if (isListenerActive(listener)) {
                        listener.onProgress(progress, total);
                    }
                }
            });
            AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                if (isListenerActive(listener)) {
                    listener.onError(ErrorCode.PARSE_ERROR);
                }
            } finally {
                if (isListenerActive(listener)) {
                    listener.onFinish();
                }
            }
        }
    }


    /**
     * The class T of the listener, read from its generic superclass as the listener is written
     * (new TipsAnyHttpListener<SomeModel>(activity) {...}); for a subclass of a typed listener,
     * from the nearest superclass that names it. Object when none does (a raw listener).
     */
    private static Class<?> resolveResultClass(AnyHttpListener<?> listener) {
        // Example: with class A extends ProgressAnyHttpListener<Video> and class B extends A, the
        // walk at B sees the plain class A and moves up, then at A finds Video. A type-variable
        // argument such as AnyHttpListener<T> matches neither branch, so the walk reaches
        // AnyHttpListener and stops there.
        for (Class<?> c = listener.getClass(); c != null && c != AnyHttpListener.class; c = c.getSuperclass()) {
            Type superClass = c.getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                if (type instanceof Class) {
                    return (Class<?>) type;
                }
                // A parameterized argument yields its raw class; for example, List<Video> gives
                // List, so fastjson parses into the raw type.
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class) {
                    return (Class<?>) ((ParameterizedType) type).getRawType();
                }
            }
        }
        return Object.class;
    }
}
