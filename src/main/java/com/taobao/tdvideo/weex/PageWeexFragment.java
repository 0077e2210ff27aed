/*
 * A fragment that shows a Weex page below a header with search and QR-scan controls, and keeps a
 * loading/error mask up until the page renders. onCreate inflates the view, creates a Weex
 * instance and registers a local broadcast receiver for reload actions. It then resolves the
 * bundle URL from the arguments and renders it if the network is up. The render callbacks put the
 * new root view into the container and clear the mask. Login, logout and matching Weex events from
 * EventBus build a fresh instance and render again. Lifecycle callbacks are passed to the
 * instance, and onDestroy unregisters the bus, the receiver and the listeners.
 */
package com.taobao.tdvideo.weex;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.hujiang.permissiondispatcher.NeedPermission;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.aliweex.event.WeexEventManager;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.NetWorkUtils;
import com.taobao.tdvideo.core.utils.TimerTaskManager;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageWeexFragment extends TDBaseFragment implements IWXRenderListener {

  /**
   * Argument key for a fallback bundle URL. It is read only when the "bundleUrl" argument is
   * missing or empty.
   */
  public static final String BUNDLE_DEFAULT_URL_KEY = "bundle_default_url_key";

  /**
   * Also used as the argument key whose value handleShowViewByUseTag compares with TAB_CLASS.
   */
  public static final String TARGET = "PageWeexFragment";

  /**
   * When the TARGET argument equals this string, the header shows it as a title and hides the scan
   * and search icons.
   */
  public static final String TAB_CLASS = "学习";

  /**
   * Holds the NeedPermission annotation of gotoQrScanActivity after the first reflective lookup,
   * so later calls skip reflection.
   */
  private static Annotation ajc$anno$0;
  /**
   * Static join-point part for gotoQrScanActivity. It is set once in the static initializer and
   * used to build a join point on each call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("PageWeexFragment.java", PageWeexFragment.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("2", "gotoQrScanActivity", "com.taobao.tdvideo.weex.PageWeexFragment", "", "", "",
            "void"),
        284);
  }

  /**
   * Root view, inflated once in onCreate and returned by onCreateView.
   */
  private View view;

  /**
   * The current Weex instance. createWeexInstance and loadWXfromLocal(true) replace it, and it is
   * briefly null while being rebuilt.
   */
  WXSDKInstance mWXSDKInstance;
  /**
   * Resolved URL passed to renderByUrl. It stays null until dealJsBundler runs, and
   * executeRenderWeex does nothing while it is empty.
   */
  private String renderUrl;
  /**
   * Render options with the resolved URL under "bundleUrl". They are built in dealJsBundler and
   * reused by every later render.
   */
  private Map<String, Object> options;

  Context context;

  private FrameLayout mContainer;
  /**
   * The Weex view now inside mContainer, kept so the next onViewCreated can remove it before
   * adding the new one.
   */
  private View mWeexRootView;
  private NoDataMaskView noDate;
  private WxReloadListener mReloadListener;
  private WxRefreshListener mRefreshListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;

  }

  private String mBundleUrl = "";

  /**
   * Order matters here: initView must run before handleShowViewByUseTag and noDate are used, and
   * the instance must exist before dealJsBundler renders into it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    handleShowViewByUseTag();
    noDate.startLoading();
    createWeexInstance();
    // Passing null installs DefaultBroadcastReceiver and the default reload and refresh listeners.
    registerBroadcastReceiver(mReloadReceiver, null);
    dealJsBundler();
  }

  /**
   * Chooses the URL in this order: the "bundleUrl" argument, then BUNDLE_DEFAULT_URL_KEY, then a
   * fixed default. It resolves the choice through getRenderUrl and stores the result in options.
   */
  private void dealJsBundler() {
    if (getArguments() != null) {
      mBundleUrl = getArguments().getString("bundleUrl");
    }
    if (TextUtils.isEmpty(mBundleUrl)) {
      mBundleUrl = getArguments() != null ? getArguments().getString(BUNDLE_DEFAULT_URL_KEY) : null;
      if (TextUtils.isEmpty(mBundleUrl)) {
        mBundleUrl = "http://ossgw.alicdn.com/tbdaxue/app/weex/index/default/weexApp" +
            ".weex.js";
      }
    }

    renderUrl = getRenderUrl(mBundleUrl);
    options = new HashMap<>();
    options.put("bundleUrl", renderUrl);
    // With no network nothing is rendered. The mask stops loading and shows an empty error, and a
    // later retry click on noDate can render.
    if (NetWorkUtils.isNetworkAvailable(context)) {
      rendeWeex();
    } else {
      noDate.finish();
      noDate.showError("");
    }
  }

  /**
   * Inflates the layout with no parent, wires the scan, search and mask clicks, and caches the
   * container and mask views.
   */
  private void initView() {
    view = View.inflate(getActivity(), R.layout.firstpage_weex_fragment, null);
    view.findViewById(R.id.img_saoma).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        gotoQrScanActivity();

      }
    });
    view.findViewById(R.id.home_search_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Search opens the Weex search URL supplied by OrangeManager through the router.
        RouterHelper.openScheme(getActivity(), OrangeManager.getWeexSearchUrl(null));
      }
    });
    mContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
    noDate = (NoDataMaskView) view.findViewById(R.id.weex_nodate);
    noDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks count only in the mask's retry state. A render starts only with network, but the
        // mask restarts loading with 10 * 1000 either way.
        if (noDate.isRetry()) {
          if (NetWorkUtils.isNetworkAvailable(context)) {
            rendeWeex();
          }
          noDate.startLoading(10 * 1000);
        }
      }
    });
  }

  /**
   * Runs after initView, so view is set. Without arguments, or with any other tag, the header
   * keeps its layout defaults.
   */
  private void handleShowViewByUseTag() {
    if (getArguments() != null) {
      String tag = getArguments().getString(TARGET);
      if (tag != null && tag.equals(TAB_CLASS)) {
        if (view != null) {
          TextView tv_title = (TextView) view.findViewById(R.id.title);
          tv_title.setVisibility(View.VISIBLE);
          tv_title.setText(TAB_CLASS);
          view.findViewById(R.id.img_saoma).setVisibility(View.GONE);
          view.findViewById(R.id.img_search).setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Renders asynchronously into the current instance, then joins EventBus. The isRegistered check
   * stops repeat renders, such as retries, from registering twice, which EventBus would reject by
   * throwing.
   */
  private void rendeWeex() {
    mWXSDKInstance.renderByUrl(renderUrl, renderUrl, options, null,
        WXRenderStrategy.APPEND_ASYNC);
    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
  }

  /**
   * Public hook to force a full rebuild and render. Any exception is only printed.
   */
  public void executeRenderWeex() {
    try {
      if (!TextUtils.isEmpty(renderUrl)) {
        loadWXfromLocal(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Examples: "a?_wx_tpl=b" gives "b", and "page?wh_weex=true&x=1" gives "page". "?wh_weex=true"
   * has its "?" at index 0 and gives "". Any other URL comes back unchanged, because parseBoolean
   * treats a missing value as false.
   */
  private String getRenderUrl(String url) {
    Uri uri = Uri.parse(url);
    String _wx_tpl = uri.getQueryParameter("_wx_tpl");
    String wh_weex = uri.getQueryParameter("wh_weex");
    // 如果是直接使用 bundleUrl
    if (!TextUtils.isEmpty(_wx_tpl)) {
      return _wx_tpl;
    }
    // 如果是使用业务
    if (Boolean.parseBoolean(wh_weex)) {
      int index = url.lastIndexOf("?");
      if (!TextUtils.isEmpty(url)) {
        if (index > 0) {
          return url.substring(0, index);
        }
      }
      return "";
    }
    return url;
  }

  /**
   * Destroys any previous instance first, so only the newest one reports render events to this
   * fragment.
   */
  protected void createWeexInstance() {
    destoryWeexInstance();
    mWXSDKInstance = new AliWXSDKInstance(getActivity());
    mWXSDKInstance.registerRenderListener(this);
  }

  /**
   * The listener is removed before destroy so the old instance stops calling back into this
   * fragment.
   */
  protected void destoryWeexInstance() {
    if (mWXSDKInstance != null) {
      mWXSDKInstance.registerRenderListener(null);
      mWXSDKInstance.destroy();
      mWXSDKInstance = null;
    }
  }

  // The body runs through PermissionAspect, which handles the camera permission first.
  @NeedPermission(permissions = Manifest.permission.CAMERA)
  private void gotoQrScanActivity() {
    try {
      // The join point and the fragment go into a closure, and the aspect can proceed through it
      // to gotoQrScanActivity_aroundBody0.
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
      PermissionAspect aspect = PermissionAspect.aspectOf();
      Object[] args = {this, point};
      ProceedingJoinPoint proceedingPoint = new PageWeexFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648);
      Annotation annotation = ajc$anno$0;
      // The annotation is read once by reflection and cached in ajc$anno$0. The aspect takes the
      // permission list from it.
      if (annotation == null) {
        annotation = PageWeexFragment.class.getDeclaredMethod("gotoQrScanActivity")
            .getAnnotation(NeedPermission.class);
        ajc$anno$0 = annotation;
      }
      aspect.aroundNeedPermission(proceedingPoint, (NeedPermission) annotation);
    } catch (Throwable throwable) {
      // rethrow$ throws the original throwable unwrapped, checked ones included.
      throw rethrow$(throwable);
    }
  }

  /**
   * The real scan body, reached through PageWeexFragment$AjcClosure1.run. It opens CameraActivity
   * from the host activity.
   */
  static final void gotoQrScanActivity_aroundBody0(PageWeexFragment fragment, JoinPoint point) {
    fragment.getActivity().startActivity(new Intent(fragment.getActivity(), CameraActivity.class));
  }

  /**
   * With reload true, drops the current instance and builds a new one with a fresh
   * RenderContainer, this fragment as listener and component tracking on. With false, it reuses
   * any existing instance.
   */
  private void loadWXfromLocal(final boolean reload) {
    if (reload && mWXSDKInstance != null) {
      mWXSDKInstance.destroy();
      mWXSDKInstance = null;
    }

    if (mWXSDKInstance == null) {
      RenderContainer rootComponent = new RenderContainer(getActivity());
      mWXSDKInstance = new AliWXSDKInstance(getActivity());
      mWXSDKInstance.setRenderContainer(rootComponent);
      mWXSDKInstance.registerRenderListener(this);
      mWXSDKInstance.setTrackComponent(true);
    }
    // Posted to mContainer's queue, so the render runs on the UI thread after pending work, using
    // renderUrl and options from dealJsBundler.
    mContainer.post(new Runnable() {
      @Override
      public void run() {
        Activity activity = getActivity();
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        mWXSDKInstance.renderByUrl(renderUrl, renderUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
      }
    });
  }

  /**
   * A null receiver means DefaultBroadcastReceiver, and a null filter means a new empty one. Both
   * reload actions are always added. Default listeners are installed only if none were set before,
   * so listeners given through the setters are kept.
   */
  public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    mReloadReceiver = receiver == null ? new DefaultBroadcastReceiver() : receiver;
    if (filter == null) filter = new IntentFilter();
    filter.addAction("DEBUG_INSTANCE_REFRESH");
    filter.addAction("js_framework_reload");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReloadReceiver, filter);

    // Add default reload listener and refresh listener.
    if (mReloadListener == null) {
      setReloadListener(new WxReloadListener() {
        @Override
        public void onReload() {
          createWeexInstance();
          loadWXfromLocal(true);
        }
      });
    }
    if (mRefreshListener == null) {
      setRefreshListener(new WxRefreshListener() {
        @Override
        public void onRefresh() {
          createWeexInstance();
          loadWXfromLocal(true);
        }
      });
    }

  }

  /**
   * Set by registerBroadcastReceiver. It is unregistered and cleared in onDestroy.
   */
  protected BroadcastReceiver mReloadReceiver;

  public interface WxRefreshListener {
    void onRefresh();
  }

  public interface WxReloadListener {
    void onReload();
  }

  public void setReloadListener(WxReloadListener listener) {
    mReloadListener = listener;
  }

  public void setRefreshListener(WxRefreshListener listener) {
    mRefreshListener = listener;
  }

  /**
   * Sends "DEBUG_INSTANCE_REFRESH" to the refresh listener and "js_framework_reload" to the reload
   * listener. Other actions and null listeners are ignored.
   */
  public class DefaultBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
        if (mRefreshListener != null) {
          mRefreshListener.onRefresh();
        }
      } else if ("js_framework_reload".equals(intent.getAction())) {
        if (mReloadListener != null) {
          mReloadListener.onReload();
        }
      }
    }
  }

  /**
   * Fires an event at the current instance's root component. It does nothing until the instance
   * has a root component.
   */
  public void fireEvent(String type, Map<String, Object> params) {
    if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
      WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent()
          .getRef(), type, params);
    }
  }


  /**
   * Returns false when there is no instance, so the host handles back itself.
   */
  public boolean onBackPressed() {
    return mWXSDKInstance != null ? mWXSDKInstance.onBackPressed() : false;
  }

  /**
   * Login and logout cause a rebuild only when their flag is true. Delivery is on the main thread
   * because the rebuild touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginModel loginModel) {
    if (loginModel.isLogin()) {
      loadWXfromLocal(true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutEventModel logoutEventModel) {
    if (logoutEventModel.isLogout()) {
      loadWXfromLocal(true);
    }
  }

  /**
   * Only events that WeexEventManager matches to this instance's id cause a rebuild.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(WeexEvent weexEvent) {
    if (mWXSDKInstance != null && weexEvent != null) {
      if (WeexEventManager.matchEvent(mWXSDKInstance.getInstanceId(), weexEvent)) {
        LogUtils.debug("WeexEvent", "PageWeexFragment - WxSdkInstance"
            + mWXSDKInstance.getInstanceId() + "event :" + weexEvent.toString());
        loadWXfromLocal(true);
      }
    }
  }


  /**
   * Returns the view already built in onCreate, so the layout is inflated once per fragment.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return view;
  }

  /**
   * This and the next three callbacks pass the lifecycle to the instance whenever one exists.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onActivityStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onActivityResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onActivityPause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onActivityStop();
    }
  }

  /**
   * Clears both listeners after unregistering, so a later registerBroadcastReceiver call installs
   * the defaults again.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onActivityDestroy();
    }
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    if (mReloadReceiver != null) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReloadReceiver);
      mReloadReceiver = null;
    }
    setReloadListener(null);
    setRefreshListener(null);
  }


  @Override
  public void onDetach() {
    super.onDetach();

  }


  /**
   * Swaps out the previous root view, so only the latest render's view stays in mContainer.
   */
  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    if (mWeexRootView != null) {
      mContainer.removeView(mWeexRootView);
    }
    mWeexRootView = view;
    mContainer.addView(view);

  }

  /**
   * The mask is finished only if it is not in retry state. Pending TimerTaskManager tasks are then
   * cancelled.
   */
  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    if (!noDate.isRetry()) {
      noDate.finish();
    }


    TimerTaskManager.getInstance().cancel();

  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    if (!noDate.isRetry()) {
      noDate.finish();
    }
    TimerTaskManager.getInstance().cancel();
  }

  /**
   * Only the "wx_network_error" code switches the mask to error. Other errors leave it as it is.
   */
  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
    if (TextUtils.equals(errCode, "wx_network_error")) {
      noDate.finish();
      noDate.showError("");
    }
  }

  /**
   * The generic cast lets any Throwable, checked or not, leave a method with no throws clause. It
   * always throws and never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
