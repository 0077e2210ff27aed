/* Stand-in for the kaka scan SDK's back/forward buttons of its web screen. */
package com.cyrarex.kakalib;

import android.view.View;

class NavClickListener implements View.OnClickListener {
    final KakaLibWebActivity activity;
    final int backId;
    final int forwardId;
    final View forwardButton;

    NavClickListener(KakaLibWebActivity activity, int backId, int forwardId, View forwardButton) {
        this.activity = activity;
        this.backId = backId;
        this.forwardId = forwardId;
        this.forwardButton = forwardButton;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backId) {
            if (activity.webView != null && activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        } else if (v.getId() == forwardId && activity.webView != null && activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
        forwardButton.setEnabled(activity.webView != null && activity.webView.canGoForward());
    }
}
