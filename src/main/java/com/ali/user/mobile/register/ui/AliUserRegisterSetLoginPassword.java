/*
 * Activity screen in the registration flow where the user enters a password that is sent, with a
 * registration token taken from the launching intent, to the registration service. onCreate goes
 * through the permission aspect's around advice, whose closure calls onCreateAroundBody; that
 * method inflates the layout, binds the views, then runs afterViews and init in that order. The
 * confirm button runs doRegister on a background thread, and doRegister posts the result to
 * afterDoRegister on the main thread. afterDoRegister either moves on to a web page or the login
 * screen, or reports the failure and shows the server message. The token is kept across recreation
 * through saved instance state, and the back key and the title back button share exitDialog.
 */
package com.ali.user.mobile.register.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.login.biz.UTLoginFromEnum;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterResponseData;
import com.ali.user.mobile.rpc.register.model.RegisterResult;
import com.taobao.tdvideo.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.analytics.utils.MapUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AliUserRegisterSetLoginPassword extends BaseActivity implements View.OnClickListener {

    public static final String PAGE_NAME = "P_reg_setinfo";
    protected AUTitleBar mRegisterTitle;
    protected WebView mWebview;
    protected LinearLayout mSetPWView;
    protected AUInputBox mPaymentPasswordInputBox;
    protected Button mConfirmSettingBtn;
    protected EditText mPaymentPasswordInput;
    /**
     * Read from the "token" intent extra and sent with the password in doRegister; also saved and
     * restored across recreation.
     */
    protected String mToken;
    /**
     * Read from the "mobileno" extra; null or empty selects the email-registration source in
     * getUTFrom, and otherwise it is the account prefilled by goLogin.
     */
    protected String mobileNo;
    protected UserRegisterService mService;

    /**
     * Set from the "opendialog" extra in init; when true, leaving the screen asks for confirmation
     * first.
     */
    private boolean mIsDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The actual onCreate body runs through the permission aspect
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            // The closure carries this, the saved-state bundle and the join point; its run method
            // passes them to onCreateAroundBody.
            PermissionAspect.aspectOf().aroundActivityOnCreate(new AliUserRegisterSetLoginPasswordOnCreateClosure(
                    new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets the caught Throwable propagate as it is, checked or not, even though
            // onCreate declares no throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Must run after afterSetContentView binds the views, and before init, because initRDS in init
     * uses the mPaymentPasswordInput field set here.
     */
    private void afterViews() {
        // 获取token信息
        mToken = getIntent().getStringExtra("token");
        mobileNo = getIntent().getStringExtra("mobileno");
        mPaymentPasswordInput = mPaymentPasswordInputBox.getEtContent();

        mConfirmSettingBtn.setOnClickListener(this);

        mRegisterTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, WebViewActivity.class);

                intent.putExtra("UrlKey", "https://ihelp.shop.example/pocket/visitorServicePortal.htm?from=n_registration_inputpassword");

                startActivity(intent);
            }
        });
        initViewChains();
        showInputMethodPannel(mPaymentPasswordInput);
    }

    /**
     * Registers the checker as a text watcher on the password field, with the confirm button as
     * the view whose enabled state it controls.
     */
    private void initViewChains() {
        EditTextHasNullChecker editTextHasNullChecker = new EditTextHasNullChecker();
        editTextHasNullChecker.addNeedEnabledButton(mConfirmSettingBtn);
        editTextHasNullChecker.addNeedCheckView(mPaymentPasswordInput);
        mPaymentPasswordInput.addTextChangedListener(editTextHasNullChecker);
    }

    @Override
    protected void onResume() {
        // Paired with pageDisAppear in onPause so the page is reported as visible only between
        // resume and pause.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_SetPwd");
        super.onResume();
    }

    @Override
    protected void onPause() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        // Starts timing "Event_RegCost"; the matching event is sent by sendUT in afterDoRegister,
        // and only when the result is non-null.
        TBS.Page.buttonClicked("Button_next");
        TBS.Ext.commitEventBegin("Event_RegCost", null);
        TBS.Ext.commitEvent("Page_SetPwd", 2101, "Page_SetPwd-Button_Next");

        // The registration call blocks, so it runs off the main thread; doRegister posts all its
        // UI changes back to the main thread.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                doRegister();
            }
        });

    }

    protected void init() {
        mIsDialog = getIntent().getBooleanExtra("opendialog", false);
        mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog();

            }
        });

        // initRDS reads mPaymentPasswordInput, which afterViews has already set by this point.
        initRDS();

        mWebview.loadUrl("http://www.shop.example/go/rgn/member/logo-android.php");
        // A color of 0 makes the web view background fully transparent.
        mWebview.setBackgroundColor(0);
    }

    /**
     * Registers the password field and the confirm button with the security guard wrapper under
     * this page name, as controls "rs_pwd" and "rs_finish".
     */
    private void initRDS() {
        SecurityGuardManagerWraper.initPage(AliUserRegisterSetLoginPassword.PAGE_NAME);
        SecurityGuardManagerWraper.onKeyPwdDown(mPaymentPasswordInput, AliUserRegisterSetLoginPassword.PAGE_NAME, "rs_pwd");
        SecurityGuardManagerWraper.onFocusChange(mPaymentPasswordInput, AliUserRegisterSetLoginPassword.PAGE_NAME, "rs_pwd");
        SecurityGuardManagerWraper.onControlClick(AliUserRegisterSetLoginPassword.PAGE_NAME, "rs_pwd");

        SecurityGuardManagerWraper.onFocusChange(mConfirmSettingBtn, AliUserRegisterSetLoginPassword.PAGE_NAME, "rs_finish");
        SecurityGuardManagerWraper.onControlClick(AliUserRegisterSetLoginPassword.PAGE_NAME, "rs_finish");
    }

    /**
     * With a null loginString the login screen opens without a prefilled account and without the
     * "from_register" flag; CLEAR_TOP plus SINGLE_TOP reuses a login activity already in the back
     * stack.
     */
    private void goLogin(String loginString) {
        Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, UserLoginActivity.class);
        LoginParam loginParam = new LoginParam();
        if (loginString != null) {
            loginParam.loginAccount = loginString;
            intent.putExtra("key_loginParam", JSON.toJSONString(loginParam));
            intent.putExtra("from_register", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Adds hasNext=true to the URL and passes the token and the "nick" flag as extras to the
     * registration web view.
     */
    private void goNickActivity(String token, String url, boolean jump) {
        Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, AliUserRegisterWebview.class);
        Bundle bundle = new Bundle();
        bundle.putString("UrlKey", appendQuery(url, "hasNext", "true"));
        intent.putExtras(bundle);
        intent.putExtra("token", token);
        intent.putExtra("nick", jump);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Adds one encoded parameter, joining with '?' or '&' as needed; for example "page" gives
     * "page?hasNext=true", "page?a=1" gives "page?a=1&hasNext=true", and "page?" gives
     * "page?hasNext=true". The url must be non-null and non-empty.
     */
    public String appendQuery(String url, String parameter, String value) {
        StringBuilder sb = new StringBuilder(url);
        char lastChar = getLastChar(url);
        // 如果已经有?或者&则去跳过
        if (('?' != lastChar) && ('&' != lastChar)) {
            if (url.contains("?")) {
                sb.append('&');
            } else {
                sb.append('?');
            }
        }
        try {
            sb.append(URLEncoder.encode(parameter, "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(value, "UTF-8"));
            // 不会出现这种情况
        } catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }

    private char getLastChar(String url) {
        // An empty url makes charAt(-1) throw StringIndexOutOfBoundsException.
        return url.charAt(url.length() - 1);
    }

    /**
     * Runs on a background thread. It shows progress and disables the button before the blocking
     * call. On success it posts afterDoRegister; on any exception it re-enables the button and
     * hands the exception to SDKExceptionHelper. The finally block also dismisses progress.
     */
    protected void doRegister() {
        try {
            MainThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    showProgress("");
                    mConfirmSettingBtn.setEnabled(false);
                }
            });

            // Sends the token together with the current password text.
            final MtopRegisterResponseData tRegister = UserRegisterServiceImpl.getInstance().register(mToken, mPaymentPasswordInput.getText().toString());

            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    afterDoRegister(tRegister);
                }
            });
        } catch (RpcException exception) {
            dismissProgressDialog();

            MainThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    mConfirmSettingBtn.setEnabled(true);
                }
            });

            SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);

        } catch (Throwable exception) {
            dismissProgressDialog();

            MainThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    mConfirmSettingBtn.setEnabled(true);
                }
            });

            SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);
        } finally {
            dismissProgressDialog();
        }

    }

    private String getUTFrom() {
        // Only a null or empty mobileNo gives emailReg; any other value gives mobileReg.
        return TextUtils.isEmpty(mobileNo) ? UTLoginFromEnum.emailReg.name() : UTLoginFromEnum.mobileReg.name();
    }

    /**
     * Runs on the main thread. A null result only dismisses progress and re-enables the button. An
     * actionType of "H5" counts as success: it reports success, navigates, and then finishes this
     * screen. Any other actionType reports a failure with the code and toasts the message for 3000
     * ms.
     */
    protected void afterDoRegister(MtopRegisterResponseData mtopData) {
        dismissProgressDialog();

        mConfirmSettingBtn.setEnabled(true);

        if (mtopData != null) {
            Properties p = new Properties();
            p.setProperty("phone", mobileNo == null ? "" : mobileNo);
            p.setProperty("from", getUTFrom());
            sendUT(p, "Event_RegCost");
            if (StringUtil.equals("H5", mtopData.actionType)) {
                AppMonitor.Alarm.commitSuccess("Page_RegPassword", "regPassword");
                Properties p2 = new Properties();
                p2.setProperty("phone", mobileNo == null ? "" : mobileNo);
                p2.setProperty("from", getUTFrom());
                sendUT(p2, "Event_RegSuccess");

                // A non-empty activeUrl leads to the web view with an empty token and jump set to
                // true; otherwise the login screen opens with mobileNo.
                String jumAulr = mtopData.returnValue != null ? ((RegisterResult) mtopData.returnValue).activeUrl : null;
                if (mtopData.returnValue != null && jumAulr != null && jumAulr.length() > 0) {
                    goNickActivity("", jumAulr, true);
                } else {
                    goLogin(mobileNo);
                }
                this.finish();

            } else {
                try {
                    Properties p2 = new Properties();
                    p2.setProperty("errorCode", String.valueOf(mtopData.code));
                    p2.setProperty("phone", mobileNo == null ? "" : mobileNo);
                    p2.setProperty("from", getUTFrom());
                    TBS.Ext.commitEvent("Event_RegFailed", p2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppMonitor.Alarm.commitFail("Page_RegPassword", "regPassword", String.valueOf(mtopData.code), mtopData.message == null ? "" : mtopData.message);
                toast(mtopData.message, 3000);

            }

        }
    }

    /**
     * Converts the properties to a map and sends them as the arguments of a custom analytics event
     * named eventId.
     */
    private static void sendUT(Properties params, String eventId) {
        //构造事件Builder

        UTHitBuilders.UTCustomHitBuilder customBuilder = new UTHitBuilders.UTCustomHitBuilder(eventId);

        //设置扩展参数
        customBuilder.setProperties(MapUtils.convertPropertiesToMap(params));

        UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs for every key, but its result is ignored: back always returns true, and every
        // other key returns false.
        super.onKeyDown(keyCode, event);
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            // 点击返回按钮
            exitDialog();
        }
        return result;
    }

    /**
     * In dialog mode, "yes" goes to the registration screen and finishes this one, while "no" has
     * a null listener and does nothing more. Otherwise the screen finishes at once.
     */
    private void exitDialog() {
        if (mIsDialog) {
            this.alert("", getResources().getString(R.string.webview_back_msg), getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // 进入注册页
                        goRegister();
                        AliUserRegisterSetLoginPassword.this.finish();
                    }
                }, getResources().getString(R.string.no), null);
        } else {
            finish();
        }
    }

    private void goRegister() {
        Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, com.ali.user.mobile.register.ui.AliUserRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AliUserRegisterSetLoginPassword.this.startActivity(intent);
    }

    /**
     * The token is saved only when it is non-null; on restore, a bundle without it makes getString
     * return null, which clears mToken.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mToken != null) {
            bundle.putSerializable("aliusersdk_register_token", mToken);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            mToken = bundle.getString("aliusersdk_register_token");
        }
    }

    public AliUserRegisterSetLoginPassword() {
    }

    /**
     * Order matters: views are bound first, then afterViews wires them, then init reads the intent
     * flags and loads the web view.
     */
    private void afterSetContentView() {
        mRegisterTitle = (AUTitleBar)findViewById(R.id.titleBar);
        mWebview = (WebView)findViewById(R.id.accountForApps);
        mSetPWView = (LinearLayout)findViewById(R.id.set_layout);
        mPaymentPasswordInputBox = (AUInputBox)findViewById(R.id.payPasswordInput);
        mConfirmSettingBtn = (Button)findViewById(R.id.comfirmSetting);
        afterViews();
        init();
    }

    /**
     * Invoked by the closure. super.onCreate is outside the try, so its exceptions propagate. Any
     * exception from layout or setup is printed and swallowed, which leaves the screen partly set
     * up and skips the 2001 page event.
     */
    static final void onCreateAroundBody(AliUserRegisterSetLoginPassword aliUserRegisterSetLoginPassword, Bundle bundle, JoinPoint joinPoint) {
        aliUserRegisterSetLoginPassword.superOnCreate(bundle);
        try {
            aliUserRegisterSetLoginPassword.setContentView(R.layout.set_pay_password);
            aliUserRegisterSetLoginPassword.afterSetContentView();
            TBS.Ext.commitEvent("Page_SetPwd", 2001, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the static body access to the superclass onCreate.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The unchecked generic cast throws the given Throwable unchanged; the RuntimeException return
     * type lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AliUserRegisterSetLoginPassword.java", AliUserRegisterSetLoginPassword.class);
        // Builds the static part describing onCreate(Bundle), which onCreate passes to
        // Factory.makeJP.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword", "android.os.Bundle", "savedInstanceState", "", "void"), 71);
    }

    /**
     * This null initializer comes before the static block, so it runs first and initJoinPoints
     * then assigns the real value.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;


    static {
        initJoinPoints();
    }

}
