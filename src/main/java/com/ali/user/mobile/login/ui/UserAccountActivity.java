/*
 * Hosts the account login screen and places a login fragment in the loginContainer view. onCreate
 * is routed through PermissionAspect, whose closure calls back into onCreateAroundBody; that
 * method restores any saved LoginParam and then builds the fragment. openFragmentByAppId uses a
 * fully customized fragment class from AliUserLogin's appearance extensions when one is set, or
 * AccountFragment otherwise, adds it under the tag aliuser_account_login, and passes it intent
 * extras as arguments. onCreate and onNewIntent both call it, and onActivityResult forwards
 * results to the fragment under that tag while it is visible. A back press sends a local cancel
 * broadcast and finishes, and onDestroy sends a reset broadcast and drops references.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.common.init.SDKReport;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.tdvideo.R;
import com.alibaba.fastjson.JSON;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserAccountActivity extends BaseFragmentActivity {
    /**
     * Static description of the onCreate execution join point. It is built once by ajc$preClinit
     * from the static initializer and reused by every onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Action of the local broadcast that sendCancelBroadcast sends each time the activity is
     * destroyed.
     */
    public static final String RESET_LOGIN_STATUS = "NOTIFY_LOGIN_STATUS_RESET";
    private FragmentManager mFragmentManager;

    /**
     * Login parameters kept across recreation. onSaveInstanceState writes them as JSON under
     * KEY_LOGIN_PARAM, and onCreate and onRestoreInstanceState parse them back.
     */
    private LoginParam mLoginParam;
    private static final String KEY_LOGIN_PARAM = "aliuser_loginparam";
    /**
     * Time in milliseconds when fragment arguments were last built, also passed to the fragment as
     * startTime.
     */
    private long startTime;

    private static final String TAG = "UserAccountActivity"; 

    /**
     * Builds the StaticPart used by onCreate. It must run before any onCreate call, which is why
     * the static block below calls it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserAccountActivity.java", UserAccountActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.ali.user.mobile.login.ui.UserAccountActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"),
                33);
    }

    static {
        ajc$preClinit();
    }

    final void onCreateAroundBody(Bundle savedInstanceState, JoinPoint joinPoint) {
    	isLoginObserver = true;
        super.onCreate(savedInstanceState);

        //埋点
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this);
        // After the system reclaims the activity the field is empty, so the saved JSON is parsed
        // back. An empty string or bad JSON leaves mLoginParam unset.
        if(savedInstanceState != null){//activity被系统回收后，直接拿是空的
        	String loginparamStr = savedInstanceState.getString(KEY_LOGIN_PARAM);
        	if( ! TextUtils.isEmpty(loginparamStr)){
        		try {
					mLoginParam = JSON.parseObject(loginparamStr, LoginParam.class);
				} catch (Exception e) {
					// ignore
				}
        	}
        }

        // The fragment manager must be fetched before openFragmentByAppId, which uses it to find,
        // remove and add the login fragment.
        mFragmentManager = getSupportFragmentManager();

        openFragmentByAppId(getIntent());

        SDKReport.getInstance().reportAlipayInfo();

        // The transaction committed above is only scheduled, so the layout holding loginContainer
        // can be set here before the add runs.
        setContentView(R.layout.user_login_fragment);
    }

    /**
     * Builds the join point for this call and hands a closure over this, the bundle and the join
     * point to PermissionAspect.aroundActivityOnCreate, which runs the real body. Any Throwable is
     * rethrown unchanged through sneakyRethrow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            Object[] byJP2 = new Object[] {this, savedInstanceState, joinPoint };
            aspectOf.aroundActivityOnCreate(new UserAccountActivity$AjcClosure1(byJP2).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    /**
     * 确定要打开的登录fragment页面
     */
    private void openFragmentByAppId(Intent intent) {
        // If this is null, or its fully customized fragment class is null, the default
        // AccountFragment branch is used.
        LoginApprearanceExtensions impl = AliUserLogin.mAppreanceExtentions;

        //是否完全自定义了登录页
        if (impl != null && impl.getFullyCustomizeAccountFragment() != null) {
            // Instantiates the custom class by reflection. A class that is not a BaseFragment, or
            // that cannot be created, throws and is caught below, so no fragment is added.
            try {
                //自定义了
                BaseFragment fragment = (BaseFragment) impl.getFullyCustomizeAccountFragment().newInstance();

                //把自己的fragment从framework删掉，在下面的fragmentManager.beginTransaction().add
                Fragment myFragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
                // A fragment already under the tag, for example after onNewIntent or restored
                // state, is removed first, so only one login fragment sits in the container.
                if (myFragment != null) {
                    mFragmentManager.beginTransaction().remove(myFragment).commitAllowingStateLoss();
                }

                if(intent != null){
                	String loginParam = intent.getStringExtra("key_loginParam");
                	if(!TextUtils.isEmpty(loginParam)){
                		// Bad JSON throws here and reaches the outer catch, so in this branch the
                		// custom fragment is not added at all.
                		LoginParam loginParamObj = JSON.parseObject(loginParam, LoginParam.class);
                		if(loginParamObj != null){
                			Bundle bundle = new Bundle();
                			bundle.putBoolean("ut_from_register", intent.getBooleanExtra("ut_from_register", false));
                			startTime = System.currentTimeMillis();
                			bundle.putLong("startTime", startTime);
                			// The raw JSON string is stored, not the parsed object. Parsing only
                			// checks that the string yields a non-null LoginParam.
                			bundle.putSerializable("key_loginParam", loginParam);
                			fragment.setArguments(bundle);
                		}
                	}
                }

                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add(R.id.loginContainer, fragment, "aliuser_account_login").commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //默认实现
        	AccountFragment fragment = new AccountFragment();

            // Same remove-then-add order as the custom branch, under the same tag.
            Fragment myFragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
            if (myFragment != null) {
                mFragmentManager.beginTransaction().remove(myFragment).commitAllowingStateLoss();
            }

            // Unlike the custom branch, bad JSON is swallowed here and the fragment is still
            // added, just without arguments.
            if (intent != null) {
            	String loginParamStr = intent.getStringExtra("key_loginParam");
            	if(!TextUtils.isEmpty(loginParamStr)){
                	try {
                		LoginParam loginParam = JSON.parseObject(loginParamStr, LoginParam.class);
                		if(loginParam != null){
                			Bundle bundle = new Bundle();
                			bundle.putBoolean("ut_from_register", intent.getBooleanExtra("ut_from_register", false));
                			// startTime is reset each time an intent carries a valid login param,
                			// for example once from onCreate and again from onNewIntent.
                			startTime = System.currentTimeMillis();
                			bundle.putLong("startTime", startTime);
                			bundle.putString("key_loginParam", loginParamStr);
                			fragment.setArguments(bundle);
                		}
					} catch (Exception e) {
						//ignore
					}
            	}
            }

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(R.id.loginContainer, fragment, "aliuser_account_login").commitAllowingStateLoss();
        }
    }

    /**
     * Called from onDestroy. The logged result only says whether any local receiver matched the
     * action.
     */
    private void sendCancelBroadcast() {
        Intent intent = new Intent(RESET_LOGIN_STATUS);
        boolean sendResult = LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        TLogAdapter.i(TAG, "send RESET_LOGIN_STATUS, sendResult=" + sendResult);
    }

    /**
     * A failure in super.onStart is logged, and the activity finishes instead of crashing.
     */
    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Throwable tr) {
            tr.printStackTrace();
            this.finish();
        }
    }
 
    /**
     * Rebuilds the login fragment for an intent delivered to the existing instance, replacing the
     * fragment under the tag.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFragmentByAppId(intent);
    }
 
    /**
     * After the super call, results go only to the tagged login fragment and only while it is
     * visible; otherwise they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mFragmentManager.findFragmentByTag("aliuser_account_login");
        if (null != fragment && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores mLoginParam as JSON so onCreate or onRestoreInstanceState can rebuild it. Nothing is
     * written when it is null or fails to serialize.
     */
    public void onSaveInstanceState(Bundle b){
    	super.onSaveInstanceState(b);
    	if(mLoginParam != null){
    		try {
				b.putString(KEY_LOGIN_PARAM, JSON.toJSONString(mLoginParam));
			} catch (Exception e) {
				//ignore
			}
    	}
    }

    /**
     * Repeats the parse done in onCreate. A null bundle, an empty string or bad JSON leaves the
     * field unchanged.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState){
    	super.onRestoreInstanceState(savedInstanceState);
    	if(savedInstanceState == null){
    		return;
    	}
    	String loginparamStr = savedInstanceState.getString(KEY_LOGIN_PARAM);
    	if( ! TextUtils.isEmpty(loginparamStr)){
    		try {
				this.mLoginParam = JSON.parseObject(loginparamStr, LoginParam.class);
			} catch (Exception e) {
				//ignore
			}
    	}
    }

	/**
	 * Reports the page disappearing to analytics before super.onPause. Any throwable is only
	 * logged.
	 */
	protected void onPause(){
		try {
			//埋点
			UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
			super.onPause();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void onStop() {
		try {
			super.onStop();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts RESET_LOGIN_STATUS on every destroy, including the one after a back press, then
	 * clears the fragment manager and login param.
	 */
	@Override
	public void onDestroy() {
		try {
			//设置一个广播
			sendCancelBroadcast();
			mFragmentManager = null;
			this.mLoginParam = null;
			super.onDestroy();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    /**
     * Records the back button click, then cancels and finishes instead of calling
     * super.onBackPressed.
     */
    public void onBackPressed() {
		TBS.Page.buttonClicked("Button_back");
        finishCurrentAndNotify();
    }

    /**
     * 返回按钮的时候调用
     * 发送本地取消广播
     */
    public void finishCurrentAndNotify() {
        // The CANCEL broadcast goes out before finish. onDestroy later sends RESET_LOGIN_STATUS,
        // so a back press produces both broadcasts in that order.
        Intent intent = new Intent("com.ali.user.sdk.login.CANCEL");
        boolean sendResult = LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        this.dismissProgressDialog();
        TLogAdapter.d(TAG, "notify login cancle : LOGIN_NOTIFY_BIZ. sendResult="+sendResult);

        this.finish();
    }

public LoginParam getLoginParam() {
		return mLoginParam;
	}
	
	public void setLoginParam(LoginParam loginParam) {
		this.mLoginParam = loginParam;
	}

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave onCreate without a throws clause.
        // The method never returns; its RuntimeException return type only lets callers write throw
        // sneakyRethrow(th).
        throw (T) thrown;
    }
	
}
