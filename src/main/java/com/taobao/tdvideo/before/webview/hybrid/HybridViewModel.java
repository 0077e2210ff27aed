/*
 * View model for HybridActivity's data-bound title bar: the activity and its web clients write the
 * observable fields, and the layout's click handlers call back into the activity, the share sheet
 * or the web view. Which right-button action runs depends on rightButtonMode, set from the page's
 * WebConfigEvent.
 */
package com.taobao.tdvideo.before.webview.hybrid;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.webview.event.WebConfigEvent;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;

/**
 * <p><strong>Tips:</strong>HybridActivity vm</p>
 */

public class HybridViewModel extends BaseViewModel {
    public ObservableField<String> title = new ObservableField<>();
    public ObservableBoolean showLeft = new ObservableBoolean();
    public ObservableBoolean showRight = new ObservableBoolean();
    public ObservableBoolean customViewVisible = new ObservableBoolean();
    public ObservableBoolean fullscreen = new ObservableBoolean();

    public ObservableInt progress = new ObservableInt();
    public ObservableBoolean loading = new ObservableBoolean();
    public ObservableBoolean canGoBack = new ObservableBoolean();

    public ObservableBoolean shareVisible = new ObservableBoolean();
    /**
     * 0 opens the share sheet, 1 does nothing, 2 runs the page's JavaScript callback; set in
     * HybridActivity.handleWebConfig.
     */
    public ObservableInt rightButtonMode = new ObservableInt();

    public ObservableBoolean titleBarHidden = new ObservableBoolean();
    public ObservableField<Uri> rightIcon = new ObservableField<>();

    public ObservableInt backgroundColor = new ObservableInt();
    public ObservableInt textColor = new ObservableInt();

    private String tribeId;
    Context context;
    private String shareLink; //分享链接
    WebConfigEvent configEvent;

    /**
     * Goes through the activity's back handling so fullscreen video and web history are handled
     * before the page closes.
     */
    public void onBackClick(View view) {
        if (context instanceof HybridActivity) {
            HybridActivity activity = (HybridActivity) context;
            activity.onBackPressed();
        }
    }

    private WVUCWebView webView;

    /**
     * The context is kept for clicks; HybridActivity passes itself, which onCloseClick's cast to
     * Activity relies on.
     */
    public HybridViewModel(Context context, ILocalEventService service) {
        super(context, service);
        this.context = context;
    }

    public void onCloseClick(View view) {
        ((Activity) context).finish();
    }

    /**
     * The share title prefers the config event's title over the bar title, the image comes only
     * from the event, and the link is the URL from the intent.
     */
    public void onShareClick(View view) {
        if (rightButtonMode.get() == 0) {
            ShareModel model = new ShareModel();
            if (configEvent != null && !TextUtils.isEmpty(configEvent.getTitle()))
                model.title = configEvent.getTitle();
            else
                model.title = title.get();
            if (configEvent != null && !TextUtils.isEmpty(configEvent.getShareImg()))
                model.imageUrl = configEvent.getShareImg();
            model.text = "";
            model.link = shareLink;
            ShareUtil.show(context, model);
        } else if (rightButtonMode.get() == 1) { //右边为自定义icon
        } else if (rightButtonMode.get() == 2) { //自定义UI事件回调
            if (webView != null) {
                String callback = configEvent.getCallBack();
                if (!TextUtils.isEmpty(callback)) {
                    // Example: callback "onRight()" loads "javascript:onRight()" into the page's
                    // web view.
                    String str = "javascript:" + callback;
                    webView.loadUrl(str);
                }
            }
        }
    }

    public void setTribeId(String tribeId) {
        // "0" is stored as an empty id; every call, "0" included, shows the right button.
        if (tribeId.equals("0"))
            this.tribeId = "";
        else
            this.tribeId = tribeId;
        showRight.set(true);
    }

    public void setConfigEvent(WebConfigEvent configEvent) {
        this.configEvent = configEvent;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setWebView(WVUCWebView webView) {
        this.webView = webView;
    }
}
