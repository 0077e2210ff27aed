/*
 * Activity that takes the result of a single sign-on request and closes itself once the login
 * ends. On creation it listens on local broadcasts for the login SDK's success, fail and
 * network-error actions. It then passes its launch intent, together with itself, to
 * SsoLogin.handleResultIntent, and onNewIntent does the same for later intents. As the
 * ILoginListener, onSuccess hands the returned extras to TBSsoLogin.login with app parameters and
 * finishes, while onFail logs and finishes.
 */
package com.taobao.tdvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.TBSsoLogin;

public class ResultActivity extends Activity
  implements ILoginListener
{
  private static final String Tag = "Login.ResultActivity";
  private static final String NEW_LINE = "\n";
  private BroadcastReceiver mLoginReceiver;
  private Context context;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = this;
    // Each of the three actions finishes the activity, so it closes whichever way the SDK reports
    // the end of the login.
    this.mLoginReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context ctx, Intent intent)
      {
        if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
          ResultActivity.this.finish();
        } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
          ResultActivity.this.finish();
        } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
          ResultActivity.this.finish();
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ali.user.sdk.login.SUCCESS");
    filter.addAction("com.ali.user.sdk.login.FAIL");
    filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
    // Registered through the application context's manager, and the same manager unregisters it in
    // onDestroy.
    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.mLoginReceiver, filter);
    try
    {
      // Exceptions from handling the launch intent are swallowed, so onCreate still completes.
      SsoLogin.handleResultIntent(this, getIntent());
    }
    catch (Exception e) {}
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the intent being handled. Unlike in onCreate,
    // exceptions here are not caught.
    setIntent(intent);
    SsoLogin.handleResultIntent(this, intent);
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // The receiver is set in onCreate, so this removes the registration made there.
    if (this.mLoginReceiver != null) {
      LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.mLoginReceiver);
    }
  }
  
  public void onSuccess(Intent intent)
  {
    // The anonymous ISsoRemoteParam takes the umid token and apdid from AppInfo, and the TTID and
    // app key from the data provider. Server time, IMSI, IMEI and device id are returned as null.
    TBSsoLogin.login(this, intent.getExtras(), new ISsoRemoteParam()
    {
      public String getUmidToken()
      {
        return AppInfo.getInstance().getUmidToken();
      }
      
      public String getTtid()
      {
        return DataProviderFactory.getDataProvider().getTTID();
      }
      
      public String getServerTime()
      {
        return null;
      }
      
      public String getImsi()
      {
        return null;
      }
      
      public String getImei()
      {
        return null;
      }
      
      public String getDeviceId()
      {
        return null;
      }
      
      public String getAppKey()
      {
        return DataProviderFactory.getDataProvider().getAppkey();
      }
      
      public String getApdid()
      {
        return AppInfo.getInstance().getApdid();
      }
    });
    // finish is called as soon as login returns, whatever the login's outcome.
    finish();
  }
  
  public void onFail(SSOException e)
  {
    // Concatenating with "" makes a null exception log as "null".
    Log.d("fail", "" + e);
    finish();
  }
}
