/*
 * Exposes native app functions to Weex JavaScript: device and user info, login, URL and screen
 * routing, sharing, event-bus notifications, and window tweaks such as keeping the screen on. Most
 * methods take the hosting context from mWXSDKInstance and answer through a JSCallback with a
 * small map such as {"result":"success"}. openWindow parses a JSON command and dispatches on its
 * target to private helpers. Opening the camera goes through openCamera, which hands an
 * OpenCameraClosure to PermissionAspect. openCameraBody is reached when the aspect proceeds. The
 * join point static part and the annotation it uses are cached in static fields, set up by the
 * static initializer.
 */
package com.taobao.tdvideo.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.hujiang.permissiondispatcher.NeedPermission;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.before.myclass.ClassDetailActivity;
import com.taobao.tdvideo.core.aliweex.event.WeexEventManager;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.AndroidUtils;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.event.MainEvent;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * weex App的基本信息
 **/

public class AppInfoModule extends WXModule {
    /**
     * Runs off the UI thread. The callback receives four Build fields under the keys board, brand,
     * device and model.
     */
    @JSMethod(uiThread = false)
    public void getPhoneInfo(JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("board", Build.BOARD);
        map.put("brand", Build.BRAND);
        map.put("device", Build.DEVICE);
        map.put("model", Build.MODEL);
        callback.invoke(map);
    }

    @JSMethod(uiThread = true)
    public void printLog(String content) {
        // The content is shown to the user as a short Toast rather than logged. Toast needs the UI
        // thread, which uiThread = true provides.
        Toast.makeText(mWXSDKInstance.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 公共方法，打开某个链接
     */
    @JSMethod(uiThread = true)
    public void openUrl(String url) {
        // Null or empty URLs are ignored. URLs that RouterHelper recognises as routes go to native
        // pages, and any other URL is opened as a web page.
        if (!TextUtils.isEmpty(url)) {
            Context context1 = mWXSDKInstance.getContext();
            if(RouterHelper.isRouteUrl(url)) {
                RouterHelper.route(context1,url);
            }else {
                RouterHelper.openWeb(context1, url);
            }
        }
    }

    /**
     * 公共方法调起本地页面，
     * 传进的参数有{"target", "action", "params"}
     *
     * create 创建新的界面，参数params
     */
    @JSMethod(uiThread = true)
    public void openWindow(String message, JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        try {
            // params is read twice: as a raw string that checkQuestionID re-parses, and as a
            // JSONObject for size checks and direct field reads. Example:
            // {"target":"Live","action":"create","params":{"liveId":"7"}} starts
            // LiveDetailActivity with id "7".
            JSONObject jsonObject = JSON.parseObject(message);
            String target = jsonObject.getString("target");
            String action = jsonObject.getString("action");
            String params = jsonObject.getString("params");
            JSONObject paramsJson = jsonObject.getJSONObject("params");

            // Only the create action is handled, and any other action does nothing. A missing
            // action or target makes this line throw NullPointerException, which the catch below
            // prints.
            if (action.equals("create")) {
                // ScanCode, Search and AskQuestion match case-sensitively. The later targets use
                // equalsIgnoreCase, so "live" also matches Live.
                if (target.equals("ScanCode")) {
                    openCamera(context,callback);
                } else if (target.equals("Search")) {
                    // Search routes to the search URL from OrangeManager and does not invoke the
                    // callback.
                    RouterHelper.route(context, OrangeManager.getSearchUrl(null));
                } else if (target.equals("AskQuestion")) {
                    // With non-empty params the request goes through checkQuestionID, which opens
                    // the ask screen for a replier when replierID is present. Without params, the
                    // ask screen opens with no replier.
                    if (paramsJson != null && paramsJson.size() > 0) {
                        checkQuestionID(context, params, callback);
                    } else {
                        GoToQuestActivity(context, null, callback);
                    }
                } else if (target.equals("QuestionDetail")) {
                    // With an empty params object nothing happens and the callback is not invoked.
                    if (paramsJson.size() > 0) {
                        checkQuestionID(context, params, callback);
                    }
                } else if (target.equalsIgnoreCase("Questions")) {
                    openWenDaoFeaturedQuestion(context, callback);
                } else if (target.equalsIgnoreCase("Repliers")) {
                    openWenDaoExcellentAnswers(context, callback);
                } else if (target.equalsIgnoreCase("ReplierDetail")) {
                    openAnswererProfile(paramsJson, context, callback);
                }else if(target.equalsIgnoreCase("ClassDetail")){
                    openClassDetail(paramsJson,context,callback);
                }else if(target.equalsIgnoreCase("Live")){
                    // Missing or empty params are ignored. This branch does not invoke the
                    // callback.
                    if (paramsJson!=null&&paramsJson.size()!=0){
                        String liveId = paramsJson.getString("liveId");
                        LiveDetailActivity.start(context,liveId);
                    }
                }
            }
        } catch (Exception e) {
            // Failures reaching this catch, including malformed JSON, are only printed. No
            // callback is sent from here.
            e.printStackTrace();
        }
    }

    /**
     * Returns without invoking the callback when params are absent or empty. Otherwise it starts
     * ClassDetailActivity with the courseId extra and reports success, or reports failed when
     * courseId is empty.
     */
    private void openClassDetail(JSONObject paramsJson, Context context, JSCallback callback) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            if(paramsJson == null || paramsJson.size() == 0){
                return;
            }
            String courserId = paramsJson.getString("courseId");
            if (!TextUtils.isEmpty(courserId)) {
                Intent intent = new Intent(context, ClassDetailActivity.class);
                intent.putExtra("courseId", courserId);
                context.startActivity(intent);
                map.put("result", "success");
            } else {
                map.put("result", "failed");
            }
            callback.invoke(map);
        }catch (Exception e){
            e.printStackTrace();
            // An exception thrown while starting the activity still answers the callback with
            // failed.
            map.put("result", "failed");
            callback.invoke(map);
        }
    }

    /**
     * Follows the same pattern as openClassDetail, but is keyed on replierID and opens
     * AnswererProfileActivity.
     */
    private void openAnswererProfile(JSONObject paramsJson, Context context, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        try {
            if(paramsJson == null || paramsJson.size() == 0){
                return;
            }
            String replierID = paramsJson.getString("replierID");
            if (!TextUtils.isEmpty(replierID)) {
                AnswererProfileActivity.start(context, replierID);
                map.put("result", "success");
            } else {
                map.put("result", "failed");
            }
            callback.invoke(map);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("result", "failed");
            callback.invoke(map);
        }
    }

    // 经由权限切面调用，授权后执行openCameraBody
    @NeedPermission(permissions = Manifest.permission.CAMERA)
    private void openCamera(Context context, JSCallback callback){
        try {
            // Builds the AspectJ join point for this call from the cached static part, with this
            // as both this and target, plus the two arguments.
            JoinPoint joinPoint = Factory.makeJP(openCameraStaticPart, this, this, context, callback);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // Order matters: OpenCameraClosure.run reads module, context, callback and join point
            // from indexes 0 to 3 in exactly this order.
            Object[] state = {this, context, callback, joinPoint};
            // linkClosureAndJoinPoint ties the closure to the join point, so that the aspect's
            // proceed() runs the closure.
            ProceedingJoinPoint proceedingJoinPoint = new OpenCameraClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = openCameraAnnotation;
            // The NeedPermission annotation is looked up by reflection on first use and cached in
            // openCameraAnnotation. Later calls reuse the cached value.
            if (annotation == null) {
                annotation = AppInfoModule.class.getDeclaredMethod("openCamera", Context.class, JSCallback.class)
                        .getAnnotation(NeedPermission.class);
                openCameraAnnotation = annotation;
            }
            // The aspect decides from the annotation's permissions whether to proceed.
            // openCameraBody is reached through the closure when it does.
            aspect.aroundNeedPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any checked Throwable from the aspect escape this method without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Reports success as soon as CameraActivity is started, not when scanning finishes.
     */
    static final void openCameraBody(AppInfoModule module, Context context, JSCallback callback,
            JoinPoint joinPoint) {
        context.startActivity(new Intent(context, CameraActivity.class));
        Map<String, String> map = new HashMap<>();
        map.put("result", "success");
        callback.invoke(map);
    }

    /**
     * Re-parses the params string. A non-empty replierID takes precedence and opens the ask screen
     * for that replier; otherwise a non-empty questionID opens the question detail. If neither is
     * set, or parsing throws, nothing opens and the callback is not invoked.
     */
    private void checkQuestionID(Context context, String message, JSCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            String replierID = jsonObject.getString("replierID");
            String questionID = jsonObject.getString("questionID");
            if (!TextUtils.isEmpty(replierID)) {
                GoToQuestActivity(context, jsonObject, callback);
            } else if (!TextUtils.isEmpty(questionID)) {
                GoToReplyDetailActivity(context, questionID, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When the user is logged in, the ask screen opens only once AnyHttpManagerCompat's check runs
     * the Runnable, yet success is reported immediately. When logged out, a login flow starts and
     * the callback gets failed; this method does not reopen the ask screen after login.
     */
    private void GoToQuestActivity(final Context context, final JSONObject jsonObject, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        if (UserLogin.isLogin()) {
            // The cast requires the instance context to be an Activity. Any other context throws
            // ClassCastException here.
            AnyHttpManagerCompat.checkQuestionAskState((Activity) context, new Runnable() {
                @Override
                public void run() {
                    // Without a replier (no params) the ask screen opens for a general question.
                    if (jsonObject == null) {
                        context.startActivity(new Intent(context, QuestionActivity.class));
                    } else {
                        QuestionActivity.start(context, jsonObject);
                    }
                }
            });
            map.put("result", "success");
        } else {
            LoginAndGoActivity();
            map.put("result", "failed");
        }
        callback.invoke(map);
    }

    /**
     * The questionID string is passed on together with the stored userrole preference. When
     * Utils.isAvailable() is false nothing opens and the callback is not invoked.
     */
    private void GoToReplyDetailActivity(Context context, String jsonObject, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        if (Utils.isAvailable()) {
            QuestionDetailActivity.start(context, jsonObject, SPHelper.getInt("userrole"));
            map.put("result", "success");
            callback.invoke(map);
        }
    }

    private void openWenDaoFeaturedQuestion(Context context, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Posts MainEvent(0) for EventBus subscribers and answers success. It then finishes the
        // calling Activity unless that Activity is MainActivity, so a MainActivity host is kept
        // open.
        EventBus.getDefault().post(new MainEvent(0));
        map.put("result", "success");
        callback.invoke(map);
        if (!(context instanceof MainActivity) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void openWenDaoExcellentAnswers(Context context, JSCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Same flow as openWenDaoFeaturedQuestion, but posts MainEvent(1).
        EventBus.getDefault().post(new MainEvent(1));
        map.put("result", "success");
        callback.invoke(map);

        if (!(context instanceof MainActivity) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    /**
     * After a successful login, posts LoginModel(true) on the EventBus. Failure and cancel use
     * only CustomLoginCallBack's own handling.
     */
    private void LoginAndGoActivity() {
        UserLogin.login(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new LoginModel(true));
            }
        });
    }
    @JSMethod(uiThread = false)
    public void showLog(String content) {
        Log.e("tdweex", content);
    }
    @JSMethod(uiThread = false)
    public void login(final JSCallback callback) {
        // Each login outcome writes its status into this shared map before invoking the callback.
        // A user who is already logged in gets success at once, with no login UI.
        final Map<String, String> map = new HashMap<>();
        if (!UserLogin.isLogin()) {
            UserLogin.login(new CustomLoginCallBack() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    map.put("login", "success");
                    callback.invoke(map);
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    map.put("login", "failed");
                    callback.invoke(map);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    map.put("login", "cancel");
                    callback.invoke(map);
                }
            });
        } else {
            map.put("login", "success");
            callback.invoke(map);
        }
    }
    @JSMethod(uiThread = false)
    public void getUserInfo(JSCallback callback) {
        // isLogin is sent as the string "true" or "false". Nick and userId are read from UserLogin
        // whatever the login state.
        Map<String, String> map = new HashMap<>();
        if (UserLogin.isLogin()) {
            map.put("isLogin", "true");
        }else {
            map.put("isLogin", "false");
        }
        //用户昵称
        map.put("userNick", UserLogin.getNick());
        //淘宝userId
        map.put("userId", UserLogin.getUserId());
        callback.invoke(map);
    }
    @JSMethod(uiThread = false)
    public void getDeviceInfo(JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Every value is a string, and type "1" marks an Android device. Width and height are
        // measured by ScreenUtils at call time.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");//类型为1代表为安卓手机
        map.put("osVersion", AndroidUtils.getOsVersion());//版本号
        map.put("osApi", AndroidUtils.getOsApi());//sdk版本号
        map.put("imei", AndroidUtils.getImei(context));//设备信息
        map.put("versionCode", AndroidUtils.getVersionCode(context));//应用版本号
        map.put("versionName", AndroidUtils.getVersionName(context));//应用版本名称
        map.put("deviceWidth", String.valueOf(ScreenUtils.getScreenWidth(context)));//设备宽度
        map.put("deviceHeight", String.valueOf(ScreenUtils.getScreenHeight(context)));//设备高度
        map.put("xinghao", AndroidUtils.getModel());//设备型号
        map.put("changjia", AndroidUtils.getManufacturer());//设备生成商
        callback.invoke(map);
    }

    /**
     * Static part describing the openCamera execution. It is built once by initStaticParts and
     * shared by every openCamera call.
     */
    private static JoinPoint.StaticPart openCameraStaticPart;
    /**
     * Cache of openCamera's NeedPermission annotation, filled on first use.
     */
    private static Annotation openCameraAnnotation;
    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // The factory records the source name and class. The signature strings must match
        // openCamera's declared parameters (Context, JSCallback) and names.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AppInfoModule.java",AppInfoModule.class);
        openCameraStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("2","openCamera","com.taobao.tdvideo.weex.module.AppInfoModule","android.content.Context:com.taobao.weex.bridge.JSCallback","context:callback","","void"),229);
    }
    @JSMethod(uiThread = false)
    public void refresh() {
        // Posts a WeexEvent of type 0 with hook set, targeted at this instance's id, for EventBus
        // subscribers to act on.
        WeexEvent weexEvent = new WeexEvent();
        weexEvent.setTarget(mWXSDKInstance.getInstanceId());
        weexEvent.setType(0);
        weexEvent.setHook(true);
        EventBus.getDefault().post(weexEvent);
    }
    @JSMethod(uiThread = true)
    public void shareView(String title, String content, String imageUrl, String url, JSCallback callback) {
        ShareModel model = new ShareModel();
        model.title = title;
        model.text = content;

        // Link = host (the OrangeManager value, or a default when null), plus "/tms-coreserver"
        // when the env_index_key preference is 2, plus url. Example: host "H", env 2 and url "/x"
        // give "H/tms-coreserver/x".
        String host = OrangeManager.getShareHost();
        if (host == null) {
            host = "https://market.m.taobao.com/";
        }

        StringBuilder stringBuilder = new StringBuilder(host);
        if (SPHelper.getInt("env_index_key") == 2) {
            stringBuilder.append("/tms-coreserver");
        }
        model.imageUrl = imageUrl;
        model.link = stringBuilder.append(url).toString();
        ShareUtil.show(mWXSDKInstance.getContext(), model);
        // The callback is optional. It receives null once ShareUtil.show has been called.
        if (callback != null) {
            callback.invoke(null);
        }
    }
    @JSMethod(uiThread = true)
    public void onBackPressed() {
        Context context = mWXSDKInstance.getContext();
        // Contexts that are not an Activity are ignored.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
    @JSMethod(uiThread = true)
    public void hideSoftInput() {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            InputMethodUtils.hideSoftInput((Activity) context);
        }
    }
    @JSMethod(uiThread = true)
    public void openClassDetail(String courseId) {
        // The course URL goes through openUrl. It opens as a native route if RouterHelper
        // recognises it, and otherwise as a web page.
        openUrl("https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + courseId);
    }
    @JSMethod(uiThread = true)
    public void getDeviceScale(JSCallback callback) {
        callback.invoke(DisplayUtils.scale);
    }
    @JSMethod(uiThread = true)
    public void reload() {
        // Broadcasts the INSTANCE_RELOAD action. Whatever receiver is registered for that action
        // handles the reload.
        mWXSDKInstance.getContext().sendBroadcast(new Intent("INSTANCE_RELOAD"));
    }
    @JSMethod(uiThread = true)
    public void registerNotification(JSONObject message) {
        // Stores the message with WeexEventManager under this instance's id. Null messages or a
        // missing instance are ignored.
        if (message != null) {
            if(mWXSDKInstance != null) {
                WeexEventManager.getInstance().addEvent(mWXSDKInstance.getInstanceId(), message);
            }
        }
    }
    @JSMethod(uiThread = true)
    public void postNotification(JSONObject message) {
        // Type 1 becomes an app-wide login event and type 2 a logout event. Any other type is
        // delivered through WeexEventManager. A null event from createEvent is only logged.
        WeexEvent weexEvent = WeexEventManager.createEvent(mWXSDKInstance.getInstanceId(), message);
        if (weexEvent == null) {
            LogUtils.log("postNotification", "weex事件不为空");
        } else {
            if (1 == weexEvent.getType()) {
                EventBus.getDefault().post(new LoginModel(true));
            } else if (2 == weexEvent.getType()) {
                EventBus.getDefault().post(new LogoutEventModel(true));
            } else {
                WeexEventManager.getInstance().postEvent(weexEvent);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void statusBarHeight(JSCallback callback) {
        if (callback != null) {
            callback.invoke(DisplayUtils.statusBarHeight);
        }
    }
    @JSMethod(uiThread = true)
    public void androidBarHeight(JSCallback callback) {
        // Values are numbers rather than strings: scale, status bar height (sbh), navigation bar
        // height (nbh) and the stored screen size.
        Map<String, Object> map = new HashMap<>();
        map.put("scale", DisplayUtils.scale);
        map.put("sbh", DisplayUtils.statusBarHeight);
        map.put("nbh", AndroidUtils.getNavigationBarHeight(mWXSDKInstance.getContext()));
        map.put("width", DisplayUtils.screenWidth);
        map.put("height", DisplayUtils.screenHeight);
        callback.invoke(map);
    }
    /**
     *保存屏幕不息屏，open不为1时取消屏幕常亮
     */
    @JSMethod(uiThread = true)
    public void keepScreenOnLight(JSONObject message){
        if (message!=null){
            // open = 1 turns keep-screen-on on. Any other value turns it off, including a missing
            // key, which getIntValue reads as 0.
            int keepLight=message.getIntValue("open");
            if (mWXSDKInstance!=null&&mWXSDKInstance.getContext() instanceof Activity){
                if (keepLight==1){
                    ((Activity) mWXSDKInstance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else {
                    ((Activity) mWXSDKInstance.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    // 不包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...) to end their control
        // flow.
        throw (T) thrown;
    }
}
