/*
 * Push receiver that keeps the base MeizuPushReceiver handling and then logs each received intent
 * at error level under a fixed tag.
 */
package com.taobao.tdvideo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeiZuPushMsgReceiver extends MeizuPushReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    super.onReceive(context, intent);
    Log.e("MeiZuPushMsgReceiver", intent.toString());
  }
}
