/* Stand-in for the account SDK's SMS screen (not served by any registry): a mobile number field
 * with a send button, a code field with a next button, under the title bar (id smssend_title).
 * Subclasses get the answers through afterSendSms / afterVerifySms. There is no account server in
 * this build, so both requests answer null (no response). */
package com.ali.user.mobile.sms.ui;

import android.os.Bundle;
import android.view.View;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.taobao.tdvideo.R;

public abstract class SMSBizActivity extends BaseActivity {
    /** The number the code was sent to. */
    protected String mobileNo;
    /** The token of this registration. */
    protected String mToken;
    protected AUInputBox mMobileInputBox;
    protected AUInputBox mCheckCodeInputBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliuser_sms_register);
        mMobileInputBox = (AUInputBox) findViewById(R.id.smssend_mobile);
        mCheckCodeInputBox = (AUInputBox) findViewById(R.id.smssend_checkcode);
        findViewById(R.id.smssend_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        findViewById(R.id.smssend_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifySms();
            }
        });
    }

    private void sendSms() {
        mobileNo = mMobileInputBox.getEtContent().getText().toString().trim();
        showProgress("");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                afterSendSms(null, new SendResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });
    }

    private void verifySms() {
        showProgress("");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        afterVerifySms(null);
                    }
                });
            }
        });
    }

    /** The kind of SMS, e.g. "register". */
    protected abstract String getType();

    /** Called on a worker thread with the server's answer to sending the code. */
    protected abstract void afterSendSms(MtopRegisterCheckMobileResponseData response, SendResultCallback callback);

    /** Called on the main thread with the server's answer to checking the code. */
    protected abstract void afterVerifySms(MtopRegisterCheckSMSResponseData response);
}
