/*
 * Default ILoginCallBack that UserLogin.initLogin registers for every login broadcast; on success
 * it copies the session into the network, statistics, crash-report and remote-config clients, and
 * on logout it blanks the user in statistics and crash reports.
 */
package com.taobao.tdvideo.core.external.login;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.TBS;

public class  LoginCallBack implements ILoginCallBack {

    @Override
    public void onSuccess() {
        // UserLogin.getSid, getNick and getUserId return "" when the session is invalid, so these
        // calls push empty values if the session is no longer valid when they run.
        AnyNetworkManager.getConfig().setNetworkMtopEcode(UserLogin.getEcode());
        AnyNetworkManager.getConfig().setNetworkMtopSid(UserLogin.getSid());
        TBS.updateUserAccount(UserLogin.getNick(), String.valueOf(UserLogin.getUserId()));
        MotuCrashReporter.getInstance().setUserNick(UserLogin.getNick());

        OrangeConfig.getInstance().setUserId(UserLogin.getUserId());
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLogout() {
        if (Login.checkSessionValid()){
            TBS.updateUserAccount("", "");
            MotuCrashReporter.getInstance().setUserNick("");
        }
    }

    @Override
    public void isInLogin() {
    }
}
