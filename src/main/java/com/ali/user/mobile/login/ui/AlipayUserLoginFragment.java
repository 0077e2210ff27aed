/*
 * Shows the account-and-password login screen on top of the shared login base class. onCreate
 * copies the JSON login parameters from the arguments into the inherited business object.
 * onCreateView gets a view and passes it to afterSetContentView, which binds the inherited widget
 * fields and then calls afterViews. Clicks go to the superclass first; this class adds switching
 * to the other login fragment and opening a help page.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.helper.FragmentHelper;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.WidgetExtension;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * @description 支付宝账号密码登录页面
 */
public class AlipayUserLoginFragment extends AliUserLoginFragment {
	/**
	 * Render start time in milliseconds, taken from the "startTime" argument or, when that is
	 * missing or not positive, from the clock at creation.
	 */
	public long mRenderStartTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
	}
	/**
	 * 
	 * 获取统一传递过来的参数
	 */
	private void initParams(){
		Bundle args = getArguments();
		if (args != null){
			// When the JSON string is null or empty, mLoginParam keeps its current value; if that
			// is null, isFromRegist is left untouched and registAccount becomes an empty string.
			String loginParam = (String)args.get("key_loginParam");
			if(!TextUtils.isEmpty(loginParam)){
			  mLoginParam = JSON.parseObject(loginParam, LoginParam.class);
			}
			if (mLoginParam != null){
				mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
			}
			mLoginBusiness.utFromRegist = args.getBoolean("ut_from_register");
			mLoginBusiness.registAccount = mLoginParam == null ? "" : mLoginParam.loginAccount;
			mRenderStartTime = args.getLong("startTime");
		}
		// A missing key reads as 0, and both that and a negative value fall back to the current
		// time.
		if (mRenderStartTime <= 0){
			mRenderStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String layoutName = null;
		// A layout name saved in the instance state replaces the default layout on recreation, but
		// only when the superclass returns no view of its own.
		if (savedInstanceState != null){
			layoutName = savedInstanceState.getString("key_fragment_alipay");
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view == null){
			try {
				if(StringUtil.isBlank(layoutName)){
					view = inflater.inflate(R.layout.alipayuser_login_fragment, container, false);
				}else{
					view = inflater.inflate(ResourceUtil.getLayoutId(layoutName), container, false);
				}
			} catch (Exception exeption) {
				// 布局加载失败时忽略
			}
		}
		// If inflation threw, view stays null and afterSetContentView returns at once, so the
		// fragment ends up with no view.
		afterSetContentView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		 UTAnalytics.a().e().c(getActivity());
		 UTAnalytics.a().e().a(getActivity(), "Page_Login2");
	}

	/**
	 * 设置layout之后执行
	 * @param view
	 */
	protected void afterSetContentView(View view) {
		if (view == null){
			return;
		}

		mViewContainers = view.findViewById(R.id.viewContainers);
		mLoginFindPwd = (TextView)view.findViewById(R.id.loginFindPwd);
		mLoginCheckCodeGetter = (AUCheckCodeGetter)view.findViewById(R.id.checkCodeGetter);
		mTitleBar = (AUTitleBar)view.findViewById(R.id.titlebar);
		mSwitchUserLogin = (TextView)view.findViewById(R.id.switchLogin);
		mAccountCompleteTextView = (AUAutoCompleteTextView)view.findViewById(R.id.userAccountInput);
		mRegistNewTV = (TextView)view.findViewById(R.id.registNewUser);
		mLoginButton = (Button)view.findViewById(R.id.loginButton);
		mPasswordInputBox = (AUPwdInputBox)view.findViewById(R.id.userPasswordInput);
		
		mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener() {
			@Override
			public void onPasswordVisible(boolean visible) {
				if(visible){
					UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-ShowPwd");
					UTAnalytics.a().e().a(builder.a());
				}
			}
		});
		
		// Called last so afterViews runs with every widget field already bound.
		afterViews();
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// Placed after super.afterViews so the base setup cannot show the register link again
		// afterwards.
		mRegistNewTV.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its view ids first; the branches below only add the switch link
		// and the title bar's right button.
		super.onClick(v);
		int viewId = v.getId();

		if (viewId == R.id.switchLogin){
			switchTaoFragment();
		}else if (viewId == R.id.title_bar_right_button){
			UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-Help");
			UTAnalytics.a().e().a(builder.a());
			
			String userName = getAccount();
			String url = "";
			// The account is percent-encoded, so "a b" becomes "a%20b"; with no account the
			// bizUserName parameter is left out.
			if (!TextUtils.isEmpty(userName)){
				url = "https://ihelp.shop.example/pocket/visitorServicePortal.htm?from=n_signin_alipay&bizUserName=" + Uri.encode(userName);
			}else{
				url = "https://ihelp.shop.example/pocket/visitorServicePortal.htm?from=n_signin_alipay";
			}
			Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
			intent.putExtra("UrlKey", url);
			startActivity(intent);
		}
	}

	/**
	 * 切换淘宝登录
	 */
	private void switchTaoFragment(){
		UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-ChooseTaobaoLogin");
		UTAnalytics.a().e().a(builder.a());
		
		// Hides this fragment, found by its tag, only when it is currently visible.
		Fragment f = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
		if (f != null && f.isVisible()){
			mFragmentManager.beginTransaction().hide(f).commit();
		}
		// A fully customized login fragment registered through WidgetExtension takes precedence
		// over the standard one.
		if(null != WidgetExtension.widgetExtension && null != WidgetExtension.widgetExtension.getFullyCustomizeLoginFragment()){
			FragmentHelper.switchTaobaoCustomFragment(mFragmentManager);
		}else{
			FragmentHelper.switchTaobaoFragment(mFragmentManager);
		}
	}

	@Override
	public LoginType getLoginType() {
		return LoginType.ALIPAY_ACCOUNT;
	}
	
	@Override
	public void onDestroy() {
		// Clearing the listener drops the anonymous callback that refers to this fragment; the
		// null check makes a second call harmless.
		if (mPasswordInputBox != null) {
			mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
			mPasswordInputBox = null;
		}
		super.onDestroy();
	}
}
