/*
 * Extends the default tips view with its own loading and no-network layouts, and lets callers set
 * the no-network message, button text and click handler. Both constructors use the parent's
 * default inflation first, so the three containers exist before init replaces their contents.
 * Showing loading also starts the progress bar's animation. The resource-id overloads turn ids
 * into strings and then defer to the CharSequence versions.
 */
package com.taobao.tdvideo.core.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.core.R;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;

public class CustomTipsView extends DefaultTipsView {

    private TextView mTvTips;
    private TextView btnRetry;
    private CustomProgressBar customProgressBar;

    public CustomTipsView(Context context) {
        super(context);
        init();
    }

    public CustomTipsView(Context context, View scrollableView) {
        super(context, scrollableView);
        init();
    }

    /**
     * Swaps in this view's own loading and no-network layouts. The lookups run after the swap
     * so they search the replaced content.
     */
    private void init() {
        setLoadingView(R.layout.loading_view);
        setNoNetworkView(R.layout.no_network_view);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        btnRetry = (TextView) findViewById(R.id.try_error_tips);
        customProgressBar = (CustomProgressBar) findViewById(R.id.loading);

    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The bar was found in init inside the replaced loading layout, and it animates only after
        // the parent has made that container visible.
        customProgressBar.startLoadingAnimaton();
    }

    public void showNoNetwork(int msgTextId, int btnTextId, View.OnClickListener clickListener) {
        String msg = getString(msgTextId);
        String btnMsg = getString(btnTextId);
        showNoNetwork(msg, btnMsg, clickListener);
    }

    public void showNoNetwork(CharSequence msg, CharSequence btnMsg, View.OnClickListener clickListener) {
        // Calls the parent's no-argument showNoNetwork, not one of these overloads, so the
        // container is visible before its texts and listener are filled.
        showNoNetwork();
        setNoNetworkDetail(msg,btnMsg,clickListener);
    }

    public void setNoNetworkDetail(int msgTextId, int btnTextId, View.OnClickListener clickListener) {
        String msg = getString(msgTextId);
        String btnMsg = getString(btnTextId);
        setNoNetworkDetail(msg, btnMsg, clickListener);
    }

    /**
     * A null argument leaves that part as it is, so a caller can change only one part; for example
     * setNoNetworkDetail(null, "Retry", l) keeps the current message.
     */
    public void setNoNetworkDetail(CharSequence msg, CharSequence btnMsg, View.OnClickListener clickListener) {
        if (msg != null) {
           mTvTips.setText(msg);
        }
        if (btnMsg != null) {
          btnRetry.setText(btnMsg);
        }
        if (clickListener != null) {
            btnRetry.setOnClickListener(clickListener);
        }
    }

    private String getString(int msgTextId) {
        // An id of 0 or less gives null, which setNoNetworkDetail reads as "keep the current
        // text"; showNoNetwork(0, someId, l) therefore changes only the button.
        return msgTextId > 0 ? getResources().getString(msgTextId) : null;
    }
}
