/*
 * Serves as the JavaScript interface of a WebView: page scripts call call() with a method name and
 * a JSON string. call() dispatches that request to app broadcasts, an activity launch, the HLS
 * downloader, the audio player, a toast, or a service call whose result is returned to the page.
 * call() runs on the WebView's JavaScript bridge thread, not the UI thread. Work that must touch
 * views or run scripts is therefore posted to a Handler created with the manager. execJs and the
 * static callBack are the only paths that run code back in the page.
 */
package com.taobao.tdvideo.manager;

import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taobao.tdvideo.activity.LivePlayerActivity;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.manager.proxy.HLSDownloader;
import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.model.CourseCenterProvider;
import com.taobao.tdvideo.util.DensityUtil;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.widget.pullrefresh.PullToRefreshWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSCallManager
{
  public static final String LOGIN_BROADCAST = "js.call.manager.login";

  public static final String JS_CALL_JAVE_METHOD = "methodName";
  public static final String JAVA_CALL_JS_VALUE = "javaCallJs";
  WebView webView;
  private PullToRefreshWebView pullToRefreshWebView;

  private static final String LOGIN = "login";
  private static final String HLS_DOWNLOAD_STARTSTOP = "hlsdownload.startstop";
  private static final String HLS_DOWNLOAD_DELETE = "hlsdownload.delete";
  private static final String HLS_DOWNLOAD_DOWNLOAD = "hlsdownload.download";
  private static final String LIVE_PLAYER = "livePlayer";
  private static final String SEARCH = "search";
  private static final String LOAD_AUDIO = "loadAudio";
  private static final String CONTROL_AUDIO = "controlAudio";
  private static final String TOAST = "toast";

  /**
   * new Handler() binds to the looper of the thread that constructs this manager, and every posted
   * runnable runs on that thread.
   */
  private Handler handler = new Handler();

  public JSCallManager(WebView webView)
  {
    this.webView = webView;
  }

  /**
   * The refreshable view inside the wrapper becomes the script target. divRects only does
   * something when this constructor was used, because it needs the wrapper.
   */
  public JSCallManager(PullToRefreshWebView pullToRefreshWebView)
  {
    this.pullToRefreshWebView = pullToRefreshWebView;
    this.webView = this.pullToRefreshWebView.getRefreshableView();
  }

  /**
   * Lets code that has a WebView and a Handler but no manager deliver an intent to the page. A
   * null handler drops the callback silently.
   */
  public static void callBack(WebView webView, Intent intent, Handler handler)
  {
    if (handler != null)
    {
      handler.post(new CallBackRunnable(intent, webView));
    }
  }

  /**
   * Scripts are posted rather than run directly because call() is on the bridge thread.
   */
  private void execJs(String js)
  {
    handler.post(new ExecJsRunnable(this, js));
  }

  /**
   * Any exception from any branch is caught at the bottom and only logged, so the page gets no
   * error signal. That covers bad JSON, a missing required key and a null action. An unrecognized
   * method name is logged as a bad call.
   */
  @JavascriptInterface
  public void call(String methodName, String param)
  {
    if (!methodName.equals("callService"))
    {
      UtilLog.debugLog(getClass(), methodName + ":" + param);
    }

    try
    {
      if (methodName.equals(LOGIN))
      {
        Intent intent = new Intent(LOGIN_BROADCAST);
        intent.putExtra(JS_CALL_JAVE_METHOD, methodName);
        intent.putExtra(JAVA_CALL_JS_VALUE, param);
        TDvideoApplication.getApplication().sendBroadcast(intent);
      }
      else if (methodName.equals(SEARCH))
      {
        JSONObject jsonObj = new JSONObject(param);
        String start = jsonObj.optString("start");
        String size = jsonObj.optString("size");
        Intent intent = new Intent("search_broadcast");
        intent.putExtra("start", start);
        intent.putExtra("size", size);
        TDvideoApplication.getApplication().sendBroadcast(intent);
      }
      else if (methodName.equals(LIVE_PLAYER))
      {
        JSONObject jsonObj = new JSONObject(param);
        String url = jsonObj.optString("url");
        String title = jsonObj.optString("title");
        Intent i = new Intent(TDvideoApplication.getApplication().currentActivity, LivePlayerActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        // started from the Application context, which needs a task flag
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TDvideoApplication.getApplication().startActivity(i);
      }
      else if (methodName.equals("divRects"))
      {
        JSONArray jsonArray = new JSONArray(param);
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          if (pullToRefreshWebView != null)
          {
            // Each rect arrives in dip, and every value is converted to pixels on its own. For
            // x=10 and w=30 the right edge is dip2px(10) + dip2px(30).
            int x = DensityUtil.dip2px(jsonObj.optInt("x", 0), TDvideoApplication.getApplication());
            int y = DensityUtil.dip2px(jsonObj.optInt("y", 0), TDvideoApplication.getApplication());
            int w = DensityUtil.dip2px(jsonObj.optInt("w", 0), TDvideoApplication.getApplication());
            int h = DensityUtil.dip2px(jsonObj.optInt("h", 0), TDvideoApplication.getApplication());
            pullToRefreshWebView.addUnEnalbeRect(x, y, x + w, y + h);
          }
        }
      }
      else if (methodName.equals(HLS_DOWNLOAD_STARTSTOP))
      {
        JSONObject jsonObj = new JSONObject(param);
        // getString throws if id is absent, so nothing is posted and the outer catch logs it.
        String id = jsonObj.getString("id");
        handler.post(new StartStopRunnable(this, id));

      }
      else if (methodName.equals(HLS_DOWNLOAD_DELETE))
      {
        JSONObject jsonObj = new JSONObject(param);
        JSONArray jsonArray = jsonObj.getJSONArray("idList");
        ArrayList<String> idlist = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
          idlist.add(jsonArray.getString(i));
        }
        HLSDownloader.delDownload(idlist);
      }
      else if (methodName.equals(HLS_DOWNLOAD_DOWNLOAD))
      {
        JSONObject jsonObj = new JSONObject(param);
        CouresData data = new CouresData(jsonObj);
        HLSDownloader.addDownload(data);
      }
      else if (methodName.equals(LOAD_AUDIO))
      {
        JSONObject jsonObj = new JSONObject(param);
        String url = jsonObj.optString("url", null);
        String evenHandler = jsonObj.optString("eventHandler", null);
        int seekTo = jsonObj.optInt("seekTo", 0);
        // startPlay defaults to true. With false the call does nothing, not even setting the web
        // view or event handler.
        boolean startPlay = jsonObj.optBoolean("startPlay", true);
        if (startPlay)
        {
          AudioPlayerManager.getAudioPlayerManager().setWebView(webView);
          AudioPlayerManager.getAudioPlayerManager().setEventHandler(evenHandler);
          AudioPlayerManager.getAudioPlayerManager().start(url, seekTo);

        }

      }
      else if (methodName.equals(CONTROL_AUDIO))
      {
        AudioPlayerManager.getAudioPlayerManager().setWebView(webView);
        JSONObject jsonObj = new JSONObject(param);
        String action = jsonObj.optString("action", null);
        // A missing action is null here and throws. The outer catch logs that, after the web view
        // has already been set. Unknown actions are ignored.
        if (action.equals("playpause"))
        {
          AudioPlayerManager.getAudioPlayerManager().playOrPause();
        }
        else if (action.equals("seek"))
        {
          int to = jsonObj.optInt("to", 0);
          AudioPlayerManager.getAudioPlayerManager().seekTo(to);
        }
        else if (action.equals("unload"))
        {
          AudioPlayerManager.getAudioPlayerManager().stop();
        }
      }
      else if (methodName.equals(TOAST))
      {
        JSONObject jsonObj = new JSONObject(param);
        final String message = jsonObj.getString("message");
        handler.post(new ToastRunnable(this, message));

      }
      else if (methodName.equals("callService"))
      {
        // Every top-level key is copied as a string. callback and topMethod are then removed, and
        // the remaining entries become the service parameters.
        JSONObject jsonObj = new JSONObject(param);
        HashMap<String, String> map = new HashMap<String, String>();
        @SuppressWarnings("unchecked")
        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext())
        {
          String key = iter.next();
          String value = jsonObj.optString(key);
          map.put(key, value);
        }
        String callback = map.remove("callback");
        String topMethod = map.remove("topMethod");
        // The service call runs synchronously on the bridge thread. Only the script that delivers
        // its result is posted.
        Object netResult = CourseCenterProvider.callService(topMethod, map, true);
        // quote() makes the name an escaped JS string literal. Callback cb1 gives
        // window["cb1"](result); delete window["cb1"], which calls the page function once and then
        // removes it. netResult is inserted as text, so a null result becomes null.
        String callbackRef = "window[" + JSONObject.quote(callback) + "]";
        execJs(callbackRef + "(" + netResult + "); delete " + callbackRef);
      }
      else
      {
        UtilLog.log(JSCallManager.class, "Bad call " + methodName);
      }
    }
    catch (Exception e)
    {
      UtilLog.debugLog(getClass(), "JSCallManager error: " + e.getMessage());
    }
  }

}
