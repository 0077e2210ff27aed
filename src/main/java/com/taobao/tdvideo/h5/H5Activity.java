/*
 * Shows a pager of H5View web pages described by a serialized IntentData taken from the launching
 * intent. It adds a sliding top tab bar when there are more than four tabs, a fixed top tab bar
 * otherwise, or a bottom tab bar, and the bar follows the pager. On each page change the activity
 * updates the tab highlight and the action bar title, pauses audio on the outgoing page, resumes
 * it on the incoming one and logs page leave and enter events. Broadcast receivers run JavaScript
 * in pages whose URL matches, open login and reload pages when the network returns. Lifecycle
 * hooks call the page's own onPause and onResume functions if they exist.
 */
package com.taobao.tdvideo.h5;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.activity.BaseActivity;
import com.taobao.tdvideo.activity.MainActivity;
import com.taobao.tdvideo.activity.OauthActivity;
import com.taobao.tdvideo.activity.QRCodeActivity;
import com.taobao.tdvideo.activity.SearchActivity;
import com.taobao.tdvideo.activity.SettingActivity;
import com.taobao.tdvideo.activity.SplashActivity;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.customview.TDActionBar;
import com.taobao.tdvideo.customview.TDActionBar.TDActionBarInterface;
import com.taobao.tdvideo.manager.AudioPlayerManager;
import com.taobao.tdvideo.manager.JSCallManager;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.model.TabData;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.widget.h5View.H5View;
import com.taobao.tdvideo.widget.h5View.H5ViewPager;
import com.taobao.tdvideo.widget.tabbar.BottomTab;
import com.taobao.tdvideo.widget.tabbar.TopSlidingBody;
import com.taobao.tdvideo.widget.tabbar.TopSlidingTab;
import com.taobao.tdvideo.widget.tabbar.TopTab;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_h5)
public class H5Activity extends BaseActivity implements OnPageChangeListener, TDActionBarInterface {
  @ViewById
  protected TDActionBar actionBar;
  @ViewById
  protected BottomTab bottom_tab;
  @ViewById
  public H5ViewPager viewPager;
  @ViewById
  protected RelativeLayout root_layout;
  @ViewById
  protected TopSlidingTab top_sliding_tab;
  @ViewById
  protected TopSlidingBody top_tab_body;
  @ViewById
  protected TopTab top_tab;

  /**
   * Set once in create. onPageSelected indexes its tab list by pager position, so tabs and pages
   * must stay in the same order.
   */
  protected IntentData intentData = null;

  /**
   * Starts true, so a connectivity broadcast while already online reloads nothing. Going offline
   * clears it, and the next online broadcast reloads every page and sets it again.
   */
  private boolean networkAvailable = true;

  /**
   * Passed unchanged to viewPager.init.
   */
  protected boolean isMainView = false;
  /**
   * Read from the "notify" extra; back uses it to choose where to go.
   */
  private boolean fromNotify = false;

  @Override
  protected void activityResult(int requestCode, int resultCode, Intent data) {
    super.activityResult(requestCode, resultCode, data);
    // Only this result code forwards the result to the current page's WebView through
    // JSCallManager with baseHandler; any other result goes only to the base class.
    if (resultCode == 7615798) {
      WebView webView = null;
      if (viewPager.getCurrentH5View() != null) webView = viewPager.getCurrentH5View().getWebView();
      if (webView != null) JSCallManager.callBack(webView, data, this.baseHandler);
    }
  }

  @Override
  public void back() {
    // When the splash activity has not been started in this process, the user goes to
    // SplashActivity. Otherwise MainActivity opens only if the page came from a notification. The
    // activity finishes in every case.
    if (!TDvideoApplication.getApplication().isStartedSplashActivity) {
      startActivity(new Intent(this, SplashActivity.class));
    } else {
      // 从通知栏处理消息进入到MainActivity 中
      if (fromNotify) startActivity(new Intent(this, MainActivity.class));
    }
    finish();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void create(Bundle savedInstanceState) {
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // This local shadows the field until the next line copies it over.
      IntentData intentData = (IntentData) this.getIntent().getExtras().getSerializable("intentData");
      this.intentData = intentData;
    } 
    fromNotify = this.getIntent().getBooleanExtra("notify", false);
    // Stops with a toast before any get(0) can run on a missing or empty tab list.
    if (intentData == null || intentData.getTagDatas().size() <= 0) {
      Util.tipToask(getApplicationContext(), "页面加载出错,请重新尝试!");
      finish();
      return;
    }
    if (intentData.isTopTab()) {
      // Five or more tabs use the sliding bar; one to four use the fixed top tab with the tab
      // style, e.g. 5 tabs slide and 4 do not.
      if (intentData.getTagDatas().size() > 4) {
        top_sliding_tab.setVisibility(View.VISIBLE);
        top_sliding_tab.init(intentData.getTagDatas(), viewPager);
        top_sliding_tab.setTopSlidingBody(top_tab_body);
        top_sliding_tab.postDelayed(new Runnable() {
          @Override
          public void run() {
          }
        }, 800);
      } else {
        top_tab.setVisibility(View.VISIBLE);
        top_tab.init(intentData.getTagDatas(), viewPager, intentData.getTabSyte());
      }
    } else if (intentData.isBottomTab()) {
      bottom_tab.setVisibility(View.VISIBLE);
      bottom_tab.init(intentData.getTagDatas(), viewPager);
    }
    actionBar.init();
    actionBar.setTdaActionBarInterface(this);
    // Starts with the first tab's title; onPageSelected replaces it on each page change.
    actionBar.setActionData(intentData.getTagDatas().get(0).getTitleData());
    // The line is hidden only when the style is not 1 and there are at least two tabs. Style 2
    // with 3 tabs hides it; style 1, or a single tab, keeps it.
    if (intentData.getTabSyte() == 1 || intentData.getTagDatas().size() < 2) {
    } else {
      actionBar.hideActionLine();
    }
    viewPager.setOnPageChangeListener(this);
    viewPager.init(intentData.getTagDatas(), isMainView, intentData.getSelected());
  }

  /**
   * Releases audio for the current page, then recycles it and the previous page. Any exception is
   * swallowed, including one from a missing previous view, so teardown does not crash.
   */
  @Override
  public void destroy() {
    try {
      H5View wv = viewPager.getCurrentH5View();
      if (wv != null) {
        AudioPlayerManager.getAudioPlayerManager().onDestroy(wv.getWebView());
        wv.recyce();
      }
      viewPager.getPreH5View().recyce();
    } catch (Exception e) {
    }
  }

  public static final String CALL_JS_BROADCAST = "h5activity_calljs";

  @Receiver(actions = {CALL_JS_BROADCAST})
  protected void h5activity_calljs_broadcastReceiver(Intent data) {
    try {
      int length = viewPager.getChildCount();
      for (int i = 0; i < length; i++) {
        H5View h5View = viewPager.getH5View(i);
        if (h5View != null) {
          WebView wv = h5View.getWebView();
          if (StringUtils.indexOf(h5View.getUrl(), data.getStringExtra("url")) >= 0) {
            wv.loadUrl("javascript:" + data.getStringExtra("script"));
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * While the sliding tab body is visible, it receives the back key instead of the activity
   * closing. Returning true marks the key as consumed.
   */
  @Override
  protected boolean keyBack() {
    if (top_tab_body != null && top_tab_body.getVisibility() == View.VISIBLE)
      top_tab_body.keyBack();
    else
      this.back();
    return true;
  }

  /**
   * Passes every extra to OauthActivity with request code 0, so the outcome comes back through
   * activityResult.
   */
  @Receiver(actions = {"js.call.manager.login"})
  protected void login_broadcastReceiver(Intent data) {
    Intent i = new Intent(this, OauthActivity.class);
    i.putExtras(data);
    startActivityForResult(i, 0);
  }

  @Receiver(actions = {ConnectivityManager.CONNECTIVITY_ACTION})
  protected void networkChange(Intent data) {
    try {
      // Reloads only on the offline-to-online change; repeated online broadcasts fall through both
      // branches. Each page's network mask is hidden before reloadUrl.
      if (CheckNet.netAvailable(this) && !networkAvailable) {//网络正常
        int length = viewPager.getChildCount();
        networkAvailable = true;
        H5View h5View = null;
        for (int i = 0; i < length; i++) {
          h5View = viewPager.getH5View(i);
          if (h5View != null) {
            h5View.getNetwork_mask().setVisibility(View.GONE);
            h5View.reloadUrl();
          }
        }
      } else if (!CheckNet.netAvailable(this)) {
        networkAvailable = false;
      }
    } catch (Exception e) {
    }
  }

  @Receiver(actions = {"top.oauth.back.broadcast"})
  protected void oauth_back_broadcastReceiver(Intent data) {
    // Shows the toast only when the broadcast carries an access token.
    if (data.getStringExtra("access_token") != null) {
      Util.tipToask(getApplicationContext(), "登录成功了!");
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Past halfway through a swipe, the current item is saved as the previous position, which
    // onPageSelected uses as the tab to unhighlight and the page to log as left. For example,
    // swiping from 0 to 1 at offset 0.6 saves 0.
    if (positionOffset > 0.5)
      viewPager.setPreviousPosition(viewPager.getCurrentItem());
  }

  @Override
  public void onPageSelected(int position) {
    // create shows only one bar, and the first visible bar in this order gets the change.
    if (top_tab.getVisibility() == View.VISIBLE)
      top_tab.tabChange(top_tab, viewPager.getPreviousPosition(), position);
    else if (bottom_tab.getVisibility() == View.VISIBLE)
      bottom_tab.tabChange(bottom_tab, viewPager.getPreviousPosition(), position);
    else if (top_sliding_tab.getVisibility() == View.VISIBLE)
      top_sliding_tab.tabChange(top_sliding_tab, viewPager.getPreviousPosition(), position);
    
    // position indexes the tab list directly.
    TabData tabData = intentData.getTagDatas().get(position);
    actionBar.setActionData(tabData.getTitleData());
    H5View preH5View = viewPager.getPreH5View();
    H5View h5View = viewPager.getCurrentH5View();
    if (preH5View != null) {
      AudioPlayerManager.getAudioPlayerManager().onPause(preH5View.getWebView());
    }
    // Loads the page when it becomes current. If it was already loaded, the page's onResume runs
    // when defined, and its audio is resumed.
    if (h5View != null) {
      h5View.loadUrl();
      if (h5View.isLoaded()) h5View.getWebView().loadUrl("javascript:if(typeof onResume == 'function')onResume()");
      AudioPlayerManager.getAudioPlayerManager().onResume(h5View.getWebView());
    }
    // The leave events for the previous page are sent to Umeng and UT before the enter events for
    // the new one.
    String pageName = viewPager.getPageIdentifierUrl(viewPager.getPreviousPosition());
    MobclickAgent.onPageEnd(pageName);
    MobclickAgent.onPause(this);
    UTStaManager.addPageleave(pageName, this);
    pageName = viewPager.getPageIdentifierUrl(viewPager.getCurrentItem());
    MobclickAgent.onPageStart(pageName);
    MobclickAgent.onResume(this);
    UTStaManager.addPageEnter(pageName, this);
  }

  @Override
  protected String pageIdentifier() {
    return viewPager.getPageIdentifierUrl(viewPager.getCurrentItem());
  }

  /**
   * The typeof guard means pages that do not define onPause are left alone; pages not yet loaded
   * are skipped.
   */
  @Override
  protected void pause() {
    H5View h5View = viewPager.getCurrentH5View();
    if (h5View != null) {
      if (h5View.isLoaded()) h5View.getWebView().loadUrl("javascript:if(typeof onPause == 'function')onPause()");
    }
  }

  @Override
  protected void resume() {
    H5View h5View = viewPager.getCurrentH5View();
    if (h5View != null) {
      // Skips the page's onResume while audio is playing, but still passes the WebView to
      // AudioPlayerManager.onResume.
      if (h5View.isLoaded() && !AudioPlayerManager.getAudioPlayerManager().isPlaying())
        h5View.getWebView().loadUrl("javascript:if(typeof onResume == 'function')onResume()");
      AudioPlayerManager.getAudioPlayerManager().onResume(h5View.getWebView());
    }
  }

  /**
   * 1 opens the QR scanner, 2 opens settings, 3 toggles edit mode, 4 opens search; other values do
   * nothing.
   */
  @Override
  public void rightAction(int type) {
    Intent i;
    Bundle bundle;
    switch (type) {
    case 1:
      i = new Intent(this, QRCodeActivity.class);
      startActivity(i);
      break;
    case 2:
      i = new Intent(this, SettingActivity.class);
      startActivity(i);
      break;
    case 3:
      actionBar.enabledActionRightDelayed(false);
      H5View h5View = viewPager.getCurrentH5View();
      // Turning edit on sends 'cancel' to a loaded page, and turning it off sends 'edit'.
      if (!actionBar.isEdit()) {
        actionBar.setEdit(true);
        if (h5View != null) if (h5View.isLoaded())
          h5View.getWebView().loadUrl("javascript:if(typeof onBarButton == 'function')onBarButton(" + "'" + "cancel" + "'" + ")");
      } else {
        actionBar.setEdit(false);
        if (h5View != null) if (h5View.isLoaded())
          h5View.getWebView().loadUrl("javascript:if(typeof onBarButton == 'function')onBarButton(" + "'" + "edit" + "'" + ")");
      }
      break;
    case 4:
      // Builds a search screen with one top tab, no cache, no loading indicator and the icon
      // style; needAlertBack is turned off.
      IntentData id = new IntentData("http://video.example/go/rgn/app",
          "activity://H5Activity?" + "toptab={tabs:[{url:" + "\"" + "http://video.example/go/rgn/app/searchlist170_html.php" + "\", bar:{left:" + "\"" + "" + "\"" + "}"
              + ",loadCache:false,"
              + " needLoading:false" + "}]"
              + ",style:" + "\"" + "icon" + "\""
              + "}}");
      id.needAlertBack = false;
      i = new Intent(this, SearchActivity.class);
      bundle = new Bundle();
      bundle.putSerializable("intentData", id);
      i.putExtras(bundle);
      startActivity(i);
      break;
    }
  }

  @Override
  protected void stop() {
  }
  
  /**
   * After base handling, pauses the current page's audio when the app goes to the background.
   */
  @Override
  protected void toBackGround() {
    super.toBackGround();
    H5View currentH5View = viewPager.getCurrentH5View();
    if (currentH5View != null) {
      AudioPlayerManager.getAudioPlayerManager().onPause(currentH5View.getWebView());
    }
  }
}
