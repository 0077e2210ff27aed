/*
 * Custom full-screen login fragment that reuses the parent login view and adds a single-sign-on
 * entry. The SSO area is shown only when the data provider asks for the guide and a specific app
 * package is installed. Tapping its header launches SSO with device and app parameters read from
 * the data provider and AppInfo; UserLogin installs this class as the login fragment.
 */
package com.taobao.tdvideo.core.external.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.ui.TaobaoUserLoginFragment;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.external.utils.AppUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

public class MyTBLoginFragment extends TaobaoUserLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key/value pair is stored in the bundle handed to super.onCreateView; a null bundle
        // is replaced first so putString always has a target.
        String key_talbogu_page = "key_fragment_taobao";
        if (savedInstanceState == null){
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putString(key_talbogu_page, "fragment_mytblogin");

        View superView =  super.onCreateView(inflater, container, savedInstanceState);
        // Both conditions below must hold; if the guide is off or the package is missing, the
        // container is GONE and takes no layout space.
        View mSsoContainer = superView.findViewById(R.id.sso_container);

        // 需要淘宝 SSO 引导且已安装手淘时才展示
        if (DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                && AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
            mSsoContainer.setVisibility(View.VISIBLE);
        } else {
            mSsoContainer.setVisibility(View.GONE);
        }

        // Exceptions from ssoLogin are caught and printed here, so a failed launch leaves the
        // login screen open instead of ending the click with an exception.
        superView.findViewById(R.id.sso_head_container).setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                try {
                    ssoLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return superView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void ssoLogin() {
        // Each getter queries its source when SsoLogin calls it, not when this object is built, so
        // the values reflect the provider at that moment.
        ISsoRemoteParam param = new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getServerTime() {
                return "null";
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }

            @Override
            public  String getUmidToken(){
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public  String getAtlas(){
                // Returns "daily" only when the provider's environment equals the DEV login
                // environment; every other environment gets an empty string.
                return DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType() ? "daily" : "";
            }
        };

        SsoLogin.launchTao(getActivity(), param);
    }
}
