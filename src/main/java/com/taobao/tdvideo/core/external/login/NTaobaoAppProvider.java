/*
 * Login app provider whose constructor sets the inherited flags, enabling the SSO guide and the
 * password guide and turning off enterprise registration, the other SSO guide and the extra login
 * button; its two overrides answer cookie-refresh questions with constants.
 */
package com.taobao.tdvideo.core.external.login;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {


    public NTaobaoAppProvider(){
        this.refreshCookieDegrade = false;
        this.site = 3;
        this.needEnterPriseRegister = false;
        this.isTaobaoApp = false;
        this.needAlipaySsoGuide = false;
        this.needTaobaoSsoGuide = true;
        this.needPwdGuide = true;
        this.alipaySsoDesKey = "authlogin_tbsdk_android_aes128";
        this.guideAppName = "aliuser_sso_hema";
        this.guideBackground = "ali_user_sso_guide_bg";
        this.guidePwdLoginResource = "ali_user_sso_account_login";
        this.guideCloseResource = "ali_user_sso_close";
        this.needAlipayLoginBtn = false;


    }


    @Override
    public boolean isRefreshCookiesDegrade() {
        return false;
    }

    /**
     * 自动登录时不刷新 cookie
     */
    @Override
    public boolean isForbiddenRefreshCookieInAutoLogin() {
        return true;
    }


}
