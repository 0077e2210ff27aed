/* Stand-in for the login SDK (not served by any registry): the host app's login options, which the
 * app's NTaobaoAppProvider sets, and the app key / ttid that Login.init hands over. */
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.IDataProvider;

public class DefaultTaobaoAppProvider implements IDataProvider {
    public boolean needSsoV2Login;
    public boolean needSsoV2LoginUI;
    public boolean needSsoLogin;
    public boolean refreshCookieDegrade;
    public int site;
    public boolean needEnterPriseRegister;
    public boolean isTaobaoApp;
    public boolean needAlipaySsoGuide;
    public boolean needTaobaoSsoGuide;
    public boolean needPwdGuide;
    public boolean needAlipayLoginBtn;
    public String alipaySsoDesKey;
    public String guideAppName;
    public String guideBackground;
    public String guidePwdLoginResource;
    public String guideCloseResource;

    private String appKey;
    private String ttid;

    public DefaultTaobaoAppProvider() {
    }

    public boolean isRefreshCookiesDegrade() {
        return refreshCookieDegrade;
    }

    public boolean isForbiddenRefreshCookieInAutoLogin() {
        return false;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public String getTTID() {
        return ttid;
    }

    @Override
    public boolean isNeedTaobaoSsoGuide() {
        return needTaobaoSsoGuide;
    }
}
