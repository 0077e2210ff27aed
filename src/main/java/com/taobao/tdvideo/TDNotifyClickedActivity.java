/*
 * Activity opened from a tapped push notification. It reads the "body" extra, parses it as JSON
 * into a MessageModel, and uses that model's exts text to navigate. A detail URI found in exts is
 * opened directly; otherwise the data part goes to openFromPayload and the activity finishes.
 */
package com.taobao.tdvideo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.tdvideo.before.receiver.JumpReceiverPage;
import com.taobao.tdvideo.before.receiver.MessageModel;

public class TDNotifyClickedActivity
  extends BaseNotifyClickActivity
{
  private static final String TAG = TDNotifyClickedActivity.class.getSimpleName();
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  public void onMessage(Intent intent)
  {
    super.onMessage(intent);
    String str = intent.getStringExtra("body");
    // Null or empty bodies are ignored.
    if ((str != null) && (str.length() > 0)) {
      processNotifyMessage(str);
    }
  }
  
  void processNotifyMessage(String message)
  {
    Log.e(TAG, "onMessage: " + message);
    MessageModel processModel = JSON.parseObject(message, MessageModel.class);
    if (processModel != null) {
      Log.e(TAG, processModel.toString());
    }
    // Only models with a non-empty exts navigate; a parsed model without one is just logged.
    if ((processModel != null) && (processModel.getExts() != null) && (processModel.getExts().length() != 0)) {
      try
      {
        String str = MessageModel.optDetail(processModel.getExts());
        if ((str != null) && (str.length() > 0))
        {
          JumpReceiverPage.openUri(this, str);
        }
        else
        {
          JumpReceiverPage.openFromPayload(this, MessageModel.optData(processModel.getExts()));
          finish();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
