package com.taobao.tdvideo.ui.hybrid;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.net.Uri;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.view.View;

import com.taobao.tdvideo.ui.databinding.FragmentWindvaneContainerBinding;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;

/**
 * The H5 container's view model. The program's container binding keeps no state of its own;
 * activity_hybrid's binding reads the toolbar and progress state below and its buttons call the
 * click handlers (as the earlier container's view model, before.webview.hybrid, does).
 */
public class HybridViewModel {

    private final FragmentWindvaneContainerBinding mBinding;

    public ObservableBoolean fullScreen = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableInt titleBarColor = new ObservableInt();
    public ObservableInt titleColor = new ObservableInt(Color.parseColor("#333333"));
    public ObservableBoolean hideToolbar = new ObservableBoolean();
    public ObservableBoolean showBack = new ObservableBoolean();
    public ObservableBoolean showClose = new ObservableBoolean();
    public ObservableBoolean showShare = new ObservableBoolean();
    public ObservableBoolean showIcon = new ObservableBoolean();
    public ObservableField<Uri> iconUri = new ObservableField<>();
    public ObservableBoolean showProgress = new ObservableBoolean();
    public ObservableInt progress = new ObservableInt();

    public HybridViewModel(FragmentWindvaneContainerBinding binding) {
        this.mBinding = binding;
    }

    public void onBackClick(View view) {
        ((Activity) view.getContext()).onBackPressed();
    }

    public void onCloseClick(View view) {
        ((Activity) view.getContext()).finish();
    }

    /** Shares the page: its title and the URL the container was opened with. */
    public void onShareClick(View view) {
        Activity activity = (Activity) view.getContext();
        ShareModel model = new ShareModel();
        model.title = title.get();
        model.text = "";
        model.link = activity.getIntent().getStringExtra(WVWebViewFragment.URL);
        ShareUtil.show(activity, model);
    }
}
