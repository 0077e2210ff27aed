/*
 * Configures the login library by setting fields of its default provider in the constructor and
 * overriding two cookie-refresh checks.
 */
package com.taobao.tdvideo.core.login;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * 自定义参数配置，更多参数配置可以参考{@link com.taobao.login4android.login.DefaultTaobaoAppProvider}
 */
public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
    /**
     * All values are set here, so they are fixed by the time UserLogin.initLogin passes this
     * provider to Login.init.
     */
    public NTaobaoAppProvider() {
        //是否Sso 登录
        needSsoV2Login = true;
        //是否优先使用 Sso 登录UI
        needSsoV2LoginUI=true;
        //是否需要使用SSO登陆(老的登录方式)
        needSsoLogin=false;
        //如果有登录场景，是否客户需要主动降级
        refreshCookieDegrade = false;
        //站点id
        site = 3;
        //是否需要激活企业账号
        needEnterPriseRegister =false;
        //是否优先使用淘宝客户端进行登录
        isTaobaoApp=false;
        //是否在支付宝SSO全部客户端时显示引导页
        needAlipaySsoGuide=false;
        //是否在淘宝SSO全部客户端时显示引导页
        needTaobaoSsoGuide=true;
        //是否显示密码登录引导
        needPwdGuide=true;
        //SSO登录用到的参数
        alipaySsoDesKey="authlogin_tbsdk_android_aes128";
        //引导页上面提示的app名
        guideAppName="aliuser_sso_hema";
        //登录方式选择页面背景图片
        guideBackground="ali_user_sso_guide_bg";
        //登录方式选择页面“用账号登录”的图标
        guidePwdLoginResource="ali_user_sso_account_login";
        //登录方式选择页面关闭按钮的图标
        guideCloseResource="ali_user_sso_close";
        //登录方式选择页面是否显示“用支付宝登录”的按钮
        needAlipayLoginBtn=false;
    }

    @Override
    public boolean isRefreshCookiesDegrade() {
        // Returns false no matter what the refreshCookieDegrade field above holds.
        return false;
    }

    //自动登录时禁止刷新cookie
    @Override
    public boolean isForbiddenRefreshCookieInAutoLogin(){
        // Returns true unconditionally, so automatic login never refreshes cookies.
        return true;
    }
}
