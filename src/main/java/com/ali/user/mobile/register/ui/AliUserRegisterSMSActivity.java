/*
 * Drives the SMS-code step of phone registration on top of SMSBizActivity. onCreate is routed
 * through PermissionAspect's around advice: it builds a join point and an OnCreateClosure, and the
 * closure calls back into onCreateBody for the real setup. afterSendSms updates the screen on the
 * main thread and reports to the callback. afterVerifySms opens the password page or a web
 * registration page, or shows a toast, depending on actionType. The registration token survives
 * recreation through the saved instance state.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.rpc.register.model.RegisterReturnValue;
import com.taobao.tdvideo.R;
import com.ali.user.mobile.sms.ui.SMSBizActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.Properties;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @brief 短信注册activity
 */
public class AliUserRegisterSMSActivity extends SMSBizActivity {
	// onCreate 的切点信息
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	protected AUTitleBar mRegisterTitle;

	static {
		// Runs once at class load, so the static join point exists before any onCreate call uses
		// it.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AliUserRegisterSMSActivity.java", AliUserRegisterSMSActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 42);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		    // The state array order (activity, bundle, join point) must match the indices
		    // OnCreateClosure.run reads back.
		    JoinPoint point=Factory.makeJP(onCreateJoinPoint, this, this,savedInstanceState);
	        PermissionAspect.aspectOf().aroundActivityOnCreate(new OnCreateClosure(new Object[]{this,savedInstanceState,point}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// The "throw" in front only tells the compiler this line never completes normally,
			// since rethrow always throws.
			throw rethrow(thrown);
		}
	}
	
	
	/**
	 * Holds the actual onCreate work; it is static and takes the activity as a parameter so the
	 * closure can invoke it.
	 */
	static final void onCreateBody(AliUserRegisterSMSActivity object,Bundle savedInstanceState,JoinPoint rtpFinger){
	    // Set before the superclass onCreate runs, so that call already sees the activity as a
	    // login observer.
	    object.isLoginObserver = true;
        object.superOnCreate(savedInstanceState);
        object.mRegisterTitle = (AUTitleBar) object.findViewById(R.id.smssend_title);
        object.mRegisterTitle.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            }
        });
        object.initBackTitle();
		
	}

	@Override
	protected void onResume() {
		// Page tracking starts before super.onResume and ends in onPause before super.onPause.
		UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_InputPhoneMsg");
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
		super.onPause();
		
	}

	private void initBackTitle() {
    	mRegisterTitle.setBackButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
		
	}

	@Override
	protected String getType() {
		return "register";
	}

	@Override
	protected void afterSendSms(final MtopRegisterCheckMobileResponseData smsGwRes, final SendResultCallback resultCallback) {
		
		// The code below touches the dialog, views and toasts, so it is posted to the main thread.
		MainThreadExecutor.execute(new Runnable(){

			@Override
			public void run() {
				dismissProgressDialog();
				Properties p = new Properties();
				if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())){
					p.setProperty("appName",DataProviderFactory.getDataProvider().getAppkey() );
				}
				// Ends the SMS send timing event, adding the app key only when one is set.
				TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", p);
				
				// Only an exact "SUCCESS" enables the code box; a null response goes down the
				// failure path with no toast and an empty error code.
				if (smsGwRes != null && StringUtil.equals(smsGwRes.actionType, "SUCCESS")) {
					mCheckCodeInputBox.setEnabled(true);
					
					
					resultCallback.onSuccess();
				} else {
					if(smsGwRes != null){
						toast(smsGwRes.message, 3000);
					}
					
					mCheckCodeInputBox.setEnabled(false);
					
					Properties prop = new Properties();
					try {
						
						prop.setProperty("phone", (mobileNo == null)?"":mobileNo);
						prop.setProperty("errorCode", (smsGwRes == null)?"":String.valueOf(smsGwRes.code));
						if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())){
							prop.setProperty("appName",DataProviderFactory.getDataProvider().getAppkey() );
						}
						
						TBS.Ext.commitEvent("Event_PhoneMsgGetFail", prop);
						resultCallback.onFail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}});
	}

	@Override
	protected void afterVerifySms(MtopRegisterCheckSMSResponseData smsResData) {
		dismissProgressDialog();
		// A null response only closes the progress dialog: no event is logged and no page opens.
		if (smsResData != null) {
			Properties p = new Properties();
            String appkey = DataProviderFactory.getDataProvider().getAppkey();
            if (!TextUtils.isEmpty(appkey)) {
                p.setProperty("appName", appkey);
            }
            TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", p);
			if (StringUtil.equals(smsResData.actionType, "SUCCESS")) { // 跳到设置密码页面
				AppMonitor.Alarm.commitSuccess("Page_RegSmsVerify", "regSmsVerify");
				Properties properties = new Properties();
				properties.setProperty("phone", (mobileNo == null)?"":mobileNo);

				TBS.Ext.commitEvent("Event_RegPhoneAuthSuccess", properties);
				// Forwards mToken and the phone number, with opendialog set to false.
				goSetPasswordActivity(mToken);
			} else { // H5 时跳邮箱注册页面
				Properties p2 = new Properties();
				p2.setProperty("phone", (mobileNo == null)?"":mobileNo);
				p2.setProperty("errorCode", String.valueOf(smsResData.code));
				if (!TextUtils.isEmpty(appkey)) {
					p2.setProperty("appName", appkey);
				}
				TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", p2);
				AppMonitor.Alarm.commitFail("Page_RegSmsVerify", "regSmsVerify", String.valueOf(smsResData.code),
						smsResData.message == null ? "" : smsResData.message);
				// "H5" opens a web registration page whose address comes from the response's
				// returnValue; "TOAST" and any other type just show the message.
				if (StringUtil.equals(smsResData.actionType, "H5")) {
					TBS.Ext.commitEvent("Event_PhoneExist", p2);
					goEmailRegisterActivity(mToken, ((RegisterReturnValue) smsResData.returnValue).url);
				} else if (StringUtil.equals(smsResData.actionType, "TOAST")) {
					toast(smsResData.message, 3000);
				} else {
					toast(smsResData.message, 3000);
				}
			}
		}
	}

	/**
	 * 跳到密码设置页面
	 * 
	 * @param token 注册 token
	 */
	private void goSetPasswordActivity(String token) {
		Intent intent = new Intent(this, AliUserRegisterSetLoginPassword.class);
		intent.putExtra("token", token);
		intent.putExtra("opendialog", false);
		intent.putExtra("mobileno", mobileNo);
		startActivity(intent);

	}

	/**
	 * 跳到邮箱注册页面
	 * 
	 * @param mobilephone 注册 token
	 * @param url
	 */
	private void goEmailRegisterActivity(String mobilephone, String url) {
		// The URL goes in a Bundle under "UrlKey", and the argument received as mobilephone is
		// stored under the "token" extra.
		Intent intent = new Intent(this, AliUserRegisterWebview.class);
		Bundle bundle = new Bundle();
		bundle.putString("UrlKey", url);
		intent.putExtras(bundle);
		intent.putExtra("token", mobilephone);
		intent.putExtra("mobileno", mobileNo);
		startActivity(intent);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != mToken) {
			outState.putSerializable("aliusersdk_register_token", mToken);
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (null != savedInstanceState) {
			mToken = savedInstanceState.getString("aliusersdk_register_token");
		}
	}

	// 不声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged
		// without a throws clause.
		throw (T) thrown;
	}
	
	private void superOnCreate(Bundle savedInstanceState){
		// Needed because the static onCreateBody cannot call super.onCreate itself.
		super.onCreate(savedInstanceState);
	}
}
